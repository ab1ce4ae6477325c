/*
 * Handles demand applications that run through a workflow. Paging can narrow rows to process
 * instances supplied by FlowUtilService. Saving stores the entity, then its attached form files
 * and flow-relation list. Deleting flags the row unused and has the message service remove entries
 * for its process instance. The string "BasDemandApply" keys both the workflow lookup and the flow
 * relations. Only the two save methods are marked @Transactional; the class is not.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasDemandApplyDao;
import com.garvarel.imp.base.entity.BasDemandApply;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.service.PubFlowRelateService;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasDemandApplyService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasDemandApplyDao basDemandApplyDao;
	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private PubFlowRelateService pubFlowRelateService;

	public PageObject pageAll(String search, Long flowDone, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtil.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (flowDone != null) {
			// The text returned by queryDealedProcess is placed verbatim inside an in ( ) clause
			// and handed to the template as the flowsql fragment.
			params.put("flowsql", " and t.processinstid in (" + flowUtilService.queryDealedProcess("BasDemandApply", flowDone)
					+ ") \n");
		}
		if (!StringUtil.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtil.isEmpty(order)) {
			params.put("order", order);
		}
		PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasDemandApply.pageAll", params,
				PageRequest.of(page, rows));
		return pageObject;
	}

	@Transactional
	public void saveBasDemandApply(BasDemandApply entity, FormFileBean formfile) {
		// The entity is saved before its id is read to key the form files and flow relations. A
		// null formfile skips the file step, but the flow relations are still saved.
		basDemandApplyDao.save(entity);
		if (formfile != null) {
			formfile.setPrimaryKey(entity.getId());
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
		pubFlowRelateService.savePubFlowRelateList(entity.getPfrList(), entity.getId(), "BasDemandApply");
	}
	/**
	 * Saves only the entity, leaving form files and flow relations untouched.
	 */
	@Transactional
	public void saveBasDemandApply(BasDemandApply entity) {
		basDemandApplyDao.save(entity);
	}
	public BasDemandApply findBasDemandApply(Long id) {
		// Optional.get throws NoSuchElementException for an unknown id, here and in
		// delBasDemandApply.
		BasDemandApply entity = basDemandApplyDao.findById(id).get();

		return entity;
	}

	public void delBasDemandApply(Long id) {
		BasDemandApply entity = basDemandApplyDao.findById(id).get();
		// Soft delete: the row stays with isUse "N", and then the message service deletes entries
		// by the row's processinstid and id.
		entity.setIsUse("N");
		basDemandApplyDao.save(entity);
		msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
	}
	
	/**
	 * 获得所有意见记录
	 * @param id
	 * @return
	 */
	public List<Map<String,Object>> findAllAdvice(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		// A null id leaves the map empty rather than holding a null value.
		if (id != null) {
			params.put("id", id);
		}
		return bSqlHelper.getMapList("base.BasDemandApply.findAllAdvice", params);
	}
}
