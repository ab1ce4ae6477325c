<#-- 树形页面：与列表页面相同，另有按 treeid/treepid/treetext 取树的查询 -->
<#assign tree = true>
<#include "../gridform/servicelTemplate.ftl">
