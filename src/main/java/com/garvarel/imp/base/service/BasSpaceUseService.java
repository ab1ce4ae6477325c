/*
 * Spring service for space-use records that gets, saves and soft-deletes single rows through the
 * DAO and runs named SQL through BeetlSQLHelper to delete by space id or list rows for a main id.
 * Each public method runs in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.dao.BasSpaceUseDao;
import com.garvarel.imp.base.entity.BasSpaceUse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * BasSpaceUse Service实现类
 * 
 *
 */
@Component
@Transactional
public class BasSpaceUseService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasSpaceUseDao basspaceuseDao;

    /**
     * 根据ID 获取 BasSpaceUse
     */
    public BasSpaceUse findBasSpaceUse(Long id) {
        BasSpaceUse entity = (BasSpaceUse) basspaceuseDao.findById(id).get();
        return entity;
    }

    /**
     * 保存BasSpaceUse
     */
    public void saveBasSpaceUse(BasSpaceUse entity) {
        basspaceuseDao.save(entity);
    }

    /**
     * 根据ID逻辑删除BasSpaceUse
     */
    public void delBasSpaceUse(Long id) {
        BasSpaceUse entity = (BasSpaceUse) basspaceuseDao.findById(id).get();
        // Soft delete: isUse is set to "N" and the row is saved back rather than removed.
        entity.setIsUse("N");
        basspaceuseDao.save(entity);
    }


    public void deleteBySpaceId(Long spaceId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // If spaceId is null, no parameter is bound and the delete template runs with an empty
        // map.
        if (spaceId!=null){
            params.put("spaceId",spaceId);
        }
        bSqlHelper.updateOrDelete("base.BasSpaceUse.deleteBySpaceId",params);
    }

    public List<Map<String, Object>> pageAll(Long mainId) {
        Map<String, Object> params = new HashMap<String, Object>();
            // Unlike spaceId above, mainId is put even when null, and the result comes back as one
            // map per row with no paging.
            params.put("mainId",mainId);
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasSpaceUse.pageAll", params);
        return list;
    }
}
