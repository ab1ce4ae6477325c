/*
 * Maintains group scope records: paged listing via a named BeetlSQL query, DAO save and lookup,
 * and soft deletes. Soft deletes set is_use to 'N' either for one id or for every scope of a
 * group.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasGroupScopeDao;
import com.garvarel.imp.base.entity.BasGroupScope;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasGroupScopeService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasGroupScopeDao basGroupScopeDao;

    /**
     * Sort is converted from a property name to its underscore column name. Sort and order are
     * passed only when non-empty.
     */
    public PageObject pageAll(int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasGroupScope.pageAll",params,PageRequest.of(page, rows));
        return pageObject;
    }

    public void saveBasGroupScope(BasGroupScope entity) {
        basGroupScopeDao.save(entity);
    }

    public BasGroupScope findBasGroupScope(Long id) {
        // Optional.get() throws when no scope has this id.
        BasGroupScope entity = basGroupScopeDao.findById(id).get();
        return entity;
    }

    /**
     * This is a soft delete: the row stays and is only marked 'N'.
     */
    public void delBasGroupScope(Long id) {
        BasGroupScope entity = basGroupScopeDao.findById(id).get();
        entity.setIsUse("N");
        basGroupScopeDao.save(entity);
    }

    public void deleteByGroupId(Long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", id);
        List<BasGroupScope>  list = bSqlHelper.getList("base.BasGroupScope.getListByGroupId", params, BasGroupScope.class);
        // All matching scopes are marked inactive first and then written in a single saveAll call.
        list.forEach(e -> e.setIsUse("N"));
        basGroupScopeDao.saveAll(list);
	}
    
}
