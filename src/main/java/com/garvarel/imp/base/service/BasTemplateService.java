/*
 * Spring component for templates. It pages with an optional fuzzy filter and saves, loads and
 * soft-deletes templates. It also sets the enable flag and, in an overload, runs each active data
 * source's SQL script of a template against caller-supplied params. A template saved without a
 * templateId is stored disabled.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasTemplateDao;
import com.garvarel.imp.base.dao.BasTemplateDsDao;
import com.garvarel.imp.base.entity.BasTemplate;
import com.garvarel.imp.base.entity.BasTemplateDs;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述：BasTemplate Service
 */
@Component
public class BasTemplateService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasTemplateDao basTemplateDao;
    @Autowired
    private BasTemplateDsDao basTemplateDsDao;

    /**
     * 根据参数查询分页数据
     */
    public PageObject pageAll(String fuzzy,int page, int rows, String sort, String order) {
        Map<String,Object> params = new HashMap<String,Object>();
        // The search text is wrapped as "%text%" for a LIKE match; sort and order use the same
        // whitelist as the other pageAll methods.
        if(!StringUtil.isEmpty(fuzzy)){
            params.put("fuzzy", "%" + fuzzy+ "%");
        }
        if(!StringUtil.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")){
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order) && ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))){
            params.put("order", order.trim());
        }
        PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("base.BasTemplate.pageAll",params, PageRequest.of(page,rows));
        return pageObject;
    }

    /**
     * 保存数据
     */
    @Transactional
    public void saveBasTemplate(BasTemplate entity) {
        // commons-lang3 ObjectUtils.isNotEmpty is false for null, so an entity with no templateId
        // takes the else branch. There it is saved with enable "N" and stays disabled until
        // enableTemplate sets it.
        if(ObjectUtils.isNotEmpty(entity.getTemplateId())){
            basTemplateDao.save(entity);
        }
        else {
            entity.setEnable("N");
            basTemplateDao.save(entity);
        }
    }

    /**
     * 根据主键查询一条数据
     */
    public BasTemplate findBasTemplate(Long id) {
        // Throws NoSuchElementException when the id has no row.
        BasTemplate entity = basTemplateDao.findById(id).get();
        return entity;
    }

    /**
     * 根据主键删除一条数据
     */
    public void delBasTemplate(Long id) {
        BasTemplate entity = basTemplateDao.findById(id).get();
        // Soft delete: isUse becomes "N" and the row is kept.
        entity.setIsUse("N");
        basTemplateDao.save(entity);
    }

    /**
     * 启用或者停用
     * @param id
     * @param enable
     */
    public void enableTemplate(Long id,String enable){
        BasTemplate entity = basTemplateDao.findById(id).get();
        // enable is stored exactly as given, with no check of its value.
        entity.setEnable(enable);
        basTemplateDao.save(entity);
    }

    public void enableTemplate(Map<String,Object> params,Long templateId){
        Map<String, Object> data = new HashMap<String, Object>();
        // The template must exist, or Optional.get throws NoSuchElementException before any script
        // runs.
        BasTemplate entity = basTemplateDao.findById(templateId).get();
        List<BasTemplateDs> dss = basTemplateDsDao.findByTemplateIdAndIsUse(templateId,"Y");
        for (BasTemplateDs ds: dss)
        {
            // Type "1" keeps only the first result row, or null when there is none; other types
            // keep the whole list. Results are keyed by dsName, so two sources with the same name
            // overwrite each other.
            if ("1".equals(ds.getDsType()))
            {
                List<Map<String,Object>> list = bSqlHelper.serachBySql(ds.getSqlScript(), params);
                data.put(ds.getDsName(),list!=null && !list.isEmpty() ? list.get(0) : null);
            }
            else
            {
                data.put(ds.getDsName(),bSqlHelper.serachBySql(ds.getSqlScript(), params));
            }

        }
    }

}
