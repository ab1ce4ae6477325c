/*
 * Manages contact-organization type records: single lookups go through the repository, paging and
 * tree queries run named SQL statements through BeetlSQLHelper, and deletes either soft-flag one
 * row or run a bulk statement. Saving a type with a non-zero parent id first reads that parent to
 * copy its code into pCode, so the parent row must already exist. Every public method runs under
 * the class-level @Transactional.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.pub.dao.PubContactOrgTypeDao;
import com.garvarel.imp.pub.entity.PubContactOrgType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Desc 往来单位类别表服务接口.
 */
@Component
@Transactional
public class PubContactOrgTypeService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubContactOrgTypeDao pubcontactorgtypeDao;

    // ===========================================================================//
    // ============================往来单位类别表服务接口===========================================//
    public PubContactOrgType findPubContactOrgType(Long id) {
        // Optional.get() throws NoSuchElementException when no row has this id, so callers never
        // receive null.
        PubContactOrgType entity = pubcontactorgtypeDao.findById(id).get();
        return entity;
    }

    public void savePubContactOrgType(PubContactOrgType entity) {
        // A null or zero parent id both mean a top-level type and skip the lookup. For example,
        // parent id 5 copies type 5's contactOrgTypeCode into pCode, while parent id 0 keeps
        // whatever pCode the caller set.
        if (entity.getContactOrgTypePid() != null && entity.getContactOrgTypePid().intValue() != 0) {
            entity.setpCode(findPubContactOrgType(entity.getContactOrgTypePid()).getContactOrgTypeCode());
        }
        pubcontactorgtypeDao.save(entity);
    }

    public void delPubContactOrgType(Long id) {
        PubContactOrgType entity = findPubContactOrgType(id);
        // Soft delete: the row stays in the table and only its isUse flag becomes "N".
        entity.setIsUse("N");
        pubcontactorgtypeDao.save(entity);
    }

    public PageObject PageAll(String search, int page, int rows) {
        // The search text is passed exactly as given, with no wildcards and no upper-casing, and
        // the key is left out when search is null or empty.
        Map<String, Object> params = new HashMap<String, Object>();
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            params.put("search", search);
        }
        return bSqlHelper.serachPage("pub.PubContactOrgType.PageAll", params);
    }

    /**
     * @param id
     *            往来单位类型主键
     * @desc 删除往来单位类型连同其子节点也一起删除
     */
    public void delPubContactOrgTypeAndChild(Long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // Which rows are removed or updated is decided entirely by the named statement, which
        // receives only the id.
        bSqlHelper.updateOrDelete("pub.PubContactOrgType.delPubContactOrgTypeAndChild", params);
    }

    /**
     * @param pid
     *            类别编码
     * @return 类别树
     * @desc 菜单树
     */
    public List<ComBoxTreeNode> treePubContactOrgType(Long pid, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both keys are put even when their values are null, so the named statement always sees
        // "pid" and "type".
        params.put("pid", pid);
        params.put("type", type);
        // 查询结果集
        List list = bSqlHelper.getMapList("pub.PubContactOrgType.select", params);
        // The raw row maps from the query are turned into ComBoxTreeNode objects by
        // CommTreeUtils.buildTreeNode.
        return CommTreeUtils.buildTreeNode(list);
    }
}
