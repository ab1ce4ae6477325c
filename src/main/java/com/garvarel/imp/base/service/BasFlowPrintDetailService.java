/*
 * Manages the detail rows of a flow print card through printId, for callers that pass entity lists
 * rather than JSON. Reads run the named statement base.BasFlowPrintDetail.pageAll keyed by mainId
 * and return the rows either as maps or as BasFlowPrintDetail objects. Writes go through the DAO,
 * and deleting a row only flags it as unused.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasFlowPrintDetailDao;
import com.garvarel.imp.base.entity.BasFlowPrintDetail;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 明细Service管理
 */
@Component
public class BasFlowPrintDetailService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasFlowPrintDetailDao   basFlowPrintDetailDao;
    /**
     * 查询明细
     * @param search 搜索关键字
     * @param mainId 外键
     */
    public List<Map<String, Object>> pageAll(String search, Long mainId) {
        Map<String, Object > params = new HashMap<>();
        if (!StringUtil.isEmpty(search)) {
            // The search text is upper-cased and wrapped in % for a LIKE match; a null mainId
            // skips the query and returns an empty list.
            params.put("search", "%" +search.toUpperCase() + "%");
        }
        //外键
        
        if (mainId != null)
        {
            params.put("mainId", mainId);
             List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasFlowPrintDetail.pageAll", params);
            return list;
        }
        return new ArrayList<>();
    }


    /**
     * 保存或更新
     * @param list 明细
     * @param mainId 外键
     */
    @Transactional
    public void saveBasFlowPrintDetail(List<BasFlowPrintDetail> list, Long mainId) {
        // A null detailId gets creation stamps and any other id gets modification stamps. Every
        // row is bound to mainId through printId, and isUse is left as supplied.
        for (BasFlowPrintDetail entiy : list) {
            if (entiy.getDetailId() == null) {
                entiy.setCreateTime(new Date());
                entiy.setCreateAccount(SysUtils.getLoginAccountId());
            } else {
                entiy.setModifyTime(new Date());
                entiy.setModifyAccount(SysUtils.getLoginAccountId());
            }
            entiy.setPrintId(mainId);

        }
        basFlowPrintDetailDao.saveAll(list);
    }

    /**
     * 查找单个明细
     * @param id
     * @return
     */
    public BasFlowPrintDetail findBasFlowPrintDetail(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id.
        BasFlowPrintDetail entity = basFlowPrintDetailDao.findById(id).get();
        return entity;
    }

    /**
     * 删除
     * @param id
     */
    public void delBasFlowPrintDetail(Long id) {
        BasFlowPrintDetail entity = basFlowPrintDetailDao.findById(id).get();
        // Soft delete: the row is kept with isUse set to N.
        entity.setIsUse("N");
        basFlowPrintDetailDao.save(entity);
    }

    /**
     * 根据外键查找明细列表
     * @param id
     * @return
     */
    public List<Map<String, Object>> findByForeignId(Long id) {
        Map<String, Object > params = new HashMap<>(2);
        params.put("mainId", id);
        // Runs the same statement as pageAll, but without a search key and without the null check
        // on the id.
        return bSqlHelper.getMapList("base.BasFlowPrintDetail.pageAll", params);
    }

    public List<BasFlowPrintDetail> findListById(Long id) {
        Map<String, Object > params = new HashMap<>(2);
        params.put("mainId", id);
        // Runs the same query as findByForeignId, but maps each row onto BasFlowPrintDetail.
        return bSqlHelper.getList("base.BasFlowPrintDetail.pageAll", params,BasFlowPrintDetail.class);
    }
}
