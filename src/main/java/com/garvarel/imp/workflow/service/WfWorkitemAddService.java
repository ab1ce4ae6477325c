/*
 * Manages work item addition records (WfWorkitemAdd) through WfWorkitemAddDao and named BeetlSQL
 * queries: lookup, save, soft delete, lists of active records, paged search, and a check run
 * before accounts are added to the process instance linked to a message. Records are never
 * physically removed; isUse "N" marks them deleted and the list queries ask only for "Y".
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.dao.WfWorkitemAddDao;
import com.garvarel.imp.workflow.entity.WfWorkitemAdd;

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
public class WfWorkitemAddService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private WfWorkitemAddDao wfWorkitemAddDao;
	
	@Autowired
	private BasMessageService msgService;
	
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	
	public WfWorkitemAdd findWfWorkitemAdd(Long id) {
		// Optional.get() throws NoSuchElementException when no row has this id.
		WfWorkitemAdd entity = wfWorkitemAddDao.findById(id).get();
		return entity;
	}
	
	public void saveWfWorkitemAdd(WfWorkitemAdd entity) {
		wfWorkitemAddDao.save(entity);
	}
	
	public void delWfWorkitemAdd(Long id) {
		WfWorkitemAdd entity = wfWorkitemAddDao.findById(id).get();
		// Soft delete: the row stays, but findByWorkitemid stops returning it because it filters
		// on isUse "Y".
		entity.setIsUse("N");
		wfWorkitemAddDao.save(entity);
	}
	
	public List<WfWorkitemAdd> findByWorkitemid(String addType, Long workitemid) {
		List<WfWorkitemAdd> workitems = wfWorkitemAddDao.findByAddTypeAndWorkitemidAndIsUse(addType, workitemid, "Y");
		
		return workitems;
	}

	
	/**
	 * Only non-empty filters go into the map, so the named query can leave out conditions for
	 * absent keys; page is zero-based for PageRequest.of, and rows below 1 make it throw
	 * IllegalArgumentException.
	 */
	public PageObject PageAll(String search, String startDate,String endDate,String applyPerson,String applyDept,int page, int rows, String sort,
			String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// Uppercased and wrapped for a LIKE match, e.g. "abc" becomes "%ABC%"; a '%' typed
			// into search is passed on as is.
			params.put("search", '%' + search.toUpperCase() + '%');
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
			params.put("endDate",endDate);
			
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			// A '%' inside the name gets a '/' before it, e.g. "a%b" becomes "%A/%B%".
			params.put("applyPerson", '%' + applyPerson.toUpperCase().replace("%", "/%") + '%');
		}
		// Checked only for null, so an empty string is still put into the map.
		if (applyDept!=null) {
			params.put("applyDept", applyDept);
		}
		return bSqlHelper.serachPage("workflow.WfWorkitemAdd.select",params, PageRequest.of(page,rows));
	}
	/**
	 * Checks each account id against the message's process instance and returns at the first
	 * account found; the returned JsonMsg is left untouched when every id passes.
	 */
	public JsonMsg checkSign(Long msgId,String accountIds) {
		JsonMsg jsonmsg = new JsonMsg();		
		BasMessage msg = msgService.findBasMessage(msgId);
		Map<String,Object> params = new HashMap<String,Object>();
		int cou=0;
		params.put("processinstid", msg.getProcessinstid());
		// Blank entries are skipped below, so "" or "1,,2" only checks real ids; a null accountIds
		// throws NullPointerException.
		String arrayAid[] = accountIds.split(",");
		for(String accountId:arrayAid) {
			if(StringUtils.isNotBlank(accountId)) {
				params.put("accountId",accountId);
				// Open work items are checked before queued additions, so an account matching both
				// gets the first message.
				cou = bSqlHelper.getIntValue("workflow.WfWorkitemAdd.getUndoWorkItem", params);
				if(cou>0) {
					jsonmsg.setSuccess(false);
					// Long.parseLong runs only after a hit, and a non-numeric id throws
					// NumberFormatException here.
					jsonmsg.setMsg(basEmpAccountService.findByAccountId(Long.parseLong(accountId)).getAccountName()+"已经在审批人员中，请核对后再试");
					return jsonmsg;
				}
				cou = bSqlHelper.getIntValue("workflow.WfWorkitemAdd.getUndoAddWorkItem", params);
				if(cou>0) {
					jsonmsg.setSuccess(false);
					jsonmsg.setMsg(basEmpAccountService.findByAccountId(Long.parseLong(accountId)).getAccountName()+"已经处于加签队列中（流程提交后生效），请核对后再试");
					return jsonmsg;
				}
			}
		}
		return jsonmsg;
	}
	
}
