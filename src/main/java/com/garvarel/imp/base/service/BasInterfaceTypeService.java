/*
 * Manages a hierarchy of interface types. It offers load, save and delete by id, a search page,
 * deletion of a type with its children through a named statement, and a combo-box tree built from
 * the rows found for a parent id.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasInterfaceTypeDao;
import com.garvarel.imp.base.entity.BasInterfaceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasInterfaceTypeService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasInterfaceTypeDao basInterfaceTypeDao;

    public BasInterfaceType findBasInterfaceType(Long id) {
        BasInterfaceType entity = basInterfaceTypeDao.findById(id).get();
        return entity;
    }

    public void saveBasInterfaceType(BasInterfaceType entity) {
        basInterfaceTypeDao.save(entity);
    }

    /**
     * Deletes only the row with this id; related rows are handled only by the named statement that
     * delBasInterfaceTypeAndChild runs.
     */
    public void delBasInterfaceType(Long id) {
        basInterfaceTypeDao.deleteById(id);
    }

    /**
     * Search is passed as typed, without wildcards or upper-casing. No PageRequest is given, so
     * paging is left to the two-argument serachPage overload.
     */
    public PageObject PageAll(String search, int page, int rows) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", search);
        }
        return bSqlHelper.serachPage("base.BasInterfaceType.PageAll", params);

    }

    public void delBasInterfaceTypeAndChild(Long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        bSqlHelper.updateOrDelete("base.BasInterfaceType.delBasInterfaceTypeAndChild", params);
    }

    /**
     * pid goes into the parameters even when null, and the rows returned are turned into tree
     * nodes by CommTreeUtils.buildTreeNode.
     */
    public  List<ComBoxTreeNode> treeBasInterfaceType(Long pid){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid",pid);
        List list = bSqlHelper.getMapList("base.BasInterfaceType.select",params);
        return CommTreeUtils.buildTreeNode(list);
    }
}
