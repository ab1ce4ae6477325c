/*
 * Reads and maintains employee records in bas_emp using three kinds of query: native SQL with
 * named parameters through NativeSqlHelper, named BeetlSQL templates through BeetlSQLHelper, and
 * the BasEmpDao and BasEmpAccountDao repositories. The paged listings build the WHERE clause step
 * by step. They add an organisation or department subtree filter and an upper-cased LIKE search
 * only when the matching argument is given, and append ORDER BY last. Deletion is soft: rows get
 * is_use='N', and most lookups filter on is_use='Y', so deleted employees drop out of their
 * results. The class-level @Transactional makes each public call through the Spring proxy one
 * transaction, so delEmp's employee and account updates commit or roll back together.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.dao.BasEmpDao;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.ImUser;
import com.garvarel.imp.doc.service.DocFormFileService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.beetl.sql.core.SQLManager;
import org.beetl.sql.core.SQLReady;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基础数据service
 */
@Component("BasEmpService")
@Transactional
public class BasEmpService {
    @Autowired
    private NativeSqlHelper sqlHelper;
    @Autowired
    SQLManager sqlManager;
    @Autowired
    private BasEmpDao basEmpDao;
    @Autowired
    private BasEmpAccountDao empAccountDao;
    @Autowired
    private CommonService commonService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;

    @Autowired
    private DocFormFileService docFormFileService;

    @Autowired
    private BeetlSQLHelper bSqlHelper;

