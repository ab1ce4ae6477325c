/*
 * Serves asset source records: a paged list filtered by keyword and status, with checked sort
 * options and dictionary labels added to each row, plus save, fetch, soft delete and a combo list.
 * Only the save method declares a transaction here; the class itself declares none.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubAssetsSourceDao;
import com.garvarel.imp.pub.entity.PubAssetsSource;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class PubAssetsSourceService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private PubAssetsSourceDao pubAssetsSourceDao;

    /*分页*/
    public PageObject pageAll(String fuzzy, String status, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(fuzzy)) {
            // Wrapped in % so the keyword may match anywhere, e.g. "tax" becomes "%tax%".
            params.put("fuzzy", "%" + fuzzy + "%");
        }
        if (!StringUtil.isEmpty(status)) {
            params.put("status", status);
        }
        // Sort and order reach the query only after passing the checks at the end of the class.
        // "createTime" and "DESC" pass, while "name;drop" is rejected and the sort is simply left
        // out.
        if (!StringUtil.isEmpty(sort) && isSortColumn(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order) && isSortOrder(order)) {
            params.put("order", order);
        }
        // PageRequest.of takes a zero-based page index and throws IllegalArgumentException for a
        // negative page or a size below one.
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("pub.PubAssetsSource.pageAll", params, PageRequest.of(page, rows));
        for (Map<String, Object> map : pageObject.getRows()) {
            // The raw codes stay in each row and a readable label is added beside them; a null
            // code is turned into a string before the dictionary lookup.
            map.put("statusText", MemCache.getDicText("IS_ENABLE", StringUtil.null2String(map.get("status"))));
            map.put("isHandworkText", MemCache.getDicText("IS_USE", StringUtil.null2String(map.get("isHandwork"))));
        }

        return pageObject;
    }

    /*新增或更新*/
    @Transactional
    public void savePubAssetsSource(PubAssetsSource entity) {
        pubAssetsSourceDao.save(entity);
    }

    /*获取单条*/
    public PubAssetsSource findPubAssetsSource(Long id) {
        PubAssetsSource entity = pubAssetsSourceDao.findById(id).get();
        return entity;
    }

    /*伪删除*/
    public void delPubAssetsSource(Long id) {
        PubAssetsSource entity = pubAssetsSourceDao.findById(id).get();
        entity.setIsUse("N");
        pubAssetsSourceDao.save(entity);
    }

    public List<ComboxNode> getAssetsSourceCombo(String bizType, String isHandWork) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(bizType)) {
            params.put("bizType", bizType);
        }
        if (!StringUtil.isEmpty(isHandWork)) {
            // This key is spelled isHandWork, unlike the isHandwork column read from the paged
            // rows, and the statement must use this spelling.
            params.put("isHandWork", isHandWork);
        }
        List<Map<String, Object>> list = bSqlHelper.getMapList("pub.PubAssetsSource.getAssetsSourceCombo", params);
        return ComboxUtils.buildComboxNodes(list);
    }

    private static boolean isSortColumn(String sort) {
        // A name must start with a letter or underscore and then hold only letters, digits,
        // underscores and dots, so "t.create_time" passes and anything with spaces or quotes
        // fails.
        return sort.matches("[A-Za-z_][A-Za-z0-9_.]*");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
