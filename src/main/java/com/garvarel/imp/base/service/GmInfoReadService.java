/*
 * Reads and writes records of who has read an info item, and runs named BeetlSQL statements for a
 * paged search, per-item reader, department and employee lists, and read and linked-flow counts.
 * Each query method builds a fresh parameter map and hands it, with a statement id, to the shared
 * helper. The count methods return 0 without touching the database when a required argument is
 * missing.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.GmInfoReadDao;
import com.garvarel.imp.base.entity.GmInfoRead;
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
public class GmInfoReadService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GmInfoReadDao gminforeadDao;

	public GmInfoRead findGmInfoRead(Long id){
		GmInfoRead entity = gminforeadDao.findById(id).get();
		return entity;
	}

	public void saveGmInfoRead(GmInfoRead entity){
		gminforeadDao.save(entity);
	}
	
	public void delGmInfoRead(Long id){
		// The row is loaded first, so a missing id fails with NoSuchElementException from get()
		// before any delete is issued.
		GmInfoRead entity = gminforeadDao.findById(id).get();
		gminforeadDao.delete(entity);
	}
	
	
	/**
	 * Blank arguments are left out of the map so the statement can drop those clauses. The search
	 * term is upper-cased, each % is escaped as /%, and the result is wrapped in wildcards, so
	 * "ab%c" becomes "%AB/%C%". PageRequest.of rejects a negative page or a row count below one.
	 */
	public PageObject PageAll(String search,int page,int rows,String sort,String order){
        Map<String,Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) 
			params.put("search","%"+search.toUpperCase().replace("%", "/%")+"%");
		if (!StringUtils.isEmpty(sort)) 
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtils.isEmpty(order)) 
			params.put("order", order);
		return bSqlHelper.serachPage("base.GmInfoRead.select",params,PageRequest.of(page,rows));
	}
	
	public List<Map<String,Object>> getReadList(Long infoId){
        Map<String,Object> params = new HashMap<>();
        params.put("infoId", infoId);
		return bSqlHelper.getMapList("base.GmInfoRead.getReadList",params);
	}
	
	public List<Map<String,Object>> getReadPersonList(Long infoId){
        Map<String,Object> params = new HashMap<>();
        params.put("infoId", infoId);
		return bSqlHelper.getMapList("base.GmInfoRead.getReadPersonList",params);
	}
	
	
	public List<Map<String,Object>> getDeptList(Long infoId){
        Map<String,Object> params = new HashMap<>();
        params.put("infoId", infoId);
		return bSqlHelper.getMapList("base.GmInfoRead.getDeptList",params);
	}
	
	/**
	 * Both ids go into the map even when null, and the statement decides how a null is treated.
	 */
	public List<Map<String,Object>> getEmpList(Long deptId,Long infoId){
        Map<String,Object> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("deptId", deptId);
		return bSqlHelper.getMapList("base.GmInfoRead.getEmpList",params);
	}
	
	public Integer findReadCountByinfoId( Long infoId) {
		Map<String,Object> params = new HashMap<>();
		if (infoId != null) {
			params.put("infoId", infoId);
			return bSqlHelper.getIntValue("base.GmInfoRead.findReadCountByinfoId",params);
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns 0 unless infoId is non-null and bizCode is non-blank; only then is the count query
	 * run.
	 */
	public Integer findConnectFlowCount(Long infoId, String bizCode ) {
		Map<String,Object> params = new HashMap<>();
		if (infoId != null) {
			params.put("infoId", infoId);
			if (!StringUtils.isEmpty(bizCode)) {
				params.put("bizCode", bizCode);
				return bSqlHelper.getIntValue("base.GmInfoRead.findConnectFlowCount",params);
			} else {
				return 0;
			}
			
		} else {
			return 0;
		}
	}
	
}
