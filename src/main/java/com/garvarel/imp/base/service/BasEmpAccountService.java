/*
 * Reads and maintains employee user accounts (BAS_EMP_ACCOUNT), joining employee, HR, organisation
 * and department tables for lists, pickers, trees and home-page figures. Simple lookups go through
 * the Spring Data DAOs, joined or recursive lookups through NativeSqlHelper with positional (?1)
 * or named (:name) parameters, and a few through BeetlSQL named statements. saveBasEmpAccount and
 * delBasEmpAccount refresh the account cache in MemCacheService after each DAO write, and the
 * soft-delete and default-toggle methods save through saveBasEmpAccount to get that refresh.
 * Comma-separated id strings are matched by wrapping both the column and the list in commas, so id
 * 1 never matches inside 12. pageall and accountOrgTree ask FlowUtilService for the next workflow
 * step's participant ids and narrow their results to them.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.dao.BasEmpDao;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.sys.util.ListUtils;
import com.garvarel.imp.util.StringUtil;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户账号Service
 */
@Component("BasEmpAccountService")
@Transactional
public class BasEmpAccountService {

    /**
     * Runs the hand-written SQL in most methods; parameters are passed either as an Object array
     * bound to ?1, ?2… or as a map bound to :name placeholders.
     */
    @Autowired
    private NativeSqlHelper sqlHelper;

    /**
     * Executes named statements such as "base.BasEmpAccount.accountOrgTree" with a parameter map
     * and returns rows as maps.
     */
    @Autowired
    private BeetlSQLHelper bSqlHelper;
    /**
     * Spring Data repository whose derived finder names carry the filters, e.g. IsUse with the
     * argument "Y" for active rows.
     */
    @Autowired
    private BasEmpAccountDao basEmpAccountDao;

    @Autowired
    private CommonService commonService;
    /**
     * Supplies form parameters and next-step participant account ids, used by pageall and
     * accountOrgTree to limit the candidates.
     */
    @Autowired
    private FlowUtilService flowUtilService;
    /**
     * Used only by getByHrEmpId to go from an HR employee id to the bas_emp row.
     */
    @Autowired
    private BasEmpDao basEmpDao;
    /**
     * setEmpAccountCache is called after every save and delete made through this service's write
     * methods.
     */
    @Autowired
    private MemCacheService memCacheService;

    /**
     * Turns a comma-separated id list into a comma-separated list of account names; ids with no
     * row are skipped, a blank input returns null and a list where nothing is found returns "".
     */
    public String queryEmpAccountById(String accountId) {
        if (StringUtils.isBlank(accountId)) {
            return null;
        } else {
            // Each piece is trimmed before Long.parseLong, so "3, 7" works, but a non-numeric
            // piece throws NumberFormatException.
            String[] ids = accountId.split(",");
            String accountName = "";
            for (String id : ids) {
                // findEmpAccountById returns null for a missing id, which is what lets the check
                // below skip it.
                BasEmpAccount account = findEmpAccountById(Long.parseLong(id.trim()));
                if (account != null)
                    accountName += "," + account.getAccountName();
            }
            // Names are built with a leading comma each time; dropping the first character turns
            // ",Li,Wang" into "Li,Wang".
            if (StringUtils.isNotBlank(accountName)) {
                accountName = accountName.substring(1);
            }
            return accountName;
        }
    }

    /**
     * 查询人员的有效账号列表（含组织、部门名称）
     */
    public List findBDAccountList(Long empid) {
        // Returns the employee's active accounts with organisation and department names; the left
        // joins keep accounts whose org or dept is missing, with null names.
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(
                "SELECT T.*,A.ORG_NAME,B.DEPT_NAME FROM BAS_EMP_ACCOUNT T LEFT JOIN BAS_ORG A ON A.ORG_ID=T.ORG_ID LEFT JOIN BAS_DEPT B ON B.DEPT_ID=T.DEPT_ID ");
        sqlBuilder.append("WHERE T.IS_USE='Y' AND T.EMP_ID=?1");
        return this.sqlHelper.queryByNativeSQL(sqlBuilder.toString(), new Object[]{empid});
    }

    /**
     * Saves through the DAO and returns the repository's result, which callers should use in place
     * of the argument; the cache refresh runs after every save, including the soft delete and
     * default toggle below.
     */
    public BasEmpAccount saveBasEmpAccount(BasEmpAccount basEmpAccount) {
        basEmpAccount = basEmpAccountDao.save(basEmpAccount);
        //刷新账号缓存
        memCacheService.setEmpAccountCache();
        return basEmpAccount;
    }

    /**
     * Same splitting, trimming and joining as queryEmpAccountById: for "3,7" with only 3 found as
     * "Li", the result is "Li".
     */
    public String queryEmpAccountByIds(String accountIds) {
        if (StringUtils.isBlank(accountIds)) {
            return null;
        } else {
            String[] ids = accountIds.split(",");
            String accountName = "";
            for (String id : ids) {
                BasEmpAccount account = findEmpAccountById(Long.parseLong(id.trim()));
                if (account != null)
                    accountName += "," + account.getAccountName();
            }
            if (StringUtils.isNotBlank(accountName)) {
                accountName = accountName.substring(1);
            }
            return accountName;
        }
    }

    /**
     * Hard-deletes by the entity's id only, then refreshes the cache; it reports true on every
     * completed call, so a failing delete surfaces only as an exception.
     */
    public boolean delBasEmpAccount(BasEmpAccount basEmpAccount) {
        basEmpAccountDao.deleteById(basEmpAccount.getAccountId());
        //刷新账号缓存
        memCacheService.setEmpAccountCache();
        return true;
    }

    /**
     * Soft delete: every active account of the employee is set to IS_USE='N' and saved one by one,
     * refreshing the cache once per account; accounts already inactive are not loaded.
     */
    public void delBasEmpAccountByEmpId(Long empId) {
        List<BasEmpAccount> entities = findByEmpId(empId);
        for (BasEmpAccount entity : entities) {
            entity.setIsUse("N");
            saveBasEmpAccount(entity);
        }
    }

    /**
     * Returns null when no row exists; the name-joining methods depend on this to skip unknown
     * ids.
     */
    public BasEmpAccount findEmpAccountById(long empAccountId) {
        BasEmpAccount basEmpAccount = basEmpAccountDao.findById(empAccountId).isPresent() ? basEmpAccountDao.findById(empAccountId).get() : null;
        return basEmpAccount;
    }

    /**
     * Toggles the default flag. If the account is not yet default, the employee's other accounts
     * are first set to 'N' by native SQL and this one becomes 'Y'; if it already is default it
     * becomes 'N' and the employee is left with no default. Example: emp 2 has accounts 5 (Y) and
     * 8 (N); calling with 8 sets 5 to N and 8 to Y. The id must exist, since the result is
     * dereferenced.
     */
    public void setEmpAccountDefault(Long empAccountId) {
        BasEmpAccount basEmpAccount = findEmpAccountById(empAccountId);
        String sql = "";
        if (!"Y".equals(basEmpAccount.getIsDefault())) {
            sql = "update bas_emp_account a set a.is_default='N' where a.account_id<>" + basEmpAccount.getAccountId() + " and a.emp_id=" + basEmpAccount.getEmpId();
            this.sqlHelper.exeNativeSQL(sql);
        }
        basEmpAccount.setIsDefault("Y".equals(basEmpAccount.getIsDefault()) ? "N" : "Y");
        saveBasEmpAccount(basEmpAccount);
    }

