/*
 * Handles contract ledger records. Reads fill in a display text for the other contracting parties
 * through PubContactOrgService. Saves can also attach a form file keyed by the contract id, and
 * deletes soft-flag the row, stamp its modify time and then call the message service with the
 * contract's process instance id. PageAll always adds a workflow SQL fragment: it is built from
 * the processes the flow service reports when flowDone is given, and from a fixed status
 * otherwise.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContractDao;
import com.garvarel.imp.pub.entity.PubContract;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Desc 合同台账服务接口.
 */
@Component
@Transactional
public class PubContractService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasMessageService msgService;

    @Autowired
    private PubContractDao pubcontractDao;

    @Autowired
    private DocFormFileService docFormFileService;
    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private PubContactOrgService pubContactOrgService;

    // ===========================================================================//
    // ============================合同台账服务接口===========================================//
    public PubContract findPubContract(Long id) {
        // Throws NoSuchElementException when no contract has this id.
        PubContract entity = pubcontractDao.findById(id).get();
        // otherCompanysText is derived from the otherCompanys value on every read and set on the
        // returned entity.
        entity.setOtherCompanysText(pubContactOrgService.getOtherPartsText(entity.getOtherCompanys()));
        return entity;
    }

    public void savePubContract(PubContract entity) {
        pubcontractDao.save(entity);
    }

    public void savePubContract(PubContract entity, FormFileBean formfile) {
        // The contract is saved first; the form file is then keyed by entity.getId() and by the
        // contract's modifying account before it is handed to DocFormFileService.
        pubcontractDao.save(entity);
        // With a null formfile, only the contract is saved.
        if (formfile != null) {
            formfile.setPrimaryKey(entity.getId());
            formfile.setAccountid(entity.getModifyAccount());
            docFormFileService.SaveFormFileBean(formfile);
        }

    }

    public void delPubContract(Long id) {
        PubContract entity = pubcontractDao.findById(id).get();
        entity.setIsUse("N");
        // The deletion time is recorded as the modify time.
        entity.setModifyTime(new Date());
        pubcontractDao.save(entity);
        // Runs after the soft delete has been saved, passing the process instance id and the
        // contract id as text.
        msgService.delMydealByProcessinstid(entity.getProcessinstid(), id.toString());
    }

    public PageObject PageAll(String isAdd, Long flowDone, String search, int page, int rows, String sort, String order,
            String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        // 判断查询条件
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase( ) + "%");
        }
        if (!StringUtils.isEmpty(isAdd)) {
            params.put("isAdd", isAdd);
        }
        if (!StringUtils.isEmpty(sort)) {
            String column = DBPropertyUtil.underscoreName(sort);
            if (isSortColumn(column)) {
                params.put("sort", column);
            }
        }
        if (isSortOrder(order)) {
            params.put("order", order);
        }
        if (flowDone != null) {
            // The string returned by queryDealedProcess is spliced unchanged inside "in (...)" as
            // SQL text.
            params.put("flowsql", " and t.processinstid in (" + flowUtilService.queryDealedProcess(flowDone) + ") \n");
        } else {
            // Without flowDone, only rows whose workflow_status is '3' are listed, so "flowsql" is
            // set on every call, whichever branch runs.
            params.put("flowsql", " and t.workflow_status='3' \n");
        }
        if (!StringUtils.isEmpty(type)) {
            // type, like isAdd, is passed as given and only when it is non-empty.
            params.put("type", type);
        }
        // Page is zero-based, and rows must be at least 1 for PageRequest.of.
        return bSqlHelper.serachPage("pub.PubContract.select", params, PageRequest.of(page, rows));
    }

    private static boolean isSortColumn(String column) {
        // Same character rule as the other services: letters, digits, underscore and dot only, and
        // never null.
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
