/*
 * Serves business-process records. Single rows go through a Spring Data repository, with an image
 * name read from a linked document file version. Lists, pages, trees and deletes go through named
 * BeetlSQL templates. queryBusinessFlow builds three levels (businesses, their detail rows, and
 * each detail's flow steps) by issuing one template query per parent row and attaching the results
 * to the returned maps.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasBusinessProcessDao;
import com.garvarel.imp.base.entity.BasBusinessProcess;
import com.garvarel.imp.doc.dao.DocFileVersionDao;
import com.garvarel.imp.doc.entity.DocFileVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasBusinessProcessService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private DocFileVersionDao docFileVersionDao;
	@Autowired
	private BasBusinessProcessDao basbusinessprocessDao;

	public BasBusinessProcess findBasBusinessProcess(Long id) {
		// Returns null for an unknown id rather than throwing. imageUrl is filled only when fileId
		// is set and its DocFileVersion exists, and it then holds that version's original name.
		BasBusinessProcess entity = basbusinessprocessDao.findById(id).orElse(null);

		if (entity != null) {

			if (entity.getFileId() != null) {
				DocFileVersion fileVersion = docFileVersionDao.findById(entity.getFileId()).orElse(null);
				if (fileVersion != null) {
					entity.setImageUrl(fileVersion.getOriginalName());
				}
			}
		}

		return entity;
	}

	public void saveBasBusinessProcess(BasBusinessProcess entity) {

		basbusinessprocessDao.save(entity);

	}

	public void delBasBusinessProcess(Long id) {

		basbusinessprocessDao.deleteById(id);

	}

	public PageObject PageAll(String search, int page, int rows, Long businessId) {
		// Unlike the bank paging, search is passed unchanged, without upper-casing or wildcards.
		// No page request is built, so page and rows are not used by the query call.
		Map<String, Object> params = new HashMap<String, Object>();
		/*
		 * 搜索栏搜索参数
		 */
		if (!StringUtils.isEmpty(search)) {
			params.put("search", search);
		}
		/*
		 * 根据业务表主键做子查询参数
		 */
		if (businessId != null) {
			params.put("businessId", businessId);
		}
		return bSqlHelper.serachPage("base.BasBusinessProcess.PageAll", params);
	}

	public void delBasBusinessProcessAndChild(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole delete is carried out by the named template, keyed by "id".
		params.put("id", id);
		bSqlHelper.updateOrDelete("base.BasBusinessProcess.delBasBusinessProcessAndChild", params);
	}

	public List<ComBoxTreeNode> treeBasBusinessProcess(Long pid) {

		Map<String, Object> params = new HashMap<String, Object>();
		// pid is put even when null; the flat rows are then nested by CommTreeUtils.buildTreeNode.
		params.put("pid", pid);
		List list = bSqlHelper.getMapList("base.BasBusinessProcess.select", params);
		List<ComBoxTreeNode> nodes = CommTreeUtils.buildTreeNode(list);
		return nodes;
	}

	public List<BasBusinessProcess> findByBusinessCodeAndIsUse(String businessCode) {
		// Only rows with isUse "Y" are returned.
		return basbusinessprocessDao.findByBusinessCodeAndIsUse(businessCode,"Y");
	}

	public List<BasBusinessProcess> childDetail(String businessCode) {
		Map<String, Object> params = new HashMap<>();
		params.put("businessCode", businessCode);
		List<BasBusinessProcess> list = bSqlHelper.getList("base.BasBusinessProcess.selectDetail", params,
				BasBusinessProcess.class);
		return list;
	}
	
	//1.根据businessCode查出业务列表
	//2.根据1的结果查出每个业务下的明细
	//3.根据每条明细查出其流程列表
	public List<Map<String, Object>> queryBusinessFlow(String businessCode){
		Map<String, Object> params = new HashMap<>();
		params.put("businessCode", businessCode);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasBusinessProcess.selectDetailByCode", params);
		
		// Query count grows with the data: one query for the businesses, one per business and one
		// per detail. Two businesses with three details each make 1 + 2 + 6 = 9 queries.
		for (Map<String, Object> map : list) {
			Map<String, Object> params1 = new HashMap<>();
			params1.put("businessId", map.get("businessId"));
			List<Map<String, Object>> detailList = bSqlHelper.getMapList("base.BasBusinessProcess.selectBusinessList", params1);
			
			for (Map<String, Object> mapFlow : detailList) {
				Map<String, Object> params2 = new HashMap<>();
				// The flow query uses the detail row's own businessId, not the outer business's.
				params2.put("businessId", mapFlow.get("businessId"));
				List<Map<String, Object>> flowList = bSqlHelper.getMapList("base.BasBusinessProcess.selectBusinessFlow", params2);
				
				mapFlow.put("flowList", flowList);
				// size holds flowList's count. Rows are changed in place, so the list returned is
				// the one from the first query.
				mapFlow.put("size", flowList.size());
			}
			
			map.put("detailList", detailList);
		}
		
		return list;
	}
}