    /**
     * Active accounts of one organisation, in ascending display number.
     */
    public List<BasEmpAccount> findByOrgId(Long orgId) {
        return basEmpAccountDao.findByOrgIdAndIsUseOrderByDisplayNoAsc(orgId, "Y");
    }


    /**
     * Picks the first active account flagged IS_DEFAULT='Y' in the order the DAO returns them;
     * null when the employee has none.
     */
    public BasEmpAccount getDefaultAccount(Long empId) {
        List<BasEmpAccount> list = basEmpAccountDao.findByEmpIdAndIsUse(empId, "Y");
        return list.stream()
                .filter(account -> "Y".equals(account.getIsDefault()))
                .findFirst()
                .orElse(null);
    }


    /**
     * Paged union of active accounts whose org is in orgIds, whose dept is in deptIds, or whose id
     * is in accountIds, each also requiring active bas_emp and hr_emp rows. UNION drops
     * duplicates, so an account matched by both its org and its dept appears once.
     */
    public Object findByOrgIdsAndDeptIdsAndAccountIds(String search,String orgIds, String deptIds, String accountIds, int page, int rows) {
       Map<String,Object> params = new HashMap<>();
       // Shared select and joins; org and dept are joined only when active, so an inactive org or
       // dept yields null names rather than dropping the account.
       String commonSql = "select\n\t t.ACCOUNT_NAME,\n\t t.ACCOUNT_ID,\n\t bo.ORG_NAME as OBS_NAME,\n\t bd.DEPT_NAME,\n\t bo.abbr ,\n" +
               "\t bd.abbr as dept_abbr,\n\t he.SEX,\n\t he.PHOTO_VERSION_ID,\n\t be.LOGIN_NAME \n from \n\t bas_emp_account t \n" +
               " left join bas_emp be on \n\t t.EMP_ID = be.EMP_ID \n left join hr_emp he on \n\t he.HR_EMP_ID = be.HR_EMP_ID  left join bas_org bo on \n" +
               "\t bo.IS_USE = 'Y' \n\t and bo.ORG_ID = t.ORG_ID \n left join bas_dept bd on \n\t bd.IS_USE = 'Y' \n\t and bd.DEPT_ID = t.DEPT_ID ";

        // id串作为参数绑定，不拼接进SQL
        String sqlOrg = commonSql +
                " where\n\tt.IS_USE = 'Y'\n\tand be.IS_USE = 'Y'\n\tand he.IS_USE = 'Y'\n\tand be.EMP_ID is not null\n" +
                "\tand he.HR_EMP_ID is not null\tand locate(concat(',', t.ORG_ID, ',') , concat(',', :orgIds, ',')) > 0";
        // Same as the org query but matched on DEPT_ID against :deptIds.
        String sqlDept= commonSql+
                " where\n\tt.IS_USE = 'Y'\n\tand be.IS_USE = 'Y'\n\tand he.IS_USE = 'Y'\n\tand be.EMP_ID is not null\n" +
                "\tand he.HR_EMP_ID is not null\tand locate(concat(',', t.DEPT_ID, ',') , concat(',', :deptIds, ',')) > 0";
       // Same again, matched on ACCOUNT_ID against :accountIds.
       String sqlAccount= commonSql+
                " where\n\tt.IS_USE = 'Y'\n\tand be.IS_USE = 'Y'\n\tand he.IS_USE = 'Y'\n\tand be.EMP_ID is not null\n" +
                "\tand he.HR_EMP_ID is not null\tand locate(concat(',', t.ACCOUNT_ID, ',') , concat(',', :accountIds, ',')) > 0";
        // String.valueOf turns a null list into the text "null"; wrapped as ",null," it contains
        // no numeric id, so that branch returns no rows. With orgIds "3,12", org 12 gives ",12,"
        // inside ",3,12," and matches, while org 1 gives ",1," and does not.
        params.put("orgIds", String.valueOf(orgIds));
        params.put("deptIds", String.valueOf(deptIds));
        params.put("accountIds", String.valueOf(accountIds));

        // Applied to the outer alias z, so the search filters the combined result; it is appended
        // only when search is non-empty, which is also the only case where :search is bound.
        String sqlWhere=" where 1=1\n" +
                "and(\n" +
                " upper(z.ACCOUNT_NAME) like :search  ESCAPE '/' " +
                " or \n"+
                " upper(z.LOGIN_NAME) like :search  ESCAPE '/' \n"+
                ")";
        if (StringUtil.isNotEmpty(search)) {
            // Case-insensitive contains match: "li" becomes "%LI%" and is compared with the
            // upper-cased names.
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        String unionAllSql=
                " select z.* from (" + sqlOrg +
                " union " + sqlDept+
                " union " + sqlAccount+
                " )z "+(StringUtil.isNotEmpty(search) ?  sqlWhere  : "") ;
      // The union is wrapped as z so paging applies to the merged, de-duplicated rows.
      return this.sqlHelper.pagerNativeSQL(unionAllSql, params, page, rows);
    }


    /**
     * 查询逗号分隔的组织id串下的有效账号
     */
    public List<Map<String, Object>> findByOrgIds(String orgIds) {
        // Active accounts whose ORG_ID appears in the comma list; a null list becomes "null" and
        // matches nothing.
        String sql = "select\n\t*\nfrom\n\tbas_emp_account t\nwhere\n\tt.IS_USE = 'Y'\n" +
                "\tand locate(concat(',', t.ORG_ID, ',') , concat(',', ?1, ',')) > 0";

        return this.sqlHelper.queryByNativeSQL(sql, new Object[]{String.valueOf(orgIds)}, List.class);
    }

    /**
     * 根据组织或部门id，查询人员信息，按部门和人员排序
     */
    public List findByOrgOrBizIdnew(Long bizId, String search) {
        // The recursive CTE starts at the org/dept node bizId and adds every node whose pid is
        // already collected, giving that node and its whole subtree; accounts whose dept or org is
        // any of these nodes are returned with names. bizId is written into the SQL text, so null
        // gives "a.id =null", an empty subtree and an empty list.
        String sql = "with recursive temp as(\n\t select a.* from view_bas_org_dept a where  a.id =" + bizId +
                "  \n\t union all\n\t select a.* from view_bas_org_dept a,temp t where t.id=a.pid  )select a.*,GETDEPTNAME(a.dept_id) DEPT_NAME,GETORGNAME(a.ORG_ID) ORG_NAME\n" +
                "\t\t\t\t  from bas_emp_account a \n" +
                "\t\t\t\t  left join  bas_emp e on a.emp_id = e.emp_id \n" +
                "\t\t\t\t  left join  bas_dept d on d.dept_id = a.dept_id \n" +
                "\t\t\t\t  left join  hr_emp h on h.hr_emp_id = e.hr_emp_id \n" +
                "\t\t\t\t where a.is_use = 'Y' \n";
        String searchParam = null;
        // The search condition and its ?1 binding are added together, so the query without search
        // carries no placeholder.
        if (!StringUtils.isEmpty(search)) {
            searchParam = "%" + search.toUpperCase() + "%";
            sql = sql + "and(\n" +
                    " upper(a.ACCOUNT_NAME) like ?1  ESCAPE '/' \n" +
                    ")";
        }
        // Outside the EXISTS subquery d is the bas_dept join, so ordering is by department display
        // number, then HR order number.
        sql += "\t\t\t\t   and exists (select 1 \n" +
                "\t\t\t\t          from temp d \n" +
                "\t\t\t\t         where (d.id = a.dept_id or d.id = a.org_id)  ) order by d.display_no,h.ORDER_NUM";
        // The overload without parameters is used when no search was given, matching the SQL that
        // has no ?1.
        List list = searchParam == null ? this.sqlHelper.queryByNativeSQL(sql)
                : this.sqlHelper.queryByNativeSQL(sql, new Object[]{searchParam});
        return list;
    }

    /**
     * 根据组织或部门id，查询人员信息，按组织排序
     */
    public List<BasEmpAccount> findByOrgOrBizId(Long bizId) {
        // Same subtree selection as findByOrgOrBizIdnew without names or search, mapped to
        // BasEmpAccount; nulls in org id, dept display number or HR order are replaced by 9999999
        // so those rows sort after smaller values.
        String sql = "with recursive temp as(\n\t select a.* from view_bas_org_dept a where  a.id =" + bizId +
                "  \n\t union all\n\t select a.* from view_bas_org_dept a,temp t where t.id=a.pid  )select a.*\n" +
                "\t\t\t\t  from bas_emp_account a \n" +
                "\t\t\t\t  left join  bas_emp e on a.emp_id = e.emp_id \n" +
                "\t\t\t\t  left join  bas_dept d on d.dept_id = a.dept_id \n" +
                "\t\t\t\t  left join  hr_emp h on h.hr_emp_id = e.hr_emp_id \n" +
                "\t\t\t\t where a.is_use = 'Y' \n" +
                "\t\t\t\t   and exists (select 1 \n" +
                "\t\t\t\t          from temp d \n" +
                "\t\t\t\t         where (d.id = a.dept_id or d.id = a.org_id)  ) order by   IFNULL(a.org_id,9999999),\n" +
                "\tIFNULL(d.display_no,9999999),\n" +
                "\tIFNULL(h.ORDER_NUM,9999999)";
        List list = this.sqlHelper.queryByNativeSQL(sql, BasEmpAccount.class);
        return list;
    }

    /**
     * Active accounts of one department in ascending display number.
     */
    public List<BasEmpAccount> findByDeptId(Long deptId) {
        return basEmpAccountDao.findByDeptIdAndIsUseOrderByDisplayNoAsc(deptId, "Y");
    }

    /**
     * Active accounts whose DEPT_ID appears in the comma list, matched with the same
     * comma-wrapping as findByOrgIds.
     */
    public List<BasEmpAccount> findByDeptIds(String deptIds) {

        String sql = "select\n\t*\nfrom\n\tbas_emp_account t\nwhere\n\tt.IS_USE = 'Y'\n" +
                "\tand locate(concat(',', t.DEPT_ID, ',') , concat(',', ?1, ',')) > 0";

        return this.sqlHelper.queryByNativeSQL(sql, new Object[]{String.valueOf(deptIds)}, BasEmpAccount.class);
    }

    /**
     * Active accounts of one employee with employee, org and dept names, ordered by display
     * number; rows come from the native query without an entity class argument.
     */
    public List<BasEmpAccount> findEmpAccountByEmpId(Long empId) {
        StringBuilder sql = new StringBuilder();
        sql.append(
                "select t.*,a.emp_name,b.org_name,c.dept_name from bas_emp_account t left join bas_emp a on t.emp_id=a.emp_id ");
        sql.append(" left join bas_org b on t.org_id=b.org_id ");
        sql.append(" left join bas_dept c on t.dept_id=c.dept_id where t.is_use='Y' and t.emp_id= ?1 order by t.display_no");
        return this.sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{empId});
    }

