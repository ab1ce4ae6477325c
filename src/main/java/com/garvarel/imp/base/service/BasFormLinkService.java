/*
 * Maintains BasFormLink records, using BasFormLinkDao for load, save and soft delete and named
 * BeetlSQL templates for paging, bulk deletion by criteria and the personal form-flow listing.
 * Paging filters search, sort and order the same way the other services do before handing them to
 * the template.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasFormLinkDao;
import com.garvarel.imp.base.entity.BasFormLink;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**   
* 表单流程关联Service
*/ 
@Component
@Transactional
public class BasFormLinkService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    //Repository
    @Autowired
    private BasFormLinkDao basformlinkDao;
    //get entity
	public BasFormLink findBasFormLink(Long id){
	    // findById(...).get() throws NoSuchElementException for an unknown id; delBasFormLink uses
	    // the same call, so it also throws instead of quietly skipping a missing row.
	    BasFormLink entity = basformlinkDao.findById(id).get();
		return entity;
	}

	//save entity
	public void saveBasFormLink(BasFormLink entity){
		basformlinkDao.save(entity);
	}

	//delete entity by id 
	public void delBasFormLink(Long id){
		BasFormLink entity  =basformlinkDao.findById(id).get();
		entity.setIsUse("N");
		basformlinkDao.save(entity);
	}

	//获取全部
	public  PageObject PageAll (String  search,int page, int rows, String sort, String order) {
		// Search is upper-cased and wrapped in '%'; a sort column is passed only if it matches the
		// name pattern, and an order only if it is asc or desc.
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			String sortColumn = DBPropertyUtil.underscoreName(sort);
			if (isSortColumn(sortColumn)) {
				params.put("sort", sortColumn);
			}
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}

		return bSqlHelper.serachPage("base.BasFormLink.select",params, PageRequest.of(page, rows));

	}

	private static boolean isSortColumn(String column) {
		return column != null && column.matches("[A-Za-z0-9_.]+");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}

	/**
	 * 删除业务模板绑定表单流程的联动关系
	 */
	public void delBasFormLinkByCode (String formCode, String edocType, Long tempId) {
		// Each criterion is added only when present, so the template receives just the given keys,
		// and what it deletes with fewer keys depends on that template.
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(formCode)) {
			params.put("formCode", formCode);
		}
		if (!StringUtils.isEmpty(edocType)) {
			params.put("edocType", edocType);
		}
		if (tempId != null) {
			params.put("tempId", tempId);
		}
		bSqlHelper.updateOrDelete("base.BasFormLink.delBasFormLinkByCode", params);
	}

	/**
	 * 查询个人资料的表单流程信息
	 */
	public List<Map<String, Object>> myFormFlow () {
		// The template is given an empty parameter map.
		return bSqlHelper.getMapList("base.BasFormLink.myFormFlow", new HashMap<String, Object>());
	}


}
