/*
 * Manages rows linking info types to their managers: lookup, save, a paged search and two kinds of
 * removal. delGmInfoTypeManagers keeps the row and only marks it unused, while deleteByTypeId
 * hands the work for one type to a named update-or-delete statement.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.GmInfoTypeManagersDao;
import com.garvarel.imp.base.entity.GmInfoTypeManagers;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoTypeManagersService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GmInfoTypeManagersDao gminfotypemanagersDao;

	public GmInfoTypeManagers findGmInfoTypeManagers(Long id){
		GmInfoTypeManagers entity = gminfotypemanagersDao.findById(id).get();
		return entity;
	}

	public void saveGmInfoTypeManagers(GmInfoTypeManagers entity){
		gminfotypemanagersDao.save(entity);
	}
	
	public void delGmInfoTypeManagers(Long id){
		GmInfoTypeManagers entity = gminfotypemanagersDao.findById(id).get();
		// Soft delete: isUse is set to N and the row is saved back, so it stays in the table.
		entity.setIsUse("N");
		gminfotypemanagersDao.save(entity);
	}
	
	
	public PageObject PageAll(String search,int page,int rows,String sort,String order){
        Map<String,Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) 
			params.put("search","%"+search.toUpperCase().replace("%", "/%")+"%");
		if (!StringUtils.isEmpty(sort)) 
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtils.isEmpty(order)) 
			params.put("order", order);
		return bSqlHelper.serachPage("base.GmInfoTypeManagers.select",params,PageRequest.of(page,rows));
	}
	
	public void deleteByTypeId( Long typeId) {
		Map<String,Object> params = new HashMap<>();
		// A null typeId is still bound, and what it matches is left to the statement.
		params.put("typeId", typeId);
		this.bSqlHelper.updateOrDelete("base.GmInfoTypeManagers.deleteByTypeId",params);
	}
}
