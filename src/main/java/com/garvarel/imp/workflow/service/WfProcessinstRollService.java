/*
 * Serves process-instance roll records: fetch by id, save, hard delete by id, and a paged search
 * run through the workflow.WfProcessinstRoll.select statement. Every public method runs in the
 * class-level transaction.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.dao.WfProcessinstRollDao;
import com.garvarel.imp.workflow.entity.WfProcessinstRoll;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfProcessinstRollService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private WfProcessinstRollDao wfprocessinstrollDao;
    public WfProcessinstRoll findWfProcessinstRoll(Long id) {
        // Optional.get throws NoSuchElementException for an unknown id.
        WfProcessinstRoll entity = wfprocessinstrollDao.findById(id).get();
        return entity;
    }

    public void saveWfProcessinstRoll(WfProcessinstRoll entity) {
        wfprocessinstrollDao.save(entity);
    }

    public void delWfProcessinstRoll(Long id) {
        // Removes the row outright instead of setting isUse.
        wfprocessinstrollDao.deleteById(id);
    }

    public PageObject PageAll(String search, int page, int rows, String sort, String order) {
        Map<String,Object> params = new HashMap<String,Object>();
        if (!StringUtils.isEmpty(search)) {
            // There is no % escaping here, so "10%" becomes "%10%%" and the typed % matches any
            // text.
            params.put("search", "%"
                + search.toUpperCase() + "%");
        }

        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }

        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        // Pages count from 0, and PageRequest.of throws IllegalArgumentException for a negative
        // page or a rows value below 1.
        return bSqlHelper.serachPage("workflow.WfProcessinstRoll.select", params, PageRequest.of(page,rows));
    }
}
