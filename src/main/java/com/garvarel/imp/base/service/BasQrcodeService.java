/*
 * Service for BasQrcode records, with every public method run in a transaction through the
 * class-level @Transactional. Lookups, saves and soft deletes go through BasQrcodeDao. pageAll
 * turns optional filters into a parameter map for the named SQL base.BasQrcode.select and pages
 * the result with BeetlSQLHelper.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasQrcodeDao;
import com.garvarel.imp.base.entity.BasQrcode;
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
public class BasQrcodeService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasQrcodeDao basQrcodeDao;

	public BasQrcode findBasQrcode(Long id) {
		BasQrcode entity = basQrcodeDao.findById(id).get();
		return entity;
	}


	public void saveBasQrcode(BasQrcode entity) {
		
		basQrcodeDao.save(entity);
	}


	public void delBasQrcode(Long id) {
		BasQrcode entity = basQrcodeDao.findById(id).get();
		entity.setIsUse("N");
		basQrcodeDao.save(entity);
	}
	
	/**
	 * Only filters with text become map keys. search and applyPerson are uppercased and wrapped in
	 * %, and applyPerson also gets each % prefixed with /, so 50% becomes %50/%%. applyDept is
	 * tested only against null, so an empty string is still passed on.
	 */
	@SuppressWarnings("unchecked")
	public PageObject<Map<String, Object>> pageAll(String search,String startDate, String endDate,String applyPerson, String applyDept,int page, int rows, String sort, String order) {
		
		Map<String,Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search","%"+search.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(sort)) {
			params.put("sort",DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)) {
			params.put("order",order);
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			params.put("applyPerson", "%"+applyPerson.toUpperCase().replace("%", "/%")+"%");
		}
		if (applyDept!=null) {
			params.put("applyDept", applyDept);
		}
		return bSqlHelper.serachPage("base.BasQrcode.select",params, PageRequest.of(page, rows));
	}


	/**
	 * Returns only the row whose isUse is Y.
	 */
	public BasQrcode findByFormCode(String typeCode) {
		return basQrcodeDao.findByFormCodeAndIsUse(typeCode, "Y");
	}
	
}
