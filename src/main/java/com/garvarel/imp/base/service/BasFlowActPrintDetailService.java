/*
 * Manages the detail rows of a flow print card, each tied to the card through mainId. Reads run a
 * named BeetlSQL statement that returns maps. Writes go through the DAO, and deleting a row only
 * flags it as unused. findByForeignId calls back into BasFlowActPrintService to label each row
 * with its activity name, so the two services depend on each other.
 */
package com.garvarel.imp.base.service;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasFlowActPrintDetailDao;
import com.garvarel.imp.base.entity.BasFlowActPrintDetail;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 明细Service管理
 */
@Component
public class BasFlowActPrintDetailService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasFlowActPrintDetailDao   basFlowActPrintDetailDao;
    @Autowired
    private BasFlowActPrintService     basFlowActPrintService;
    /**
     * 查询明细
     * @param search 搜索关键字
     * @param mainId 外键
     */
    public List<Map<String, Object>> pageAll(String search, Long mainId) {
        Map<String, Object > params = new HashMap<>();
        if (!StringUtil.isEmpty(search)) {
            // The search text is upper-cased and wrapped in % so the statement can use it as a
            // LIKE pattern; an empty search adds no key.
            params.put("search", "%" +search.toUpperCase() + "%");
        }
        //外键
        
        if (mainId != null)
        {
            // Rows are only read for a given card; a null mainId skips the query and returns an
            // empty list.
            params.put("mainId", mainId);
            List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasFlowActPrintDetail.pageAll", params);
            return list;
        }
        return new ArrayList<>();
    }


    /**
     * 保存或更新
     * @param data 明细
     * @param mainId 外键
     */
    @Transactional
    public void saveBasFlowActPrintDetail(String data, Long mainId) {
        // data is a JSON array of detail objects. A null detailId marks a new row, which gets
        // creation stamps; an existing id gets modification stamps.
        List<BasFlowActPrintDetail> list = JSON.parseArray(data, BasFlowActPrintDetail.class);
        for (BasFlowActPrintDetail entiy : list) {
            if (entiy.getDetailId() == null) {
                entiy.setCreateTime(new Date());
                entiy.setCreateAccount(SysUtils.getLoginAccountId());
            } else {
                entiy.setModifyTime(new Date());
                entiy.setModifyAccount(SysUtils.getLoginAccountId());
            }
            // Every row is bound to the given card and marked active, whatever the JSON said.
            entiy.setMainId(mainId);
            entiy.setIsUse("Y");

        }
        basFlowActPrintDetailDao.saveAll(list);
    }

    /**
     * 查找单个明细
     * @param id
     * @return
     */
    public BasFlowActPrintDetail findBasFlowActPrintDetail(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id.
        BasFlowActPrintDetail entity = basFlowActPrintDetailDao.findById(id).get();
        return entity;
    }

    /**
     * 删除
     * @param id
     */
    public void delBasFlowActPrintDetail(Long id) {
    	BasFlowActPrintDetail entity = basFlowActPrintDetailDao.findById(id).get();
        // Soft delete: the row stays in the table with isUse set to N.
        entity.setIsUse("N");
        basFlowActPrintDetailDao.save(entity);
    }

    /**
     * 根据外键查找明细列表
     * @param id
     * @return
     */
    public List<Map<String, Object>> findByForeignId(Long id) {
        // AtomicReference lets the lambda below replace the activity list. The list is loaded from
        // the processdefid of the first row and is reloaded only while it is still empty.
        AtomicReference<List<Map<String,Object>>> listAct = new AtomicReference<>(new ArrayList<>());
        Map<String, Object > params = new HashMap<>(2);
        params.put("mainId", id);
        List<Map<String,Object>> mapList = bSqlHelper.getMapList("base.BasFlowActPrintDetail.pageAll", params);
        mapList.forEach(map->{
            if (listAct.get().isEmpty()){
                String processdefid = StringUtil.null2String(map.get("processdefid"));
                listAct.set(basFlowActPrintService.findActListByFlowName(processdefid));
            }
            // Finds the activity whose value equals the row's actId. String.equals matches only
            // when actId is a String with the same text, and unmatched rows get no actName.
            Optional<Map<String, Object>> first = listAct.get().stream().filter(e -> {
                String s = StringUtil.null2String(e.get("value"));
                return s.equals(map.get("actId"));
            }).findFirst();
            first.ifPresent(stringObjectMap -> map.put("actName", stringObjectMap.get("text")));
        });
        return mapList;
    }

}
