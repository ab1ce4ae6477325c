/*
 * Lists, saves, finds and soft-deletes operation records. The paged listing is filtered by
 * business id and form code, and each row is then enriched in place with the creator's name from
 * MemCache and a formatted creation time.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasOpRecordDao;
import com.garvarel.imp.base.entity.BasOpRecord;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.DateUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasOpRecordService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasOpRecordDao basOpRecordDao;

/**
 * Filters are optional and added only when present. After paging, each row gets createrName looked
 * up from createAccount, and createTime is overwritten with its formatted string.
 */
public PageObject pageAll(Long busiId,String busiFormCode,  int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtil.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtil.isEmpty(order)) {
			params.put("order", order);
		}
		if (busiId != null) {
			params.put("busiId", busiId);
		}
		if (!StringUtil.isEmpty(busiFormCode)) {
			params.put("busiFormCode", busiFormCode);
		}

		PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasOpRecord.pageAll", params, PageRequest.of(page, rows));
		for (Map<String, Object> map : pageObject.getRows()) {
			map.put("createrName", MemCache.getEmpAccountName(StringUtil.strToLong(map.get("createAccount"))));
			map.put("createTime", DateUtil.formatDateTime(map.get("createTime")));
		}

		return pageObject;
	}

	/**
	 * Only save is transactional here, so the find and save in delBasOpRecord are not wrapped
	 * together by this class.
	 */
	@Transactional
	public void saveBasOpRecord(BasOpRecord entity) {
		basOpRecordDao.save(entity);
	}

	public BasOpRecord findBasOpRecord(Long id) {
		BasOpRecord entity = basOpRecordDao.findById(id).get();
		return entity;
	}

	/**
	 * Soft delete: isUse becomes "N". A missing id throws NoSuchElementException.
	 */
	public void delBasOpRecord(Long id) {
		BasOpRecord entity = basOpRecordDao.findById(id).get();
		entity.setIsUse("N");
		basOpRecordDao.save(entity);
	}
}