    /**
     * Returns one page of active employees under orgid's organisation subtree, joined with
     * department, organisation, dictionary and HR data; page and rows are handed to pagerNativeSQL
     * along with the named-parameter map.
     */
    public Object pageall(Long orgid, Long deptid, String search, Integer page, Integer rows) {
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        // present_job_text_ splits the comma-separated h.present_job against a derived table of
        // the numbers 1 to 5, so at most the first five post ids are resolved. For '10,20' the
        // comma count allows n <= 2, SUBSTRING_INDEX picks '10' and then '20', and their post
        // names are concatenated. org_dept_name lists 'org abbr.dept name' for each active account
        // of the employee and falls back to the employee's own org and department when there is
        // none. STATUS_TEXT_ maps '03', the value cancelEmp writes, to the cancelled label and
        // every other status to the enabled one.
        sql.append(
                "select DISTINCT t.*,d.DIC_TEXT IS_APP_TEXT_,case when t.status='03' then '注销' else '启用' end STATUS_TEXT_,\n"
                        + "( SELECT group_concat( p.post_name ) FROM hr_post p ,\n"
                        + "	(SELECT 1 AS n union SELECT 2 AS n union SELECT 3 AS n union SELECT 4 AS n  union SELECT 5 AS n) x \n"
                        + "	WHERE   p.post_id = SUBSTRING_INDEX(SUBSTRING_INDEX(h.present_job, ',', n), ',', -1)\n"
                        + "	and  n <= (LENGTH(h.present_job) - LENGTH(REPLACE(h.present_job, ',', '')) + 1)\n"
                        + "	) AS present_job_text_,"
                        + "ifnull((select GROUP_CONCAT(DISTINCT CONCAT(bo.ABBR,'.',bd.DEPT_NAME)) from bas_emp_account aa\n"
                        + "  left join bas_dept bd on bd.DEPT_ID = aa.DEPT_ID \n"
                        + " left join bas_org bo on bo.ORG_ID = aa.org_id where aa.EMP_ID = t.emp_id and aa.is_use = 'Y'),"
                        + "concat(c.abbr,'.',a.abbr)) AS org_dept_name,\n" +
                        " DATE_FORMAT(t.lock_time,'%Y-%m-%d %H:%i:%s') as locktime ,a.abbr dept_name,c.abbr org_name,h.sex,h.PHOTO_VERSION_ID from bas_emp t\n"
                        + " left join bas_dept a on a.dept_id=t.dept_id\n" + " left join bas_org c on c.org_id=t.org_id\n"
                        + " left join bas_dic d on d.dic_value=t.is_app and d.dic_code= 'IS_USE'\n"
                        + " left join hr_emp h on h.hr_emp_id=t.hr_emp_id\n"
                        + "        where t.is_use='Y'");
        // orgid is always bound and the org filter is always appended, so a null orgid seeds no
        // row in the recursive query and the page comes back empty.
        params.put("orgid", orgid);
        // The recursive CTE starts at orgid and keeps adding active children by PORG_ID, so with
        // orgs 1 → 2 → 3 a request for 1 matches employees of all three; an inactive org also cuts
        // off its descendants.
        sql.append(
                " and t.org_id in (with recursive org as (select m.* from BAS_ORG m where m.ORG_ID =:orgid  and m.is_use='Y'  union all select m.* from BAS_ORG m,org  where  m.PORG_ID=org.ORG_ID and m.is_use='Y') select  t.ORG_ID   from org t ) ");
        if (deptid != null) {
            // The same subtree expansion is done for departments through pdept_id; deptid is bound
            // only in this branch because the :deptid placeholder appears only here.
            sql.append("" + " and t.dept_id in (with recursive dept as (select m.* from BAS_DEPT m where m.dept_id =:deptid  and m.is_use='Y'  "
                    + "union all select m.* from BAS_DEPT m,dept  where  m.pdept_id=dept.dept_id and m.is_use='Y') "
                    + "select  t.dept_id   from dept t)   ");
            params.put("deptid", deptid);
        }
        if (!StringUtils.isEmpty(search)) {
            sql.append(" and (upper(t.emp_name) like :search or upper(t.login_name) like :search)  \n");
            // Upper-casing both sides makes the match case-insensitive: 'li' becomes '%LI%' and
            // matches 'Li Lei' in emp_name or login_name.
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        // Ordering has to follow every WHERE fragment; rows sort by organisation SORT, then
        // department display order, then employee display order.
        sql.append(" order by c.SORT, a.display_No, t.display_no");
        PageObject pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        return pageobject;
    }

    /**
     * Loads one active employee row by id as a map and passes it to commonService.fmtListWithDic
     * with column-to-dictionary-code pairs (SEX, STATUS to USER_STATUS, WORKSTATION to
     * POSITION_NAME), returning whatever that call returns.
     */
    public Object findDBOne(Long id) {
        String sql =
                "select t.*,DATE_FORMAT(t.lock_time,'%Y-%m-%d %H:%i:%s') as locktime ,a.abbr dept_name,c.abbr org_name from bas_emp t "
                        +
                        " left join bas_dept a on a.dept_id=t.dept_id " +
                        " left join bas_org c on c.org_id=t.org_id where t.is_use='Y' and t.emp_id=?1";

        Map<String, String> dicmapper = new HashMap<>();
        dicmapper.put("SEX", "SEX");
        dicmapper.put("STATUS", "USER_STATUS");
        dicmapper.put("WORKSTATION", "POSITION_NAME");
        Object row = sqlHelper.getSingalMap(sql, new Object[]{id});
        return commonService.fmtListWithDic(row, dicmapper);
    }

    /**
     * 按id查询
     */
    public BasEmp findEmpByempId(Long empId) {
        // Unlike the other lookups this ignores is_use, and it returns an empty BasEmp instead of
        // null for an unknown id, so callers cannot detect absence with a null check.
        return basEmpDao.findById(empId).orElse(new BasEmp());
    }

    /**
     * 按员工编号查询
     */
    public BasEmp findByEmpCode(String empCode) {
        return basEmpDao.findByEmpCodeAndIsUse(empCode, "Y");
    }

    /**
     * 按姓名查询
     */
    public BasEmp findByEmpName(String empName) {
        return basEmpDao.findByEmpNameAndIsUse(empName, "Y");
    }

    /**
     * 保存员工信息
     */
    public BasEmp saveEmp(BasEmp baseEmp) {
        return basEmpDao.save(baseEmp);
    }

    /**
     * 删除员工信息
     */
    public boolean delEmp(String empId) {
        // A non-numeric empId makes parseLong throw NumberFormatException before any database
        // work.
        Long searchEmpId = Long.parseLong(empId);
        BasEmp basEmp = basEmpDao.findById(searchEmpId).orElse(null);
        // An unknown id changes nothing but still returns true, so the result does not report
        // whether a row existed.
        if (basEmp != null) {
            // 虚拟删除,置isUse='N'
            basEmp.setIsUse("N");
            saveEmp(basEmp);
            /** 同时虚拟删除人员账户 */
            List<BasEmpAccount> empAccountList = empAccountDao.findByEmpIdAndIsUse(searchEmpId, "Y");
            if (!empAccountList.isEmpty()) {
                for (BasEmpAccount empAccount : empAccountList) {
                    empAccount.setIsUse("N");
                    empAccountDao.save(empAccount);
                }
            }
        }
        return true;
    }

    /**
     * 注销员工
     */
    public boolean cancelEmp(String empId) {
        Long searchEmpId = Long.parseLong(empId);
        BasEmp basEmp = basEmpDao.findById(searchEmpId).orElse(null);
        if (basEmp != null) {
            // 注销
            basEmp.setStatus("03");
            saveEmp(basEmp);
        }
        return true;
    }

    /**
     * 根据登陆名查询员工信息
     */
    public BasEmp findByloginName(String loginName) {
        return basEmpDao.findByloginNameAndIsUse(loginName, "Y");
    }

    /**
     * 根据登陆名、员工编号或手机号查询员工信息
     */
    public BasEmp findByloginNameOrEmpCode(String loginName) {
        // Tries the value as a login name, then as an employee code, then as a mobile number, and
        // returns the first hit. Each template query may return several rows, of which the first
        // is taken, and null comes back when all three miss.
        BasEmp emp = basEmpDao.findByloginNameAndIsUse(loginName, "Y");
        if (emp != null) {
            return emp;
        }
        List<BasEmp> list = bSqlHelper.getList("base.BasEmp.getByEmpCode", MapUtil.of("empCode", loginName),
                BasEmp.class);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        // emp is still null at this point, so it stays null if the mobile lookup finds nothing.
        list = bSqlHelper.getList("base.BasEmp.getByEmpMobile", MapUtil.of("mobilephone", loginName), BasEmp.class);
        if (!list.isEmpty()) {
            emp = list.get(0);
        }

        return emp;
    }

    /**
     * 根据证书唯一号查询员工信息
     */
    public BasEmp findByCaId(String caId) {
        // Several active employees may share a caId; the first in list order is returned, or null
        // when there is none.
        List<BasEmp> list = basEmpDao.findByCaIdAndIsUse(caId, "Y");
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 查询所有人员
     */

    public List queryAllEmplist() {
        StringBuilder sql = new StringBuilder();
        sql.append("  SELECT t.emp_id,t.emp_name from BAS_EMP  t " + " where t.IS_USE='Y' ");
        return sqlHelper.queryByNativeSQL(sql.toString());
    }

    public List<ImUser> queryAllWebChatUser() {
        // Only active employees with status '01' or '02' are returned, so cancelled '03' ones are
        // left out; the column aliases follow ImUser's property names so the rows map onto it.
        List<ImUser> list = sqlManager.execute(new SQLReady("SELECT t.emp_id as userCode,t.emp_name as userName," +
                "a.ABBR as userDept," +
                "b.ABBR as userORG," +
                "t.DEPT_ID,t.ORG_ID," +
                "t.DISPLAY_NO AS orderNum from BAS_EMP  t \n" +
                "left join BAS_DEPT a on t.DEPT_ID=a.DEPT_ID\n" +
                "left join BAS_ORG b on t.ORG_ID=B.ORG_ID\n" +
                "where t.IS_USE='Y'\n" +
                "and t.`status` in ('01','02')"), ImUser.class);
        return list;
    }

    /**
     * 判断登录名是否可用，已被其他员工使用时返回false
     */

    public boolean hasloginName(String loginname, Long empid) {
        StringBuilder sql = new StringBuilder();
        sql.append("select count(1) from bas_emp t where t.login_name =?1 and t.is_use='Y' ");
        // When empid is given, that employee's own row is excluded, so re-saving an employee with
        // an unchanged login name still counts as available; a null empid checks against all
        // active employees.
        if (empid != null) {
            sql.append(" and t.emp_id <> " + empid);
        }
        Object count = sqlHelper.getSingal(sql.toString(), new Object[]{loginname});
        // The count is read through toString because the helper returns it as a plain Object; any
        // count above zero means another active employee already holds the name, so false is
        // returned.
        if (Long.parseLong(count.toString()) > 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取员工信息xml文档接口
     */
    public JsonMsg genEmpXml(Long empId) {
        JsonMsg msg = new JsonMsg();
        return msg;
    }

    /**
     * 获取全部用户列表 查询短信接收人员
     */
    public Object pageSMSEmp(Long orgid, Long deptid, String search, Integer page, Integer rows) {
        // Builds a page of active employees with their HR mobile number, using EMP_ID_TEXT
        // 'name(mobile)' as a display label; unlike pageall, the organisation filter is optional,
        // so a null orgid lists employees of every organisation.
        StringBuilder sql = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        sql.append("select t.EMP_NAME,h.MOBILEPHONE,concat(t.EMP_NAME,'(',h.MOBILEPHONE,')') EMP_ID_TEXT,  \n");
        sql.append("a.abbr dept_name,c.abbr org_name from bas_emp t  left join hr_emp h on h.hr_emp_id=t.hr_emp_id  left join bas_dept a on a.dept_id=t.dept_id  left join bas_org c on c.org_id=t.org_id where t.is_use='Y' ");
        // 1.是否按姓名模糊查询人员信息？
        if (!StringUtils.isEmpty(search)) {
            sql.append(
                    " and (upper(t.emp_name) like :search or upper(t.login_name) like :search or upper(t.mobilephone) like :search)  \n");
            // The search also matches bas_emp's own mobilephone, while the number shown in the
            // result comes from hr_emp.
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        // 2.是否选择院所查询
        if (orgid != null) {
            params.put("orgid", orgid);
            sql.append(
                    " and t.org_id in (with recursive org as (select m.* from BAS_ORG m where m.ORG_ID =:orgid  and m.is_use='Y'  union all select m.* from BAS_ORG m,org  where  m.PORG_ID=org.ORG_ID and m.is_use='Y') select  t.ORG_ID   from org t ) ");
        }
        // 3.是否选择部门查询
        if (deptid != null) {
            sql.append(
                    "" + " and t.dept_id in (with recursive dept as (select m.* from BAS_DEPT m where m.dept_id =:deptid  and m.is_use='Y'  "
                            + "union all select m.* from BAS_DEPT m,dept  where  m.pdept_id=dept.dept_id and m.is_use='Y') "
                            + "select  t.dept_id   from dept t)   ");
            params.put("deptid", deptid);
        }
        // 4.排序
        sql.append(" order by a.display_no,t.emp_name");

        PageObject pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
        Map<String, String> dicmapper = new HashMap<>();
        dicmapper.put("SEX", "SEX");
        // The page rows go through the SEX dictionary formatting after the query, and the same
        // page object is returned.
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

    /**
     * 根据手机号查询员工信息
     */
    public BasEmp findByMobilephone(String mobilephone) {
        List<BasEmp> list = basEmpDao.findByMobilephoneAndIsUse(mobilephone, "Y");
        // Returns null for a null or empty result, otherwise the first matching active employee.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 查询组织机构员工信息
     */
    public PageObject pageInnerEmp(String search, Long orgId, Long deptId, int page, int rows, String sort, String order) {
        // Only filters that are present go into params, so the base.BasEmp.select template
        // receives just the keys that apply.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(search)) {
            params.put("search", "%" + search.toUpperCase() + "%");
        }
        if (!StringUtil.isEmpty(orgId)) {
            params.put("orgId", orgId);
        }
        // deptId==0表示全部部门 不传递deptId参数
        if (!StringUtil.isEmpty(deptId) && deptId != 0) {
            params.put("deptId", deptId);
        }
        if (!StringUtil.isEmpty(sort)) {
            // sort arrives as a property name, is converted by DBPropertyUtil.underscoreName, and
            // is passed on only if isSortColumn accepts it; order is passed only when it is asc or
            // desc in any case, so neither value reaches the template unchecked.
            String sortColumn = DBPropertyUtil.underscoreName(sort);
            if (isSortColumn(sortColumn)) {
                params.put("sort", sortColumn);
            }
        }
        if (!StringUtil.isEmpty(order) && isSortOrder(order)) {
            params.put("order", order);
        }
        PageObject<Map<String, Object>> pageObject =
                bSqlHelper.serachPage("base.BasEmp.select", params, PageRequest.of(page, rows));

        for (Map<String, Object> map : pageObject.getRows()) {
            // Organisation and department names come from MemCache by id rather than from joins in
            // the query.
            map.put("orgName", MemCache.getOrgName(StringUtil.strToLong(map.get("orgId"))));
            map.put("deptName", MemCache.getDeptName(StringUtil.strToLong(map.get("deptId"))));
            List<String> presentJobList = new ArrayList<>();

            // 如果=空，直接使用空的
            if (map.get("presentJob") == null || StrUtil.isEmpty(map.get("presentJob").toString())) {
                // do nothing
            }
            else {
                String presentJob = map.get("presentJob").toString();
                presentJobList = StrUtil.split(presentJob, ',');
            }
            map.put("presentJobList", presentJobList);

        }
        return pageObject;
    }

    /**
     * 根据人事员工号查询
     */
    public BasEmp findByHrEmpId(Long hrEmpId) {

        return basEmpDao.findByHrEmpIdAndIsUse(hrEmpId, "Y");
    }

    /**
     * 根据姓名查询BAS_EMP
     *
     * @param orgId 机构Id
     * @param deptId 部门Id
     * @param empName 姓名
     * @param showCancel 是否显示已注销
     */
    public Object queryByName(Long orgId, Long deptId, String empName, String showCancel) {
        // orgId, deptId and showCancel are always put, even when null, while empName is added only
        // when non-empty, upper-cased and wrapped in '%' like the other searches.
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("deptId", deptId);
        if (!StringUtils.isEmpty(empName)) {
            params.put("empName", "%" + empName.toUpperCase() + "%");
        }
        params.put("showCancel", showCancel);
        return bSqlHelper.getMapList("base.BasEmp.queryByName", params);
    }

    private static boolean isSortColumn(String column) {
        // Requires one or more letters, digits, underscores or dots, so 't.emp_name' passes while
        // 'emp_name desc' or an empty string fails.
        return column != null && column.matches("[A-Za-z0-9_.]+");
    }

    private static boolean isSortOrder(String order) {
        // The check ignores case, so 'ASC' passes and is forwarded exactly as given.
        return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
    }


}
