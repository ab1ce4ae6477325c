/*
 * Links workflow messages to a business record identified by a business id and a form code. Links
 * are saved as a batch after that key pair is stamped on them, and they are soft-deleted as a
 * group by the same pair. Three page queries list message records through named "base.BasMessage"
 * statements. Two of them filter by message type MSG_ALERT and one by MSG_BASE, with optional
 * lists of ids to exclude, optional links to a business record, search text and a checked sort.
 * Empty-string checks here use Spring's StringUtils.isEmpty, which treats both null and "" as
 * empty.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubFlowRelateDao;
import com.garvarel.imp.pub.entity.PubFlowRelate;
import com.garvarel.imp.sys.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * @Desc 公共流程信息关联服务接口.
 */
@Component
@Transactional
public class PubFlowRelateService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubFlowRelateDao pubflowrelateDao;

    // ===========================================================================//
    // ============================公共流程信息关联服务接口===========================================//
    public PubFlowRelate findPubFlowRelate(Long id) {
        // Throws NoSuchElementException when the id has no row.
        PubFlowRelate entity = pubflowrelateDao.findById(id).get();
        return entity;
    }

    public List<PubFlowRelate> findByRelateBizIdAndRelateFormCode(Long relateBizId, String formCode) {
        // Only links whose isUse is "Y" are returned, so soft-deleted links are skipped.
        List<PubFlowRelate> entity = pubflowrelateDao.findByRelateBizIdAndRelateFormCodeAndIsUse(relateBizId, formCode,
                "Y");
        return entity;
    }

    public List<Map<String, Object>> findByRelateBizId(Long relateBizId, String relateFormCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("relateBizId", relateBizId);
        // Returns raw row maps from the named statement rather than entities.
        params.put("relateFormCode", relateFormCode);
        // 查询结果集
        List<Map<String, Object>> mapList = bSqlHelper.getMapList("pub.PubFlowRelate.select", params);
        return mapList;
    }

    public void savePubFlowRelate(PubFlowRelate entity) {
        pubflowrelateDao.save(entity);
    }

    public void savePubFlowRelateList(List<PubFlowRelate> entities, Long relateBizId, String relateFormCode) {
        // A null list does nothing.
        if (entities != null)
            for (PubFlowRelate pfr : entities) {
                // An entry is saved only when StrKit.notNull accepts the business id, the form
                // code and the entry's message id; other entries are skipped without an error.
                if (StrKit.notNull(relateBizId, relateFormCode, pfr.getMsgId())) {
                    pfr.setRelateBizId(relateBizId);
                    pfr.setRelateFormCode(relateFormCode);
                    // An isUse that is already set, such as "N", is kept; a null or empty isUse
                    // becomes "Y".
                    if (StringUtils.isEmpty(pfr.getIsUse())) {
                        pfr.setIsUse("Y");
                    }
                    pubflowrelateDao.save(pfr);
                }
            }
    }

    public void delPubFlowRelate(Long id) {
        PubFlowRelate entity = pubflowrelateDao.findById(id).get();
        entity.setIsUse("N");
        pubflowrelateDao.save(entity);
    }

    /**
     * @param relateBizId
     *            关联的业务id
     * @param relateFormCode
     *            关联的单据编码
     * @desc 根据关联业务id与单据编码删除关联
     */
    public void delByBizId(Long relateBizId, String relateFormCode) {
        // Returns without doing anything unless StrKit.notNull accepts both keys.
        if (!StrKit.notNull(relateBizId, relateFormCode))
            return;
        List<PubFlowRelate> entities = findByRelateBizIdAndRelateFormCode(relateBizId, relateFormCode);
        // Every active link for the pair is flagged in memory, then all of them are written in one
        // saveAll call.
        for (PubFlowRelate entity : entities) {
            entity.setIsUse("N");
        }
        pubflowrelateDao.saveAll(entities);
    }

    public PageObject pagePubFlowRelateWin(String filterflowid, String search, int page, int rows, String sort,
            String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The message type selects which kind of message record this window lists; pagConnectFlow
        // uses the same MSG_ALERT type.
        params.put("msgType", SysContent.MSG_ALERT);
        if (StrKit.notNull(filterflowid)) {
            // ListUtils.stringToListWithLong turns the id text into a list of Longs for the
            // statement, and it is only called when StrKit.notNull accepts the text.
            params.put("filterflowid", ListUtils.stringToListWithLong(filterflowid));
        }
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            // For example, "audit" becomes "%AUDIT%".
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            // Only names made of letters, digits, underscores and dots are kept as the sort
            // column.
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        // Page is zero-based, and rows must be at least 1 for PageRequest.of.
        return bSqlHelper.serachPage("base.BasMessage.selectWin", params, PageRequest.of(page, rows));
    }

    /**
     * @param filterflowid
     *            过滤已有流程
     * @param conId
     *            关联字段
     * @desc 查询流程并返回页面
     */
    public PageObject pageCheckFlowRelateWin(String filterflowid, String conId, String search, int page, int rows,
            String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // This window uses MSG_BASE, unlike the other two page methods, which use MSG_ALERT.
        params.put("msgType", SysContent.MSG_BASE);
        if (StrKit.notNull(filterflowid)) {
            params.put("filterflowid", ListUtils.stringToListWithLong(filterflowid));
        }
        if (!StringUtils.isEmpty(conId)) {
            // conId is passed as text, unconverted, and only when it is non-empty.
            params.put("conId", conId);
        }
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {

            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        // Runs a different named statement from pagePubFlowRelateWin, with the same paging rules.
        return bSqlHelper.serachPage("base.BasMessage.selectCheckFlowWin", params, PageRequest.of(page, rows));
    }

    public PageObject pagConnectFlow(String formCode, String busiMainId, String search, int page, int rows, String sort,
            String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("msgType", SysContent.MSG_ALERT);
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        if (StrKit.notNull(formCode)) {
            // formCode and busiMainId are each added only when StrKit.notNull accepts them, so
            // either can be left out on its own.
            params.put("formCode", formCode);
        }
        if (StrKit.notNull(busiMainId)) {
            params.put("busiMainId", busiMainId);
        }
        return bSqlHelper.serachPage("base.BasMessage.FindConnectFlow", params, PageRequest.of(page, rows));

    }

    private static boolean isSortColumn(String column) {
        // Null fails this check, and so does any name containing characters other than letters,
        // digits, underscore or dot.
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        // The check ignores case, so "Desc" is accepted and passed on as written.
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
