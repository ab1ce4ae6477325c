/*
 * Exercises the role, role-member, role-menu and top-menu endpoints as the admin account through
 * MenuRoleClient, whose newAccount creates accounts and whose as(...) acts as one of them. Rows
 * are named with a fresh suffix, and the role helper saves a role, asserts that the save succeeded
 * and returns its id. Checks combine endpoint output with direct counts on BAS_ROLES,
 * BAS_ROLES_ACCOUNT, BAS_ROLES_MENU and BAS_ROLES_MENU_TOP. Several assertions rely on seeded
 * data: role 1, account 0, menu 4 and organisation 1.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Roles, their members, their menus and the top menus of an account. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasRolesJobsTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void manageRoles() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasRoles?menuId=4").contains("/BasRoles/saveBasRoles"));
        // One role of each type is made so that the roleType filter can be seen to narrow the
        // suffix search from two to one.
        long common = role(c, "通用" + u, "common");
        long org = role(c, "机构" + u, "org");
        assertEquals(2, c.json("/BasRoles/pageBasRoles", "search", u).getIntValue("total"));
        assertEquals(1, c.json("/BasRoles/pageBasRoles", "search", u, "roleType", "org").getIntValue("total"));
        // The dictionary lists the organisation role with its id as the value.
        assertTrue(c.post("/BasRoles/dic", "search", u).contains("\"value\":\"" + org + "\""));

        // The same name is refused even under a different role code.
        JSONObject same = c.json("/BasRoles/saveBasRoles", "roleCode", "x" + u, "roleName", "通用" + u, "roleType", "common");
        assertEquals("角色名称有重复,请核对后重新保存", same.getString("msg"));
        // Role 1 is a preset role and cannot be deleted.
        assertEquals("系统预置角色不允许删除", c.json("/BasRoles/delBasRoles", "id", "1").getString("msg"));
        // Deleting a role is soft: its IS_USE becomes 'N' and the page no longer counts it.
        assertTrue(c.json("/BasRoles/delBasRoles", "id", String.valueOf(org)).getBooleanValue("success"));
        assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_ROLES where ROLE_ID = ?", String.class, org));
        assertEquals(1, c.json("/BasRoles/pageBasRoles", "search", u).getIntValue("total"));

        // who may do what: the administrator's menus, the accounts of a role, the roles of a menu
        assertTrue(c.post("/BasRoles/pageRolesMenuDataByAccount", "accountId", "0").contains("\"menuName\":\"角色管理\""));
        // The seeded relations tie account 0 to role 1 and menu 4 to both that account and that
        // role.
        assertTrue(c.post("/BasRoles/pageRolesReferAccountData", "roleId", "1").contains("\"accountId\":0"));
        assertTrue(c.post("/BasRoles/pageMenuReferAccountData", "menuId", "4").contains("\"accountName\":\"系统管理员\""));
        assertTrue(c.post("/BasRoles/pageMenuReferRolesData", "menuId", "4").contains("\"roleName\":\"超级管理员\""));
        // Deleting the common role together with its accounts leaves no role with the suffix.
        assertTrue(c.json("/BasRoles/delBasRolesAndAccount", "id", String.valueOf(common)).getBooleanValue("success"));
        assertEquals(0, c.json("/BasRoles/pageBasRoles", "search", u).getIntValue("total"));
    }

    @Test
    void roleMembers() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasRolesAccount").contains("/BasRolesAccount/moveBasRolesAccount"));
        long role = role(c, "成员" + u, "common");
        long a1 = c.newAccount(jdbc, "ra" + u);
        long a2 = c.newAccount(jdbc, "rb" + u);
        String r = String.valueOf(role), both = a1 + "," + a2;
        // Before any move both new accounts are on the outside of the role for organisation 1,
        // filtered by the suffix.
        assertEquals(2, c.json("/BasRolesAccount/PageRoleAccountInAndOut", "inout", "false", "roleid", r, "orgid", "1", "search", u).getIntValue("total"));
        c.json("/BasRolesAccount/moveBasRolesAccount", "inout", "true", "roleid", r, "accountids", both);
        // Moving the same accounts in a second time adds nothing, so the role still has exactly
        // two members.
        c.json("/BasRolesAccount/moveBasRolesAccount", "inout", "true", "roleid", r, "accountids", both);
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_ROLES_ACCOUNT where ROLE_ID = ?", Integer.class, role));
        assertEquals(0, c.json("/BasRolesAccount/PageRoleAccountInAndOut", "inout", "false", "roleid", r, "orgid", "1", "search", u).getIntValue("total"));
        // Moving the second account out leaves only the first on the inside.
        c.json("/BasRolesAccount/moveBasRolesAccount", "inout", "false", "roleid", r, "accountids", String.valueOf(a2));
        JSONArray in = c.rows("/BasRolesAccount/PageRoleAccountInAndOut", "inout", "true", "roleid", r);
        assertEquals(1, in.size());
        assertEquals(a1, in.getJSONObject(0).getLongValue("ACCOUNT_ID"));
        assertTrue(c.post("/BasRolesAccount/findBasRolesAccountListByRoleIds", "roleIds", r).contains("\"ACCOUNT_ID\":" + a1));

        // an organisation role is held per unit; the units it is held in are offered, none without a code
        long orgRole = c.json("/BasRoles/saveBasRoles", "roleCode", "u" + u, "roleName", "单位" + u, "roleType", "org").getJSONObject("o").getLongValue("roleId");
        c.json("/BasRolesAccount/moveBasRolesAccountNew", "inout", "false", "accountId", String.valueOf(a2), "orgId", "1", "roleIds", String.valueOf(orgRole));
        assertEquals(1L, jdbc.queryForObject("select ORG_ID from BAS_ROLES_ACCOUNT where ROLE_ID = ?", Long.class, orgRole));
        // Looking up units by the role's code lists the sample organisation; an empty code gives
        // an empty array.
        assertTrue(c.post("/BasRolesAccount/listUnitByRoleCode", "roleCode", "u" + u).contains("\"text\":\"示例机构\""));
        assertEquals("[]", c.post("/BasRolesAccount/listUnitByRoleCode", "roleCode", ""));
    }

    @Test
    void roleMenus() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasRolesMenu").contains("/BasRolesMenu/saveBasRolesMenu"));
        long role = role(c, "授权" + u, "common");
        String r = String.valueOf(role);
        // Menus 1, 2 and 3 are granted and then 3 is revoked, so two grants remain.
        c.json("/BasRolesMenu/saveBasRolesMenu", "roleid", r, "addmenuids", "1,2,3");
        c.json("/BasRolesMenu/saveBasRolesMenu", "roleid", r, "delmenuids", "3");
        JSONArray tree = c.array("/BasRolesMenu/findRoleMenutree", "roleid", r);
        // The role's menu tree marks node m2 as checked and node m3 as not checked.
        assertTrue(MenuRoleClient.node(tree, "m2").getBooleanValue("checked"), tree.toString());
        assertFalse(MenuRoleClient.node(tree, "m3").getBooleanValue("checked"), tree.toString());
        // no role given: nothing is granted
        c.json("/BasRolesMenu/saveBasRolesMenu", "addmenuids", "4");
        // The call without a role id leaves the grant count at two.
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_ROLES_MENU where ROLE_ID = ?", Integer.class, role));

        // a member sees the granted menus in the tree of the account
        c.json("/BasRolesAccount/moveBasRolesAccount", "inout", "true", "roleid", r,
                "accountids", String.valueOf(c.newAccount(jdbc, "rn" + u)));
        String own = c.as("rn" + u).post("/BasRolesMenu/findRoleMenutreeByAccount");
        // The tree shows the granted menus and not the revoked one.
        assertTrue(own.contains("\"text\":\"系统管理\"") && own.contains("\"text\":\"机构管理\"") && !own.contains("人员管理"), own);
        // The grant for menu 2 is read from the table; the page searched by the role id must list
        // it.
        long grant = jdbc.queryForObject("select ID from BAS_ROLES_MENU where ROLE_ID = ? and MENU_ID = 2", Long.class, role);
        assertTrue(c.post("/BasRolesMenu/pageBasRolesMenu", "search", r).contains("\"ID\":" + grant));
        // Deleting that grant leaves one row for the role.
        c.json("/BasRolesMenu/delBasRolesMenu", "id", String.valueOf(grant));
        assertEquals(1, jdbc.queryForObject("select count(*) from BAS_ROLES_MENU where ROLE_ID = ?", Integer.class, role));
    }

    @Test
    void topMenus() throws Exception {
        MenuRoleClient admin = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        // Top menus are stored per signed-in account, so a fresh account keeps the counts free of
        // other rows.
        long account = admin.newAccount(jdbc, "tm" + u);
        MenuRoleClient c = admin.as("tm" + u);
        assertTrue(c.page("/view/base/BasRolesMenuTop").contains("/BasRolesMenuTop/saveBasRolesMenuTop"));
        // the folder (menu 1) is no function and is left out
        assertTrue(c.json("/BasRolesMenuTop/saveBasRolesMenuTop", "modelId", "7", "menuids", "1,2,3").getBooleanValue("success"));
        // Of the three ids, two rows are stored for the account, since the folder is skipped.
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_ROLES_MENU_TOP where ACCOUNT_ID = ?", Integer.class, account));
        JSONArray rows = c.rows("/BasRolesMenuTop/pageBasRolesMenuTop", "search", String.valueOf(account));
        // The page may list other accounts' rows, so the test only requires one row for this
        // account and menu 3.
        assertTrue(rows.stream().anyMatch(o -> ((JSONObject) o).getLongValue("ACCOUNT_ID") == account
                && ((JSONObject) o).getIntValue("MENU_ID") == 3), rows.toString());
        // The row for menu 2 is looked up directly; finding it by id returns model 7.
        long top = jdbc.queryForObject("select MENU_TOP_ID from BAS_ROLES_MENU_TOP where ACCOUNT_ID = ? and MENU_ID = 2", Long.class, account);
        assertEquals(7, c.json("/BasRolesMenuTop/findBasRolesMenuTop", "id", String.valueOf(top)).getIntValue("modelId"));
        // Deleting it leaves one top menu for the account.
        c.json("/BasRolesMenuTop/delBasRolesMenuTop", "id", String.valueOf(top));
        assertEquals(1, jdbc.queryForObject("select count(*) from BAS_ROLES_MENU_TOP where ACCOUNT_ID = ?", Integer.class, account));
        // another model's top menus leave these in place
        c.json("/BasRolesMenuTop/saveBasRolesMenuTop", "modelId", "8", "menuids", "3");
        // Saving menu 3 for model 8 adds a row next to model 7's, giving two.
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_ROLES_MENU_TOP where ACCOUNT_ID = ?", Integer.class, account));
    }

    /**
     * The role code is "c" plus the name's hashCode, so distinct names normally get distinct
     * codes; a negative hash simply gives a code with a minus sign. The response is printed if the
     * save fails, and roleId must be non-empty before it is parsed.
     */
    private static long role(MenuRoleClient c, String name, String type) throws Exception {
        JSONObject saved = c.json("/BasRoles/saveBasRoles", "roleCode", "c" + name.hashCode(), "roleName", name, "roleType", type);
        assertTrue(saved.getBooleanValue("success"), saved.toString());
        assertFalse(saved.getJSONObject("o").getString("roleId").isEmpty());
        return saved.getJSONObject("o").getLongValue("roleId");
    }
}
