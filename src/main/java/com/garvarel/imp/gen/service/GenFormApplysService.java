/*
 * Serves GenFormApplys records through GenFormApplysDao for single rows, and through
 * BeetlSQLHelper for map-based queries on gen.GenFormApplys.select. The paged listing turns
 * optional search, sort, order and workflow-status inputs into a parameter map; sort and order go
 * through the same validation as in the advices service. findByForeignId reuses the same named
 * query without paging. Deletion only sets IS_USE to "N".
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.dao.GenFormApplysDao;
import com.garvarel.imp.gen.entity.GenFormApplys;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenFormApplysService {
	/**
	 * The sort column ends up in query text, so it must consist only of letters, digits,
	 * underscores and dots.
	 */
	private static final Pattern SORT_COLUMN = Pattern.compile("^[A-Za-z0-9_.]+$");
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GenFormApplysDao genformapplysDao;

	/**
	 *  find entity by id
	 */
	public GenFormApplys findGenFormApplys(Long id) {
		GenFormApplys entity = genformapplysDao.findById(id).get();
		return entity;
	}
	
	/**
	 * Returns every matching row as a map, with no paging, from the same named SQL that PageAll
	 * uses; only id and formId are supplied.
	 */
	public List<Map<String, Object>> findByForeignId(Long id,String formId) {
		Map<String, Object> params = new HashMap<>(2);
		params.put("id", id);
		params.put("formId", formId);
		return bSqlHelper.getMapList("gen.GenFormApplys.select", params);
	}
	
	
	/**
	 * save entity
	 */
	public void saveGenFormApplys(GenFormApplys entity) {
		genformapplysDao.save(entity);
	}

	/**
	 * delete entity (marks it as not in use)
	 */
	public void delGenFormApplys(Long id) {
		GenFormApplys entity = genformapplysDao.findById(id).get();
		entity.setIsUse("N");
		genformapplysDao.save(entity);
	}

	/**
	 * find list for pager
	 * 
	 * @param flowDone
	 *            workflow done status filter, optional
	 * @param search
	 *            search text
	 * @param page
	 *            pageNumber
	 * @param rows
	 *            rows per page
	 * @param sort
	 *            sort param
	 * @param order
	 *            asc desc
	 * @return row count and rows node
	 */
	public PageObject PageAll(Long flowDone,String search, int page, int rows, String sort, String order) {

		Map<String, Object> params = new HashMap<String, Object>();
		// Commons-lang isEmpty treats only null and "" as empty, so a search of "  " becomes "%
		// %".
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			String column = DBPropertyUtil.underscoreName(sort);
			if (column != null && SORT_COLUMN.matcher(column).matches()) {
				params.put("sort", column);
			}
		}
		if (!StringUtils.isEmpty(order)) {
			String direction = order.trim();
			if ("asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction)) {
				params.put("order", direction);
			}
		}
		// The status condition comes from SysUtils.genFlowDoneStatusSQL on t.workflow_status and
		// is prefixed with " and ", so the named SQL can append it after its own conditions. A
		// null flowDone adds no status filter.
		if (flowDone != null) {
			params.put("flowsql", " and "+SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone)+" \n");
		}
		// The page index is zero-based; PageRequest.of rejects a negative page or fewer than one
		// row.
		return bSqlHelper.serachPage("gen.GenFormApplys.select", params,PageRequest.of(page, rows));
	}
}
