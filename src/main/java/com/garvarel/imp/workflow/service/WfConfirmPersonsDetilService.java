/*
 * Serves confirm-person detail rows: fetch by id, save, a paged query and a bulk delete by parent
 * confirm id. Single-row work goes through WfConfirmPersonsDetilDao. The page query and the delete
 * run named statements under workflow.WfConfirmPersonsDetil through BeetlSQLHelper, inside the
 * class-level transaction.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.dao.WfConfirmPersonsDetilDao;
import com.garvarel.imp.workflow.entity.WfConfirmPersonsDetil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfConfirmPersonsDetilService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private WfConfirmPersonsDetilDao wfConfirmPersonsDetilDao;



    public WfConfirmPersonsDetil findWfConfirmPersonsDetil(Long id) {
        // Optional.get throws NoSuchElementException if the id has no row.
        WfConfirmPersonsDetil entity = wfConfirmPersonsDetilDao.findById(id).get();
        return entity;
    }

    @Transactional
    public void saveWfConfirmPersonsDetil(WfConfirmPersonsDetil entity) {
        wfConfirmPersonsDetilDao.save(entity);
    }



    public PageObject PageAll(String search, int page, int rows, String sort, String order) {
        Map<String,Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            // The text is upper-cased, literal % is escaped as /%, and the result is wrapped in
            // wildcards, so "x" becomes "%X%".
            params.put("search", "%"
                + search.toUpperCase().replace("%", "/%") + "%");
        }

        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }

        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }

        // Pages count from 0, and PageRequest.of throws IllegalArgumentException for a negative
        // page or a rows value below 1.
        return bSqlHelper
            .serachPage("workflow.WfConfirmPersonsDetil.pageAll", params, PageRequest.of(page,rows));
    }

    public void deleteByConfirmId(Long confirmId) {
        Map<String,Object> params = new HashMap<>();
        // A null confirmId leaves the map empty, so deleteByConfirmId runs with no confirmId key
        // at all.
        if (confirmId != null) {
            params.put("confirmId", confirmId);
        }
        bSqlHelper.updateOrDelete("workflow.WfConfirmPersonsDetil.deleteByConfirmId", params);
    }

}
