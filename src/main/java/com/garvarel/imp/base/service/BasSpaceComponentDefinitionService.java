/*
 * Maintains component definitions and the user rows attached to them, and refuses to soft-delete a
 * definition that a space still uses. It pages definitions with filtered search and sort, and
 * builds combo-box trees from named queries through CommTreeUtils. Sort and order inputs pass a
 * character check and an asc/desc check before they reach the query parameters.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.map.MapUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasSpaceComponentDefinitionDao;
import com.garvarel.imp.base.dao.BasSpaceComponentUserDao;
import com.garvarel.imp.base.entity.BasSpaceComponentDefinition;
import com.garvarel.imp.base.entity.BasSpaceComponentUser;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSpaceComponentDefinitionService {
	@Autowired
	private BeetlSQLHelper   bSqlHelper;
	@Autowired
	private BasSpaceComponentDefinitionDao  basspacecomponentdefinitionDao;
	@Autowired
	private BasSpaceComponentUserDao  basSpaceComponentUserDao;
	
    /**
     * Throws NoSuchElementException when no definition has this id.
     */
    public BasSpaceComponentDefinition findBasSpaceComponentDefinition(Long id)
    {
    	BasSpaceComponentDefinition entity =basspacecomponentdefinitionDao.findById(id).get();
		return entity;
    }
    /**
     * The definition is saved first, and its componentId is then copied onto each user row. Rows
     * with no userId also get a create account and time. Every row is marked isUse Y and stamped
     * with the current login account and time. A null list saves only the definition.
     */
    public void saveBasSpaceComponentDefinition(BasSpaceComponentDefinition entity,List<BasSpaceComponentUser> list)
    {
    	basspacecomponentdefinitionDao.save(entity);
    	if(list != null)
    	{
    		for(BasSpaceComponentUser bUser : list)
    		{
    			bUser.setComponentId(entity.getComponentId());
    			if(bUser.getUserId() == null)
    			{
    				bUser.setCreateAccount(SysUtils.getLoginUser().getAccountid());
    				bUser.setCreateTime(new Date());
    			}
    			bUser.setIsUse("Y");
    			bUser.setModifyAccount(SysUtils.getLoginUser().getAccountid());
    			bUser.setModifyTime(new Date());
    			basSpaceComponentUserDao.save(bUser);
    		}
    	}
    }
    /**
     * When getUseSpace returns non-blank space names, the message fails with those names and
     * nothing changes. Otherwise the definition's isUse becomes N and the JsonMsg is returned as
     * constructed.
     */
    public JsonMsg delBasSpaceComponentDefinition(Long id)
    {
    	JsonMsg msg = new JsonMsg();
    	
    	String useSapce = bSqlHelper.getStringValue("base.BasSpaceComponentDefinition.getUseSpace",MapUtil.of("id", id));
    	if(StringUtils.isNotBlank(useSapce)) {
    		msg.setSuccess(false);
    		msg.setMsg("当前组件已被空间["+useSapce+"]引用,暂时无法删除");
    		return msg;
    	}
    	BasSpaceComponentDefinition entity =basspacecomponentdefinitionDao.findById(id).get();
    	entity.setIsUse("N");
    	basspacecomponentdefinitionDao.save(entity);
    	return msg;
    }
    public PageObject PageAll(String search,int page, int rows, String sort,String order,String componentName)
    {
    	Map<String, Object> params= new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search))
		{
			// Search escapes % as /% before wrapping, e.g. 5% gives %5/%%, while componentName
			// below is upper-cased and wrapped without escaping.
			params.put("search", "%" + search.toUpperCase().replace("%", "/%")+ "%");
		}
		if(!StringUtils.isEmpty(componentName))
		{
			params.put("componentName", "%" + componentName.toUpperCase()+ "%");
		}
		if(!StringUtils.isEmpty(sort)) {
			String column = DBPropertyUtil.underscoreName(sort);
			// The converted sort name is passed only if made of letters, digits, underscores and
			// dots; order must be asc or desc in any case.
			if(isSortColumn(column)) {
				params.put("sort", column);
			}
		}
		if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order.trim());
		}
		PageObject doc=bSqlHelper.serachPage("base.BasSpaceComponentDefinition.select",params,PageRequest.of(page, rows));
		return doc;
    }
    private static boolean isSortColumn(String column) {
    	return column != null && column.matches("[A-Za-z0-9_.]+");
    }
    private static boolean isSortOrder(String order) {
    	String value = order.trim();
    	return "asc".equalsIgnoreCase(value) || "desc".equalsIgnoreCase(value);
    }
    public List<ComBoxTreeNode> spaceComponentTree() {
    	Map<String, Object> params= new HashMap<String,Object>();
		// Row maps go untyped to CommTreeUtils.buildTreeNode to become ComBoxTreeNode objects.
		List list =bSqlHelper.getMapList("base.BasSpaceComponentDefinition.spaceComponentTree",params);
		return CommTreeUtils.buildTreeNode(list);
    }
    public List<ComBoxTreeNode> spaceComponentTreeFilter(Long userId,Long spaceId) {
    	Map<String, Object> params= new HashMap<String,Object>();
    	// Both ids are put even when null, unlike the guarded maps in the other services.
    	params.put("userId", userId);
    	params.put("spaceId", spaceId);
		List list =bSqlHelper.getMapList("base.BasSpaceComponentDefinition.spaceComponentTreeFilter",params);
		return CommTreeUtils.buildTreeNode(list);
    }
    public List<Map<String, Object>> getSpaceComponentByCategory(String category) {
    	Map<String, Object> params= new HashMap<String,Object>();
    	// The category is passed as given, null included.
    	params.put("category", category);
		List<Map<String, Object>> list =bSqlHelper.getMapList("base.BasSpaceComponentDefinition.getSpaceComponentByCategory",params);
		return list;
    }
    public PageObject pageSpaceComponentTreeFilter(int page, int rows, String sort,String order) {
    	Map<String, Object> params= new HashMap<>();
		if(!StringUtils.isEmpty(sort)) {
			String column = DBPropertyUtil.underscoreName(sort);
			if(isSortColumn(column)) {
				params.put("sort", column);
			}
		}
		if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order.trim());
		}
		PageObject<Map<String, Object>> doc=bSqlHelper.serachPage("base.BasSpaceComponentDefinition.pageSpaceComponentTreeFilter",params,PageRequest.of(page, rows));
		// Rows with a showForm value get its SHOW_FORM dictionary text from MemCache appended in
		// parentheses, e.g. name Weather with text T becomes Weather(T). Rows without showForm
		// keep their name.
		doc.getRows().forEach(map -> {
			if(map.get("showForm")!=null) {
				map.put("componentName", map.get("componentName") + "(" + MemCache.getDicText("SHOW_FORM", StringUtil.null2String(map.get("showForm"))) + ")");
			}
		});
		return doc;
    }
}
