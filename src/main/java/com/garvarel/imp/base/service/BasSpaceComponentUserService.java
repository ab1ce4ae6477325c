/*
 * Reads, saves, soft-deletes and lists BasSpaceComponentUser rows. Single-row work goes through
 * BasSpaceComponentUserDao. List, page and delete-by-component work build a parameter map and run
 * a named BeetlSQL statement through BeetlSQLHelper. Sort field and order reach the page query
 * only after the two private checks accept them.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSpaceComponentUserDao;
import com.garvarel.imp.base.entity.BasSpaceComponentUser;
import com.garvarel.imp.gen.util.DBPropertyUtil;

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
public class BasSpaceComponentUserService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasSpaceComponentUserDao basSpaceComponentUserDao;

    public BasSpaceComponentUser findBasSpaceComponentUser(Long id) {
        // Optional.get() throws NoSuchElementException when no row has this id, so callers get an
        // exception rather than null.
        BasSpaceComponentUser entity = basSpaceComponentUserDao.findById(id).get();
        return entity;
    }

    public void saveBasSpaceComponentUser(BasSpaceComponentUser entity) {
        basSpaceComponentUserDao.save(entity);
    }

    /* 逻辑删除 */
    public void delBasSpaceComponentUser(Long id) {
        // The row is loaded before saving, so only isUse changes and the other columns keep their
        // stored values.
        BasSpaceComponentUser entity = basSpaceComponentUserDao.findById(id).get();
        entity.setIsUse("N");
        basSpaceComponentUserDao.save(entity);
    }

    public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept, int page, int rows, String sort,
                              String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Search and applyPerson are upper-cased and wrapped in % for a LIKE match, but only
        // applyPerson rewrites an embedded % as /%. Empty optional filters are left out of the
        // map.
        if (!StringUtils.isEmpty(search))
            params.put("search", "%" + search.toUpperCase() + "%");
        // Sort is kept only if it is made of letters, digits, underscores or dots: "createTime"
        // passes, but "name desc" is dropped because of its space. Order is kept only as asc or
        // desc, in any case.
        if (!StringUtils.isEmpty(sort) && isSortColumn(sort))
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        if (!StringUtils.isEmpty(order) && isSortOrder(order))
            params.put("order", order);
        if (!StringUtils.isEmpty(startDate))
        	params.put("startDate", startDate);
		if(!StringUtils.isEmpty(endDate))
			params.put("endDate", endDate);
		if(!StringUtils.isEmpty(applyPerson))
			params.put("applyPerson", "%"+applyPerson.toUpperCase().replace("%", "/%")+"%");
		// applyDept is tested for null only, so an empty string is still passed to the statement.
		if(applyDept!=null)
			params.put("applyDept", applyDept);
        return bSqlHelper.serachPage("base.BasSpaceComponentUser.select", params, PageRequest.of(page, rows));
    }

    public void deleteByComponentId(Long componentId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // With a null componentId, the delete statement runs with an empty map.
        if (componentId != null) {
            params.put("componentId", componentId);
        }
        bSqlHelper.updateOrDelete("base.BasSpaceComponentUser.deleteByComponentId", params);

    }

    public List<Map<String, Object>> pageAll(Long mainId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mainId", mainId);
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasSpaceComponentUser.pageAll", params);

        return list;
    }

    private static boolean isSortColumn(String sort) {
        return sort.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }

}
