/*
 * Serves used-function records: DAO calls for lookup, save and soft delete, plus a paged search.
 * The search builds a parameter map of optional filters for one named BeetlSQL query. Every public
 * method runs in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasUsedFunctionDao;
import com.garvarel.imp.base.entity.BasUsedFunction;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasUsedFunctionService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private BasUsedFunctionDao basUsedFunctionDao;

	public BasUsedFunction findBasUsedFunction(Long id) {
		BasUsedFunction entity = basUsedFunctionDao.findById(id).get();
		return entity;
	}

	public void saveBasUsedFunction(BasUsedFunction entity) {
	    basUsedFunctionDao.save(entity);
	}

	public void delBasUsedFunction(Long id) {
	    // Uses getOne rather than findById, so no Optional is unwrapped here. The row is then
	    // soft-deleted by setting isUse to "N".
	    BasUsedFunction entity=basUsedFunctionDao.getOne(id);
        entity.setIsUse("N");
	    basUsedFunctionDao.save(entity);
	}

	public PageObject PageAll(String search,  int page, int rows, String sort, String order,String isControle,String spaceId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// spaceId is passed as a string and added only when non-empty.
		if (!StringUtils.isEmpty(spaceId)) {
			params.put("spaceId", spaceId);
		}
		if (!StringUtils.isEmpty(search)) {
			// The search text is upper-cased and wrapped in %, e.g. "menu" becomes "%MENU%".
			params.put("search", '%' + search.toUpperCase() + '%');
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
        // Added only for exactly "Y", so "N" behaves the same as leaving the filter out.
        if (!StringUtils.isEmpty(isControle)&&"Y".equals(isControle)) {
            params.put("isControle", isControle);
        }
		return bSqlHelper.serachPage("base.BasUsedFunction.select", params, PageRequest.of(page, rows));
	}

}
