<#assign process = true>
<#include "controllerTemplate.ftl">
