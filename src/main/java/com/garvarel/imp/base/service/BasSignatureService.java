/*
 * Reads, saves, soft-deletes and pages signature records, using the Spring Data DAO for by-id
 * access and saves and named BeetlSQL queries for detail lookups, paging and existence checks.
 * Paging turns free-text search, sort and order into a parameter map. A sort key is passed only
 * after it passes a character check, and an order only when it is asc or desc.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSignatureDao;
import com.garvarel.imp.base.entity.BasSignature;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSignatureService {
	@Autowired
	private BeetlSQLHelper   bSqlHelper;
	@Autowired
	private BasSignatureDao  bassignatureDao;
	
    /**
     * With isdetail the record comes from the named detail query keyed by id; otherwise the DAO
     * lookup is used, which throws NoSuchElementException when no row has that id.
     */
    public BasSignature findBasSignature(Long signatureId,boolean isdetail)
    {
		BasSignature entity = null;
		if(isdetail)
		{
			Map<String,Object> params= new HashMap<String,Object>();
			params.put("id", signatureId);
			entity = bSqlHelper.getEntity("base.BasSignature.findBasSignature",params,BasSignature.class);
		}
		else
			entity =bassignatureDao.findById(signatureId).get();

		return entity;
    }
    public void saveBasSignature(BasSignature entity)
    {
    	bassignatureDao.save(entity);
    }
    /**
     * This is a soft delete: the row stays and its isUse flag becomes N. An unknown id throws
     * NoSuchElementException.
     */
    public void delBasSignature(Long signatureId)
    {
    	BasSignature entity =bassignatureDao.findById(signatureId).get();
    	entity.setIsUse("N");
    	bassignatureDao.save(entity);
    }
    public PageObject PageAll(String search, int page, int rows, String sort,
            String order)
    {
    	Map<String, Object> params= new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search))
		{
			// Search is upper-cased and wrapped for a contains match, e.g. ab becomes %AB%.
			params.put("search", "%" + search.toUpperCase()+ "%");
		}
		if(!StringUtils.isEmpty(sort)) {
			String column = DBPropertyUtil.underscoreName(sort);
			// The converted name reaches the params only if it is made of letters, digits,
			// underscores and dots; otherwise no sort key is passed at all.
			if(isSortColumn(column)) {
				params.put("sort", column);
			}
		}
		if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order.trim());
		}
		// Spring's PageRequest.of takes a zero-based page index and throws
		// IllegalArgumentException for a negative page or for rows below 1.
		PageObject doc=bSqlHelper.serachPage("base.BasSignature.select",params,PageRequest.of(page, rows));
		return doc;
    }
    private static boolean isSortColumn(String column) {
    	return column != null && column.matches("[A-Za-z0-9_.]+");
    }
    private static boolean isSortOrder(String order) {
    	String value = order.trim();
    	return "asc".equalsIgnoreCase(value) || "desc".equalsIgnoreCase(value);
    }
    //校验定义过的名字是否存在
	public Boolean checkIsHave(BasSignature entity) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("scope", entity.getScope());
		params.put("id", entity.getSignatureId());
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasSignature.checkIsHave", params);
		if (!list.isEmpty() && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reports only whether the findByAccountId query returns any row for the account.
	 */
	public Boolean  findByAccountId(Long accountId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", accountId);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasSignature.findByAccountId", params);
		if (!list.isEmpty() && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
