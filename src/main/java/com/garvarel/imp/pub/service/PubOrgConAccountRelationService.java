/*
 * Handles relation rows between organizations, accounts and contacts. Single rows are read, saved
 * and soft-deleted through the repository. Two page queries run different named statements:
 * PageAll takes an optional workflow filter, and pageConSelect takes a parent id and a list of ids
 * to exclude. Both apply the same rules for search text, sort column and sort order before
 * building their parameter maps.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubOrgConAccountRelationDao;
import com.garvarel.imp.pub.entity.PubOrgConAccountRelation;
import com.garvarel.imp.sys.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Desc 单位账号联系人关系表服务接口.
 */
@Component
@Transactional
public class PubOrgConAccountRelationService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubOrgConAccountRelationDao pubOrgConAccountRelationDao;

    // ===========================================================================//
    // ============================单位账号联系人关系表服务接口===========================================//
    public PubOrgConAccountRelation findPubOrgConAccountRelation(Long id) {
        // Throws NoSuchElementException when the id has no row.
        PubOrgConAccountRelation entity = pubOrgConAccountRelationDao.findById(id).get();
        return entity;
    }

    public List<Map<String, Object>> findByForeignId(Long id) {
        Map<String, Object> params = new HashMap<String, Object>(2);
        // Binds only "id" in the same named statement that PageAll uses, and returns raw row maps.
        params.put("id", id);
        // 查询结果集
        List<Map<String, Object>> mapList = bSqlHelper.getMapList("pub.PubOrgConAccountRelation.select", params);
        return mapList;
    }

    public void savePubOrgConAccountRelation(PubOrgConAccountRelation entity) {
        pubOrgConAccountRelationDao.save(entity);
    }

    public void delPubOrgConAccountRelation(Long id) {
        PubOrgConAccountRelation entity = pubOrgConAccountRelationDao.findById(id).get();
        // Soft delete that only sets isUse to "N".
        entity.setIsUse("N");
        pubOrgConAccountRelationDao.save(entity);
    }

    public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            // For example, "li" becomes "%LI%".
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            if (isSortColumn(column)) {
                // Sort names that fail isSortColumn are dropped, and no "sort" key is set.
                params.put("sort", column);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        if (flowDone != null) {
            // Only added when flowDone is given; the value is SQL text built by SysUtils for
            // t.workflow_status.
            params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " \n");
        }
        // Page is zero-based, and rows must be at least 1 for PageRequest.of.
        return bSqlHelper.serachPage("pub.PubOrgConAccountRelation.select", params, PageRequest.of(page, rows));
    }

    /**
     * 
     * @param id 主表ID
     * @param search 查询条件
     * @param page 页签码
     * @param rows 页保存行数
     * @param sort 排序字段
     * @param order 排序方式
     * @param filterInfoId 过滤字段
     * @return 分页
     */
    public PageObject pageConSelect(String id, String search, int page, int rows, String sort, String order,
            String filterInfoId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Only null is checked here, so an empty id string is still put into the map.
        if (id != null) {
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(search)) {
            // The search text is upper-cased and wrapped in % signs, as in PageAll.
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }

        if (!StringUtils.isEmpty(sort)) {
            // The sort name is converted and then kept only if isSortColumn accepts it.
            String column = DBPropertyUtil.underscoreName(sort);
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        // The literal text "null" is treated the same as an empty value, so no exclusion list is
        // built from it.
        if (!StringUtils.isEmpty(filterInfoId)&&!"null".equals(filterInfoId)) {
            // ListUtils.stringToListWithLong turns the id text into a list of Longs for the
            // statement.
            params.put("filterInfoId", ListUtils.stringToListWithLong(filterInfoId));
        }
        // Only asc or desc, in any case, is passed on as the order.
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        // Runs the pageConSelect statement instead of select; page is zero-based, and rows must be
        // at least 1.
        return bSqlHelper.serachPage("pub.PubOrgConAccountRelation.pageConSelect", params, PageRequest.of(page, rows));
    }

    private static boolean isSortColumn(String column) {
        // Null fails the check, and so does any character other than a letter, digit, underscore
        // or dot.
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        // Case is ignored, and the value is passed on exactly as written.
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
