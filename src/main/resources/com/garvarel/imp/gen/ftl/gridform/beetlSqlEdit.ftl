<#include "beetlSql.ftl">
