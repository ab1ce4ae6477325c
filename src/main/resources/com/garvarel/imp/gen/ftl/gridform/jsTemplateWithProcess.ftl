<#assign process = true>
<#include "jsTemplate.ftl">
