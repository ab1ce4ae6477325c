/*
 * Wraps one DAO and the BeetlSQL helper for template-user records. Single lookups and saves go
 * through the DAO, while the bulk delete by template and the listing run named SQL statements with
 * a parameter map. Every public method runs in a transaction because of the class-level
 * annotation.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.dao.BasTemplateUserDao;
import com.garvarel.imp.base.entity.BasTemplateUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasTemplateUserService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasTemplateUserDao basTemplateUserDao;

	/**
	 * Optional.get throws NoSuchElementException when no row has this id.
	 */
	public BasTemplateUser findBmBasTemplateUser(Long id) {
		BasTemplateUser entity = basTemplateUserDao.findById(id).get();
		return entity;
	}

	public void savemBasTemplateUser(BasTemplateUser entity) {
		basTemplateUserDao.save(entity);
	}

	public void savemBasTemplateUserList(List<BasTemplateUser> list) {
		basTemplateUserDao.saveAll(list);
	}

	/**
	 * Logical delete: the row stays and only isUse changes to "N". A missing id fails in get
	 * before anything is saved.
	 */
	public void delBasTemplateUser(Long id) {
		BasTemplateUser entity = basTemplateUserDao.findById(id).get();
		entity.setIsUse("N");
		basTemplateUserDao.save(entity);
	}
	
	public void deleteBasTemplateUser(Long templateId){
		Map<String, Object> params = new HashMap<String, Object>();
		// A null id leaves the map empty, yet the statement still runs.
		if (templateId != null) {
			params.put("templateId", templateId);
		}
		bSqlHelper.updateOrDelete("base.basTemplateUser.deleteByTemplateId", params);
	}
	
	/**
	 * Returns every matching row as a column map with no paging applied. mainId is put into the
	 * map even when it is null.
	 */
	public List<Map<String, Object>> pageAll(Long mainId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", mainId);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.basTemplateUser.pageAll", params);
		return list;
	}
}
