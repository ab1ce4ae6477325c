/*
 * Handles coordinate-system rows tied to a business record. Single rows are read, saved and
 * soft-deleted through the repository; delPubCoordinateSystemList soft-deletes every active row of
 * one business id. Queries run the named statement "pub.PubCoordinateSystem.select" with
 * parameters bound by id and form code, or by paging, sorting and workflow filters.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubCoordinateSystemDao;
import com.garvarel.imp.pub.entity.PubCoordinateSystem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Desc 坐标系服务接口.
 */
@Component
@Transactional
public class PubCoordinateSystemService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private PubCoordinateSystemDao pubcoordinatesystemDao;

    // ===========================================================================//
    // ============================坐标系服务接口===========================================//
    public PubCoordinateSystem findPubCoordinateSystem(Long id) {
        // Throws NoSuchElementException when the id has no row.
        PubCoordinateSystem entity = pubcoordinatesystemDao.findById(id).get();
        return entity;
    }

    public List<Map<String, Object>> findByForeignId(Long id, String formcode) {
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("id", id);
        // Both keys are put even when null, and the named statement receives them as given.
        params.put("formcode", formcode);
        // 查询结果集
        List<Map<String, Object>> mapList = bSqlHelper.getMapList("pub.PubCoordinateSystem.select", params);
        return mapList;
    }

    public void savePubCoordinateSystem(PubCoordinateSystem entity) {
        pubcoordinatesystemDao.save(entity);
    }

    public void delPubCoordinateSystem(Long id) {
        PubCoordinateSystem entity = pubcoordinatesystemDao.findById(id).get();
        // Soft delete that only sets isUse to "N".
        entity.setIsUse("N");
        pubcoordinatesystemDao.save(entity);
    }

    
    /**
     * 
     * @param id 业务id
     */
    public void delPubCoordinateSystemList(Long id) {
        // Only rows of this business id whose isUse is "Y" are fetched, so rows already flagged
        // "N" are not touched again.
        List<PubCoordinateSystem> coordinateSystems = pubcoordinatesystemDao.findByBizMainIdAndIsUse(id, "Y");
        if (coordinateSystems.size() > 0 && coordinateSystems != null) {
            // Each active row is flagged "N", stamped with the current time and saved one at a
            // time.
            for (PubCoordinateSystem coordinateSystem : coordinateSystems) {
                coordinateSystem.setIsUse("N");
                coordinateSystem.setModifyTime(new Date());
                pubcoordinatesystemDao.save(coordinateSystem); 
            }
        }
    }

    public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            // For example, the search "wgs" becomes "%WGS%".
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            // Names that fail isSortColumn are dropped instead of being passed on.
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        if (flowDone != null) {
            // Only added when flowDone is given; the fragment is SQL text built by SysUtils for
            // the t.workflow_status column.
            params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " \n");
        }
        // Page is zero-based, and rows must be at least 1 for PageRequest.of.
        return bSqlHelper.serachPage("pub.PubCoordinateSystem.select", params, PageRequest.of(page, rows));
    }

    private static boolean isSortColumn(String column) {
        // Allows only letters, digits, underscore and dot; a space, quote or comma makes it fail.
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
