/*
 * Lists FmReceiveTotalApiLog entries page by page and handles single entries. pageAll collects the
 * filter, sort and paging arguments that are not empty into a parameter map and passes it to the
 * named BeetlSQL query business.cn.FmReceiveTotalApiLog.pageAll. Before returning, it fills in
 * display labels for each row from MemCache. Saving, loading and marking a single entry as unused
 * go through FmReceiveTotalApiLogDao.
 */
package com.garvarel.imp.business.cn.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.business.cn.dao.FmReceiveTotalApiLogDao;
import com.garvarel.imp.business.cn.entity.FmReceiveTotalApiLog;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class FmReceiveTotalApiLogService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private FmReceiveTotalApiLogDao fmReceiveTotalApiLogDao;
	
	
	public  PageObject pageAll(String logType, String logTimeStart, String logTimeEnd,String search,
            int page, int rows, String sort, String order){
		Map<String, Object> params = new HashMap<>();
        if(!StringUtil.isEmpty(search)){
            // Upper-casing plus surrounding percent signs turns "abc" into the LIKE pattern
            // "%ABC%". Arguments that are null or empty add no key at all.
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
            // The sort field name passes through DBPropertyUtil.underscoreName before it reaches
            // the query. The order value is passed through unchanged.
            params.put("sort",DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order)){
            params.put("order",order);
        }
        
        // page is zero-based in PageRequest.of. A negative page or a rows value below one makes it
        // throw.
        PageObject<Map<String, Object>> pageObject = bSqlHelper
                .serachPage("business.cn.FmReceiveTotalApiLog.pageAll", params, PageRequest.of(page,rows));
        
		for (Map<String, Object> map : pageObject.getRows()) {
			// Each row map gets two extra keys next to its raw codes: the MIDDLE_LOG dictionary
			// text for logType and the account name for createAccount.
			map.put("logTypeText", MemCache.getDicText("MIDDLE_LOG", StringUtil.null2String(map.get("logType"))));
			map.put("createAccountText", MemCache.getEmpAccountName(StringUtil.null2String(map.get("createAccount"))));
		}
		return pageObject;
	}
	

	 @Transactional
	 public void saveFmReceiveTotalApiLog(FmReceiveTotalApiLog entity) {
		 fmReceiveTotalApiLogDao.save(entity);
	 }
	

	 public FmReceiveTotalApiLog findFmReceiveTotalApiLog(Long id) {
		 // Calling get on the findById result means an unknown id throws instead of yielding null.
		 FmReceiveTotalApiLog entity = fmReceiveTotalApiLogDao.findById(id).get();
		 return entity;
	 }
	

	 public void delFmReceiveTotalApiLog(Long id) {
		 // Nothing is removed here: the entry is reloaded, isUse becomes "N" and the entity is
		 // saved again.
		 FmReceiveTotalApiLog entity = fmReceiveTotalApiLogDao.findById(id).get();
		 entity.setIsUse("N");
		 fmReceiveTotalApiLogDao.save(entity);
	 }

}
