/*
 * Manages contact-org block records: lookup by id, save with an optional attachment, soft delete
 * that also clears pending messages, a filtered page query, and a lookup keyed by process
 * instance. The page query collects optional filters into a parameter map and passes it to a named
 * SQL template through BeetlSQLHelper, which pages the result with a Spring PageRequest. Saving
 * with an attachment saves the entity before reading its id, so the attachment gets the stored
 * row's key. Each public method runs inside the class-level Spring transaction.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactOrgBlockDao;
import com.garvarel.imp.pub.entity.PubContactOrgBlock;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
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
public class PubContactOrgBlockService{
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageService msgService;
    @Autowired
	private PubContactOrgBlockDao pubcontactorgblockDao;

    @Autowired
    private DocFormFileService docFormFileService;
    @Autowired
	private FlowUtilService flowUtilService;
    @Autowired
	private PubContactOrgService pubContactOrgService;
    
    
    



	/**
	 * 	通过ID查找单个对象
	 * @param id
	 * @return
	 */
	public PubContactOrgBlock findPubContactOrgBlock(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null; findPubContactOrg in the org service returns null instead.
		PubContactOrgBlock entity = pubcontactorgblockDao.findById(id).get();
		return entity;
	}


	public void savePubContactOrgBlock(PubContactOrgBlock entity) {
		pubcontactorgblockDao.save(entity);
	}

	/**
	 * Saves the entity first and only then reads its id, so the attachment record is keyed to the
	 * stored row and carries the entity's modify account; a null formfile skips the attachment
	 * step.
	 */
	public void savePubContactOrgBlock(PubContactOrgBlock entity,FormFileBean formfile) {

			     pubcontactorgblockDao.save(entity);
	            if(formfile!=null) {
				    formfile.setPrimaryKey(entity.getContactOrgBlockId());
	                formfile.setAccountid(entity.getModifyAccount());
	                docFormFileService.SaveFormFileBean(formfile); 
	            }		    

	}

	/**
	 * Soft delete: the row stays, with is_use set to N and a new modify time, and then pending
	 * messages for its process instance and id are removed. A missing id throws from Optional.get
	 * before anything is changed.
	 */
	public void delPubContactOrgBlock(Long id) {
		PubContactOrgBlock entity = pubcontactorgblockDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		pubcontactorgblockDao.save(entity);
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
	 * @param type 1-4，对应操作类型与单位类型的组合
	 * @return
	 */
	
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order,String type) {
		// Only supplied filters are added, so the SQL template finds no key for any filter the
		// caller left out.
		Map<String,Object> params = new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search)) {
			// Upper-cased and wrapped for a LIKE match, so "ab" becomes "%AB%".
			params.put("search", "%"+search.toUpperCase()+"%");
		}

		// A sort name is used only if it is made wholly of letters, digits, underscores and dots;
		// it is then converted by underscoreName. Any other value leaves the template's default
		// order.
		if(!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		// Only asc or desc, in any letter case, is passed on.
		if(!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		if(!StringUtils.isEmpty(type)) {
			// type expands into two keys: 1 gives operateType 1 and type 1, 2 gives 1 and 2, 3
			// gives 2 and 1, 4 gives 2 and 2. Any other value adds neither key.
			if ("1".equals(type)){
				params.put("operateType", "1");
				params.put("type", "1");

			} else if ("2".equals(type)){
				params.put("operateType", "1");
				params.put("type", "2");

			}  else if ("3".equals(type)){
				params.put("operateType", "2");
				params.put("type", "1");
			} else if ("4".equals(type)){
				params.put("operateType", "2");
				params.put("type", "2");
			}
		}	
        // With flowDone set, rows are limited to the process instances returned by
        // queryDealedProcess, inserted into an IN list. Without it, only rows with workflow_status
        // 3 are listed.
        if(flowDone!=null) {
        	params.put("flowsql", " and t.processinstid in (" + this.flowUtilService.queryDealedProcess(flowDone) + ") \n");
		}else {
		    params.put("flowsql", " and t.workflow_status='3' \n");
		}

		// PageRequest.of takes a zero-based page and rejects a negative page or a row count below
		// one.
		return bSqlHelper.serachPage("pub.PubContactOrgBlock.select", params, PageRequest.of(page, rows));
	}


	/**
	 * 回写承包商类型
	 * @param processinstid
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 */
	public void writeContactTypeBack(Long processinstid) throws IllegalAccessException, InvocationTargetException {
		// Finds the block rows for the process instance. If there are none, or the first row has
		// no org id, the method returns before the org lookup.
		List<PubContactOrgBlock> list = this.pubcontactorgblockDao.findByProcessinstid(processinstid);
		if(list.isEmpty()) {
			return;
		}
		PubContactOrgBlock altEntity = list.get(0);
		if(altEntity.getContactOrgId()==null) {
			return;
		}
		this.pubContactOrgService.findPubContactOrg(altEntity.getContactOrgId());				
	}

	/**
	 * The pattern must match the whole string, so an empty string or one holding a space or a
	 * quote fails.
	 */
	private static boolean isSortColumn(String column) {
		return column.matches("[A-Za-z0-9_.]+");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}
}
