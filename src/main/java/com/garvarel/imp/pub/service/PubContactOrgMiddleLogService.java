/*
 * Pages, stores and soft-deletes the contact-org middle-log rows that PubContactOrgMiddleService
 * writes for each import, and pageAll adds display texts to every returned row.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactOrgMiddleLogDao;
import com.garvarel.imp.pub.entity.PubContactOrgMiddleLog;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class PubContactOrgMiddleLogService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private PubContactOrgMiddleLogDao pubContactOrgMiddleLogDao;
	
	/**
	 * Only non-empty arguments filter: a search of "abc" becomes "%ABC%", logType is matched as
	 * given, and sort goes through DBPropertyUtil.underscoreName.
	 */
	public PageObject pageAll(String logType,String search,int page,int rows,String sort,String order) {
		Map<String,Object> params = new HashMap<String,Object>();
		
		if (!StringUtil.isEmpty(search)){
			//处理查询条件
			params.put("search","%"+search.toUpperCase()+"%");
		}
		if (!StringUtil.isEmpty(logType)){
			//处理查询条件
			params.put("logType",logType);
		}
		if (!StringUtil.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtil.isEmpty(order)) {
			params.put("order", order);
		}
		
		PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("pub.PubContactOrgMiddleLog.pageAll", params, PageRequest.of(page,rows));
		
		// Each row gets logTypeText from the MIDDLE_LOG dictionary and createAccountText from the
		// cached account names, both through MemCache, with the raw value passed via
		// StringUtil.null2String.
		for(Map<String,Object> map:pageObject.getRows()){
			map.put("logTypeText", MemCache.getDicText("MIDDLE_LOG", StringUtil.null2String(map.get("logType"))));
			map.put("createAccountText", MemCache.getEmpAccountName(StringUtil.null2String(map.get("createAccount"))));
		}
		
		return pageObject;
	}
	
	@Transactional
	public void savePubContactOrgMiddleLog(PubContactOrgMiddleLog entity){
		// Every saved log is forced active.
		entity.setIsUse("Y");
		pubContactOrgMiddleLogDao.save(entity);
	}
	
	public PubContactOrgMiddleLog findPubContactOrgMiddleLog(Long id){
		// Optional.get() throws NoSuchElementException for an unknown id.
		PubContactOrgMiddleLog entity = pubContactOrgMiddleLogDao.findById(id).get();
		return entity;
	}
	public void delPubContactOrgMiddleLog(Long id){
		// This is a soft delete, so only isUse changes to "N".
		PubContactOrgMiddleLog entity = pubContactOrgMiddleLogDao.findById(id).get();
		entity.setIsUse("N");
		pubContactOrgMiddleLogDao.save(entity);
	}
	
}
