/*
 * Spring component for system info records: paged listing through the named query
 * base.BasSystemInfo.pageAll, plus save, lookup by id and soft delete through BasSystemInfoDao.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSystemInfoDao;
import com.garvarel.imp.base.entity.BasSystemInfo;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述：BasSystemInfo Service
 */
@Component
public class BasSystemInfoService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasSystemInfoDao basSystemInfoDao;


    /**
     * 根据参数查询分页数据
     */
    public PageObject pageAll(String fuzzy,int page, int rows, String sort, String order) {
        Map<String,Object> params = new HashMap<String,Object>();
        if(StringUtil.isEmpty(fuzzy)==false){
            // The search text is wrapped for a LIKE match, so "abc" becomes "%abc%"; any % or _
            // inside it is passed on as is, and empty text leaves the filter out.
            params.put("fuzzy", "%" + fuzzy+ "%");
        }
        // Sort and order follow the same whitelist as the other pageAll methods: identifier-like
        // sort keys only, and asc or desc trimmed.
        if(StringUtil.isEmpty(sort)==false && sort.matches("[A-Za-z0-9_.]+")){
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(StringUtil.isEmpty(order)==false && ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))){
            params.put("order", order.trim());
        }
        PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("base.BasSystemInfo.pageAll",params, PageRequest.of(page,rows));
        return pageObject;
    }

    /**
     * 保存数据
     */
    @Transactional
    public void saveBasSystemInfo(BasSystemInfo entity) {
        basSystemInfoDao.save(entity);
    }

    /**
     * 根据主键查询一条数据
     */
    public BasSystemInfo findBasSystemInfo(Long id) {
        // Optional.get throws NoSuchElementException when the id has no row.
        BasSystemInfo entity = basSystemInfoDao.findById(id).get();
        return entity;
    }

    /**
     * 根据主键删除一条数据
     */
    public void delBasSystemInfo(Long id) {
        // Soft delete: the row is kept with isUse set to "N".
        BasSystemInfo entity = basSystemInfoDao.findById(id).get();
        entity.setIsUse("N");
        basSystemInfoDao.save(entity);
    }


}
