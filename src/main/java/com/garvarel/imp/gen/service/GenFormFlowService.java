/*
 * Looks up, validates, saves and retires form-flow configuration records, and runs the form item
 * and form file queries tied to them. Entity loads and saves go through genformflowDao. Lookups
 * with optional filters build a parameter map that drops empty arguments and hand it to a named
 * SQL statement run by bSqlHelper. Retiring a flow also clears its act-item settings through
 * genactitemService, inside the class-level transaction, and the configured flow mode is added to
 * each page query.
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.dao.GenFormFlowDao;
import com.garvarel.imp.gen.entity.GenFormFlow;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service类 - 表单流程
 */
@Component
@Transactional
public class GenFormFlowService {
	
	@Autowired
    private BeetlSQLHelper bSqlHelper;	
	
	@Autowired
	private GenFormFlowDao genformflowDao;
	@Autowired
	private GenActItemService genactitemService;
	/**
	 * Bound from formFlow.mode and set to "strict" when the property is absent; PageAll sends it
	 * to the page query as flowModel.
	 */
	@Value("${formFlow.mode:strict}")
	private String flowModel;
	
	
	public GenFormFlow findGenFormFlow(String id){
		// Optional.get throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		GenFormFlow entity = genformflowDao.findById(id).get();
		return entity;
	}
	
	public boolean checkEntity(GenFormFlow entity) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("formId", entity.getFormId());
		params.put("applyOrgs", entity.getApplyOrgs());
		// An unsaved entity has no id, so "-1" is sent instead, which keeps the id parameter
		// non-null for the checkEntity statement.
		params.put("id", entity.getId()==null ? "-1" : entity.getId());
		Long count = bSqlHelper.getLongValue("gen.GenFormFlow.checkEntity", params);
		// The entity passes only when the statement counts zero rows; any positive count rejects
		// it.
		if(count>0) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * 根据表单ID、流程编码及组织ID获取流程配置
	 * @param formId
	 * @param flowCode
	 * @param orgId
	 * @return
	 */
	public GenFormFlow findByFormIdAndApplyOrgs(String formId, String flowCode, String orgId){
		Map<String, Object> params = new HashMap<String, Object>();
		// formId is kept whenever it is non-null, even if empty, while flowCode and orgId are
		// dropped when null or empty.
		if(formId!=null ) {
			params.put("formId", formId);
		}
		if(!StringUtils.isEmpty(flowCode)) {
			params.put("flowCode", flowCode); 
		}
		if(!StringUtils.isEmpty(orgId)) {
			params.put("orgId", orgId);
		}
		return bSqlHelper.getEntity("gen.GenFormFlow.findByFormIdAndApplyOrgs", params, GenFormFlow.class);
	}
	
	/**
	 * 保存
	 * @param entity
	 */
	public void saveGenFormFlow(GenFormFlow entity){
		genformflowDao.save(entity);
	}
	
	/**
	 * 根据ID作废
	 * @param id
	 */
	public void delGenFormFlow(String id){
		
		GenFormFlow entity = genformflowDao.findById(id).get();
		// Retiring is a soft delete that only sets isUse to "N". The act-item settings keyed by
		// the same id are then removed, and a runtime exception there rolls back the flag change
		// too.
		entity.setIsUse("N");
		genformflowDao.save(entity);
		//删除时删除对应的act_item配置
		genactitemService.delGenActItemBySetting(id);
	}
	
	
	/**
	 * 根据search分页
	 * @param search
	 * @param page 0开始
	 * @param rows
	 * @return
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) {
			// The search term is upper-cased and wrapped in wildcards, so "ab" becomes "%AB%".
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if(flowModel!=null) {
			params.put("flowModel", flowModel);
		}
		
		// PageRequest.of takes a zero-based page and throws IllegalArgumentException for a
		// negative page or for rows below 1.
		return bSqlHelper.serachPage("gen.GenFormFlow.select", params, PageRequest.of(page, rows));
		
	}
	
	/**
	 * 获取表单数据项
	 * @param formId
	 * @param orgId 用户所属机构ID
	 * @param itemId 数据项ID
	 * @param actId
	 * @param isPishiForm
	 * @return
	 */
	public List<Map<String, Object>> getFormItem(String formId, Long orgId, String itemId, String actId, String isPishiForm) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		if(formId!=null) {
			params.put("formId", formId);
		}
		if(orgId!=null) {
			params.put("orgId", orgId);
		}
		if(itemId!=null) {
			params.put("itemId", itemId);
		}
		if(!StringUtils.isEmpty(actId)) {
			params.put("actId", actId);
		}
		// isPishiForm is sent only when it equals "Y"; any other value, null included, leaves the
		// key out.
		if("Y".equals(isPishiForm)) {
			params.put("isPishiForm", isPishiForm);
		}
		
		return bSqlHelper.getMapList("gen.GenFormFlow.getFormItem", params);
	}
	
	/**
	 * 根据表单ID、组织ID、 材料ID获取材料信息
	 * @param formId
	 * @param orgId
	 * @param fileTypeId
	 * @return
	 */
	public Map<String, Object> getFormFile(String formId, Long orgId, String fileTypeId, String actId) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(actId)) {
			params.put("actId", actId); 
		}
		if(formId!=null ) {
			params.put("formId", formId);
		}
		if(orgId!=null) {
			params.put("orgId", orgId);
		}
		if(fileTypeId!=null) {
			params.put("fileTypeId", fileTypeId);
		}
		
		return bSqlHelper.getMap("gen.GenFormFlow.getFormFile", params);
		
	}

}
