/*
 * Manages BasEmprecordQuery records, whose scope holds 'user:'-prefixed account ids.
 * BasEmprecordQueryDao handles load, save and soft delete, and named BeetlSQL templates handle
 * paging and the two existence checks. Loading an entity also fills its scope display text through
 * BasEmpAccountService. Paging passes search, sort and order only after the same checks used by
 * the other services: upper-cased '%' wrapping, a column-name pattern and an asc/desc test.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasEmprecordQueryDao;
import com.garvarel.imp.base.entity.BasEmprecordQuery;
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
* 绩效查询Service
*/ 
@Component
@Transactional
public class BasEmprecordQueryService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    //Repository
    @Autowired
    private BasEmprecordQueryDao basemprecordqueryDao;
    
	@Autowired
	private BasEmpAccountService basEmpAccountService;
    


    //get entity
	public BasEmprecordQuery findBasEmprecordQuery(Long id){
	    // findById(...).get() throws NoSuchElementException for an unknown id, and replaceAll on
	    // the next line needs a non-null scope.
	    BasEmprecordQuery entity = basemprecordqueryDao.findById(id).get();
	    // Removing every 'user:' prefix turns a scope such as 'user:5,user:7' into '5,7', the id
	    // string that queryEmpAccountByIds turns into the scope text.
	    String scopeIds = entity.getScope().replaceAll("user:", "");
		entity.setScope_TEXT_(basEmpAccountService.queryEmpAccountByIds(scopeIds));
		return entity;
	}

	//save entity
	public void saveBasEmprecordQuery(BasEmprecordQuery entity){
		basemprecordqueryDao.save(entity);
	}

	//delete entity by id 
	public void delBasEmprecordQuery(Long id){
		// getOne yields a lazy reference, so an unknown id only surfaces as an exception when the
		// reference is first used at setIsUse; the record is then soft-deleted with is_use='N'.
		BasEmprecordQuery entity  =basemprecordqueryDao.getOne(id);
		entity.setIsUse("N");
		basemprecordqueryDao.save(entity);
	}

	//获取全部
	public  PageObject PageAll (String  search,int page, int rows, String sort, String order) {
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

		// The page number is zero-based, as PageRequest.of expects.
		return bSqlHelper.searchPage("base.BasEmprecordQuery.select",params, PageRequest.of(page, rows));

	}

	private static boolean isSortColumn(String column) {
		return column != null && column.matches("[A-Za-z0-9_.]+");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}

	/**
	 * 校验域内人员是否被不同模糊查询引用
	 */
	public Boolean checkIsHave (BasEmprecordQuery basEmprecordQuery) {
		Map<String, Object> params = new HashMap<>();
		params.put("scope", basEmprecordQuery.getScope());
		params.put("id", basEmprecordQuery.getEmprecordQueryId());

		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasEmprecordQuery.checkIsHave", params);
		// Returns true when the template yields any row for this scope and id, otherwise false.
		if (!list.isEmpty() && list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 查询当前人员是否有按职位模糊查询数据
	 */
	public Boolean findByAccountId(Long accountId) {
		Map<String, Object> params = new HashMap<>();
		params.put("accountId", accountId);

		// Returns true when the template finds any row for accountId, otherwise false.
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasEmprecordQuery.findByAccountId", params);
		if (!list.isEmpty() && list.size() > 0) {
			return true;
		}
		return false;
	}

}
