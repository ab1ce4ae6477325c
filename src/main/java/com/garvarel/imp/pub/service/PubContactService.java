/*
 * Handles contact-person records: single-row reads, saves and soft deletes go through the
 * repository, while list and page queries run the named statement "pub.PubContact.select" through
 * BeetlSQLHelper. PageAll builds a parameter map from the request values, accepting a sort column
 * only if it passes a character check and an order only if it is asc or desc. When a workflow
 * filter code is given, a SQL fragment built by SysUtils is added to the map.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactDao;
import com.garvarel.imp.pub.entity.PubContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Desc 往来单位联系人服务接口.
 */
@Component
@Transactional
public class PubContactService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubContactDao pubContactDao;

    // ===========================================================================//
    // ============================往来单位联系人服务接口===========================================//
    public PubContact findPubContact(Long id) {
        // Throws NoSuchElementException when the id has no row.
        PubContact entity = pubContactDao.findById(id).get();
        return entity;
    }

    public List<Map<String, Object>> findByForeignId(Long id) {
        Map<String, Object> params = new HashMap<String, Object>(2);
        // Uses the same named statement as PageAll, bound only by "id", and returns the rows as
        // raw maps.
        params.put("id", id);
        // 查询结果集
        List<Map<String, Object>> mapList = bSqlHelper.getMapList("pub.PubContact.select", params);
        return mapList;
    }

    public void savePubContact(PubContact entity) {
        pubContactDao.save(entity);
    }

    public void delPubContact(Long id) {
        PubContact entity = pubContactDao.findById(id).get();
        // Soft delete that only sets isUse to "N".
        entity.setIsUse("N");
        pubContactDao.save(entity);
    }

    public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            // The search text is upper-cased and wrapped in % signs; for example "ab" becomes
            // "%AB%".
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            // The converted column name is kept only if it passes isSortColumn; otherwise no
            // "sort" key is set.
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        // A null or unknown order fails the check, so no "order" key is set.
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        if (flowDone != null) {
            // This value is SQL text, not a bound value, built by SysUtils from the column name
            // and the flowDone code.
            params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " \n");
        }
        // PageRequest.of needs page to be at least 0 and rows to be at least 1, and throws
        // IllegalArgumentException otherwise; page is zero-based.
        return bSqlHelper.serachPage("pub.PubContact.select", params, PageRequest.of(page, rows));
    }

    private static boolean isSortColumn(String column) {
        // Accepts only letters, digits, underscores and dots. For example, "t.contact_name"
        // passes, while "name desc" fails because of the space, and null fails.
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        // The check ignores case, so "ASC" is accepted and passed on exactly as written.
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
