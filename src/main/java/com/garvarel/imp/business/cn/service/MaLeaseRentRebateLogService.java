/*
 * Serves a paged list of MaLeaseRentRebateLog entries plus save, load and soft delete of single
 * ones. pageAll turns its non-empty arguments into a parameter map and runs the BeetlSQL query
 * business.cn.MaLeaseRentRebateLog.pageAll with a Spring page request. It then decorates each
 * result row with labels looked up in MemCache. The single-entry operations use
 * MaLeaseRentRebateLogDao.
 */
package com.garvarel.imp.business.cn.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.business.cn.dao.MaLeaseRentRebateLogDao;
import com.garvarel.imp.business.cn.entity.MaLeaseRentRebateLog;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MaLeaseRentRebateLogService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private MaLeaseRentRebateLogDao maLeaseRentRebateLogDao;
	
	
	public  PageObject pageAll(String logType, String logTimeStart, String logTimeEnd,String search,
            int page, int rows, String sort, String order){
		Map<String, Object> params = new HashMap<>();
        // For a LIKE match the term is upper-cased and framed with percent signs, so "abc" is sent
        // as "%ABC%". Empty filters are simply not put in the map.
        if(!StringUtil.isEmpty(search)){
            params.put("search","%"+search.toUpperCase()+"%");
        }
        if(!StringUtil.isEmpty(logType)){
        	params.put("logType", logType);
        }
        if(!StringUtil.isEmpty(logTimeStart)) {
        	params.put("logTimeStart", logTimeStart);
        }
        if(!StringUtil.isEmpty(logTimeEnd)) {
        	params.put("logTimeEnd", logTimeEnd);
        }
        if(!StringUtil.isEmpty(sort)){
            // The incoming sort property goes through DBPropertyUtil.underscoreName before it is
            // used as the query's sort value.
            params.put("sort",DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order)){
            params.put("order",order);
        }
        
        // PageRequest.of counts pages from zero and rejects a negative page or a size under one.
        PageObject<Map<String, Object>> pageObject = bSqlHelper
                .serachPage("business.cn.MaLeaseRentRebateLog.pageAll", params, PageRequest.of(page,rows));
        
		for (Map<String, Object> map : pageObject.getRows()) {
			// Rows are updated in place with logTypeText, from the MIDDLE_LOG dictionary, and
			// createAccountText, from the account lookup. The raw values are passed through
			// null2String first.
			map.put("logTypeText", MemCache.getDicText("MIDDLE_LOG", StringUtil.null2String(map.get("logType"))));
			map.put("createAccountText", MemCache.getEmpAccountName(StringUtil.null2String(map.get("createAccount"))));
		}
		return pageObject;
	}
	

	 @Transactional
	 public void saveMaLeaseRentRebateLog(MaLeaseRentRebateLog entity) {
		 maLeaseRentRebateLogDao.save(entity);
	 }
	

	 public MaLeaseRentRebateLog findMaLeaseRentRebateLog(Long id) {
		 // findById's result is opened with get, so a missing id raises an exception; callers
		 // never see null.
		 MaLeaseRentRebateLog entity = maLeaseRentRebateLogDao.findById(id).get();
		 return entity;
	 }
	

	 public void delMaLeaseRentRebateLog(Long id) {
		 // Deleting only flags the entry: isUse is set to "N" and the same row is saved back.
		 MaLeaseRentRebateLog entity = maLeaseRentRebateLogDao.findById(id).get();
		 entity.setIsUse("N");
		 maLeaseRentRebateLogDao.save(entity);
	 }

}
