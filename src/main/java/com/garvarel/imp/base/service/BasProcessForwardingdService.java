/*
 * Service for BasProcessForwardingd records. pageAll builds a parameter map for the named SQL
 * base.BasProcessForwardingd.pageAll and returns one page through BeetlSQLHelper. The other
 * methods go through BasProcessForwardingdDao to save, load, retire or mark an entity as read.
 * Retiring and marking read both load the entity, change one flag and save it back, so the row is
 * updated rather than removed.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasProcessForwardingdDao;
import com.garvarel.imp.base.entity.BasProcessForwardingd;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasProcessForwardingdService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasProcessForwardingdDao basProcessForwardingdDao;

    /**
     * sort and order are added only when non-empty, so the named SQL sees no key at all for a
     * missing value. page and rows go to PageRequest.of, where page is a zero-based index.
     */
    public PageObject pageAll(int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        if(!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if(!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasProcessForwardingd.pageAll", params, PageRequest.of(page, rows));
        return pageObject;
    }

    @Transactional
    public void saveBasProcessForwardingd(BasProcessForwardingd entity) {
        basProcessForwardingdDao.save(entity);
    }

    public BasProcessForwardingd findBasProcessForwardingd(Long id) {
        BasProcessForwardingd entity = basProcessForwardingdDao.findById(id).get();
        return entity;
    }

    /**
     * Soft delete: the row stays and its isUse flag becomes N.
     */
    public void delBasProcessForwardingd(Long id) {
        BasProcessForwardingd entity = basProcessForwardingdDao.findById(id).get();
        entity.setIsUse("N");
        basProcessForwardingdDao.save(entity);
    }

    public void setBasProcessForwardingdRead(Long receiveId, Integer forwardingId){
        BasProcessForwardingd basProcessForwardingd=basProcessForwardingdDao.findBasProcessForwardingdByReceiveIdAndForwardingId(receiveId,forwardingId);
        basProcessForwardingd.setIsRead("Y");
        basProcessForwardingdDao.save(basProcessForwardingd);
    }
}
