/*
 * Pages message collapse settings and adds display fields to each row: the flow name, the names of
 * the selected activities and a yes/no text. It uses a BeetlSQL page query, FlowUtilService for
 * activity lists and the MemCache dictionary. Filling in these fields costs one flow-name query
 * and one activity-list lookup per row. Only saveBasMessageCollapse carries @Transactional, and
 * deletes are soft, setting IS_USE to N.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasMessageCollapseDao;
import com.garvarel.imp.base.entity.BasMessageCollapse;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * @desc: 消息折叠设置
 */
@Component
public class BasMessageCollapseService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasMessageCollapseDao basMessageCollapseDao;
    @Autowired
    private FlowUtilService flowUtilService;

    public PageObject pageAll(String fuzzy, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(fuzzy)) {
            // The fuzzy term is wrapped in % but kept in its original case.
            params.put("fuzzy", "%" + fuzzy + "%");
        }
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }

        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasMessageCollapse.pageAll", params, PageRequest.of(page, rows));
        for (Map<String, Object> map : pageObject.getRows()) {
        	// Each row must carry flowCode; a null value there throws when toString is called.
        	String flowCode = map.get("flowCode").toString();
            String flowName= getFlowNameByFlowCode(flowCode);
        	// flowName is written only when a name is found, so otherwise the row keeps whatever
        	// the page query returned under that key.
        	if(!ObjectUtils.isEmpty(flowName))
        		map.put("flowName", flowName);
			// actId holds a comma-separated list of activity ids. Wrapping it and each
			// ACTIVITYDEFID in commas matches whole ids only, e.g. ",3,12," contains ",12," but
			// not ",1,". A null actId becomes the text "null".
			String actName = flowUtilService.getFlowActList(flowCode).stream()
					.filter(act -> ("," + Objects.toString(map.get("actId")) + ",")
							.contains("," + act.get("ACTIVITYDEFID") + ","))
					.map(e -> e.get("ACTNAME").toString()).collect(Collectors.joining(","));
		    map.put("actName", actName);
			map.put("isCommonText", MemCache.getDicText("IS_OR_NOT", StringUtil.null2String(map.get("isCommon"))));
        }
        return pageObject;
    }

    /**
     * Returns the flowName column of the template's row, or null when the template returns no row.
     */
    public String getFlowNameByFlowCode(String flowCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("flowCode", flowCode);
        Map<String, Object> map = bSqlHelper.getMap("base.BasMessageCollapse.getFlowNameByFlowCode", params);
        if(!ObjectUtils.isEmpty(map))
            return map.get("flowName").toString();
        return null;
    }

    @Transactional
    public void saveBasMessageCollapse(BasMessageCollapse entity) {
        basMessageCollapseDao.save(entity);
    }

    public BasMessageCollapse findBasMessageCollapse(Long id) {
        BasMessageCollapse entity = basMessageCollapseDao.findById(id).get();
        return entity;
    }

    public void delBasMessageCollapse(Long id) {
        // Soft delete: the row is kept with IS_USE set to N; a missing id throws from
        // Optional.get().
        BasMessageCollapse entity = basMessageCollapseDao.findById(id).get();
        entity.setIsUse("N");
        basMessageCollapseDao.save(entity);
    }
}
