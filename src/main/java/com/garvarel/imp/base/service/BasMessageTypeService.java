/*
 * Manages message types: lookup by id, save, soft delete and a filtered, paged listing through the
 * BeetlSQL statement "base.BasMessageType.select". Every public method runs in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasMessageTypeDao;
import com.garvarel.imp.base.entity.BasMessageType;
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
public class BasMessageTypeService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageTypeDao basMessageTypeDao;

	public BasMessageType findBasMessageType(Long id) {
		BasMessageType entity = basMessageTypeDao.findById(id).get();
		return entity;
	}

	public void saveBasMessageType(BasMessageType entity) {
		basMessageTypeDao.save(entity);
	}

	/**
	 * Soft delete: the row stays and isUse becomes "N". A missing id throws NoSuchElementException
	 * from get().
	 */
	public void delBasMessageType(Long id) {
		BasMessageType entity = basMessageTypeDao.findById(id).get();
		entity.setIsUse("N");
		basMessageTypeDao.save(entity);
	}


	/**
	 * Only non-empty filters enter the map, so the named SQL can test for their presence. sort is
	 * passed through DBPropertyUtil.underscoreName. In applyPerson, each % is prefixed with /, so
	 * "a%b" becomes "%A/%B%". applyDept is checked only for null, so an empty string is still
	 * passed.
	 */
	public PageObject PageAll(String search, String startDate, String endDate,String applyPerson,String applyDept, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%","/%") + "%");
		}
		if (applyDept != null) {
			params.put("applyDept", applyDept);
		}

		// Spring's PageRequest.of takes a zero-based page index and throws
		// IllegalArgumentException for a negative page or rows below 1.
		return bSqlHelper.serachPage("base.BasMessageType.select", params, PageRequest.of(page, rows));
	}
}