    /**
     * Every active account in ascending display number.
     */
    public List<BasEmpAccount> findAllEmpAccountList() {
        return basEmpAccountDao.findByIsUseOrderByDisplayNoAsc("Y");
    }

    /**
     * Active accounts only; delBasEmpAccountByEmpId uses this list to decide what to deactivate.
     */
    public List<BasEmpAccount> findByEmpId(long empid) {
        return this.basEmpAccountDao.findByEmpIdAndIsUse(empid, "Y");
    }

    /**
     * Exact match on account_name with no IS_USE filter; when several rows share the name the
     * first returned row wins, and none gives null.
     */
    public BasEmpAccount findByDDId(String accountName) {
        BasEmpAccount bea = null;
        StringBuilder sql = new StringBuilder();
        String sqlu = "select t.* from BAS_EMP_ACCOUNT t where t.account_name=?1";
        sql.append(sqlu);
        List<BasEmpAccount> list = this.sqlHelper.queryByNativeSQL(sqlu, new Object[]{accountName}, BasEmpAccount.class);
        bea = list.isEmpty() ? null : list.get(0);
        return bea;
    }

    /**
     * Unlike findEmpAccountById, a missing id yields a new empty BasEmpAccount, so callers test
     * its fields rather than null.
     */
    public BasEmpAccount findById(long accountid) {
        Optional<BasEmpAccount> opt = this.basEmpAccountDao.findById(accountid);
        if (opt.isPresent()) {
            return basEmpAccountDao.findById(accountid).get();
        } else {
            return new BasEmpAccount();
        }
    }

    /**
     * 根据id查询有效的用户账号
     */
    public BasEmpAccount findByAccountId(Long accountId) {
        // The "Y" argument restricts the lookup to an active account.
        return basEmpAccountDao.findByAccountIdAndIsUse(accountId, "Y");
    }

