/*
 * Loads, saves, hard-deletes and pages interface log records, with paging through the
 * base.BasInterfaceLog.select statement.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasInterfaceLogDao;
import com.garvarel.imp.base.entity.BasInterfaceLog;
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
public class BasInterfaceLogService {

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasInterfaceLogDao basInterfaceLogDao;

    public BasInterfaceLog findBasInterfaceLog(Long id) {
        BasInterfaceLog entity = basInterfaceLogDao.findById(id).get();
        return entity;
    }

    public void saveBasInterfaceLog(BasInterfaceLog entity) {
        basInterfaceLogDao.save(entity);
    }

    /**
     * Removes the row outright instead of setting isUse, and throws NoSuchElementException for an
     * unknown id.
     */
    public void delBasInterfaceLog(Long id) {
        BasInterfaceLog entity = basInterfaceLogDao.findById(id).get();
        basInterfaceLogDao.delete(entity);
    }
    /**
     * Search and applyPerson are upper-cased and wrapped in %, and % inside applyPerson gets a /
     * in front, so a%b becomes %A/%B%. Dates are passed as the strings given. applyDept is added
     * whenever it is non-null, even when empty, while the other filters are skipped when empty.
     */
    public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(startDate)) {
            params.put("startDate", startDate);
        }
        if (!StringUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        if(!StringUtils.isEmpty(applyPerson)){
            params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
        }
        if (applyDept != null) {
            params.put("applyDept", applyDept);
        }
        return bSqlHelper.serachPage("base.BasInterfaceLog.select", params, PageRequest.of(page, rows));
    }
}
