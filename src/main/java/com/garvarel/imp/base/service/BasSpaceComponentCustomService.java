/*
 * Handles per-user custom component layouts within a space. The DAO covers by-id get, save and
 * soft delete, and named BeetlSQL queries cover a filtered page query and the delete, count and
 * list calls keyed by user and space. The list call decorates each row with display names built
 * from its comma-separated componentId: info type names for type 1, and component definition names
 * for every other type.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSpaceComponentCustomDao;
import com.garvarel.imp.base.dao.BasSpaceComponentDefinitionDao;
import com.garvarel.imp.base.entity.BasSpaceComponentCustom;
import com.garvarel.imp.base.entity.BasSpaceComponentDefinition;
import com.garvarel.imp.base.entity.GmInfoType;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSpaceComponentCustomService {
	@Autowired
	private BeetlSQLHelper  bSqlHelper;
	@Autowired
	private BasSpaceComponentCustomDao basSpaceComponentCustomDao;
	@Autowired
	private GmInfoTypeService   gminfotypeService;
	@Autowired
	private BasSpaceComponentDefinitionDao  basSpaceComponentDefinitionDao;
	
    /**
     * Returns null for an unknown id, whereas delBasSpaceComponentCustom throws
     * NoSuchElementException in that case.
     */
    public BasSpaceComponentCustom findBasSpaceComponentCustom(Long id)
    {
		Optional<BasSpaceComponentCustom> optional = basSpaceComponentCustomDao.findById(id);
		return optional.isPresent() ? optional.get() : null;
    }
    public void saveBasSpaceComponentCustom(BasSpaceComponentCustom entity)
    {
    	basSpaceComponentCustomDao.save(entity);
    }
    public void delBasSpaceComponentCustom(Long id)
    {
    	BasSpaceComponentCustom entity = basSpaceComponentCustomDao.findById(id).get();
    	entity.setIsUse("N");
    	basSpaceComponentCustomDao.save(entity);
    }
    public PageObject PageAll(String search,String startDate,String endDate,String applyPerson,String applyDept,int page, int rows, String sort,String order)
    {
    	Map<String, Object> params= new HashMap<>();
		// Search is upper-cased and wrapped as %...% without escaping; a sort key is passed only
		// if made of letters, digits, underscores and dots, and an order only if it is asc or
		// desc.
		if(!StringUtils.isEmpty(search))
		{
			params.put("search", "%" + search.toUpperCase()+ "%");
		}
		if(!StringUtils.isEmpty(sort)) {
			String column = DBPropertyUtil.underscoreName(sort);
			if(isSortColumn(column)) {
				params.put("sort", column);
			}
		}
		if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order.trim());
		}
		// Dates are passed as the given strings, without any parsing here.
		if(!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if(!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if(!StringUtils.isEmpty(applyPerson)) {
			// Each % typed in the name becomes /% before wrapping, e.g. 5% gives %5/%%.
			params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%")+ "%");
		}
		// Unlike the other filters this one tests only for null, so an empty applyDept string is
		// still passed.
		if(applyDept != null) {
			params.put("applyDept", applyDept);
		}
		// PageRequest.of takes a zero-based page and throws IllegalArgumentException for a
		// negative page or for rows below 1.
		PageObject doc=bSqlHelper.serachPage("base.BasSpaceComponentCustom.select",params,PageRequest.of(page, rows));
		return doc;
    }
    private static boolean isSortColumn(String column) {
    	return column != null && column.matches("[A-Za-z0-9_.]+");
    }
    private static boolean isSortOrder(String order) {
    	String value = order.trim();
    	return "asc".equalsIgnoreCase(value) || "desc".equalsIgnoreCase(value);
    }
    /**
     * spaceId goes into the params only together with a non-null user id; with a null id both are
     * left out.
     */
    public void deleteByUserAndSpace(Long id,Long spaceId) {
    	Map<String, Object> params= new HashMap<>();
		if(id != null) {
			params.put("userId", id);
			params.put("spaceId", spaceId);
		}
		bSqlHelper.updateOrDelete("base.BasSpaceComponentCustom.deleteByUserAndSpace",params);
    }
    /**
     * Uses the same guard as deleteByUserAndSpace: both keys are passed only when the user id is
     * non-null.
     */
    public int findCountByUserAndSpace(Long id,Long spaceId) {
    	Map<String, Object> params= new HashMap<>();
		if(id != null) {
			params.put("userId", id);
			params.put("spaceId", spaceId);
		}
		return bSqlHelper.getIntValue("base.BasSpaceComponentCustom.findCountByUserAndSpace",params);
    }
    /**
     * Here the guard is on spaceId, so a null user id is still put into the params when spaceId is
     * present. Rows are changed in place and the same list is returned.
     */
    public List<Map<String, Object>> findByUserAndSpace(Long id,Long spaceId)
    {
    	Map<String, Object> params= new HashMap<>();
		if(spaceId != null) {
			params.put("userId", id);
			params.put("spaceId", spaceId);
		}
		List<Map<String, Object>> list =bSqlHelper.getMapList("base.BasSpaceComponentCustom.findByUserAndSpace",params);
		for (Map<String, Object> map : list) {
			String componentId = (String) map.get("componentId");
			String columnNames = "";
			if("1".equals(map.get("componentType").toString())) 
			{
				// A lone id yields the bare name; several ids yield each name followed by a space.
				// Any non-numeric part throws NumberFormatException.
				if (componentId.indexOf(",") == -1) {
					GmInfoType GmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(componentId));
					columnNames = columnNames += GmInfoType.getTypeName();
				} else {
					String[] ids = componentId.split(",");
					for (String id2 : ids) {
						GmInfoType GmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(id2));
						columnNames = columnNames += GmInfoType.getTypeName() + " ";
					}
				}
				map.put("componentName", columnNames);
			}
			else
			{
				// Every type other than 1 is read as component definition ids. A single id also
				// copies its linkAddress, while several ids give space-separated names with a
				// trailing space and no linkAddress.
				if (componentId.indexOf(",") == -1) {
					BasSpaceComponentDefinition basSpaceComponentDefinition = basSpaceComponentDefinitionDao.findById(Long.parseLong(componentId)).get();
					columnNames = columnNames += basSpaceComponentDefinition.getComponentName();
					map.put("linkAddress", basSpaceComponentDefinition.getLinkAddress());
				} else {
					String[] ids = componentId.split(",");
					for (String id2 : ids) {
						BasSpaceComponentDefinition basSpaceComponentDefinition = basSpaceComponentDefinitionDao.findById(Long.parseLong(id2)).get();
						columnNames = columnNames += basSpaceComponentDefinition.getComponentName() + " ";
					}
				}
				map.put("componentName", columnNames);
			}
		}
		return list;
    }
}
