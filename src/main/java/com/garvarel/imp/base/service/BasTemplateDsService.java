/*
 * Spring component for template data sources. It pages, saves, loads and soft-deletes them, and
 * builds combobox trees for a picker. In each tree every data source is a closed node, and its
 * children are the column names that DataSourceutil.getColunms finds in its SQL script. One tree
 * method loads a template's sources through a named query; the other works on an in-memory list
 * plus one extra entity.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.DataSourceutil;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasTemplateDsDao;
import com.garvarel.imp.base.entity.BasTemplateDs;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 描述：BasTemplateDs Service
 */
@Component
public class BasTemplateDsService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasTemplateDsDao basTemplateDsDao;

    @Autowired
    private DataSourceutil dataSourceutil;

    /**
     * Each SQL script is logged at info level just before its columns are parsed.
     */
    private final static Logger logger = Logger.getLogger(BasTemplateDsService.class) ;


    /**
     * 根据参数查询分页数据
     */
    public PageObject pageAll(int page, int rows, String sort, String order) {
        // Sort is kept only when identifier-like and order only when asc or desc, as in the other
        // pageAll methods.
        Map<String,Object> params = new HashMap<String,Object>();
        if(StringUtil.isEmpty(sort)==false && sort.matches("[A-Za-z0-9_.]+")){
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(StringUtil.isEmpty(order)==false && ("asc".equalsIgnoreCase(order.trim()) || "desc".equalsIgnoreCase(order.trim()))){
            params.put("order", order.trim());
        }
        PageObject<Map<String,Object>> pageObject = bSqlHelper.serachPage("base.BasTemplateDs.pageAll",params, PageRequest.of(page,rows));
        return pageObject;
    }

    /**
     * 保存数据
     */
    @Transactional
    public void saveBasTemplateDs(BasTemplateDs entity) {
        basTemplateDsDao.save(entity);
    }

    /**
     * 根据主键查询一条数据
     */
    public BasTemplateDs findBasTemplateDs(Long id) {
        // Throws NoSuchElementException when the id has no row.
        BasTemplateDs entity = basTemplateDsDao.findById(id).get();
        return entity;
    }

    /**
     * 根据主键删除一条数据
     */
    public void delBasTemplateDs(Long id) {
        BasTemplateDs entity = basTemplateDsDao.findById(id).get();
        // Soft delete: isUse becomes "N" and the row is kept.
        entity.setIsUse("N");
        basTemplateDsDao.save(entity);
    }


    /**
     * 返回源和字段树列表
     * @param templateId
     * @return
     */
    public Object treeBasTemplateDs(Long templateId){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("templateId", templateId);
        // Each row must carry id and dsName, because both are read with toString below and a
        // missing one throws NullPointerException.
        List<Map<String,Object>> dslistMap = bSqlHelper.getMapList("base.BasTemplateDs.getDisList", params);

        List<ComBoxTreeNode> treeList = new ArrayList<>(dslistMap.size());

        for(Map<String,Object> ds : dslistMap){
            //1.建立源节点
            ComBoxTreeNode node = new ComBoxTreeNode();
            node.setId(ds.get("id").toString());
            node.setText(ds.get("dsName").toString());
            // Source nodes start collapsed; with no sqlScript the node has no children.
            node.setState("closed");
            node.setIconCls("icon-datasource");

            //2.建立源下变量节点列表
            if(ds.get("sqlScript") != null){
                logger.info("[解析sql字段]：\n" + ds.get("sqlScript"));

                // Child nodes come from the key set of the returned map, so their order is that
                // map's iteration order.
                Map<String,Map<String,Object>> sqlcolumns = dataSourceutil.getColunms(ds.get("sqlScript").toString());

                for (String field: sqlcolumns.keySet())
                {
                    ComBoxTreeNode child = new ComBoxTreeNode();
                    // Field children get an empty id, so only their text identifies them; the
                    // other tree method uses the field name as id.
                    child.setId("");
                    child.setText(field);
                    child.setIconCls("icon-field");
                    node.addChild(child);
                }
            }

            treeList.add(node);
        }

        return treeList;
    }

    /**
     * Appends entity to dsList and builds the same source/field tree without ids on the source
     * nodes. A null or empty dsList is replaced by a new list, so only a non-empty caller list is
     * changed by the add, and the entity always becomes the last node.
     */
    public Object treeBasTemplateDsWithoutId(List<BasTemplateDs> dsList,BasTemplateDs entity){
        if(ObjectUtils.isEmpty(dsList)){
            dsList = new ArrayList<>();
        }

        dsList.add(entity);
        List<ComBoxTreeNode> treeList = new ArrayList<>(dsList.size());

        for(BasTemplateDs ds : dsList){
            //1.建立源节点
            ComBoxTreeNode node = new ComBoxTreeNode();
            // dsName must be set, or toString throws NullPointerException.
            node.setText(ds.getDsName().toString());
            node.setState("closed");
            node.setIconCls("icon-datasource");

            //2.建立源下变量节点列表
            if(ds.getSqlScript() != null){
                logger.info("[解析sql字段]：\n" + ds.getSqlScript());

                Map<String,Map<String,Object>> sqlcolumns = dataSourceutil.getColunms(ds.getSqlScript().toString());

                for (String field: sqlcolumns.keySet())
                {
                    ComBoxTreeNode child = new ComBoxTreeNode();
                    // Here each field child uses its name as both id and text.
                    child.setId(field);
                    child.setText(field);
                    child.setIconCls("icon-field");
                    node.addChild(child);
                }
            }

            treeList.add(node);
        }

        return treeList;
    }
}
