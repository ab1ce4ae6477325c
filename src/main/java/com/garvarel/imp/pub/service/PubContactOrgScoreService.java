/*
 * Manages contact-org score records: lookup by id, save with an optional attachment, soft delete
 * that also clears pending messages, and a filtered page query. The page query collects optional
 * filters into a parameter map and passes it to a named SQL template through BeetlSQLHelper, paged
 * by a Spring PageRequest. Saving with an attachment saves the entity before reading its id, so
 * the attachment gets the stored row's key. Each public method runs inside the class-level Spring
 * transaction.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactOrgScoreDao;
import com.garvarel.imp.pub.entity.PubContactOrgScore;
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
public class PubContactOrgScoreService{
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageService msgService;
    @Autowired
	private PubContactOrgScoreDao pubcontactorgscoreDao;

    @Autowired
    private DocFormFileService docFormFileService;
    @Autowired
	private FlowUtilService flowUtilService;

    
    
    



	/**
	 * 	通过ID查找单个对象
	 * @param id
	 * @return
	 */
	public PubContactOrgScore findPubContactOrgScore(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id.
		PubContactOrgScore entity = pubcontactorgscoreDao.findById(id).get();
		return entity;
	}


	public void savePubContactOrgScore(PubContactOrgScore entity) {
		pubcontactorgscoreDao.save(entity);
	}

	/**
	 * Saves first so that the id read afterwards belongs to the stored row; the attachment then
	 * takes that id and the modify account. A null formfile skips the attachment step.
	 */
	public void savePubContactOrgScore(PubContactOrgScore entity,FormFileBean formfile) {

			     pubcontactorgscoreDao.save(entity);
	            if(formfile!=null) {
				    formfile.setPrimaryKey(entity.getContactOrgScoreId());
	                formfile.setAccountid(entity.getModifyAccount());
	                docFormFileService.SaveFormFileBean(formfile); 
	            }		    

	}

	/**
	 * Soft delete: the row stays with is_use N and a new modify time, then pending messages for
	 * its process instance and id are removed.
	 */
	public void delPubContactOrgScore(Long id) {
		PubContactOrgScore entity = pubcontactorgscoreDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		pubcontactorgscoreDao.save(entity);
       	msgService.delMydealByProcessinstid(entity.getProcessinstid(),id.toString());
		
	}

	/**
	 * 全部
	 * @param flowDone 流程状态
	 * @param search 模糊查询
	 * @param page 开始页
	 * @param rows 记录数
	 * @param sort 排序列
	 * @param order 顺序
	 * @param type 类型
	 * @return
	 */
	
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order,String type) {
		Map<String,Object> params = new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search)) {
			// Upper-cased and wrapped for LIKE, so "ab" becomes "%AB%".
			params.put("search", "%"+search.toUpperCase()+"%");
		}

		// The sort name must be made wholly of letters, digits, underscores and dots before
		// underscoreName converts it; otherwise no sort key is passed.
		if(!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		// Only asc or desc, in any letter case, is passed on.
		if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		if(!StringUtils.isEmpty(type)) {
			// type is passed through as given.
			params.put("type", type);

		}	
        // The workflow-status condition is added only when flowDone is given and is built by
        // SysUtils.genFlowDoneStatusSQL on t.workflow_status. With no flowDone, no status filter
        // is added at all.
        if(flowDone!=null) {
    		params.put("flowsql", "and "+SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) +"\n");
		}

		// PageRequest.of takes a zero-based page and rejects a negative page or a row count below
		// one.
		return bSqlHelper.serachPage("pub.PubContactOrgScore.select", params, PageRequest.of(page, rows));
	}

	/**
	 * The match covers the whole string, so an empty string or one holding a space or a quote
	 * fails.
	 */
	private static boolean isSortColumn(String column) {
		return column.matches("[A-Za-z0-9_.]+");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}



}
