/*
 * Serves agent records: fetch by id, save, soft-delete, and a filtered page query. Entity work
 * goes through WfAgentDao. PageAll collects optional filters into a parameter map and passes it to
 * the named statement business.workflow.WfAgent.select, which BeetlSQLHelper runs. The class-level
 * @Transactional puts the read and the write in delWfAgent in one transaction.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.dao.WfAgentDao;
import com.garvarel.imp.workflow.entity.WfAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfAgentService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private WfAgentDao wfagentDao;
    public WfAgent findWfAgent(Long id) {
        // Optional.get throws NoSuchElementException when no row has this id, so callers get an
        // exception instead of null.
        WfAgent entity = wfagentDao.findById(id).get();
        return entity;
    }

    public void saveWfAgent(WfAgent entity) {
        wfagentDao.save(entity);
    }

    public void delWfAgent(Long id) {
        WfAgent entity = wfagentDao.findById(id).get();
        // Soft delete: the row stays in the table and only isUse becomes "N".
        entity.setIsUse("N");
        wfagentDao.save(entity);
    }

    public PageObject PageAll(String search, int page, int rows, String sort, String order,
    	String agentAccountName) {
        Map<String,Object> params = new HashMap<String,Object>();
        if (!StringUtils.isEmpty(search)) {
            // The text is upper-cased, each literal % is escaped as /%, and the result is wrapped
            // in wildcards, so "ab%c" becomes "%AB/%C%".
            params.put("search", "%"
                + search.toUpperCase().replace("%", "/%") + "%");
        }

        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }

        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(agentAccountName)) {
            // agentAccountName gets the same pattern treatment as search.
            params.put("agentAccountName", "%"
                + agentAccountName.toUpperCase().replace("%", "/%") + "%");
        }
        return bSqlHelper.serachPage("business.workflow.WfAgent.select", params,
            PageRequest.of(page, rows));
    }
}
