<#assign E = table.entityName>
<#assign bean = E?uncap_first>
<#assign cols = table.columns?map(c -> c.fieldDbName)>
<#list table.columns as c><#if c.fieldDbName == table.pk><#assign pkType = c.fieldType></#if></#list>
package ${table.baspackController};

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import ${table.baspackEntity}.${E};
import ${table.baspackService}.${E}Service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * ${table.description}
 * ${table.date}
 */
@Controller
@RequestMapping("/${bean}")
public class ${E}Controller extends BaseController {

	@Autowired
	private ${E}Service ${bean}Service;

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
			<#list table.queryConditions as c>String ${c.fieldName}, </#list>String sort, String order) {
		return ${bean}Service.pageAll(search, <#list table.queryConditions as c>${c.fieldName}, </#list><#if process??>getLoginUser(request).getAccountid(), </#if>page, rows, sort, order);
	}
<#if tree??>

	@RequestMapping("/tree${E}")
	@ResponseBody
	public List<Map<String, Object>> tree${E}() {
		return ${bean}Service.tree();
	}
</#if>

	@PostMapping("/save${E}")
	@ResponseBody
	public JsonMsg save${E}(HttpServletRequest request, ${E} entity) {
		JsonMsg msg = new JsonMsg();
<#if cols?seq_contains("CREATE_ACCOUNT")>
		if (entity.get${table.pkHump?cap_first}() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
</#if>
<#if cols?seq_contains("MODIFY_ACCOUNT")>
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
</#if>
<#if cols?seq_contains("IS_USE")>
		entity.setIsUse("Y");
</#if>
		${bean}Service.save${E}(entity);
		msg.setO(entity);
		return msg;
	}

	/** 表单加载数据时以 GET 请求本地址，不限定请求方式 */
	@RequestMapping("/find${E}")
	@ResponseBody
	public ${E} find${E}(${pkType!"Long"} id) {
		return ${bean}Service.find${E}(id);
	}

	@PostMapping("/del${E}")
	@ResponseBody
	public JsonMsg del${E}(${pkType!"Long"} id) {
		${bean}Service.del${E}(id);
		return new JsonMsg();
	}
}
