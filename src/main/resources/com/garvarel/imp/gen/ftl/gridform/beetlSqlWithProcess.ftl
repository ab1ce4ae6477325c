<#assign process = true>
<#include "beetlSql.ftl">
