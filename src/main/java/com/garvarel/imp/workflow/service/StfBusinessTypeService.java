/*
 * Handles business-type categories used to group processes. Id lookups, saves and single deletes
 * use the Spring Data DAO, while paging, cascading delete and tree building use named BeetlSQL
 * statements.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.workflow.dao.StfBusinessTypeDao;
import com.garvarel.imp.workflow.entity.StfBusinessType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class StfBusinessTypeService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private StfBusinessTypeDao stfbusinesstypeDao;

	public List<StfBusinessType> findAll() {
		return (List<StfBusinessType>) stfbusinesstypeDao.findAll();
	}
	
	public List<StfBusinessType> findByParentId(Long parentId) {
		return stfbusinesstypeDao.findByParentId(parentId);
	}

	public StfBusinessType findById(Long Id) {
		// get() throws NoSuchElementException when the id is absent.
		return stfbusinesstypeDao.findById(Id).get();
	}

	public void saveStfBusinessType(StfBusinessType entity) {		
		stfbusinesstypeDao.save(entity);		
	}
	
	public void delStfBusinessType(Long id) {
		stfbusinesstypeDao.deleteById(id);
	}
	public PageObject PageAll(String search,int page,int rows){
		Map<String,Object>  params= new HashMap<String,Object> ();
		// search is passed on as given, without the % wrapping or upper-casing that the process
		// page query applies.
		if (!StringUtils.isEmpty( search)) {	
			params.put("search", search);
		}
		return bSqlHelper.serachPage("workflow.StfBusinessType.PageAll",params);
	}
	
	public void delStfBusinessTypeAndChild(Long id) {
		Map<String,Object>  params= new HashMap<String,Object> ();
		params.put("id", id);
		// A single named statement removes the type together with its children.
		bSqlHelper.updateOrDelete("workflow.StfBusinessType.delStfBusinessTypeAndChild",params);
	}
	
	public List<ComBoxTreeNode> treeStfBusinessType(Long pid) {
		Map<String,Object>  params= new HashMap<String,Object> ();
		params.put("pid", pid);
		// Rows under pid are converted from a flat map list into a combo-tree.
		List list = bSqlHelper.getMapList("workflow.StfBusinessType.select",params);
		
		return CommTreeUtils.buildTreeNode(list);
	}

}