    /**
     * Active accounts of one employee with employee name, org abbreviation (as OBS_NAME) and dept
     * name; the CASE puts the default account first (0 before 1).
     */
    public List findAccountByEmpId(long empid) {
        StringBuilder sql = new StringBuilder();
        sql.append("select t.*,\n");
        sql.append("       e.emp_name  as EMP_NAME,\n");
        sql.append("       o.abbr      as OBS_NAME,\n");
        sql.append("       d.dept_name as DEPT_NAME\n");
        sql.append("  from bas_emp_account t\n");
        sql.append("  left join bas_emp e\n");
        sql.append("    on e.emp_id = t.emp_id\n");
        sql.append("  left join bas_org o\n");
        sql.append("    on o.org_id = t.org_id\n");
        sql.append("  left join bas_dept d\n");
        sql.append("    on d.dept_id = t.dept_id\n");
        sql.append(" where t.emp_id = ?1\n");
        sql.append("   and t.is_use = 'Y' order by case when t.IS_DEFAULT= 'Y' then 0 else 1 end \n");
        return this.sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{empid});
    }

    /**
     * Children of OBS node id, each with COUNT_NUM, the number of the given accounts assigned
     * directly to that child, and STATE 'closed' when it has active children or 'open' when it has
     * none. The inner CONNECT BY collects the descendants of id, and the GROUP BY keeps counts per
     * OBS; rows are turned into tree nodes by CommTreeUtils.listToNodeList.
     */
    public List<ComBoxTreeNode> getOnlineUserObsTree(List<Long> accountIdList, long id) {
        StringBuilder sql = new StringBuilder();
        sql.append(
                "SELECT \tT.OBS_ID ID,\t\t\tNUM.COUNT_NUM,\t\t\tT .OBS_NAME AS TEXT,\t\t\t(SELECT DECODE(COUNT(1), 0, 'open', 'closed') FROM PRE_OBS \t\t\t\tWHERE POBS_ID = T.OBS_ID AND IS_USE = 'Y') AS STATE ");
        sql.append(
                " FROM \tPRE_OBS T LEFT JOIN ( \t\t\tSELECT \tCOUNT (A .ACCOUNT_ID) AS COUNT_NUM,O.OBS_ID  \t\t\tFROM \tBAS_EMP_ACCOUNT A,PRE_OBS O    ");
        sql.append(
                "\t\t\tWHERE \tO.OBS_ID = A .OBS_ID AND A .IS_USE = 'Y'    \t \t\t\tAND\tA.ACCOUNT_ID IN (?1)    \t\t\t\tAND (O .OBS_ID = ?2  OR O .OBS_ID IN (   \t\t\t\t\t\tSELECT \tB.OBS_ID FROM PRE_OBS B    \t\t\t\t\t\tWHERE\tB.IS_USE='Y' START WITH B.POBS_ID =?2    \t\t\t\t\t\tCONNECT BY PRIOR B.OBS_ID = B.POBS_ID ))\t\t\t   GROUP BY O.OBS_ID \t\t\t\t) NUM ");
        sql.append(
                "      ON \tNUM.OBS_ID = T .OBS_ID  WHERE\tT.IS_USE='Y'  \tAND T.POBS_ID =?2 ORDER BY T.OBS_TYPE, T.DISPLAY_NO");
        // The id list binds to IN (?1), and id binds to all three ?2 uses: the root match, the
        // START WITH and the parent filter.
        List list = this.sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{accountIdList,
                Long.valueOf(id)});

        return CommTreeUtils.listToNodeList(list);
    }


    /**
     * 获取在线人员清单，按照组织，部门，排序
     */
    public List getOnlineUserList(List<Long> accountIdList, Long orgid, Long deptid) {
        // Lists the given online accounts that are active, excluding the super-admin employee,
        // optionally inside an org subtree and one exact department, then tags each row with the
        // login's platform.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        sql.append("SELECT T.ACCOUNT_ID, T.ACCOUNT_NAME, A.DEPT_NAME,r.EMP_ID\n");
        sql.append("  FROM bas_emp r\n");
        sql.append("  left join BAS_EMP_ACCOUNT t\n");
        sql.append("    on r.emp_id = t.emp_id\n");
        sql.append("  left join bas_org o\n");
        sql.append("    on r.org_id = o.org_id\n");
        sql.append("  LEFT JOIN BAS_DEPT A\n");
        sql.append("    ON r.dept_id = A.DEPT_ID\n");
        // Because of this condition on T, employees without a matching account drop out even
        // though bas_emp is the driving table of the left join.
        sql.append(" WHERE T.ACCOUNT_ID IN :accountIdList\n");
        sql.append("   AND T.IS_USE = 'Y'\n");
        sql.append("   and r.emp_id <> :adminEmpId \n");
        params.put("accountIdList", accountIdList);
        params.put("adminEmpId", SysContent.EMP_ID_SUPER_ADMIN);
        if (orgid != null) {
            // Recursive bas_org CTE: orgid itself plus every org whose porg_id is already
            // collected, i.e. the whole subtree.
            sql.append(" and t.org_id in ( WITH RECURSIVE temp AS (  SELECT\n" +
                    "\t o.* \n" +
                    " FROM\n" +
                    "\tbas_org o WHERE o.org_id = :orgid \n" +
                    "\tUNION ALL\n" +
                    "SELECT\n" +
                    "\t o.* \n" +
                    "FROM\n" +
                    "\t bas_org o ,\n" +
                    "\t\t temp t \n" +
                    "\t WHERE\n" +
                    "\t\t t.org_id = o.porg_id \n" +
                    "\t) SELECT\n" +
                    "\t temp.org_id\n" +
                    " FROM\n" +
                    "\t temp ) \n");
            params.put("orgid", orgid);
        }
        if (deptid != null) {
            sql.append(" and t.dept_id = :deptid \n");
            params.put("deptid", deptid);
        }
        // In this SQL "x is null" yields 0 or 1, so rows with a null sort key come after those
        // with one at each level: org sort, dept display, then employee display.
        sql.append(
                " order by o.sort is null,o.sort,a.display_no is null , a.display_no, r.display_no is null, r.display_no  ");
        List list = this.sqlHelper.queryByNativeSQL(sql.toString(), params);

        // Rows are changed in place; each must be a map with ACCOUNT_ID. A row whose login user is
        // not found gets no "platform" key.
        list.stream().forEach(row -> {
            Map map = (Map) row;
            Long accountId = Long.parseLong(map.get("ACCOUNT_ID").toString());
            LoginUser user = CommonService.getLoginUserById(accountId);
            if (user != null) {
                map.put("platform", user.getPlatform());
            }
        });


        return list;
    }

    /**
     * 分页查询
     *
     * @param isViceStation 是否查询副岗
     * @param roleId        角色id
     * @param showVisual    是否显示失效人员
     * @param accountId     过滤的account
     * @param selectPerson  已经选择的人
     * @param notInAccountId 排除选择此指定人
     */
    public Object pageall(String filterDeptIds,Long orgidNew, Long orgid, Long deptid, Long processinstid, String toActId, String isCopy, String formCode, String search, int page, int rows, String isViceStation, String roleId, String isHaveOrgAndRole, String showVisual, String accountId, String isSort, String selectPerson, String notInAccountId) {
        // orgidNew is used only when orgid is absent.
        if (orgid == null) {
            orgid = orgidNew;
        }
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        // The temp CTE (orgid plus all descendant orgs) is declared only under this condition,
        // which is the same one that later adds "t.org_id in (select from temp)"; changing one
        // condition without the other leaves SQL referencing a missing CTE or an unused one.
        if (orgid != null && !"Y".equals(isViceStation)) {
            sql.append(" WITH RECURSIVE temp AS (" +
                    "\n" +
                    "\tSELECT" +
                    "\n" +
                    "\t\to.* " +
                    "\n" +
                    "\tFROM" +
                    "\n" +
                    "\t\tBAS_ORG o " +
                    "\n" +
                    "\tWHERE" +
                    "\n" +
                    "\t\to.is_use = 'Y' " +
                    "\n" +
                    "\t\tAND o.ORG_ID=:orgid " +
                    "UNION ALL" +
                    "\n" +
                    "\tSELECT" +
                    "\n" +
                    "\t\tb.* " +
                    "\n" +
                    "\tFROM" +
                    "\n" +
                    "\t\tBAS_ORG b," +
                    "\n" +
                    "\t\ttemp t " +
                    "\n" +
                    "\tWHERE" +
                    "\n" +
                    "\t\tt.ORG_ID = b.PORG_ID " +
                    "\n" +
                    "\t) ");
            params.put("orgid", orgid);
        }
        sql.append("\n");
        sql.append("select t.account_id,\n");
        sql.append("       t.account_name,\n");
        sql.append("       t.dept_id,\n");
        sql.append("       t.display_no,\n");
        sql.append("       t.emp_id,\n");
        sql.append("       t.is_use,\n");
        sql.append("       t.org_id,\n");
        sql.append("       t.font_size,\n");
        sql.append("       t.menu_style,\n");
        sql.append("       t.themes,\n");
        sql.append("       e.emp_code,\n");
        sql.append("       e.emp_name,\n");
        sql.append("       e.login_name,\n");
        sql.append("       h.hr_emp_id,\n");
        sql.append("       h.order_num,\n");
        sql.append("       h.sex,\n");
        sql.append("       h.photo_Version_Id,\n");
        sql.append("       h.NATION,\n");
        sql.append("       h.NATIVE_PLACE,\n");
        sql.append("       h.BIRTHDAY,\n");
        sql.append("       h.TOP_EDUCATION,\n");
        sql.append("       h.RANK_LEVEL,\n");
        sql.append("       h.RANK,\n");
        sql.append("       h.WORK_DATE,\n");
        // Names of the posts listed in the comma list h.PRESENT_JOB, joined by group_concat.
        sql.append("       (select group_concat(p.post_name) from hr_post p where  find_in_set(p.POST_ID,h.PRESENT_JOB)>0) PRESENT_JOB_TEXT_,\n");
        sql.append("       h.vice_station,\n");
        // Vice-station mode adds a column listing each side post as "post(department)".
        if ("Y".equals(isViceStation)) {
            sql.append("\t(\n" +
                    "SELECT\n" +
                    "\tGROUP_CONCAT(concat(m.post_name,'(',(select d.dept_name from bas_dept d where d.dept_id =  m.DEPT_ID),')')) \n" +
                    "FROM\n" +
                    "\thr_post m \n" +
                    "WHERE  find_in_set(m.POST_ID,h.vice_station)>0) vice_station_text_,\n");
        }
        sql.append("       e.status,\n");
        sql.append("       h.present_job,\n");
        sql.append("       t2.abbr as obs_name,\n");
        sql.append("       d.dept_name,\n");
        sql.append("\t\th.mobilephone,\n");
        sql.append("       h.telephone,h.ID_CARD ,h.ENTRY_DATE\n");
        sql.append("  from bas_emp_account t\n");
        sql.append("left join bas_emp e\n");
        sql.append("   on e.emp_id = t.emp_id and e.is_use = 'Y'\n");
        sql.append(" left join hr_emp h on h.hr_emp_id=e.hr_emp_id and h.is_use = 'Y'     left join bas_org t2\n");
        sql.append("   on t.org_id = t2.org_id\n");
        sql.append("   left join bas_dept d\n");
        sql.append("   on  t.dept_id = d.dept_id LEFT JOIN ");

        // In vice-station mode alias a is a per-employee summary of the org and dept ids of their
        // side posts, as comma lists built from the comma list vice_station; otherwise a is just
        // hr_emp, so the later join still has an alias a.
        if ("Y".equals(isViceStation)) {
            sql.append("(\n" +
                    "SELECT\n" +
                    "\te1.hr_emp_id,\n" +
                    "\tgroup_concat( DISTINCT p1.org_id ) AS v_org_id,\n" +
                    "\tgroup_concat( DISTINCT p1.dept_id ) AS v_dept_id \n" +
                    "FROM\n" +
                    "\thr_emp e1\n" +
                    "\tLEFT JOIN hr_post p1 ON instr(\n" +
                    "\t\tconcat( ',', e1.vice_station, ',' ),\n" +
                    "\tconcat( ',', p1.post_id, ',' )) != 0 \n" +
                    "\tAND p1.is_use = 'Y' \n" +
                    "WHERE\n" +
                    "\te1.is_use = 'Y' \n" +
                    "GROUP BY\n" +
                    "\te1.hr_emp_id,\n" +
                    "\te1.org_id,\n" +
                    "\te1.dept_id \n" +
                    ")");
        } else {
            sql.append(" hr_emp ");
        }

        sql.append(" a ON a.hr_emp_id = h.hr_emp_id \n");
        sql.append(" where t.is_use = 'Y' and e.is_use = 'Y'  ");
        // Unless showVisual is "Y", employees with status '03' are left out.
        if (!"Y".equals(showVisual)) {
            sql.append("and e.status <>'03' ");
        }
        if (orgid != null) {
            // Vice-station org filter: home org (h.org_id) in the org subtree, or a side post in
            // exactly orgid, or, with showVisual, the account's org in the subtree. Example:
            // v_org_id "4,9" and orgid 9 gives ",9," inside ",4,9," and matches.
            if ("Y".equals(isViceStation)) {

                sql.append(" AND (h.org_id in (WITH RECURSIVE org AS ( SELECT m.* FROM BAS_ORG m WHERE m.ORG_ID = :orgid " +
                        " AND m.is_use = 'Y' UNION ALL SELECT m.* FROM BAS_ORG m, org WHERE m.PORG_ID = org.ORG_ID AND m.is_use = 'Y' ) " +
                        "SELECT t.ORG_ID FROM org t )  OR instr(concat(',' , a.v_org_id , ','), concat(',' , :orgid  , ',')) != 0 ");
                params.put("orgid", orgid);

                if ("Y".equals(showVisual)) {
                    sql.append(" or t.org_id in (WITH RECURSIVE org AS ( SELECT m.* FROM BAS_ORG m WHERE m.ORG_ID = :orgid " +
                            " AND m.is_use = 'Y' UNION ALL SELECT m.* FROM BAS_ORG m, org WHERE m.PORG_ID = org.ORG_ID AND m.is_use = 'Y' ) " +
                            "SELECT t.ORG_ID FROM org t ) ");
                }
                sql.append(")");
            } else {
                // Uses the temp CTE declared at the top of the statement.
                sql.append(" and t.org_id in (SELECT\ttemp.org_id FROM temp ) ");
            }
        }

        // Listed departments plus all their active descendants; find_in_set expects the list
        // without spaces after commas.
        if (StringUtils.isNotEmpty(filterDeptIds)) {
            sql.append(" and t.dept_id in (WITH RECURSIVE dept AS ( SELECT m.* FROM BAS_DEPT m WHERE find_in_set(m.dept_id,:filterDeptIds) !=0 " +
                    "AND m.is_use = 'Y' UNION ALL SELECT m.* FROM BAS_DEPT m, dept WHERE m.pdept_id = dept.dept_id AND m.is_use = 'Y' ) " +
                    "SELECT t.dept_id FROM dept t ) ");
            params.put("filterDeptIds",filterDeptIds);
        }
        // Drops already chosen accounts: selectPerson "3,8" becomes ",3,8,", and account 8 gives
        // "%,8,%", which matches, so it is excluded.
        if (StringUtil.isNotEmpty(selectPerson)) {
            sql.append("and :selectPerson not like concat('%,',t.ACCOUNT_ID,',%') ");
            params.put("selectPerson", "," + selectPerson + ",");
        }

        // Same exclusion for the notInAccountId list.
        if (StringUtil.isNotEmpty(notInAccountId)) {
            sql.append("and :notInAccountId not like concat('%,',t.ACCOUNT_ID,',%') ");
            params.put("notInAccountId", "," + notInAccountId + ",");
        }
        if (StringUtil.isNotEmpty(accountId)) {
            sql.append(" and  t.ACCOUNT_ID <> :accountId");
            params.put("accountId", accountId);
        }
        // Department filter, built the same way as the org filter: a recursive department subtree,
        // plus side-post departments and (with showVisual) the account's department in
        // vice-station mode.
        if (deptid != null) {
            if ("Y".equals(isViceStation)) {

                sql.append(" AND (h.dept_id in (WITH RECURSIVE dept AS ( SELECT m.* FROM BAS_DEPT m WHERE m.dept_id = :deptid AND m.is_use = 'Y' " +
                        "UNION ALL SELECT m.* FROM BAS_DEPT m, dept WHERE m.pdept_id = dept.dept_id AND m.is_use = 'Y' ) SELECT t.dept_id FROM dept t) " +
                        "OR instr(concat(',' ,a.v_dept_id , ','),concat( ',' , :deptid , ',')) != 0 ");
                if ("Y".equals(showVisual)) {
                    sql.append(" or t.dept_id in (WITH RECURSIVE dept AS ( SELECT m.* FROM BAS_DEPT m WHERE m.dept_id = :deptid AND m.is_use = 'Y' " +
                            "UNION ALL SELECT m.* FROM BAS_DEPT m, dept WHERE m.pdept_id = dept.dept_id AND m.is_use = 'Y' ) SELECT t.dept_id FROM dept t ) ");
                }

                sql.append(")");
                params.put("deptid", deptid);

            } else {
                sql.append(" and t.dept_id in (WITH RECURSIVE dept AS ( SELECT m.* FROM BAS_DEPT m WHERE m.dept_id = :deptid AND m.is_use = 'Y' " +
                        "UNION ALL SELECT m.* FROM BAS_DEPT m, dept WHERE m.pdept_id = dept.dept_id AND m.is_use = 'Y' ) SELECT t.dept_id FROM dept t ) ");
                params.put("deptid", deptid);
            }
        }


        // Runs only with both a process instance and target activity. Form parameters are optional
        // and a failure leaves the empty map; an empty participant list leaves the query
        // unrestricted.
        if (processinstid != null && StringUtils.isNotBlank(toActId)) {//获取下一步处理人账户
            Map<String, Object> formparams = new HashMap<>();
            try {
                //表单的参数,解析表达式用,可能会获取不到
                formparams = this.flowUtilService.getFormParams(processinstid, formCode);
            } catch (Exception e) {
                //nothing to do
            }
            //根据客户化配置获处理人账户id列表
            List<Long> ids = this.flowUtilService.getNextWFParticipantIds(processinstid,
                    toActId, isCopy, formCode, formparams);
            if (!ids.isEmpty()) {
                sql.append(" and t.account_id in(:accountIds)\n");
                params.put("accountIds", ids);
            }
        }
        if ("Y".equals(isHaveOrgAndRole)) {
            LoginUser loginUser = SysUtils.getLoginUser();
            loginUser.getOrgid();
        }

        // Case-insensitive contains search over employee code, employee name, account name and
        // login name, all bound to one :search value.
        if (!StringUtils.isEmpty(search)) {
            sql.append("and  (  upper(e.emp_code) like :search  ");
            sql.append(" or upper(e.emp_name) like :search  ");
            sql.append(" or upper(t.account_name) like :search  ");

            sql.append(" or upper(e.login_name) like :search )");

            params.put("search", ("%" + search.toUpperCase() + "%"));
        }

        // "hr" sorts by HR order number; anything else sorts by org sort, dept display number,
        // employee display number, then name.
        if (StringUtil.isNotEmpty(isSort) && "hr".equals(isSort)) {
            sql.append(" order by h.order_num");
        } else {
            sql.append(" order by t2.sort,d.display_no, e.display_no, e.emp_name");
        }
        PageObject pageobject = this.sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);

        return pageobject;
    }


    /**
     * 查询出部门正职
     */
    public List<BasEmpAccount> getDeptDirector(Long deptId) {
        // Active accounts and inactive ones alike whose employee is active with workstation '1',
        // optionally limited to one department (deptId is appended to the SQL text).
        String sql = "select a.* from bas_emp_account a where a.emp_id in( select e.emp_id from bas_emp e where e.is_use='Y' AND e.workstation='1')";
        if (deptId != null)
            sql += " and a.dept_id=" + deptId;
        return sqlHelper.queryByNativeSQL(sql.toString(), BasEmpAccount.class);
    }


    /**
     * 查询相应部门下的人员账号id
     */
    public List<Long> getDeptWithRole(Long deptId) throws GEPSBisException {
        // Collects every account id in the department, active or not, reading the upper-case
        // ACCOUNT_ID key; no rows give an empty list and any failure is rethrown as
        // GEPSBisException.
        List<Long> userIds = new ArrayList<>();

        String sql = "select a.account_id\n" +
                "  from bas_emp_account a\n" +
                " where a.dept_id = ?1 \n";
        try {
            List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{deptId});
            if (!list.isEmpty()) {
                for (Object o : list) {
                    Map<String, Object> m = (Map) o;
                    userIds.add(Long.valueOf((m.get("ACCOUNT_ID").toString())));
                }
            }
            return userIds;
        } catch (Exception e) {
            throw new GEPSBisException("下一步处理人员未找到", e);
        }

    }


    /**
     * 归档管理员
     */
    public List<BasEmpAccount> getDeptArchive(Long deptId) {
        // Accounts in the department that hold role id 6 in bas_roles_account, with no IS_USE
        // filter on the account.
        String sql = "select a.*\n" +
                "  from bas_emp_account a\n" +
                " where a.account_id in\n" +
                "       (select x.account_id from bas_roles_account x where x.role_id = 6)\n" +
                "   and a.dept_id = ?1";
        return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{deptId}, BasEmpAccount.class);
    }

    /**
     * 联系单发起人找对应组织下的发文岗员
     */
    public List<BasEmpAccount> getBasContactOrg(Long accountId) {
        // Accounts holding role id 5 in the same department as the given active account; if that
        // account is missing or inactive the subquery yields null and nothing matches.
        String sql = "select a.*\n" +
                "  from bas_emp_account a\n" +
                " where a.account_id in\n" +
                "       (select x.account_id from bas_roles_account x where x.role_id = 5)\n" +
                "   and a.dept_id = (select t.dept_id from bas_emp_account t where t.is_use='Y' and ACCOUNT_ID=?1)";
        return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{accountId}, BasEmpAccount.class);
    }

    /**
     * 通过角色ID得到账号
     */
    public List<BasEmpAccount> getBasAccountByRoleId(Long roleId) {
        // Active accounts assigned to the role bound at ?1.
        String sql = "select a.*\n" +
                "  from bas_emp_account a\n" +
                " where a.is_use = 'Y'\n" +
                "   and a.account_id in\n" +
                "       (select x.account_id from bas_roles_account x where x.role_id = ?1)";
        return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{roleId}, BasEmpAccount.class);
    }

    /**
     * 得到首页人员信息统计
     */
    public Map<String, Object> getEmpStatisticsMap() {
        // Four home-page figures under keys num1 to num4: active HR employees, their average age,
        // hires in the current month and labour contracts ending in the current month.
        Map<String, Object> map = new HashMap<>();
        StringBuilder sqlBuilder1 = new StringBuilder();
        sqlBuilder1.append("select count(*) num1\n" +
                "  from hr_emp t\n" +
                " where t.is_use = 'Y'\n");
        Object map1 = sqlHelper.getSingal(sqlBuilder1.toString());

        StringBuilder sqlBuilder2 = new StringBuilder();
        // Average age is the sum of whole years since birthday divided by the count of employees
        // with a birthday, rounded; decode_oracle returns 0 when that count is 0 instead of
        // dividing. Example: ages totalling 150 over 4 people give 37.5, rounded to 38.
        sqlBuilder2.append("select decode_oracle( b.num,0,0, round(a.age/b.num,0)) as num2 -- 平均年龄\n" +
                " from\n" +
                "(SELECT sum(TIMESTAMPDIFF(YEAR, t.birthday, sysdate())) AS age -- 年龄总合计\n" +
                "  from HR_EMP t\n" +
                " where t.is_use = 'Y'\n" +
                "   and t.birthday is not null)a,\n" +
                "(SELECT count(*) as num -- 年龄非空的总合计\n" +
                "  from HR_EMP t\n" +
                " where t.is_use = 'Y'\n" +
                "   and t.birthday is not null)b");
        Object map2 = sqlHelper.getSingal(sqlBuilder2.toString());

        StringBuilder sqlBuilder3 = new StringBuilder();
        sqlBuilder3.append("select count(*) num3\n" +
                "  from hr_emp t\n" +
                " where t.is_use = 'Y'\n" +
                "   and DATE_FORMAT(SYSDATE(),'%Y-%m') = DATE_FORMAT(t.entry_time,'%Y-%m')");
        Object map3 = sqlHelper.getSingal(sqlBuilder3.toString());

        StringBuilder sqlBuilder4 = new StringBuilder();
        sqlBuilder4.append("select count(*) num4\n" +
                "  from hr_emp t, HR_LABOR_CONTRACT s\n" +
                " where t.is_use = 'Y'\n" +
                "   and t.emp_id = s.emp_id\n" +
                "   and DATE_FORMAT(SYSDATE(),'%Y-%m') = DATE_FORMAT(s.hrcon_end,'%Y-%m')");
        Object map4 = sqlHelper.getSingal(sqlBuilder4.toString());
        map.put("num1", map1);
        map.put("num2", map2);
        map.put("num3", map3);
        map.put("num4", map4);
        return map;
    }

    /**
     * 获取有效的多个用户
     */
    public List<BasEmpAccount> findByAccountIds(List<Long> accountids) {
        // Active accounts among the given ids, via the DAO.
        return basEmpAccountDao.findByAccountIdInAndIsUse(accountids, "Y");
    }

    /**
     * 获取有效的多个用户
     */
    public List<BasEmpAccount> findByAccountIds(String accountids) {
        // String variant: active accounts whose ACCOUNT_ID appears in the comma list, with the
        // same comma-wrapping and "null" handling as findByOrgIds.
        String sql = "select\n\t*\nfrom\n\tbas_emp_account t\nwhere\n\tt.IS_USE = 'Y'\n" +
                "\tand locate(concat(',', t.ACCOUNT_ID, ',') , concat(',', ?1, ',')) > 0";
        return this.sqlHelper.queryByNativeSQL(sql, new Object[]{String.valueOf(accountids)}, BasEmpAccount.class);
    }

    /**
     * 通过手机号查用户账号
     */
    public List<BasEmpAccount> getAccountByPhone(String phone) {
        // Active accounts whose HR record has this mobile number; one number can return several
        // accounts.
        String sql = "select a.*\n" +
                "  from bas_emp_account a, bas_emp e, hr_emp h\n" +
                " where a.IS_USE = 'Y'\n" +
                "   and a.EMP_ID = e.EMP_ID\n" +
                "   and e.HR_EMP_ID = h.hr_emp_id\n" +
                "   and h.mobilephone = ?1";
        return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{phone}, BasEmpAccount.class);
    }

    /**
     * 通过工号查用户账号
     */
    public List<BasEmpAccount> getAccountByEmpCode(String empCode) {
        // Active accounts whose HR record has this employee code.
        String sql = "select a.*\n" +
                "  from bas_emp_account a, bas_emp e, hr_emp h\n" +
                " where a.IS_USE = 'Y'\n" +
                "   and a.EMP_ID = e.EMP_ID\n" +
                "   and e.HR_EMP_ID = h.hr_emp_id\n" +
                "   and h.EMP_CODE = ?1";
        return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{empCode}, BasEmpAccount.class);
    }

    /**
     * 通过用户账号id获取账号名称，逗号分隔
     */
    public String getAccountNamesByIds(String inspectLeader) {
        // Pieces are not trimmed here, so "3, 7" makes Long.parseLong throw on " 7"; unknown ids
        // are skipped and none found gives "".
        String[] ids = inspectLeader.split(",");
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            BasEmpAccount bas = findEmpAccountById(Long.parseLong(id));
            if (bas != null) {
                names.add(bas.getAccountName());
            }
        }
        String accountNames = StringUtils.join(names, ',');
        return accountNames;
    }

    /**
     * The active account with its org name, abbreviation and dept name; at most one row per id.
     */
    public List findEmpAccountByAccountId(Long accountId) {
        StringBuilder sql = new StringBuilder();
        sql.append(
                "select t.*,b.org_name,b.abbr,c.dept_name from bas_emp_account t  left join bas_org b on t.org_id=b.org_id ");
        sql.append(" left join bas_dept c on t.dept_id=c.dept_id where t.is_use='Y' and t.account_id= ?1 order by t.display_no");
        return this.sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{accountId});
    }

    /**
     * 通过多个用户账号id获取多个人员信息
     */
    public List<Map<String, Object>> findEmpAccountByAccountIds(String accountIds) {
        // Builds one select per id joined by UNION ALL, numbering placeholders ?1..?n to match
        // idArr. For "4,9", ?1 binds "4" and ?2 binds "9". Repeated ids give repeated rows;
        // inactive or unknown ids give none.
        String[] idArr = accountIds.split(",");
        StringBuilder sql = new StringBuilder();
        sql.append("select t.account_id,\n");
        sql.append("       t.account_name,\n");
        sql.append("       t.dept_id,\n");
        sql.append("       t.display_no,\n");
        sql.append("       t.emp_id,\n");
        sql.append("       t.is_use,\n");
        sql.append("       t.org_id,\n");
        sql.append("       t.font_size,\n");
        sql.append("       t.menu_style,\n");
        sql.append("       t.themes,\n");
        sql.append("       e.emp_code,\n");
        sql.append("       e.emp_name,\n");
        sql.append("       e.login_name,\n");
        sql.append("       h.sex,\n");
        sql.append("       h.photo_Version_Id,\n");
        sql.append("       h.vice_station,\n");
        sql.append("       e.status,\n");
        sql.append("       h.present_job,\n");
        sql.append("       t2.abbr as obs_name,\n");
        sql.append("       d.dept_name,\n");
        sql.append("\th.mobilephone,\n");
        sql.append("       h.telephone,h.ID_CARD ,h.ENTRY_DATE\n");
        sql.append("  from bas_emp_account t\n");
        sql.append("left join bas_emp e\n");
        sql.append("   on e.emp_id = t.emp_id and e.is_use = 'Y'\n");
        sql.append(" left join hr_emp h on h.hr_emp_id=e.hr_emp_id and h.is_use = 'Y'     left join bas_org t2\n");
        sql.append("   on t.org_id = t2.org_id\n");
        sql.append("   left join bas_dept d\n");
        sql.append("   on  t.dept_id = d.dept_id \n");
        sql.append(" where t.is_use = 'Y' and e.is_use = 'Y' \n");
        sql.append(" and t.ACCOUNT_ID = ?1");

        for (int i = 1; i < idArr.length; i++) {
            sql.append(" UNION ALL (");
            sql.append("select t.account_id,\n");
            sql.append("       t.account_name,\n");
            sql.append("       t.dept_id,\n");
            sql.append("       t.display_no,\n");
            sql.append("       t.emp_id,\n");
            sql.append("       t.is_use,\n");
            sql.append("       t.org_id,\n");
            sql.append("       t.font_size,\n");
            sql.append("       t.menu_style,\n");
            sql.append("       t.themes,\n");
            sql.append("       e.emp_code,\n");
            sql.append("       e.emp_name,\n");
            sql.append("       e.login_name,\n");
            sql.append("       h.sex,\n");
            sql.append("       h.photo_Version_Id,\n");
            sql.append("       h.vice_station,\n");
            sql.append("       e.status,\n");
            sql.append("       h.present_job,\n");
            sql.append("       t2.abbr as obs_name,\n");
            sql.append("       d.dept_name,\n");
            sql.append("\th.mobilephone,\n");
            sql.append("       h.telephone,h.ID_CARD ,h.ENTRY_DATE\n");
            sql.append("  from bas_emp_account t\n");
            sql.append("left join bas_emp e\n");
            sql.append("   on e.emp_id = t.emp_id and e.is_use = 'Y'\n");
            sql.append(" left join hr_emp h on h.hr_emp_id=e.hr_emp_id and h.is_use = 'Y'     left join bas_org t2\n");
            sql.append("   on t.org_id = t2.org_id\n");
            sql.append("   left join bas_dept d\n");
            sql.append("   on  t.dept_id = d.dept_id \n");
            sql.append(" where t.is_use = 'Y' and e.is_use = 'Y' \n");
            sql.append(" and t.ACCOUNT_ID = ?" + (i + 1) + ")");
        }

        return this.sqlHelper.queryByNativeSQL(sql.toString(), idArr);
    }

    /**
     * hrEmp中的empId对应bas_emp中的hrEmpId
     */
    public BasEmpAccount getByHrEmpId(Long hrEmpId) {
        BasEmp basEmp = basEmpDao.findByHrEmpIdAndIsUse(hrEmpId, "Y");
        // Needs an active bas_emp for the HR id, since its emp id is dereferenced to find the
        // account.
        return basEmpAccountDao.findByEmpId(basEmp.getEmpId());
    }

    /**
     * Active accounts of the employee with the given default flag.
     */
    public List<BasEmpAccount> findByEmpIdAndIsDefault(Long empId, String isDefault) {
        return basEmpAccountDao.findByEmpIdAndIsDefaultAndIsUse(empId, isDefault, "Y");
    }

    public List<Map<String, Object>> findEmpByAccountIds(String accountIds) {
        HashMap<String, Object> params;
        params = new HashMap<String, Object>();
        // accountIds is bound as a list of Longs only when it is non-empty and not the text
        // "null"; otherwise the named statement runs without it.
        if (!StringUtils.isEmpty(accountIds) && !"null".equals(accountIds)) {
            params.put("accountIds", ListUtils.stringToListWithLong(accountIds));
        }
        return bSqlHelper.getMapList("base.BasEmp.findEmpByAccountIds", params);
    }

    /**
     * 组织树
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public List<ComBoxTreeNode> accountOrgTree(Long processinstid, String toActId, String isCopy, String formCode, String particType, String treetype, Long orgId, String type, String showCancel) {
        // "dept" and "org" read the user's dept or org id, so they need a logged-in user with
        // those values set.
        LoginUser user = SysUtils.getLoginUser();
        String id = "";
        String pid = "";
        Long curorgId = null;
        String text = "";
        if ("dept".equals(treetype)) {

            text = "本部门";
            pid = "dept" + user.getDeptid().toString();
        } else if ("org".equals(treetype)) {
            text = "本单位";
            pid = user.getOrgid().toString();
            curorgId = user.getOrgid();
        } else if ("all".equals(treetype)) {
            text = "全体用户";
            if (orgId != null) {
                id = orgId.toString();
            } else {
                pid = "0";
            }
        } else if ("group".equals(treetype)) {
            text = "组信息";
            pid = "0";
        }

        ComBoxTreeNode root = new ComBoxTreeNode();
        //树的根节点id为树类型
        root.setId(treetype);
        root.setText(text);
        root.setChecked(false);

        HashMap<String, Object> params = new HashMap<String, Object>();

        if (curorgId != null) {
            params.put("curorgId", curorgId);
        }
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        List<Map<String, Object>> list;
        if (StringUtil.isNotEmpty(type)) {
        }

        // Form parameters are fetched even when processinstid is null; any failure is swallowed
        // and the empty map is kept.
        Map<String, Object> formparams = new HashMap<>();
        try {
            //表单的参数,解析表达式用,可能会获取不到
            formparams = this.flowUtilService.getFormParams(processinstid, formCode);
        } catch (Exception e) {
            //nothing to do
        }
        if (processinstid != null) {
            //根据客户化配置获处理人账户id列表
            List<Long> ids = this.flowUtilService.getNextWFParticipantIds(processinstid,
                    toActId, isCopy, formCode, formparams);
            if (!ids.isEmpty()) {
                // Participant ids are prefixed with "emp", the same prefix style as "dept" on pid,
                // before being passed as accountIds.
                params.put("accountIds", ids.stream().map(i -> "emp" + i.toString()).collect(Collectors.toList()));
            }
        }
        // "group" uses the group statement without particType; every other treetype uses the org
        // tree statement with it.
        if ("group".equals(treetype))
            list = this.bSqlHelper.getMapList("base.BasEmpAccount.accountGroupTree", params);
        else {
            params.put("particType", particType);
            list = this.bSqlHelper.getMapList("base.BasEmpAccount.accountOrgTree", params);
        }


        // The flat rows are nested by CommTreeUtils.buildTreeNode under the single root returned
        // in the list.
        root.setChildren(CommTreeUtils.buildTreeNode(list));
        List<ComBoxTreeNode> rootlist = new ArrayList<ComBoxTreeNode>();
        rootlist.add(root);
        return rootlist;
    }


}
