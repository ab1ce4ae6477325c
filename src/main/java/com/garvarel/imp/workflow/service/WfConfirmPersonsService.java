/*
 * Manages confirmation-person groups and answers which extra confirmation a user needs for a
 * business process. Groups are saved, loaded and soft-deleted through WfConfirmPersonsDao. Loading
 * a group also runs two named BeetlSQL lookups to fill in display text. findAffirmWayByAccountId
 * combines the caller's active account with the process id and caches its answer in ConfirmCache.
 * Saves and deletes here evict that whole cache, so later lookups recompute.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.dao.WfConfirmPersonsDao;
import com.garvarel.imp.workflow.entity.WfConfirmPersons;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class WfConfirmPersonsService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private WfConfirmPersonsDao wfConfirmPersonsDao;

    @Autowired
    private BasEmpAccountDao basEmpAccountDao;

    public PageObject pageAll(String groupName, String affirmWay, int page, int rows, String sort, String order) {
        Map<String,Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(groupName)) {
            // groupName is wrapped in wildcards as given, with no upper-casing or % escaping. So
            // "ab" becomes "%ab%", and a typed % acts as a wildcard.
            params.put("groupName", "%"+groupName+"%");
        }
        if (!StringUtil.isEmpty(affirmWay)) {
            params.put("affirmWay", affirmWay);
        }
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        PageObject<Map<String, Object>> pageObject = bSqlHelper
            .serachPage("workflow.WfConfirmPersons.pageAll", params, PageRequest.of(page,rows));
        return pageObject;
    }
    @Transactional
    @CacheEvict(cacheNames = "ConfirmCache",allEntries=true)
    public void saveWfConfirmPersons(WfConfirmPersons entity) {
        wfConfirmPersonsDao.save(entity);
    }

    public WfConfirmPersons findWfConfirmPersons(Long id) {
        WfConfirmPersons entity = wfConfirmPersonsDao.findById(id).get();
        Map<String,Object> params = new HashMap<>();
        if (id != null) {
            params.put("confirmId", id);
        }
        // Both lookups share the confirmId map. mapUser supplies the stored userId plus the
        // userName text, and mapFlow supplies the flowText shown for the flow list.
        Map<String, Object> mapUser = bSqlHelper
            .getMap("workflow.WfConfirmPersons.getUserIdTextByConfirmId", params);

        Map<String, Object> mapFlow = bSqlHelper
            .getMap("workflow.WfConfirmPersons.getFlowListTextByConfirmId", params);
        entity.setUserId((String) mapUser.get("userId"));
        entity.setUserId_TEXT_((String) mapUser.get("userName"));
        entity.setFlowList_TEXT_((String) mapFlow.get("flowText"));
        return entity;
    }

    @CacheEvict(cacheNames = "ConfirmCache",allEntries=true)
    public void delWfConfirmPersons(Long id) {
        WfConfirmPersons entity = wfConfirmPersonsDao.findById(id).get();
        // Soft delete via isUse "N". The allEntries eviction drops every cached answer, not only
        // answers tied to this group.
        entity.setIsUse("N");
        wfConfirmPersonsDao.save(entity);
    }

    /**
     * 根据用户Id 和 业务流程Id 获取确认方式
     */
    @Cacheable(cacheNames = "ConfirmCache",key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]")
    public String findAffirmWayByAccountId(Long accountId, Long businessProcessId) {
        // The cache key joins the class, the method name and both arguments, so accountId 5 and
        // process 12 give a key ending ".5.12" and each user-and-process pair is cached
        // separately. The account is looked up among rows with isUse "Y", and its org and dept ids
        // go into the query along with the user id.
        Map<String,Object> params = new HashMap<>();
        BasEmpAccount basEmpAccount = basEmpAccountDao.findByAccountIdAndIsUse(accountId,"Y");
        params.put("orgId", basEmpAccount.getOrgId());
        params.put("deptId", basEmpAccount.getDeptId());
        params.put("userId", accountId);
        // The process id is bound as a string, not as a Long.
        params.put("businessProcessId", businessProcessId.toString());
        Map<String, Object> map = bSqlHelper
            .getMap("workflow.WfConfirmPersons.findAffirmWayByAccountId", params);
        // Message confirmation is checked first, so a rule with both flags set to "Y" yields
        // "msg". Objects.toString turns a missing flag into "null", which fails the check. With
        // neither flag set, the result is null.
        if ("Y".equals(Objects.toString(map.get("isMsgConfirm")))) {
            return "msg";
        }

        if ("Y".equals(Objects.toString(map.get("isPasswordConfirm")))) {
            return "password";
        }
        return null;
    }
}
