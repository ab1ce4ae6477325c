/*
 * Records and pages entries of a log of operations on document versions. saveFileLog builds a
 * DocFileLog from the current login, the request's client IP and an operation type. PageAll runs a
 * named BeetlSQL query with optional filters, and the remaining methods are DAO lookups, saves and
 * deletes.
 */
package com.garvarel.imp.doc.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.doc.dao.DocFileLogDao;
import com.garvarel.imp.doc.entity.DocFileLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class DocFileLogService  {
	
	@Autowired
    private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private DocFileLogDao docfilelogDao;

	public DocFileLog findDocFileLog(Long id) {
		DocFileLog entity = docfilelogDao.findById(id).get();
		return entity;
	}
	
	public void saveDocFileLog(DocFileLog entity) {
		docfilelogDao.save(entity);
	}

	public void delDocFileLog(Long id) {
		// The entity is loaded first, so a missing id fails at get() before any delete is
		// attempted.
		DocFileLog entity = docfilelogDao.findById(id).get();
		docfilelogDao.delete(entity);
	}
	
	public PageObject PageAll(String versionId, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only non-empty arguments become parameters, so the named query gets no value for an
		// omitted filter. Search text is sent as "%TEXT%", upper-cased.
		if(!StringUtils.isEmpty(search)) {
			search = "%" + search.toUpperCase() + "%";
			params.put("search", search);
		}
		if(!StringUtils.isEmpty(sort)) {
			params.put("sort", sort);
		}
		if(!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if(!StringUtils.isEmpty(versionId)) {
			params.put("versionId", versionId);
		}
		// PageRequest.of treats page as zero-based and rejects a negative page or a rows value
		// below 1.
		return bSqlHelper.serachPage("doc.DocFileLog.select", params, PageRequest.of(page, rows));
	}



	public void saveFileLog(LoginUser loginUser ,Long versionid,HttpServletRequest request,String operationType) {
		DocFileLog log = new DocFileLog();
		// A null loginUser leaves the creating account unset instead of failing; the time, IP,
		// operation type and version are still recorded.
		if(loginUser!=null){
			log.setCreateAccount(loginUser.getAccountid());
		}
		log.setCreateTime(new Date());
		log.setIp(SysUtils.getIpAddr(request));
		log.setOperationType(operationType);
		log.setVersionId(versionid);
		docfilelogDao.save(log);
	}
}
