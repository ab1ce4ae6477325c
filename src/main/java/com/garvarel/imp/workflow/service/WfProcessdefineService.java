/*
 * Serves process-definition records: fetch by id, save, delete, and a filtered page query. Entity
 * work goes through WfProcessdefineDao. PageAll gathers optional text, date, applicant and
 * department filters into a map for the workflow.WfProcessDefine.select statement, which
 * BeetlSQLHelper runs. All of this happens inside the class-level transaction.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.dao.WfProcessdefineDao;
import com.garvarel.imp.workflow.entity.WfProcessdefine;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfProcessdefineService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    
    
    @Autowired
    private WfProcessdefineDao wfProcessdefineDao;

	
	
	public WfProcessdefine findWfProcessdefine(Long id){
		WfProcessdefine entity =wfProcessdefineDao.findById(id).get();
		return entity;
	}

	public void saveWfProcessdefine(WfProcessdefine entity){
		wfProcessdefineDao.save(entity);
	}

	public void delWfProcessdefine(Long id){
		WfProcessdefine entity = wfProcessdefineDao.findById(id).get();
		// Unlike the soft deletes in the other services, this removes the row through the
		// repository.
		wfProcessdefineDao.delete(entity);
	}
	
    public PageObject PageAll(String search, String startDate, String endDate, String applyPerson,String applyDept, int page, int rows,
        String sort, String order) {
    	
        Map<String,Object> params = new HashMap<String,Object>();
        if (!StringUtils.isEmpty(search)) {
            // search is upper-cased and wrapped but not escaped, so "a%b" becomes "%A%B%" and the
            // % stays a wildcard.
            params.put("search", "%"
                + search.toUpperCase() + "%");
        }

        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }

        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }

        if (!StringUtils.isEmpty(startDate)) {
            // Both dates go to the statement as the caller's strings, without parsing.
            params.put("startDate", startDate);
        }

        if (!StringUtils.isEmpty(endDate)) {
            params.put("endDate", endDate);
        }
        if (!StringUtils.isEmpty(applyPerson)) {
            params.put("applyPerson", "%"
                + applyPerson.toUpperCase().replace("%", "/%") + "%");
        }
        // Only null is filtered here, so an empty applyDept is still bound, unlike the other
        // filters, which are checked for emptiness.
        if (applyDept != null) {
            params.put("applyDept", applyDept);
        }
        return bSqlHelper.serachPage("workflow.WfProcessDefine.select", params, PageRequest.of(page,rows));
    }
}
