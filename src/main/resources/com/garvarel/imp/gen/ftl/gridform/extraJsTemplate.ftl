<#assign E = table.entityName>
// ${table.description}：页面扩展脚本。保存前在这里校验或补充字段，返回 false 则不保存
function beforeSave${E}(form) {
    return true;
}
