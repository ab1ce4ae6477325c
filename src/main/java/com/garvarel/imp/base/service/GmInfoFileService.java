/*
 * Loads, saves, soft-deletes and lists information file records. Single records go through the
 * DAO, while both list methods run the base.GmInfoFile.select template through bSqlHelper, with
 * only the filters supplied.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.GmInfoFileDao;
import com.garvarel.imp.base.entity.GmInfoFile;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoFileService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private GmInfoFileDao gminfofileDao;

    public GmInfoFile findGmInfoFile(Long id) {
        // Throws NoSuchElementException when no row has this id.
        GmInfoFile entity = gminfofileDao.findById(id).get();
        return entity;
    }

    /**
     * Reuses the paged list template, filtered only by the parent application id and returned
     * unpaged as maps.
     */
    public List<Map<String, Object>> findByForeignId(Long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("infoApplyId", id);
        return bSqlHelper.getMapList("base.GmInfoFile.select", params);
    }

    public void saveGmInfoFile(GmInfoFile entity) {
        gminfofileDao.save(entity);
    }

    /**
     * Soft delete: sets isUse to N and saves, so the row stays in the table.
     */
    public void delGmInfoFile(Long id) {
        GmInfoFile entity = gminfofileDao.findById(id).get();
        entity.setIsUse("N");
        gminfofileDao.save(entity);
    }

    public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort,
            String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {//模糊搜索
            // Upper-cased and wrapped in %, without the / escaping of % that the content and scope
            // services apply.
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {  //排序
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)){
        	params.put("order", order);        	
        }
        if (flowDone != null) {  //判断是否是已办结、已发布
            // SysUtils.genFlowDoneStatusSQL turns flowDone into a condition on t.workflow_status,
            // which is spliced in after "and"; a null flowDone adds no condition.
            params.put("flowsql", " and "+SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone)+" \n");
        }
        return  bSqlHelper.serachPage("base.GmInfoFile.select", params, PageRequest.of(page, rows));
    }
}
