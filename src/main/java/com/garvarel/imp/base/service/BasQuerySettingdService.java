/*
 * Service for BasQuerySettingd data-permission rows, each tying a code to group, company or dept
 * scope for a participant. Besides paging, save, load and soft delete, it builds SQL subqueries
 * that list the org or dept ids the logged-in user may see. getOrgSqlByCode, getDeptSqlByCode and
 * getFullOrgSqlByCode read the rows for a code through base.BasQuerySettingd.getSettingdByCode and
 * turn them into union text. getOrgByDataperm and getDeptByDataperm pass that text to further
 * named SQL and build ComBoxTreeNode trees from the rows.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasQuerySettingdDao;
import com.garvarel.imp.base.entity.BasQuerySettingd;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class BasQuerySettingdService {
    @Autowired
    private BeetlSQLHelper bSqlHelper;

    @Autowired
    private BasQuerySettingdDao basQuerySettingdDao;

    /**
     * These are the values compared with getDataPerm to decide how wide a scope each permission
     * row grants.
     */
    private static final String DATA_PERM_GROUP = "group";
    private static final String DATA_PERM_COMPANY = "company";
    private static final String DATA_PERM_DEPT = "dept";

    /**
     * Each filter is added only when non-empty. typeId and dataPerm go to the named SQL unchanged,
     * while sort goes through DBPropertyUtil.underscoreName.
     */
    public PageObject pageAll(int page, int rows, String sort, String order, String typeId, String dataPerm) {
        Map<String, Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(sort)) {
            params.put("sort", DBPropertyUtil.underscoreName(sort));
        }
        if (!StringUtil.isEmpty(order)) {
            params.put("order", order);
        }
        if (!StringUtil.isEmpty(typeId)) {
            params.put("typeId", typeId);
        }
        if (!StringUtil.isEmpty(dataPerm)) {
            params.put("dataPerm", dataPerm);
        }
        PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("base.BasQuerySettingd.pageAll", params,
                PageRequest.of(page, rows));
        return pageObject;
    }

    @Transactional
    public void saveBasQuerySettingd(BasQuerySettingd entity) {
        basQuerySettingdDao.save(entity);
    }

    public BasQuerySettingd findBasQuerySettingd(Long id) {
        BasQuerySettingd entity = basQuerySettingdDao.findById(id).get();
        return entity;
    }

    /**
     * Soft delete: the entity is kept and its isUse is set to N.
     */
    public void delBasQuerySettingd(Long id) {
        BasQuerySettingd entity = basQuerySettingdDao.findById(id).get();
        entity.setIsUse("N");
        basQuerySettingdDao.save(entity);
    }

    /**
     * A blank code returns null rather than an empty list, so callers must check for null.
     */
    public List<Map<String, Object>> listDataPerm(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        return bSqlHelper.getMapList("base.BasQuerySetting.listDataPerm", params);
    }

    /**
     * The org subquery from getOrgSqlByCode is passed as orgSql beside the code. The flat rows are
     * then turned into a tree by CommTreeUtils.buildTreeNode.
     */
    public List<ComBoxTreeNode> getOrgByDataperm(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("orgSql", getOrgSqlByCode(code));
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasQuerySetting.getOrgByDataperm", params);
        return CommTreeUtils.buildTreeNode(list);
    }

    /**
     * Needs both a non-blank code and an orgId; if either is missing, null is returned before any
     * query runs. The dept subquery goes in as deptSql.
     */
    public List<ComBoxTreeNode> getDeptByDataperm(String code, Long orgId) {
        if (StringUtils.isBlank(code) || orgId == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("orgId", orgId);
        params.put("deptSql", getDeptSqlByCode(code));
        List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasQuerySetting.getDeptByDataperm", params);
        return CommTreeUtils.buildTreeNode(list);
    }

    /**
     * Returns SQL text that selects one dept_id column. A group row anywhere in the list returns
     * every active dept at once, because the first loop checks all rows before any union is built.
     * Otherwise the text starts with select -1 dept_id, and each company or dept row appends one
     * union all branch. That branch matches the user's role path, ORG_ID>ROLE_ID or
     * ORG_ID>DEPT_ID>ROLE_ID, against the row's participantId with LIKE.
     */
    public String getDeptSqlByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }

        // The login user supplies the account id that is written into every company and dept
        // branch.
        LoginUser user = SysUtils.getLoginUser();
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        List<BasQuerySettingd> dataPerms = bSqlHelper.getList("base.BasQuerySettingd.getSettingdByCode", params,
                BasQuerySettingd.class);
        // 有集团数据权限 公司 部门 都不用过滤了
        for (BasQuerySettingd perms : dataPerms) {
            if (DATA_PERM_GROUP.equals(perms.getDataPerm())) {
                return " select t.dept_id from bas_dept t where t.is_use='Y' ";
            }
        }
        // Example: one company row with participantId 3>% gives select -1 dept_id union all SELECT
        // d.dept_id ... LIKE '3>%'. This lists every dept of the orgs where the user holds a
        // matching role.
        StringBuilder sql = new StringBuilder("select -1 dept_id ");
        for (BasQuerySettingd perms : dataPerms) {
            // Company scope joins bas_dept on org_id, so every dept in the role's org is included.
            if (DATA_PERM_COMPANY.equals(perms.getDataPerm())) {
                sql.append(
                        "union all SELECT d.dept_id  FROM bas_roles_account a, bas_roles r,bas_dept d \n" + "WHERE a.ACCOUNT_ID = "
                                + user.getAccountid() + "  AND a.ROLE_ID = r.ROLE_ID and d.org_id = a.org_id\n"
                                + "\tAND ( CASE WHEN r.ROLE_TYPE = 'org' THEN  concat( a.ORG_ID, '>', a.ROLE_ID ) \n"
                                + "\t\t    	WHEN r.ROLE_TYPE = 'dept' THEN concat( a.ORG_ID, '>', a.DEPT_ID, '>', a.ROLE_ID ) END) LIKE '"
                                + escapeSqlLiteral(perms.getParticipantId()) + "'");
            }
            // Dept scope takes only the dept_id stored on the user's role account row.
            if (DATA_PERM_DEPT.equals(perms.getDataPerm())) {
                sql.append(
                        "union all SELECT a.dept_id  FROM bas_roles_account a, bas_roles r \n" + "WHERE a.ACCOUNT_ID = "
                                + user.getAccountid() + "  AND a.ROLE_ID = r.ROLE_ID \n"
                                + "\tAND ( CASE WHEN r.ROLE_TYPE = 'org' THEN  concat( a.ORG_ID, '>', a.ROLE_ID ) \n"
                                + "\t\t    	WHEN r.ROLE_TYPE = 'dept' THEN concat( a.ORG_ID, '>', a.DEPT_ID, '>', a.ROLE_ID ) END) LIKE '"
                                + escapeSqlLiteral(perms.getParticipantId()) + "'");
            }
        }

        return sql.toString();
    }

    /**
     * Same shape as getDeptSqlByCode but yields org_id. A group row returns all active orgs.
     * Company and dept rows both append the same org subquery, so either scope adds the org of the
     * matching role account.
     */
    public String getOrgSqlByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        LoginUser user = SysUtils.getLoginUser();
        List<BasQuerySettingd> dataPerms = bSqlHelper.getList("base.BasQuerySettingd.getSettingdByCode", params,
                BasQuerySettingd.class);
        // 有集团数据权限 公司 部门 都不用过滤了
        for (BasQuerySettingd perms : dataPerms) {
            if (DATA_PERM_GROUP.equals(perms.getDataPerm())) {
                return " select t.org_id from bas_org t where t.is_use='Y' ";
            }
        }
        // The -1 seed row keeps the text a valid select when no company or dept rows exist; with
        // none, the text is just select -1 org_id.
        StringBuilder sql = new StringBuilder("select -1 org_id ");
        for (BasQuerySettingd perms : dataPerms) {
            if (DATA_PERM_COMPANY.equals(perms.getDataPerm())) {
                sql.append(
                        "union all SELECT a.ORG_ID  FROM bas_roles_account a, bas_roles r  \n" + "WHERE a.ACCOUNT_ID = "
                                + user.getAccountid() + "  AND a.ROLE_ID = r.ROLE_ID \n"
                                + "\tAND ( CASE WHEN r.ROLE_TYPE = 'org' THEN  concat( a.ORG_ID, '>', a.ROLE_ID ) \n"
                                + "\t\t    	WHEN r.ROLE_TYPE = 'dept' THEN concat( a.ORG_ID, '>', a.DEPT_ID, '>', a.ROLE_ID ) END) LIKE '"
                                + escapeSqlLiteral(perms.getParticipantId()) + "'");
            }
            if (DATA_PERM_DEPT.equals(perms.getDataPerm())) {
                sql.append(
                        "union all SELECT a.ORG_ID  FROM bas_roles_account a, bas_roles r \n" + "WHERE a.ACCOUNT_ID = "
                                + user.getAccountid() + "  AND a.ROLE_ID = r.ROLE_ID \n"
                                + "\tAND ( CASE WHEN r.ROLE_TYPE = 'org' THEN  concat( a.ORG_ID, '>', a.ROLE_ID ) \n"
                                + "\t\t    	WHEN r.ROLE_TYPE = 'dept' THEN concat( a.ORG_ID, '>', a.DEPT_ID, '>', a.ROLE_ID ) END) LIKE '"
                                + escapeSqlLiteral(perms.getParticipantId()) + "'");
            }
        }

        return sql.toString();
    }

    /**
     * Like getOrgSqlByCode, except that dept rows add nothing, so only group and company rows
     * widen the org list.
     */
    public String getFullOrgSqlByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        LoginUser user = SysUtils.getLoginUser();
        List<BasQuerySettingd> dataPerms = bSqlHelper.getList("base.BasQuerySettingd.getSettingdByCode", params,
                BasQuerySettingd.class);
        // 有集团数据权限 公司 部门 都不用过滤了
        for (BasQuerySettingd perms : dataPerms) {
            if (DATA_PERM_GROUP.equals(perms.getDataPerm())) {
                return " select t.org_id from bas_org t where t.is_use='Y' ";
            }
        }
        StringBuilder sql = new StringBuilder("select -1 org_id ");
        for (BasQuerySettingd perms : dataPerms) {
            if (DATA_PERM_COMPANY.equals(perms.getDataPerm())) {
                sql.append(
                        "union all SELECT a.ORG_ID  FROM bas_roles_account a, bas_roles r  \n" + "WHERE a.ACCOUNT_ID = "
                                + user.getAccountid() + "  AND a.ROLE_ID = r.ROLE_ID \n"
                                + "\tAND ( CASE WHEN r.ROLE_TYPE = 'org' THEN  concat( a.ORG_ID, '>', a.ROLE_ID ) \n"
                                + "\t\t    	WHEN r.ROLE_TYPE = 'dept' THEN concat( a.ORG_ID, '>', a.DEPT_ID, '>', a.ROLE_ID ) END) LIKE '"
                                + escapeSqlLiteral(perms.getParticipantId()) + "'");
            }
        }

        return sql.toString();
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside the quoted LIKE literal;
     * for example, a'b\c becomes a''b\\c. String.valueOf turns a null into the text null.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Counts rows matching participantType, participantId, typeId and the data permission, which
     * is passed under the key dataParm. Returns true only for a count above zero, and a null
     * entity or null count gives false.
     */
    public boolean findBasQuerySettingdByEntity(BasQuerySettingd basQuerySettingd) {
        if (basQuerySettingd == null) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("participantType", basQuerySettingd.getParticipantType());
        params.put("participantId", basQuerySettingd.getParticipantId());
        params.put("typeId", basQuerySettingd.getTypeId());
        params.put("dataParm", basQuerySettingd.getDataPerm());
        Integer count = bSqlHelper.getIntValue("base.BasQuerySetting.findBasQuerySettingdByEntity", params);
        if (count != null && count >0) {
            return true;
        }
        return false;
    }

}
