<#assign process = true>
<#include "servicelTemplate.ftl">
