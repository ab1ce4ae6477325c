/*
 * Handles contact change letters, which are records tied to a workflow process that can rename the
 * linked contact organization. Saving with a form file stores the letter first so its id can be
 * stamped on the file. Deleting soft-deletes the letter and then hides its pending tasks. The
 * paged list switches its filter between a process id list and a fixed workflow status.
 * writeContactAltBack copies the letter's name onto the organization, and all of this runs in the
 * class-level transaction.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactAltDao;
import com.garvarel.imp.pub.entity.PubContactAlt;
import com.garvarel.imp.pub.entity.PubContactOrg;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class PubContactAltService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private PubContactAltDao pubcontactaltDao;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private FlowUtilService flowUtilService;
    @Autowired
    private PubContactOrgService pubContactOrgService;



    public PubContactAlt findPubContactAlt(Long id) {
        PubContactAlt entity = pubcontactaltDao.findById(id).get();
        return entity;
    }

    public void savePubContactAlt(PubContactAlt entity) {
        pubcontactaltDao.save(entity);
    }

    /**
     * 方法说明：保存工作流流程里的数据
     * @param entity
     * @param formfile
     */
    public void savePubContactAlt(PubContactAlt entity, FormFileBean formfile) {
        pubcontactaltDao.save(entity);
        if (formfile != null) {
            // The file is keyed by the letter's id and attributed to its modifying account; a null
            // file means only the letter is saved.
            formfile.setPrimaryKey(entity.getContactAltId());
            formfile.setAccountid(entity.getModifyAccount());
            docFormFileService.SaveFormFileBean(formfile);
        }
    }

    public void delPubContactAlt(Long id) {
        PubContactAlt entity = pubcontactaltDao.findById(id).get();
        entity.setIsUse("N");
        // The modify time records the soft delete before the save, and the pending-task cleanup
        // uses both the process instance and the letter id.
        entity.setModifyTime(new Date());
        pubcontactaltDao.save(entity);
        //隐藏待办事宜
        msgService.delMydealByProcessinstid(entity.getProcessinstid(),id.toString());
    }

    /**
     * 方法说明：联络函列表
     */
    public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order, String type) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            // Upper-cased and wrapped, so "abc" is searched as "%ABC%".
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(type)) {
            params.put("type", type);
        }

        if (flowDone != null) {
            // The returned id list is placed directly inside the IN clause of the SQL fragment;
            // with no flowDone the list instead keeps rows whose workflow_status is '3'.
            params.put("flowsql", " and t.processinstid in (" + flowUtilService.queryDealedProcess(flowDone) + ") \n");
        } else {

            params.put("flowsql", " and t.workflow_status='3' \n");
        }
        return bSqlHelper.serachPage("pub.PubContactAlt.select", params, PageRequest.of(page, rows));
    }

    public void writeContactAltBack(Long processinstid) throws IllegalAccessException, InvocationTargetException {
        // Only the first letter found for the process is used; if there is no letter, or it has no
        // contact organization, nothing changes.
        List<PubContactAlt> list = pubcontactaltDao.findByProcessinstid(processinstid);
        if (list.isEmpty()) {
            return;
        }
        PubContactAlt altEntity = list.get(0);
        if (altEntity.getContactOrgId() == null) {
            return;
        }
        PubContactOrg entity = pubContactOrgService.findPubContactOrg(altEntity.getContactOrgId());
        if (entity != null) {
            // The organization takes the letter's name and is saved through its own service.
            entity.setContactOrgName(altEntity.getContactAltName());
            pubContactOrgService.savePubContactOrg(entity);
        }
    }

    private static boolean isSortColumn(String sort) {
        // Only names that start with a letter or underscore and then hold only letters, digits,
        // underscores or dots are accepted as sort columns.
        return sort.matches("[A-Za-z_][A-Za-z0-9_.]*");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
