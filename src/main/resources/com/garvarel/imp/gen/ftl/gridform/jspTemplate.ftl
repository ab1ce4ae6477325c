<#assign E = table.entityName>
<#assign bean = E?uncap_first>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${table.description}</title>
<script src="${r"${ctx}"}/js/grid.js"></script>
<#if editForm??>
<script>
<#include "jsTemplate.ftl">
</script>
<#else>
<script src="${r"${ctx}"}/js/${table.viewpath}/${bean}.js"></script>
<#if !tree??>
<script src="${r"${ctx}"}/js/${table.viewpath}/${bean}Extra.js"></script>
</#if>
</#if>
</head>
<body>
<h1>${table.description}</h1>
<#if !editForm??>
<form id="searchForm" onsubmit="return loadGrid(document.getElementById('grid'), this)">
    <input type="text" name="search" placeholder="查询">
<#list table.queryConditions as c>
    <input type="text" name="${c.fieldName}" placeholder="${c.fieldTitle}">
</#list>
    <button type="submit">查询</button>
</form>
<table id="grid" data-url="${r"${ctx}"}/${bean}/pageAll">
    <thead><tr><th data-field="${table.pkHump}">ID</th><#list table.gridCols as c><#if c.fieldDbName != table.pk><th data-field="${c.fieldName}">${c.fieldTitle}</th></#if></#list></tr></thead>
    <tbody></tbody>
</table>
</#if>
<form id="editForm" action="${r"${ctx}"}/${bean}/save${E}" onsubmit="return save${E}(this)">
<#list table.columns as c>
<#if c.fieldDbName == table.pk || c.gridColHidden == 1 || ["CREATE_ACCOUNT", "CREATE_TIME", "WORKFLOW_STATUS"]?seq_contains(c.fieldDbName)>
    <input type="hidden" name="${c.fieldName}">
<#else>
    <label>${c.fieldTitle?has_content?then(c.fieldTitle, c.fieldName)} <input type="text" name="${c.fieldName}"></label><br>
</#if>
</#list>
    <button type="submit">保存</button><#if !editForm??> <button type="button" onclick="del${E}(this.form.${table.pkHump}.value)">删除</button></#if><#if process??> <button type="button" onclick="submit${E}(this.form.${table.pkHump}.value)">办理</button></#if>
    <span class="answer"></span>
</form>
</body>
</html>
