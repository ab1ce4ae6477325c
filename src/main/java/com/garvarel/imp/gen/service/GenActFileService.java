/*
 * Persists GenActFile rows through GenActFileDao, and pages them through BeetlSQLHelper with the
 * named query gen.GenActFile.select. The batch save stamps each parsed record with the given
 * setting and act ids, the login account and the current time before a single saveAll. Deletion is
 * soft: the row stays and only IS_USE flips to "N".
 */
package com.garvarel.imp.gen.service;

import com.alibaba.fastjson.JSONArray;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.dao.GenActFileDao;
import com.garvarel.imp.gen.entity.GenActFile;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenActFileService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GenActFileDao genactfileDao;

	/**
	 *  find entity by id
	 */
	public GenActFile findGenActFile(String id) {
		// Optional.get() throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		GenActFile entity = genactfileDao.findById(id).get();
		return entity;
	}

	/**
	 * save entity
	 */
	public void saveGenActFile(GenActFile entity) {
		genactfileDao.save(entity);
	}
	
	/**
	 * save list entity
	 */
	public void saveGenActFileList(String data, String settingId,String actId) {
		// Every record receives the same modify time per loop pass. A record with a null id is
		// treated as new, and its create account and time are copied from the modify values just
		// set, so both pairs match. Records that already have an id keep whatever create fields
		// the JSON supplied.
		List<GenActFile> list = JSONArray.parseArray(data, GenActFile.class);
		for (GenActFile file : list) {
			file.setSettingId(settingId);
			file.setActId(actId);
			file.setIsUse("Y");
			file.setModifyAccount(SysUtils.getLoginAccountId());
			file.setModifyTime(new Date());
			if (file.getId() == null) {
				file.setCreateAccount(file.getModifyAccount());
				file.setCreateTime(file.getModifyTime());
			}
		}
		genactfileDao.saveAll(list);
	}

	/**
	 * delete entity (marks it as not in use)
	 */
	public void delGenActFile(String id) {
		// Soft delete: an unknown id throws from get() before anything is saved.
		GenActFile entity = genactfileDao.findById(id).get();
		entity.setIsUse("N");
		genactfileDao.save(entity);
	}

	/**
	 * find list for pager
	 * 
	 * @param accountId
	 *            not used
	 * @param id
	 *            entity id
	 * @param actId
	 *            act id
	 * @return row count and rows node
	 */
	public PageObject PageAll(Long accountId,String id,String actId) {

		// Both keys are put even when null, so the named SQL receives id and actId entries in
		// every call.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("actId", actId);
		return bSqlHelper.serachPage("gen.GenActFile.select", params);
	}
}
