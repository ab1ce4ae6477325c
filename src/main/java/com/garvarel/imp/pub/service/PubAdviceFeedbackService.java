/*
 * Provides transactional operations on advice-feedback records: lookup, save, logical delete and
 * paged search. Saving can also attach an uploaded form file, which is keyed to the feedback
 * record's id and the modifying account. Deleting marks the record unused and then removes the
 * related pending messages through BasMessageService. Paged search builds a parameter map for the
 * pub.PubAdviceFeedback.select SQL template and can limit results to process instances returned by
 * FlowUtilService.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubAdviceFeedbackDao;
import com.garvarel.imp.pub.entity.PubAdviceFeedback;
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
public class PubAdviceFeedbackService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private PubAdviceFeedbackDao pubadvicefeedbackDao;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private FlowUtilService flowUtilService;

	/**
	 * Optional.get() throws NoSuchElementException when no row has this id, so callers get an
	 * exception, not null.
	 */
	public PubAdviceFeedback findPubAdviceFeedback(Long id) {
		PubAdviceFeedback entity = pubadvicefeedbackDao.findById(id).get();
		return entity;
	}

	public void savePubAdviceFeedback(PubAdviceFeedback entity) {
		this.pubadvicefeedbackDao.save(entity);
	}
	/**
	 * The entity is saved before the file, so a newly generated adviceFeedbackId can become the
	 * file's primary key. With a null formfile, this behaves like the one-argument overload.
	 */
	public void savePubAdviceFeedback(PubAdviceFeedback entity, FormFileBean formfile) {
		this.pubadvicefeedbackDao.save(entity);
		if(formfile!=null){
			formfile.setPrimaryKey(entity.getAdviceFeedbackId());
			formfile.setAccountid(entity.getModifyAccount());
			this.docFormFileService.SaveFormFileBean(formfile);
		}
	}
	

	/**
	 * A logical delete: the row stays with isUse N and a fresh modify time. Pending messages are
	 * then cleared by the record's process instance id and this id as text.
	 */
	public void delPubAdviceFeedback(Long id) {
		PubAdviceFeedback entity = pubadvicefeedbackDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		this.pubadvicefeedbackDao.save(entity);
		this.msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
	}

	/**
	 * Each filter is added only when present. For example, search "ab" becomes "%AB%", and a
	 * non-null flowDone adds an IN clause built from the process ids FlowUtilService returns.
	 * PageRequest.of takes a zero-based page, and it rejects a negative page or fewer than one
	 * row.
	 */
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search.toUpperCase() + "%");
		if (!StringUtils.isEmpty(sort))
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		if (!StringUtils.isEmpty(order))
			params.put("order", order);
		if (flowDone != null)
			params.put("flowsql", " and t.processinstid in (" + flowUtilService.queryDealedProcess(flowDone) + ") \n");

		return this.bSqlHelper.serachPage("pub.PubAdviceFeedback.select", params, PageRequest.of(page, rows));
	}

}
