<#assign editForm = true>
<#include "jspTemplate.ftl">
