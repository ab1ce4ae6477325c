/*
 * Serves common tool records with fetch, save, soft delete, disable and a paged search built from
 * checked parameters, all within the class-level transaction.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubCommonToolDao;
import com.garvarel.imp.pub.entity.PubCommonTool;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**   
 * 
 * @Description: 公用工具模块 
 */
@Component
@Transactional
public class PubCommonToolService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubCommonToolDao pubcommontoolDao;
	
	public PubCommonTool findPubCommonTool(Long id) {
		PubCommonTool entity = pubcommontoolDao.findById(id).get();
    	return entity;
    }

	public void savePubCommonTool(PubCommonTool entity) {
		pubcommontoolDao.save(entity);
	}
	
	public void delPubCommonTool(Long id) {
		// Deleting clears the in-use flag, while stopping below sets the enable flag to "2" and
		// leaves isUse untouched, so the two states are independent.
		PubCommonTool entity = pubcommontoolDao.findById(id).get();
		entity.setIsUse("N");
    	pubcommontoolDao.save(entity);
	}
	
	public void stopPubCommonTool(Long id) {
		PubCommonTool entity = pubcommontoolDao.findById(id).get();
		entity.setIsEnable("2");
    	pubcommontoolDao.save(entity);
	}
	
	public PageObject PageAll(String search, int page, int rows,String sort,String order) {
		Map<String, Object> params=new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)){
			// The keyword is upper-cased and wrapped, so "abc" becomes "%ABC%".
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		// Sort or order values that fail the checks are dropped rather than sent to the statement.
		if(!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
			if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);	
		}
		
		return bSqlHelper.serachPage("pub.PubCommonTool.select", params, PageRequest.of(page, rows));
	}

	private static boolean isSortColumn(String sort) {
		// A leading letter or underscore, then only letters, digits, underscores or dots, so
		// "createTime" passes and "a b" does not.
		return sort.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}
}
