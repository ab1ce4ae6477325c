/*
 * Service for external-account applications: it loads, saves and soft-deletes them and lists them
 * as pages through BeetlSQL. Saving can also attach an uploaded form file. Deleting also clears
 * the workflow message items tied to the application. Listing shows either the applications whose
 * processes are finished, when flowDone is given, or those with workflow status '3'. Each method
 * runs in a Spring transaction.
 */
package com.garvarel.imp.sys.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.sys.dao.SysExternalAccountApplyDao;
import com.garvarel.imp.sys.entity.SysExternalAccountApply;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class SysExternalAccountApplyService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private SysExternalAccountApplyDao sysexternalaccountapplyDao;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private FlowUtilService flowUtilService;

	public SysExternalAccountApply findSysExternalAccountApply(Long id) {
		// getOne returns a lazy reference; a missing id surfaces as an error only when a property
		// is read.
		SysExternalAccountApply entity = sysexternalaccountapplyDao.getOne(id);
		return entity;
	}

	public void saveSysExternalAccountApply(SysExternalAccountApply entity) {
		sysexternalaccountapplyDao.save(entity);
	}

	/**
	 * The entity is saved first so its generated id exists before it is copied to the form file as
	 * the primary key. The file's account id is the entity's modifyAccount, so that value should
	 * be set before the call. A null formfile saves only the entity.
	 */
	public void saveSysExternalAccountApply(SysExternalAccountApply entity, FormFileBean formfile) {
		sysexternalaccountapplyDao.save(entity);
		if (formfile != null) {
			formfile.setPrimaryKey(entity.getExternalAccountApplyId());
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
	}

	public void delSysExternalAccountApply(Long id) {
		// This is a soft delete: the row stays, with isUse set to "N" and modifyTime set to now.
		SysExternalAccountApply entity = sysexternalaccountapplyDao.getOne(id);
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		sysexternalaccountapplyDao.save(entity);

		// Removes pending message items matched by the process instance id and by this id as a
		// string. This runs after the save in the same transaction.
		msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
	}

	/**
	 * The search, sort and order parameters follow the same rules as in BasCourtService.PageAll.
	 */
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_]+")) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
			params.put("order", order);
		}

		if (flowDone != null) {
			// The text from queryDealedProcess is placed directly inside the SQL IN (...) list, so
			// it must be a comma-separated list of ids.
			params.put("flowsql", " and t.processinstid in (" + flowUtilService.queryDealedProcess(flowDone) + ") \n");
		} else {
			params.put("flowsql", " and t.workflow_status='3' \n");
		}
		return bSqlHelper.searchPage("sys.SysExternalAccountApply.select", params, PageRequest.of(page, rows));
	}

	public Map<String, Object> findOneById(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (id != null) {
			params.put("id", id);
		}
		// When id is null the "id" parameter is left out and the template runs without it.
		return bSqlHelper.getMap("sys.SysExternalAccountApply.findOneById", params);
	}

}
