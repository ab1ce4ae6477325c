/*
 * Maintains bank accounts: lookup by id or account number, duplicate checks, save, soft delete and
 * several list and tree queries. Entity access goes through the JPA DAOs, while listings use named
 * BeetlSQL statements or native SQL built in place through NativeSqlHelper. Lookups by account
 * number and by account data return a new empty entity instead of null when nothing matches, so
 * callers can read fields without a null check. The whole class runs under @Transactional.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasBankAccountDao;
import com.garvarel.imp.base.dao.BasBankDao;
import com.garvarel.imp.base.dao.BasOrgDao;
import com.garvarel.imp.base.entity.BasBank;
import com.garvarel.imp.base.entity.BasBankAccount;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.sys.util.ListUtils;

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
public class BasBankAccountService {

    @Autowired
    private NativeSqlHelper sqlHelper;

    @Autowired
    private CommonService commonService;
    @Autowired
    private BasBankAccountDao basbankaccountDao;
    @Autowired
    private BasBankDao basbankDao;
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    @Autowired
    private BasOrgDao basorgDao;

    public BasBankAccount findBasBankAccount(Long id) {
        // Optional.get throws NoSuchElementException for an unknown id. Two display fields are
        // then filled: the bank name from BasBank and accountId_TEXT_ from a named query, each
        // looked up only when its id is set.
        BasBankAccount entity = basbankaccountDao.findById(id).get();
        if (entity != null) {
            if (entity.getBankId() != null) {
                BasBank bank = basbankDao.findById(entity.getBankId()).get();
                entity.setBankName(bank == null ? "" : bank.getBankName());
            }
            if (entity.getAccountId() != null) {
                Map<String,Object> params = new HashMap<>();
                params.put("accountId",entity.getAccountId());
                String accountIdText = bSqlHelper.getStringValue("base.BasBankAccount.findAccountIdText",params);
                entity.setAccountId_TEXT_(accountIdText);
            }
        }
        return entity;
    }

    public BasBank findBasBank(Long id) {
        // Resolves the bank of the account with this id; the account must exist and carry a
        // bankId.
        BasBankAccount entity = basbankaccountDao.findById(id).get();
        if (entity == null) {
            return null;
        }
        return basbankDao.findById(entity.getBankId()).get();
    }

    public BasBank findBasBank(String accountNo) {
        // Returns an empty BasBank, not null, when no active account has this number or the
        // account has no bank.
        BasBankAccount bankAccount = findBasBankAccount(accountNo);
        if (bankAccount == null || bankAccount.getBankId() == null) {
            return new BasBank();
        }
        return basbankDao.findById(bankAccount.getBankId()).get();
    }

    public BasBankAccount findBasBankAccount(String accountNo) {
        // Only accounts with isUse "Y" count; when several active rows share the number, the first
        // in list order is returned.
        List<BasBankAccount> accountList = basbankaccountDao.findByAccountNoAndIsUse(accountNo, "Y");
        if (accountList.size() > 0) {
            return accountList.get(0);
        }
        return new BasBankAccount();
    }

    public JsonMsg checkRepeat(BasBankAccount entity) {
        JsonMsg msg = new JsonMsg();
        List<BasBankAccount> list = basbankaccountDao.findByAccountNoAndIsUse(entity.getAccountNo(), "Y");
        // Two or more active rows with this number always fail, whatever entity is being saved.
        if (list.size() > 1) {
            msg.setSuccess(false);
            msg.setMsg("银行账号重复,请核对后重新保存");
        } else if (list.size() == 1) {
            // Exactly one match fails when it belongs to a different bank, or is another account
            // of the same bank. Zero matches, or the account being edited itself, leave msg
            // untouched. The stored bankId must be non-null here.
            if (!list.get(0).getBankId().equals(entity.getBankId())
                    || !list.get(0).getBankAccountId().equals(entity.getBankAccountId())) {
                msg.setSuccess(false);
                msg.setMsg("银行账号重复,请核对后重新保存");
            }
        }

        return msg;
    }

    public JsonMsg saveBasBankAccount(BasBankAccount entity, String updated) {
        JsonMsg msg = new JsonMsg();
        // Copies the linked bank's code into bankAccountNo before saving; without a bankId the
        // entity is saved as given.
        if (entity != null && null != entity.getBankId()) {
            BasBank bank = basbankDao.findById(entity.getBankId()).get();
            entity.setBankAccountNo(bank.getBankCode());
        }
        basbankaccountDao.save(entity);
        return msg;
    }

    public void delBasBankAccount(Long id, Long userId) {
        // Soft delete that also stamps who changed the row and when.
        BasBankAccount entity = basbankaccountDao.findById(id).get();
        entity.setIsUse("N");
        entity.setModifyAccount(userId);
        entity.setModifyTime(new Date());
        basbankaccountDao.save(entity);
    }


    public PageObject PageAll(String isEnAnble, String bankid, Long orgid, String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        // bankid is always put, even when null. orgid is unboxed for the comparison, so it must
        // not be null; 0 means no org filter.
        params.put("bankid", bankid);
        if (orgid != 0L) {
            params.put("orgid", orgid);
        }
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!StringUtils.isEmpty(isEnAnble)) {
            params.put("isEnAnble", isEnAnble);
        }
        return bSqlHelper.serachPage("base.BasBankAccount.select", params, PageRequest.of(page, rows));
    }

    public PageObject PageBasBankDeposit(Long orgid, String search, int page, int rows, String sort, String order) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtils.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtils.isEmpty(order)) {
            params.put("order", order);
        }
        // With no orgid, the logged-in user's org is used, so this list is always limited to one
        // org.
        if (orgid != null) {
            params.put("orgid", orgid);
        } else {
            orgid = SysUtils.getLoginUser().getOrgid();
            params.put("orgid", orgid);
        }
        return bSqlHelper.serachPage("base.BasBankAccount.PageBasBankDeposit", params, PageRequest.of(page, rows));
    }

    public PageObject getBankList(Long orgId, String types, String search, int page, int rows) {
        PageObject pageobject = new PageObject<>();
        Map<String, Object> params = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        // Named parameters (:isUse, :orgId, :types, :search) are bound from params, and each
        // optional clause is appended together with its value so the SQL and the map stay in step.
        sql.append("select t.*,nvl(a.abbr,a.org_name) as abbr,b.ACCOUNT_NAME as MODIFY_ACCOUNT_NAME,c.BANK_NAME from BAS_BANK_ACCOUNT t  ");
        sql.append("left join bas_org a on t.org_id=a.org_id ");
        sql.append(" left join bas_emp_account b on t.MODIFY_ACCOUNT=b.account_id ");
        sql.append(" left join BAS_BANK c on t.bank_id=c.bank_id ");
        // The recursive query collects every bank reachable from roots with BANK_PID 0, so
        // accounts whose bank lies outside that tree are left out.
        sql.append(" where t.BANK_ID in (WITH RECURSIVE r AS (SELECT T.BANK_ID FROM BAS_BANK T WHERE T.BANK_PID = 0 ");
        sql.append("  UNION ALL SELECT T.BANK_ID FROM BAS_BANK T JOIN r ON T.BANK_PID = r.BANK_ID) ");
        sql.append("  SELECT distinct r.BANK_ID id FROM r) ");
        sql.append("and t.is_use=:isUse ");
        if (orgId != null) {
            sql.append(" and t.org_id=:orgId ");
            params.put("orgId", orgId);
        }
        if (StrKit.notBlank(types)) {
            sql.append(" and t.account_type in :types ");
            params.put("types", ListUtils.stringToList(types));
        }
        params.put("isUse", "Y");
        if (!StringUtils.isEmpty(search)) {
            // One upper-cased pattern is matched against five columns; "bo" becomes "%BO%" and a
            // row is kept when any of them matches.
            sql.append("and  (").append("  upper(b.ACCOUNT_NAME) like :search ")
                    .append(" or upper(c.BANK_NAME) like :search ").append(" or upper(t.ACCOUNT_DATE) like :search ")
                    .append(" or upper(t.ACCOUNT_NAME) like :search ").append(" or upper(t.ACCOUNT_NO) like :search ").append(")");
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        sql.append(" order by t.org_id,t.ACCOUNT_DATE desc");
        pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        // Maps the ACCOUNT_USE column to the dictionary of the same name, so fmtListWithDic
        // formats the paged rows.
        Map<String, String> dicmapper = new HashMap<>();
        dicmapper.put("ACCOUNT_USE", "ACCOUNT_USE");
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * 根据银行ID获取总行对象
     */
    public BasBank getTopBank(Long bankId) {
        // Walks up from bankId through each parent via connect by prior and keeps only the
        // ancestor whose pbank_id is 0. When none is found, an empty BasBank is returned.
        String sql = "select t.*\n" +
                "  from bas_bank t\n" +
                "  where t.pbank_id=0\n" +
                " start with t.bank_id = ?1\n" +
                "connect by t.bank_id = prior t.pbank_id";
        List<BasBank> list = sqlHelper.queryByNativeSQL(sql,new Object[]{bankId}, BasBank.class);
        if (list.isEmpty()) {
            return new BasBank();
        }
        return list.get(0);

    }

    public JsonMsg genbankAccountXml(Long bankAccountId) {
        JsonMsg msg = new JsonMsg();
        return msg;


    }

    /**
     * 单位以及银行账号树
     *
     * @param pid
     * @return
     */
    public List<ComBoxTreeNode> treeBankAndBankAccount(Long pid, String searchData) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        // The query returns flat rows under pid, which CommTreeUtils builds into nested
        // ComBoxTreeNode objects.
        List m = bSqlHelper.getMapList("base.BasBankAccount.selectBankAccountTree", params);
        return CommTreeUtils.buildTreeNode(m);
    }

    public BasBankAccount findDataByAccountData(Long orgId, String bankName, String bankAccount) {
        Map<String, Object> params = new HashMap<>();
        // If bankName, bankAccount or orgId is missing, an empty BasBankAccount is returned
        // without running the query.
        if (StringUtils.isEmpty(bankName)) {
            return new BasBankAccount();
        }
        params.put("bankName", bankName);
        if (StringUtils.isEmpty(bankAccount)) {
            return new BasBankAccount();
        }
        params.put("bankAccount", bankAccount);
        if (orgId != null) {
            params.put("orgId", orgId);
        } else {
            return new BasBankAccount();
        }
        return bSqlHelper.getEntity("base.BasBankAccount.findDataByAccountData", params, BasBankAccount.class);

    }
}
