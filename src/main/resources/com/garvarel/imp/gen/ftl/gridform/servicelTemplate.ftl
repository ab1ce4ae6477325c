<#assign E = table.entityName>
<#assign bean = E?uncap_first>
<#assign cols = table.columns?map(c -> c.fieldDbName)>
<#assign sqlId = table.bizpack?remove_beginning("com.garvarel.imp.") + "." + E>
<#list table.columns as c><#if c.fieldDbName == table.pk><#assign pkType = c.fieldType></#if></#list>
package ${table.baspackService};

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import ${table.baspackDao}.${E}Dao;
import ${table.baspackEntity}.${E};
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * ${table.description}
 * ${table.date}
 */
@Component
@Transactional
public class ${E}Service {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private ${E}Dao ${bean}Dao;

	/** 分页，排序列只允许字母、数字和下划线 */
	public PageObject pageAll(String search, <#list table.queryConditions as c>String ${c.fieldName}, </#list><#if process??>Long accountId, </#if>int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtil.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
<#list table.queryConditions as c>
		if (!StringUtil.isEmpty(${c.fieldName})) {
			params.put("${c.fieldName}", ${c.fieldName});
		}
</#list>
<#if process??>
		// 流程中的数据只列出本人经办过的
		params.put("accountId", String.valueOf(accountId));
</#if>
		if (!StringUtil.isEmpty(sort) && sort.matches("[A-Za-z0-9_]+")) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
			params.put("order", "desc".equalsIgnoreCase(order) ? "desc" : "asc");
		}
		return bSqlHelper.serachPage("${sqlId}.pageAll", params, PageRequest.of(page, rows));
	}
<#if tree??>

	public List<Map<String, Object>> tree() {
		return bSqlHelper.getMapList("${sqlId}.tree", new HashMap<>());
	}
</#if>

	public void save${E}(${E} entity) {
		${bean}Dao.save(entity);
	}

	public ${E} find${E}(${pkType!"Long"} id) {
		return ${bean}Dao.findById(id).orElse(null);
	}

	public void del${E}(${pkType!"Long"} id) {
<#if cols?seq_contains("IS_USE")>
		${E} entity = ${bean}Dao.findById(id).get();
		entity.setIsUse("N");
		${bean}Dao.save(entity);
<#else>
		${bean}Dao.deleteById(id);
</#if>
	}
}
