<#assign process = true>
<#include "jspTemplate.ftl">
