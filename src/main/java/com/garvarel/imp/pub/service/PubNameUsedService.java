/*
 * Handles the former names of contact organizations. Saving a former-name record also writes its
 * contactOrgName onto the linked organization through PubContactOrgService, so the two services
 * change together. Deletes only soft-flag the row. PageAll lists the records through a named
 * statement, optionally narrowed to one organization.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubNameUsedDao;
import com.garvarel.imp.pub.entity.PubContactOrg;
import com.garvarel.imp.pub.entity.PubNameUsed;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Desc 往来单位曾用名服务接口.
 */
@Component
@Transactional
public class PubNameUsedService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubNameUsedDao pubnameusedDao;

    @Autowired
    private PubContactOrgService pubContactOrgService;

    // ===========================================================================//
    // ============================往来单位曾用名服务接口===========================================//
    public PubNameUsed findPubNameUsed(Long id) {
        // Throws NoSuchElementException when no row has this id.
        PubNameUsed entity = pubnameusedDao.findById(id).get();
        return entity;
    }

    public void savePubNameUsed(PubNameUsed entity) {
        // The name record is saved first; the organization update below runs only when
        // contactOrgId is set.
        pubnameusedDao.save(entity);
        if (entity.getContactOrgId() != null) {
            PubContactOrg pubContactOrg = pubContactOrgService.findPubContactOrg(entity.getContactOrgId());
            // The organization's current name is replaced with the name held on this record, and
            // the organization is saved again.
            pubContactOrg.setContactOrgName(entity.getContactOrgName());
            pubContactOrgService.savePubContactOrg(pubContactOrg);
        }
    }

    public void delPubNameUsed(Long id) {
        PubNameUsed entity = pubnameusedDao.findById(id).get();
        // Soft delete that only sets isUse to "N"; the organization's name is left as it is.
        entity.setIsUse("N");
        pubnameusedDao.save(entity);
    }

    public PageObject PageAll(String search, int page, int rows, String sort, String order, Long contactOrgId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            // For example, "ltd" becomes "%LTD%".
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            // Sort names that fail isSortColumn are dropped, and no "sort" key is set.
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        // A null or zero contactOrgId adds no filter, so the query covers all organizations; for
        // example, 7 narrows it to organization 7.
        if (contactOrgId != null && contactOrgId != 0) {
            params.put("contactOrgId", contactOrgId);
        }
        // Page is zero-based, and rows must be at least 1 for PageRequest.of.
        return bSqlHelper.serachPage("pub.PubNameUsed.select", params, PageRequest.of(page, rows));
    }

    private static boolean isSortColumn(String column) {
        // Letters, digits, underscore and dot only; null fails the check.
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        // Any other value, null included, fails the check, and no "order" key is set.
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
