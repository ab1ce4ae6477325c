/*
 * Manages links between a space and its components. Each link holds a comma-separated componentId
 * list and a componentType that decides where names come from: type 1 looks up info types through
 * GmInfoTypeService, type 2 looks up component definitions through their DAO, and type 3 looks up
 * reports. The single and list lookups rebuild a display componentName from those sources before
 * returning. Other methods delete links by space, test whether an info type is referenced, and
 * gather the publish scope of a type.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.map.MapUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.dao.BasSpaceComponentAssociatedDao;
import com.garvarel.imp.base.dao.BasSpaceComponentDefinitionDao;
import com.garvarel.imp.base.entity.BasSpaceComponentAssociated;
import com.garvarel.imp.base.entity.BasSpaceComponentDefinition;
import com.garvarel.imp.base.entity.GmInfoType;
import com.garvarel.imp.report.entity.ReportBase;
import com.garvarel.imp.report.service.ReportBaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSpaceComponentAssociatedService {
	@Autowired
	private BeetlSQLHelper   bSqlHelper;
	@Autowired
	private BasSpaceComponentAssociatedDao  basspacecomponentassociatedDao;
	@Autowired
	private GmInfoTypeService   gminfotypeService;
	@Autowired
	private BasSpaceComponentDefinitionDao  basSpaceComponentDefinitionDao;
	@Autowired
	private BasSpaceDefineService  basSpaceDefineService;
	@Autowired
	private ReportBaseService reportBaseService;
	
    /**
     * Returns null when no link has this id; otherwise it fills componentName from the ids in
     * componentId. Every id is read with Long.parseLong, so a non-numeric part, including one with
     * a space after a comma, throws NumberFormatException. A type 2 id with no definition row
     * throws NoSuchElementException.
     */
    public BasSpaceComponentAssociated findBasSpaceComponentAssociated(Long id)
    {
		BasSpaceComponentAssociated entity = null;
		Optional<BasSpaceComponentAssociated> optional = basspacecomponentassociatedDao.findById(id);
		if(optional.isPresent()) {
	    	entity = optional.get();
	    	String componentId = entity.getComponentId();
			String componentType = entity.getComponentType();
			String columnNames = "";
			if("1".equals(componentType)) {
				// A lone id yields the bare name. A list yields each name followed by a space,
				// e.g. 4,7 gives "Name4 Name7 " with a trailing space.
				if(componentId.indexOf(",")==-1) {
					GmInfoType GmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(componentId));
					columnNames = columnNames += GmInfoType.getTypeName();
				}else {
					String [] ids = componentId.split(",");
					for(String id2:ids) {
						GmInfoType GmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(id2));
						columnNames = columnNames += GmInfoType.getTypeName()+" ";
					}
				}
			}else if("2".equals(componentType)){
				if(componentId.indexOf(",")==-1) {
					BasSpaceComponentDefinition basSpaceComponentDefinition = basSpaceComponentDefinitionDao.findById(Long.parseLong(componentId)).get();
					columnNames = columnNames += basSpaceComponentDefinition.getComponentName();
				}else {
					String [] ids = componentId.split(",");
					for(String id2:ids) {
						BasSpaceComponentDefinition basSpaceComponentDefinition = basSpaceComponentDefinitionDao.findById(Long.parseLong(id2)).get();
						columnNames = columnNames += basSpaceComponentDefinition.getComponentName()+" ";
					}
				}
			}else {
				//3:报表
				if(componentId.indexOf(",")==-1) {
					ReportBase report = reportBaseService.findReportBase(Long.parseLong(componentId));
					columnNames = columnNames += report.getReportName();
				}else {
					String [] ids = componentId.split(",");
					for(String id2:ids) {
						ReportBase report = reportBaseService.findReportBase(Long.parseLong(id2));
						columnNames = columnNames += report.getReportName()+" ";
					}
				}
			}
			entity.setComponentName(columnNames);
		}
		return entity;
    }
    public void saveBasSpaceComponentAssociated(BasSpaceComponentAssociated entity)
    {
    	basspacecomponentassociatedDao.save(entity);
    }
    /**
     * Soft delete by setting isUse to N; throws NoSuchElementException if the id is absent.
     */
    public void delBasSpaceComponentAssociated(Long id)
    {
    	BasSpaceComponentAssociated entity =basspacecomponentassociatedDao.findById(id).get();
    	entity.setIsUse("N");
    	basspacecomponentassociatedDao.save(entity);
    }
    /**
     * Without a spaceId the query receives no spaceId parameter. Each returned row map is updated
     * in place, so the same list comes back with componentName added.
     */
    public List<Map<String, Object>> findBySpaceId(Long spaceId)
    {
    	Map<String, Object> params= new HashMap<String,Object>();
    	if(spaceId != null) {
			params.put("spaceId", spaceId);
		}
		List<Map<String, Object>> list =bSqlHelper.getMapList("base.BasSpaceComponentAssociated.findBySpaceId",params);
		// Type 3 rows are named by one report query given the whole componentId string, not by
		// per-id lookups. Rows whose type is not 1, 2 or 3 get no componentName.
		for (Map<String, Object> map : list) {
			String componentId = (String) map.get("componentId");
			String columnNames = "";
			if("1".equals(map.get("componentType").toString())) 
			{
				if (componentId.indexOf(",") == -1) {
					GmInfoType GmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(componentId));
					columnNames = columnNames += GmInfoType.getTypeName();
				} else {
					String[] ids = componentId.split(",");
					for (String id : ids) {
						GmInfoType GmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(id));
						columnNames = columnNames += GmInfoType.getTypeName() + " ";
					}
				}
				map.put("componentName", columnNames);
			}
			else if("2".equals(map.get("componentType").toString())) 
			{
				if (componentId.indexOf(",") == -1) {
					BasSpaceComponentDefinition basSpaceComponentDefinition = basSpaceComponentDefinitionDao.findById(Long.parseLong(componentId)).get();
					columnNames = columnNames += basSpaceComponentDefinition.getComponentName();
					// linkAddress is set only when the link holds a single definition id; rows
					// listing several definitions get names but no linkAddress.
					map.put("linkAddress", basSpaceComponentDefinition.getLinkAddress());
				} else {
					String[] ids = componentId.split(",");
					for (String id : ids) {
						BasSpaceComponentDefinition basSpaceComponentDefinition = basSpaceComponentDefinitionDao.findById(Long.parseLong(id)).get();
						columnNames = columnNames += basSpaceComponentDefinition.getComponentName() + " ";
					}
				}
				map.put("componentName", columnNames);
			}
			else if("3".equals(map.get("componentType").toString())) 
			{
				//3:报表
				map.put("componentName", bSqlHelper.getStringValue("report.reportBase.getReportNameById", MapUtil.of("componentId",componentId)));
			}
		}
		return list;
    }
    
    /**
     * spaceId is passed only when non-null; the named update query performs the delete.
     */
    public void deleteBySpaceId(Long spaceId) {
    	Map<String, Object> params= new HashMap<String,Object>();
    	if(spaceId != null) {
			params.put("spaceId", spaceId);
		}
    	bSqlHelper.updateOrDelete("base.BasSpaceComponentAssociated.deleteBySpaceId",params);
    }
    
	/**
	 * Returns 1 as soon as any row's componentId lists typeId among its comma-separated ids, and 0 otherwise.
	 */
	public Integer countInfoTypeIsOrNotUse(Long typeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		int info = 0;
		// The query runs with an empty parameter map, so matching on typeId happens here in Java.
		List<BasSpaceComponentAssociated> list = bSqlHelper.getList("base.BasSpaceComponentAssociated.countInfoTypeIsOrNotUse", params, BasSpaceComponentAssociated.class);
		for (BasSpaceComponentAssociated basSpaceComponentAssociated : list) {
			String componentId = basSpaceComponentAssociated.getComponentId();
			// Parts are trimmed and compared as whole strings, so for typeId 3 the list "12, 3"
			// matches while "13,30" does not.
			for (String part : componentId.split(",")) {
				if (part.trim().equals(typeId + "")) {
					info = 1;
				}
			}
			if (info == 1) {
				break;
			}
		}
		return info;
	}
	
	/**
	 * 根据信息类型ID查询发布范围
	 * @param typeId
	 * @return
	 */
	public Map<String, Object> findPublishScopeByTypeId(Long typeId) {
		Map<String, Object> params= new HashMap<String,Object>();
		if(typeId != null) {
			// The type id is wrapped as a LIKE pattern, e.g. 3 becomes %3%.
			params.put("typeId", "%" + typeId+ "%");
		}
		String userId = "";
		String userName = "";
		List<Map<String, Object>> mapList = bSqlHelper.getMapList("base.BasSpaceComponentAssociated.findPublishScopeByTypeId", params);
		for (Map<String, Object> map : mapList) {
			// Each row adds userType:userId and userName, each followed by a comma. Rows (1,10,A)
			// and (2,20,B) give 1:10,2:20 and A,B once the trailing commas are cut below.
			userId += map.get("userType").toString()+":"+map.get("userId").toString() + ",";
			userName += map.get("userName").toString() + ",";
		}
		Map<String, Object> info = new HashMap<String,Object>();
		// With no rows the result is an empty map rather than one holding empty strings.
		if(!mapList.isEmpty() && StringUtils.isNotBlank(userId)) {
			userId = userId.substring(0, userId.length() - 1);
			userName = userName.substring(0, userName.length() - 1);
			info.put("userId", userId);
			info.put("userName", userName);
		}
		return info;
	}

}
