/*
 * Looks up, saves and deletes login-log records by id through the dao, and pages them through the
 * BeetlSQL template base.BasSysLoginlog.select.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSysLoginlogDao;
import com.garvarel.imp.base.entity.BasSysLoginlog;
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
public class BasSysLoginlogService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasSysLoginlogDao bassysloginlogDao;
	public BasSysLoginlog findBasSysLoginlog(Long id) {
		BasSysLoginlog entity = bassysloginlogDao.findById(id).get();
		return entity;
	}

	public void saveBasSysLoginlog(BasSysLoginlog entity) {
		bassysloginlogDao.save(entity);
	}

	public void delBasSysLoginlog(Long id) {
		// findById(...).get() throws NoSuchElementException for an unknown id before delete is
		// reached.
		BasSysLoginlog entity = bassysloginlogDao.findById(id).get();
		bassysloginlogDao.delete(entity);
	}

	public PageObject PageAll(String search, int page, int rows,String sort,String order) {
		Map<String,Object> params = new HashMap<>();
		
		if (!StringUtils.isEmpty(search)) {
			// The search term is upper-cased and wrapped in %, in the form a LIKE clause expects.
			params.put("search","%"+search.toUpperCase()+"%");	
		}
		
		if (!StringUtils.isEmpty(sort)) {
			// sort is converted by DBPropertyUtil.underscoreName, and order is passed through as
			// given. Both are added only when non-empty.
			params.put("sort",DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order",order);
		}
		// PageRequest.of counts pages from zero and throws IllegalArgumentException for a negative
		// page or a size below one.
		return bSqlHelper.serachPage("base.BasSysLoginlog.select", params, PageRequest.of(page, rows));
	}
}
