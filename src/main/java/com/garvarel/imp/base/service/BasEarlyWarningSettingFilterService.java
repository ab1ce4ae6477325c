/*
 * Manages the filter conditions attached to a warning setting, keyed by that setting's id passed
 * as mainId. findDetailList reads the rows through a named query and adds display names for the
 * bracket, comparison and logical codes from the MemCache dictionaries. Single-row save, lookup
 * and flag-based delete use the DAO. The by-setting delete runs one named statement stamped with
 * the logged-in account.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasEarlyWarningSettingFilterDao;
import com.garvarel.imp.base.entity.BasEarlyWarningSettingFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Title: 预警条件
 * @Description: 预警条件相关服务
 */
@Component
public class BasEarlyWarningSettingFilterService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasEarlyWarningSettingFilterDao basEarlyWarningSettingFilterDao;


	/**
	 * @Title: 预警条件信息列表
	 * @Description: 获得集合
	 * @param mainId
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String,Object>> findDetailList(Long mainId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", mainId);
		// The query is named pageAll but is called with no paging parameters, only mainId.
		List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasEarlyWarningSettingFilter.pageAll", params);
		// A null or empty result returns null, not an empty list, so callers must check for null.
		if (list != null && !list.isEmpty()) {
			for (Map<String, Object> item : list) {
				// Each code gains a companion *Name key. For example, leftBracket "1" gains
				// leftBracketName from the LEFT_BRACKET dictionary, looked up by the string "1". A
				// null code adds no name key.
				if (item.get("leftBracket") != null) {
					item.put("leftBracketName", MemCache.getDicText("LEFT_BRACKET",item.get("leftBracket").toString()));
				}
				if (item.get("compareMark") != null) {
					item.put("compareMarkName",MemCache.getDicText("COMPARE_MARK",item.get("compareMark").toString()));
				}
				if (item.get("rightBracket") != null) {
					item.put("rightBracketName", MemCache.getDicText("RIGHT_BRACKET",item.get("rightBracket").toString()));
				}
				if (item.get("logicalMark") != null) {
					item.put("logicalMarkName", MemCache.getDicText("LOGICAL_MARK",item.get("logicalMark").toString()));
				}
			}
			return list;
		}
		return null;
	}
	
	/**
	 * @Title: 保存
	 * @Description: 保存预警条件
	 * @param entity
	 */
	@Transactional
	public void saveBasEarlyWarningSettingFilter(BasEarlyWarningSettingFilter entity){
		basEarlyWarningSettingFilterDao.save(entity);
	};
	
	/**
	 * @Title: 找到预警条件
	 * @Description: 找到预警条件
	 * @param id
	 * @return BasEarlyWarningSettingFilter
	 */
	public BasEarlyWarningSettingFilter findBasEarlyWarningSettingFilter(Long id){
		// Optional.get throws NoSuchElementException for an unknown id.
		BasEarlyWarningSettingFilter entity = basEarlyWarningSettingFilterDao.findById(id).get();
		return entity;
	};
	
	/**
	 * @Title: 删除预警条件
	 * @Description: 删除预警条件
	 * @param id
	 */
    @Transactional	
	public void delBasEarlyWarningSettingFilter(Long id){
		BasEarlyWarningSettingFilter entity = basEarlyWarningSettingFilterDao.findById(id).get();
		// The row is kept and only marked isUse "N".
		entity.setIsUse("N");
		basEarlyWarningSettingFilterDao.save(entity);
	};
	
	/**
	 * @Title: 假删除预警条件
	 * @Description: 假删除预警条件设定条件
	 * @param warningSettingId
	 */
	@Transactional
	public void delBasEarlyWarningSettingFilterBySettingId(Long warningSettingId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", warningSettingId);
		// Every filter of one setting goes through a single named statement rather than per-row
		// DAO saves. modifyAccount is the account logged in at call time.
		params.put("modifyAccount", SysUtils.getLoginAccountId());
		bSqlHelper.updateOrDelete("base.BasEarlyWarningSettingFilter.delBasEarlyWarningSettingFilterBySettingId", params);
	};

	/**
	 * @Title: 通过modelid查询数据模型字段类型
	 * @Description: 设定数据模型对应字段类型
	 * @param modelId
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String,Object>> findDataModelList(Long modelId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("modelId", modelId);
		return bSqlHelper.getMapList("base.BasEarlyWarningSettingFilter.findDataModelList", params);
	};
}
