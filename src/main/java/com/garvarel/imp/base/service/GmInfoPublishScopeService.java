/*
 * Maintains publish scope rows for information items: single-row DAO access, a paged select
 * template, and a bulk delete by item id through bSqlHelper.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.GmInfoPublishScopeDao;
import com.garvarel.imp.base.entity.GmInfoPublishScope;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoPublishScopeService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private GmInfoPublishScopeDao gminfopublishscopeDao;

    public GmInfoPublishScope findGmInfoPublishScope(Long id) {
        // Throws NoSuchElementException when no row has this id.
        GmInfoPublishScope entity = gminfopublishscopeDao.findById(id).get();
        return entity;
    }

    public void saveGmInfoPublishScope(GmInfoPublishScope entity) {
        gminfopublishscopeDao.save(entity);
    }

    /**
     * Hard delete: the row is removed, unlike the isUse soft deletes in the other information
     * services.
     */
    public void delGmInfoPublishScope(Long id) {
        GmInfoPublishScope entity = gminfopublishscopeDao.findById(id).get();
        gminfopublishscopeDao.delete(entity);
    }

    public PageObject PageAll(String search, int page, int rows, String sort,
            String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {//模糊搜索
            // Upper-cases the term and escapes % as /% before wrapping it, as the content listing
            // does.
            params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
        }
        // Sort must match the identifier pattern before it is converted to an underscore column
        // name.
        if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {  //排序
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)){
        	params.put("order", order);        	
        }
        return  bSqlHelper.serachPage("base.GmInfoPublishScope.select", params, PageRequest.of(page, rows));
    }

    /**
     * Removes all scope rows of one item in a single statement through the deleteByInfoId
     * template.
     */
    public void deleteByInfoId(Long infoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("infoId",infoId);
        bSqlHelper.updateOrDelete("base.GmInfoPublishScope.deleteByInfoId",params);
    }
}
