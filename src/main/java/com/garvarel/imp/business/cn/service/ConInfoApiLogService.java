/*
 * Lists ConInfoApiLog entries page by page and saves, loads or soft-deletes single entries.
 * pageAll puts only the non-empty arguments into a parameter map and runs the named BeetlSQL query
 * business.cn.ConInfoApiLog.pageAll. It then adds readable text from MemCache to each returned
 * row. The single-entry methods go through ConInfoApiLogDao instead of BeetlSQL.
 */
package com.garvarel.imp.business.cn.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.business.cn.dao.ConInfoApiLogDao;
import com.garvarel.imp.business.cn.entity.ConInfoApiLog;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ConInfoApiLogService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private ConInfoApiLogDao conInfoApiLogDao;
	
	
	public  PageObject pageAll(String logType, String logTimeStart, String logTimeEnd,String search,
            int page, int rows, String sort, String order){
		Map<String, Object> params = new HashMap<>();
        if(!StringUtil.isEmpty(search)){
            // The search term is upper-cased and wrapped in percent signs as a LIKE pattern, so
            // "abc" becomes "%ABC%". A null or empty argument leaves its key out of the map.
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
            params.put("sort",DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order)){
            params.put("order",order);
        }
        
        // Spring's PageRequest.of takes a zero-based page index and throws for a negative page or
        // for fewer than one row.
        PageObject<Map<String, Object>> pageObject = bSqlHelper
                .serachPage("business.cn.ConInfoApiLog.pageAll", params, PageRequest.of(page,rows));
        
		// Row maps are changed in place. logTypeText comes from the MIDDLE_LOG dictionary and
		// createAccountText from the account lookup. Null source values are turned into strings by
		// null2String first.
		for (Map<String, Object> map : pageObject.getRows()) {
			map.put("logTypeText", MemCache.getDicText("MIDDLE_LOG", StringUtil.null2String(map.get("logType"))));
			map.put("createAccountText", MemCache.getEmpAccountName(StringUtil.null2String(map.get("createAccount"))));
		}
		return pageObject;
	}
	

	 @Transactional
	 public void saveConInfoApiLog(ConInfoApiLog entity) {
		 conInfoApiLogDao.save(entity);
	 }
	

	 public ConInfoApiLog findConInfoApiLog(Long id) {
		 // findById's result is unwrapped with get, so an id with no row ends in an exception
		 // rather than a null return.
		 ConInfoApiLog entity = conInfoApiLogDao.findById(id).get();
		 return entity;
	 }
	

	 public void delConInfoApiLog(Long id) {
		 // Soft delete: the row stays and only isUse is set to "N" before saving.
		 ConInfoApiLog entity = conInfoApiLogDao.findById(id).get();
		 entity.setIsUse("N");
		 conInfoApiLogDao.save(entity);
	 }

}
