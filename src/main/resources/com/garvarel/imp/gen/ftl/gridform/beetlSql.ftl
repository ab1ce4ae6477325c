<#assign cols = table.columns?map(c -> c.fieldDbName)>
pageAll
===
* ${table.description}分页<#if process??>，流程中的数据只列出 accountId 经办过的</#if>

    select t.*
      from ${table.tablename} t
     where 1 = 1
<#if cols?seq_contains("IS_USE")>
       and t.IS_USE = 'Y'
</#if>
<#if table.fuzzyQueryConditions?has_content>
    @if(!isEmpty(search)){
       and (<#list table.fuzzyQueryConditions as c>upper(t.${c.fieldDbName}) like #search#<#sep> or </#list>)
    @}
</#if>
<#list table.queryConditions as c>
    @if(!isEmpty(${c.fieldName})){
       and t.${c.fieldDbName} = #${c.fieldName}#
    @}
</#list>
<#if process?? && cols?seq_contains("PROCESSINSTID")>
       and (t.PROCESSINSTID is null
            or exists (select 1 from WF_WORKITEM w where w.PROCESSINSTID = t.PROCESSINSTID and w.PARTICIPANT = #accountId#))
</#if>
    @if(!isEmpty(sort)){
     order by #text(sort)# #text(order!'')#
    @}else{
     order by t.${table.pk} desc
    @}
<#if tree??>

tree
===
* ${table.description}树：ID、PID、TEXT

    select t.${table.treeid} as ID, t.${table.treepid} as PID, t.${table.treetext} as TEXT
      from ${table.tablename} t
<#if cols?seq_contains("IS_USE")>
     where t.IS_USE = 'Y'
</#if>
     order by t.${table.treepid}, t.${table.treeid}
</#if>
