/*
 * Reads, saves, retires and pages form print item records. Single entities go through
 * genFormPrintItemDao. Listings build parameters for the named statement
 * gen.GenFormPrintItem.select, run by bSqlHelper for both the by-id list and the paged search.
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.dao.GenFormPrintItemDao;
import com.garvarel.imp.gen.entity.GenFormPrintItem;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service类 - 表单打印项
 */
@Component
@Transactional
public class GenFormPrintItemService {

	@Autowired
    private BeetlSQLHelper bSqlHelper;	
	
	@Autowired
	private GenFormPrintItemDao genFormPrintItemDao;
	
    /**
     * 根据id获取实体
     * 
     * @param id 主键ID
     * @return
     */
	public GenFormPrintItem findGenFormPrintItem(Long id){
		// Optional.get throws NoSuchElementException when the id is unknown.
		GenFormPrintItem entity = genFormPrintItemDao.findById(id).get();
		return entity;
	}
	
	
	/**
	 * 根据ID获取打印项明细
	 * @param id
	 * @return
	 */
	public List<Map<String, Object>> findByForeignId(Long id){
		
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("id", id);
		return bSqlHelper.getMapList("gen.GenFormPrintItem.select", params);
		
	}
	
	/**
	 * 保存
	 * @param entity
	 */
	public void saveGenFormPrintItem(GenFormPrintItem entity){
		genFormPrintItemDao.save(entity);
	}
	
	/**
	 * 根据ID作废
	 * @param id
	 */
	public void delGenFormPrintItem(Long id){
		
		GenFormPrintItem entity = genFormPrintItemDao.findById(id).get();
		// Soft delete: the row stays and only isUse becomes "N".
		entity.setIsUse("N");
		genFormPrintItemDao.save(entity);
		
	}
	
	/**
	 * 根据search分页
	 * @param search 默认全为空
	 * @param page 0开始
	 * @param rows
	 * @return
	 */
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) {
			// The search term is upper-cased and wrapped in wildcards: "ab" becomes "%AB%".
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if(flowDone!=null) {
			// The status condition built by SysUtils.genFlowDoneStatusSQL for t.workflow_status is
			// passed as a ready SQL fragment. It is prefixed with " and " so that it follows other
			// conditions.
			params.put("flowsql", " and "+SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone)+" \n");
		}
		
		return bSqlHelper.serachPage("gen.GenFormPrintItem.select", params, PageRequest.of(page, rows));
		
	}

}
