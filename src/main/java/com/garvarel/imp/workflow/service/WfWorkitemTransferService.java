/*
 * Stores and queries WfWorkitemTransfer records: save, lookup by id, soft delete, paged search,
 * and active lists by source work item or by process instance. Deletion only sets isUse to "N",
 * and both list methods ask the DAO for "Y" rows. Only saveWfWorkitemTransfer carries
 * @Transactional; the class itself has no such annotation.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.dao.WfWorkitemTransferDao;
import com.garvarel.imp.workflow.entity.WfWorkitemTransfer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class WfWorkitemTransferService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private WfWorkitemTransferDao wfWorkitemTransferDao;

	@Transactional
	public void saveWfWorkitemTransfer(WfWorkitemTransfer entity) {
		wfWorkitemTransferDao.save(entity);
	}

	public WfWorkitemTransfer findWfWorkitemTransfer(Long id) {
		// Optional.get() throws NoSuchElementException for an unknown id.
		WfWorkitemTransfer entity = wfWorkitemTransferDao.findById(id).get();
		return entity;
	}
	
	public void delWfWorkitemTransfer(Long id) {
		WfWorkitemTransfer entity = wfWorkitemTransferDao.findById(id).get();
		// Soft delete; the record drops out of the isUse "Y" lists below.
		entity.setIsUse("N");
		wfWorkitemTransferDao.save(entity);
	}

	/**
	 * Adds each filter only when non-empty, e.g. search "abc" becomes "%ABC%", and passes the sort
	 * name through DBPropertyUtil.underscoreName.
	 */
	public PageObject pageAll(String search, int page, int rows, String sort,
			String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(search)) {
			params.put("search", '%' + search.toUpperCase() + '%');
		}
		if (!StringUtil.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtil.isEmpty(order)) {
			params.put("order", order);
		}
		// page is zero-based for PageRequest.of; rows below 1 make it throw
		// IllegalArgumentException.
		PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage(
				"workflow.WfWorkitemTransfer.pageAll", params,
				PageRequest.of(page, rows));
		return pageObject;
	}

	public List<WfWorkitemTransfer> findWfWorkitemTransfersByFromWorkitemid(
			Long fromWorkitemid) {
		// Only active transfers made from this work item are returned.
		List<WfWorkitemTransfer> list = wfWorkitemTransferDao
				.findWfWorkitemTransferByFromWorkitemidAndIsUse(fromWorkitemid,"Y");
		return list;
	}

	public List<WfWorkitemTransfer> findWfWorkitemTransfersByProcessinstid(Long processinstid) {
		List<WfWorkitemTransfer> list = wfWorkitemTransferDao
				.findWfWorkitemTransferByProcessinstidAndIsUse(processinstid,"Y");
		return list;
	}
	

}
