/*
 * Reads and maintains a model hierarchy of themes, tables, columns, relationships and conditions
 * through named BeetlSQL statements. The tree query feeds CommTreeUtils.buildTreeNode, and
 * findThemeSqlInfoList folds flat rows into one BasExecuteSqlModel per theme. Data-category rows
 * are labelled through the MemCache DATA_CAT dictionary. Only save and delete are transactional.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.dao.BasModelManageDao;
import com.garvarel.imp.base.entity.BasModelManage;
import com.garvarel.imp.base.extend.BasExecuteSqlColumnModel;
import com.garvarel.imp.base.extend.BasExecuteSqlConditionModel;
import com.garvarel.imp.base.extend.BasExecuteSqlModel;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasModelManageService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasModelManageDao basModelManageDao;

	public List<ComBoxTreeNode> treeBasModelManageWithRoot(Long pid, String modelType) {
		Map<String, Object> params = new HashMap<String, Object>();
		// pid is always put, even when null. modelType is added only when it is non-empty.
		params.put("pid", pid);
		if(modelType !=null && !"".equals(modelType)){
			params.put("modelType", modelType);
		}
		List<?> list= bSqlHelper.getMapList("base.BasModelManage.treeBasModelManageWithRoot", params);
		return CommTreeUtils.buildTreeNode(list);
	}

	@Transactional
	public void saveBasModelManage(BasModelManage entity) {
		basModelManageDao.save(entity);
	}

	public BasModelManage findBasModelManage(Long id) {
		BasModelManage entity = basModelManageDao.findById(id).get();
		return entity;
	}

	/**
	 * Deletes through the named statement keyed by modelId rather than the DAO, so that SQL alone
	 * decides what is removed.
	 */
	@Transactional
	public void delBasModelManage(Long id) {
		Map<String, Object> params = new HashMap<>();
		params.put("modelId", id);
		bSqlHelper.updateOrDelete("base.BasModelManage.delBasModelManage", params);
	}

	public List<Map<String, Object>> getDataColumns(String search, Long modelPid){
		Map<String, Object> params = new HashMap<>();
		params.put("modelPid", modelPid);
		//选项搜索
		if (search != null && !"".equals(search.trim())) {
			params.put("search", "%" + search + "%");
		}
		return bSqlHelper.getMapList("base.BasModelManage.getDataColumns", params);
	}


	public List<Map<String, Object>> findThemeListByWorkspace(Long modeId) {
		Map<String, Object> params = new HashMap<>();
		params.put("mainId", modeId);
		return bSqlHelper.getMapList("base.BasModelManage.findThemeListByWorkspace", params);
    }
	
	public List<Map<String, Object>> findThemeListByWorkspaceNew(Long modeId) {
		Map<String, Object> params = new HashMap<>();
		params.put("mainId", modeId);
		// Comparing the Long with 0 unboxes it, so a null modeId throws NullPointerException. Id 0
		// uses the "New" statement, and any other id uses the plain one.
		if(modeId == 0) {
			return bSqlHelper.getMapList("base.BasModelManage.findThemeListByWorkspaceNew", params);
		}else {
			return bSqlHelper.getMapList("base.BasModelManage.findThemeListByWorkspace", params);
		}
    }

	/**
	 * When the query returns no rows, the result is null rather than an empty list, so callers
	 * must check for null.
	 */
	public List<BasExecuteSqlModel> findThemeSqlInfoList(String themeIds) {
		Map<String, Object> params = new HashMap<>();
		if(themeIds != null && !"".equals(themeIds)) {
			params.put("themeIds", themeIds);
		}

		List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasModelManage.findThemeSqlInfoList", params);
		List<BasExecuteSqlModel> result = null;
        if(list != null && !list.isEmpty()) {
        	result = new ArrayList<>();
        	for(Map<String, Object> map : list) {
        		Long themeId = Long.valueOf(map.get("themeId").toString());
        		//sql信息
        		BasExecuteSqlModel sqlModel = result.stream().filter(entity->{
					if(entity.getThemeId().longValue() == themeId.longValue()) {
						return true;
					}
					return false;
        		}).findAny().orElse(null);
        		// The first row of a theme creates its model with three empty lists, so the
        		// branches below can append without null checks.
        		if(sqlModel==null) {
        			sqlModel = new BasExecuteSqlModel();
        			sqlModel.setThemeId(themeId);
                    sqlModel.setColumnList(new ArrayList<>());
                    sqlModel.setConditionList(new ArrayList<>());
                    sqlModel.setTableNames(new ArrayList<>());
        			result.add(sqlModel);
        		}

        		//拼接每条记录
        		String modelType = StringUtil.null2String(map.get("modelType"));
        		// A table name is added only if it is not yet listed, keeping first-seen order.
        		// Rows for T1, T2, T1 give [T1, T2].
        		if("mainTable".equals(modelType) || "sublistTable".equals(modelType)) { //主从表
        			List<String> tables = sqlModel.getTableNames();
					Long cnt = tables.stream().filter(table->{
						if (table.equals(map.get("tableName").toString())) {
							return true;
						}
						return false;
					}).count();
					if (cnt<=0)
        			tables.add(map.get("tableName").toString());
        		}else if("dataColumn".equals(modelType) || "computedColumn".equals(modelType)) { //数据列或者计算列
                    // Required keys use toString and throw NullPointerException if absent.
                    // Optional dataCat and express go through StringUtil.null2String.
                    List<BasExecuteSqlColumnModel> colList = sqlModel.getColumnList();
                    BasExecuteSqlColumnModel colInfo = new BasExecuteSqlColumnModel();
                    colInfo.setTableId(Long.valueOf(map.get("tableId").toString()));
                    colInfo.setTableName(map.get("tableName").toString());
                    colInfo.setModelType(map.get("modelType").toString());
                    colInfo.setColumnId(Long.valueOf(map.get("columnId").toString()));
                    colInfo.setColumnName(map.get("columnName").toString());
                    colInfo.setColumnCat(StringUtil.null2String(map.get("dataCat")));
                    colInfo.setColumnSql(StringUtil.null2String(map.get("express")));
                    colList.add(colInfo);
        		}else if("tableRelationship".equals(modelType)) { //表关联
        		    // Relationship rows share conditionList with filters. They take their id from
        		    // tableId and hold two table/column pairs.
        		    List<BasExecuteSqlConditionModel> conditionList = sqlModel.getConditionList();
                    BasExecuteSqlConditionModel conditionInfo = new BasExecuteSqlConditionModel();
                    conditionInfo.setConditionId(Long.valueOf(map.get("tableId").toString()));
                    conditionInfo.setModelType(map.get("modelType").toString());
                    conditionInfo.setrTable1(map.get("rTable1").toString());
                    conditionInfo.setrTable2(map.get("rTable2").toString());
                    conditionInfo.setrColumn1(map.get("rColumn1").toString());
                    conditionInfo.setrColumn2(map.get("rColumn2").toString());
                    conditionList.add(conditionInfo);
        		}else if("condition".equals(modelType)) {    //过滤条件
        		    // Filter rows take their id from columnId and carry express as the condition
        		    // SQL. A row of any other modelType adds nothing, though its theme still gets
        		    // a model.
        		    List<BasExecuteSqlConditionModel> conditionList = sqlModel.getConditionList();
                    BasExecuteSqlConditionModel conditionInfo = new BasExecuteSqlConditionModel();
                    conditionInfo.setConditionId(Long.valueOf(map.get("columnId").toString()));
                    conditionInfo.setModelType(map.get("modelType").toString());
                    conditionInfo.setConditionSql(StringUtil.null2String(map.get("express")));
                    conditionList.add(conditionInfo);
        		}
        	}
        }
		return result;
    }

	public List<Map<String, Object>> findDataCatListByThemeId(Long themeId) {
		Map<String, Object> params = new HashMap<>();
		params.put("themeId", themeId);
		List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasModelManage.findDataCatListByThemeId", params);
		if(list == null || list.isEmpty()) {
			// Collections.emptyList is immutable, unlike the list returned when rows exist.
			return Collections.emptyList();
		}else {
			for(Map<String, Object> entity : list) {
				if(entity.get("dataCat") != null) {
					// The label is stored in place under dataCatText. Rows without dataCat get no
					// such key.
					entity.put("dataCatText", MemCache.getDicText("DATA_CAT", entity.get("dataCat").toString()));
				}
			}
		}
		return list;
    }

	public BasModelManage getModelByCode(String themeCode) {
		Map<String, Object> params = new HashMap<>();
		params.put("modelCode", themeCode);
		// The theme code is bound as modelCode.
		return bSqlHelper.getEntity("base.BasModelManage.getModelByCode", params, BasModelManage.class);
    }
}
