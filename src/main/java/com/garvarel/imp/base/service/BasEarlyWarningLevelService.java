/*
 * Serves warning-level records. The filtered, sorted and paged list and the combo-box list come
 * from named BeetlSQL queries run through bSqlHelper. Single-row save, lookup and delete go
 * through the Spring Data DAO. Deleting only sets the row's isUse flag to "N" and saves it, so the
 * row stays in the table.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasEarlyWarningLevelDao;
import com.garvarel.imp.base.entity.BasEarlyWarningLevel;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Title: 预警等级管理
 * @Description: 预警等级管理相关服务
 */
@Component
public class BasEarlyWarningLevelService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasEarlyWarningLevelDao basEarlyWarningLevelDao;

	/**
	 * @Title: 预警等级信息列表
	 * @Description: 获得分页对象
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return PageObject
	 */
	public PageObject pageAll(String search, int page, int rows, String sort, String order) {
		// Only non-empty inputs become parameters, so the named SQL sees missing keys rather than
		// empty strings. The search text is upper-cased, each % in it becomes /%, and it is
		// wrapped in %, so "a%b" arrives as "%A/%B%".
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(sort))
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtil.isEmpty(order))
			params.put("order", order);
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		// PageRequest.of throws IllegalArgumentException for a negative page or for rows below 1.
		PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasEarlyWarningLevel.pageAll", params, PageRequest.of(page, rows));
		return pageObject;
	}
	
	/**
	 * @Title: 保存
	 * @Description: 保存预警等级
	 * @param entity
	 */
	@Transactional
	public void saveBasEarlyWarningLevel(BasEarlyWarningLevel entity){
		basEarlyWarningLevelDao.save(entity);
	};
	
	/**
	 * @Title: 找到预警等级
	 * @Description: 找到预警等级
	 * @param id
	 * @return BasEarlyWarningLevel
	 */
	public BasEarlyWarningLevel findBasEarlyWarningLevel(Long id){
		// Optional.get throws NoSuchElementException when no row has this id.
		BasEarlyWarningLevel entity = basEarlyWarningLevelDao.findById(id).get();
		return entity;
	};
	
	/**
	 * @Title: 删除预警等级
	 * @Description: 删除预警等级
	 * @param id
	 */
	public void delBasEarlyWarningLevel(Long id){
		BasEarlyWarningLevel entity = basEarlyWarningLevelDao.findById(id).get();
		entity.setIsUse("N");
		basEarlyWarningLevelDao.save(entity);
	};
	 
	/**
	 * @Title: 预警等级下拉显示
	 * @Description: 预警等级下拉显示
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String,Object>> getBasEarlyWarningLevelCom(){
		return bSqlHelper.getMapList("base.BasEarlyWarningLevel.getBasEarlyWarningLevelCom", null);
	};
    
}
