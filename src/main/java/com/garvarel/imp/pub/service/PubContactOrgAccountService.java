/*
 * Maintains contact organization bank accounts and their relation rows. Saving an account cascades
 * to its relation list, and deleting soft-deletes the account and its active relations. Several
 * paged queries build filters from checked parameters. Other methods decide whether to hide a form
 * panel, check a bank account number for duplicates and match incoming account details against
 * stored active accounts. The class-level transaction keeps an account and its relation writes
 * together.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactOrgAccountDao;
import com.garvarel.imp.pub.dao.PubOrgConAccountRelationDao;
import com.garvarel.imp.pub.entity.PubContactOrgAccount;
import com.garvarel.imp.pub.entity.PubOrgConAccountRelation;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class PubContactOrgAccountService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private PubContactOrgAccountDao pubcontactorgaccountDao;
    @Autowired
    private PubOrgConAccountRelationDao pubOrgConAccountRelationDao;

    public PubContactOrgAccount findPubContactOrgAccount(Long id) {
        PubContactOrgAccount entity = pubcontactorgaccountDao.findById(id).get();
        return entity;
    }

    public void savePubContactOrgAccount(PubContactOrgAccount entity) {
        // The account is saved before its relations so that each relation can take the account's
        // id.
        pubcontactorgaccountDao.save(entity);
        if (entity.getDataList() != null) {
            for (PubOrgConAccountRelation relation : entity.getDataList()) {
                relation.setOrgAccountId(entity.getOrgAccountId());
                relation.setContactOrgId(entity.getContactOrgId());
                // Only a blank flag defaults to "Y", so an explicit "N" sent with a relation is
                // kept and saved as is.
                if (StrKit.isBlank(relation.getIsUse())) {
                    relation.setIsUse("Y");
                }
                // A relation without an id is new and gets creator fields; existing relations keep
                // theirs, while every relation has its modifier and time refreshed.
                if (relation.getRelationId() == null) {
                    relation.setCreateAccount(entity.getModifyAccount());
                    relation.setCreateTime(new Date());
                }
                relation.setModifyAccount(entity.getModifyAccount());
                relation.setModifyTime(new Date());

                pubOrgConAccountRelationDao.save(relation);
            }
        }
    }

    public void delPubContactOrgAccount(Long id) {
        PubContactOrgAccount entity = pubcontactorgaccountDao.findById(id).get();
        entity.setIsUse("N");
        pubcontactorgaccountDao.save(entity);

        // Only relations still marked "Y" are retired; those already at "N" are left alone.
        List<PubOrgConAccountRelation> relations = pubOrgConAccountRelationDao.findByOrgAccountIdAndIsUse(id, "Y");
        for (PubOrgConAccountRelation relation : relations) {
            relation.setIsUse("N");
            pubOrgConAccountRelationDao.save(relation);
        }
    }

    public PageObject PageAll(String contactOrgIdText, String contactOrgId, String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        // An exact organization id takes precedence. Without it the name text is required, and
        // when both are empty the method returns null instead of a page, so callers must handle
        // null.
        if (!StringUtils.isEmpty(contactOrgId)) {
            params.put("contactOrgId", contactOrgId);
        }else{
            if(StringUtils.isEmpty(contactOrgIdText)){
                return null;
            }

            // The name text is upper-cased and wrapped, e.g. "bank" becomes "%BANK%".
            params.put("contactOrgIdText", "%" + contactOrgIdText.toUpperCase() + "%");
        }

        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
            params.put("order", order);
        }
        return bSqlHelper.serachPage("pub.PubContactOrgAccount.selectWin", params, PageRequest.of(page, rows));
    }


    public PageObject selectAll(Long id, Long flowDone,String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        if(id!=null){
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
            params.put("order", order);
        }


        // Without flowDone no workflow fragment is passed to the statement.
        if (flowDone != null) {
            params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status",flowDone) + " \n");
        }

        PageObject<Map<String, Object>> mapPageObject = bSqlHelper.serachPage("pub.PubContactOrgAccount.selectAll", params, PageRequest.of(page, rows));
        List<Map<String, Object>> rows1 = mapPageObject.getRows();
        // Each row gains statusText, the dictionary label for its status code, beside the raw
        // code.
        rows1.forEach(o -> {
            String status = (String)o.get("status");
            String pubContactOrgAccountStatus = MemCache.getDicText("pub_contact_org_account_status", status);
            o.put("statusText",pubContactOrgAccountStatus);

        });
        return mapPageObject;
    }

    public PageObject PageSelect(String contactOrgId, String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        // Unlike PageAll, a missing organization id is just left out of the filter instead of
        // ending the call.
        if (!StringUtils.isEmpty(contactOrgId)) {
            params.put("contactOrgId", contactOrgId);
        }
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
            params.put("order", order);
        }
        return bSqlHelper.serachPage("pub.PubContactOrgAccount.PageSelect", params, PageRequest.of(page, rows));
    }

    /**
     * 方法说明：隐藏相关面板
     */
    public String findHiddenPanel(Long id, Boolean isdetail) {
        String excludepanels = "";
        // With no id there is nothing to load, so no panel is hidden.
        if (id == null) {
            return excludepanels;
        }
        PubContactOrgAccount entity = this.findPubContactOrgAccount(id);

        // The panel is considered only in detail view and only when the workflow status, as text,
        // contains no '1' character. isdetail is unboxed, so it must be non-null once the status
        // test passes. For status 3 in detail view with cancellation "Y" the result is
        // "relationPanelId,", and for status 1 or 21 it stays empty.
        if (entity.getWorkflowStatus() != null && entity.getWorkflowStatus().toString().indexOf('1')==-1 && (isdetail)
                ) {
            // When both flags are "N" the relation panel stays visible; any other value, including
            // null, hides it.
            if (("N".equals(entity.getIsCancellationAccount()) && "N".equals(entity.getIsAllCon()))) {
                return excludepanels;
            }
            excludepanels += "relationPanelId,";
        }
        return excludepanels;
    }

    /**
     * 方法说明：根据联系对象获取银行账号
     * @param contactOrgId 联系单位Id
     * @return
     */
    public List<Map<String,Object>> findBanksByContactOrgId(Long contactOrgId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("contactOrgId",contactOrgId);
        // Reuses the selectWin statement with only the organization id and no page request.
        return bSqlHelper.getMapList("pub.PubContactOrgAccount.selectWin", params);
    }

    /**
     * 方法说明：校验银行账号是否重复
     * @param entity
     * @return
     */
    public JsonMsg checkRepeat(PubContactOrgAccount entity) {
        JsonMsg msg=new JsonMsg();
        // Only active accounts with the same number count. Two or more is a duplicate. Exactly one
        // is a duplicate unless it is this entity, so a new entity with a null id that hits one
        // existing account is rejected, while editing the sole holder passes. With no matches the
        // message is returned as created.
        List<PubContactOrgAccount> list = pubcontactorgaccountDao.findByOrgBankAccountAndIsUse(entity.getOrgBankAccount(), "Y");
        if(list.size()>1){
            msg.setSuccess(false);
            msg.setMsg("银行账号重复,请核对后重新保存");
        }else if(list.size()==1){
            if(!(list.get(0).getOrgAccountId().equals(entity.getOrgAccountId()))){
                msg.setSuccess(false);
                msg.setMsg("银行账号重复,请核对后重新保存");
            }
        }
        return msg;
    }

    /**
     * 根据外部系统账户联合键查找有效账户，没有时返回 null。
     */
    public PubContactOrgAccount findByOrgAccountIdZcAndIsUse(String orgAccountIdZc) {
        // A blank key would match every account without one, so it finds nothing.
        if (StrKit.isBlank(orgAccountIdZc)) {
            return null;
        }
        // When several active accounts share the key, the first one returned is used.
        List<PubContactOrgAccount> list = pubcontactorgaccountDao.findByOrgAccountIdZcAndIsUse(orgAccountIdZc, "Y");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按银行账号匹配有效账户。返回 type 和 entity：type "1" 账号、户名、开户行、联行号都相同，
     * "2" 账号相同其他信息不同，"0" 未匹配到（entity 为空）。
     */
    public Map<String, Object> getMatchType(String orgBankAccount, String payeeName, String orgOpenBank, String orgUnionpayNo) {
        Map<String, Object> result = new HashMap<>();
        // Only the account number is trimmed. Payee name, bank and union number are compared
        // exactly with Objects.equals, so two nulls match but a trailing space does not.
        List<PubContactOrgAccount> list = StrKit.isBlank(orgBankAccount) ? null
                : pubcontactorgaccountDao.findByOrgBankAccountAndIsUse(orgBankAccount.trim(), "Y");
        if (list == null || list.isEmpty()) {
            result.put("type", "0");
            return result;
        }
        // The first account that matches all three fields is returned as type "1". If none
        // matches, type "2" returns the first account with that number, e.g. the same number with
        // another payee gives type "2".
        for (PubContactOrgAccount account : list) {
            if (Objects.equals(account.getPayeeName(), payeeName) && Objects.equals(account.getOrgOpenBank(), orgOpenBank)
                    && Objects.equals(account.getOrgUnionpayNo(), orgUnionpayNo)) {
                result.put("type", "1");
                result.put("entity", account);
                return result;
            }
        }
        result.put("type", "2");
        result.put("entity", list.get(0));
        return result;
    }

    private static boolean isSortColumn(String sort) {
        // A leading letter or underscore, then only letters, digits, underscores or dots, so
        // "orgBankAccount" passes and "1=1" fails.
        return sort.matches("[A-Za-z_][A-Za-z0-9_.]*");
    }

    private static boolean isSortOrder(String order) {
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }
}
