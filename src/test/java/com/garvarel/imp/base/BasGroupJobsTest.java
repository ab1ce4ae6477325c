/*
 * Tests the group endpoints: user groups with their members and scopes, and basic user groups with
 * their members. Each test logs in as admin through MenuRoleClient on the random port and names
 * groups with a MenuRoleClient.unique() marker so searches see only its own rows. Members and
 * scopes are written either as "type:id" lists on the group or as separate relate and scope rows,
 * and the tests check that the group's text fields follow those rows. JdbcTemplate checks rows
 * that deletes set to IS_USE N and counts membership rows directly.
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

/** User groups (public/private) with their members and scopes, and the basic user groups with their members. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasGroupJobsTest {

    /**
     * The port the test server got at random; each MenuRoleClient connects to it.
     */
    @LocalServerPort
    private int port;
    /**
     * Reads the tables directly to check what the endpoints wrote, and is passed to newAccount.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void groups() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasGroup").contains("/BasGroup/saveBasGroup"));
        // groupType 1 is public and 2 private; members and scope are comma lists of type:id, here
        // user 0 and dept 2, with org 1 as scope.
        long open = group(c, "公有" + u, "1", "user:0,dept:2", "org:1");
        long own = group(c, "私有" + u, "2", "user:0", "");
        JSONArray rows = c.rows("/BasGroup/pageBasGroup", "search", u);
        assertEquals(2, rows.size());
        // The page turns the type:id lists into names: the members become a comma-joined name list
        // and the scope the org name.
        assertTrue(rows.toString().contains("\"groupComponentText\":\"系统管理员,综合部\"") && rows.toString().contains("\"scopeText\":\"示例机构\""), rows.toString());
        JSONArray tree = c.array("/BasGroup/pageBasGroupTree", "groupName", u);
        // The tree groups public groups under the node "common" and private ones under "private".
        assertEquals("公有" + u, MenuRoleClient.node(tree, "common").getJSONArray("children").getJSONObject(0).getString("text"));
        assertEquals("私有" + u, MenuRoleClient.node(tree, "private").getJSONArray("children").getJSONObject(0).getString("text"));
        JSONObject found = c.json("/BasGroup/findBasGroup", "id", String.valueOf(open));
        assertEquals("系统管理员,综合部", found.getString("groupComponent_TEXT_"));
        // scopeId comes back as the raw type:id string, while the _TEXT_ field carries names.
        assertEquals("org:1", found.getString("scopeId"));
        // the accounts a group reaches through its members (the administrator, also in the department)
        String accounts = c.post("/BasGroup/getAccontIdByGroupId", "groupId", String.valueOf(open));
        // User 0 is the administrator, who is also in dept 2, so ACCOUNT_ID 0 must be in the
        // answer and the total must not be 0.
        assertTrue(accounts.contains("\"ACCOUNT_ID\":0,") && !accounts.contains("\"total\":0"), accounts);
        // The literal "private" as groupId still returns at least one account.
        assertTrue(c.json("/BasGroup/getAccontIdByGroupId", "groupId", "private").getIntValue("total") >= 1);
        c.json("/BasGroup/delBasGroup", "id", String.valueOf(own));
        // Deleting the private group leaves only the public one under u.
        assertEquals(1, c.json("/BasGroup/pageBasGroup", "search", u).getIntValue("total"));
    }

    @Test
    void groupMembers() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasGroupAccountRelate").contains("/BasGroupAccountRelate/saveBasGroupAccountRelate"));
        // Saved with empty members and scope, so everything shown later comes from the relate
        // rows.
        long group = group(c, "成员组" + u, "1", "", "");
        long user = relate(c, "/BasGroupAccountRelate/saveBasGroupAccountRelate", group, "user", "0").getLongValue("relateId");
        relate(c, "/BasGroupAccountRelate/saveBasGroupAccountRelate", group, "dept", "2");
        String page = c.post("/BasGroupAccountRelate/pageBasGroupAccountRelate", "search", u);
        // Each relate row is listed with its group name, userType, userId and the resolved type
        // and user names.
        assertTrue(page.contains("\"groupName\":\"成员组" + u + "\",\"userType\":\"dept\",\"userId\":2,\"userTypeText\":\"部门\",\"userName\":\"综合部\""), page);
        assertEquals("user", c.json("/BasGroupAccountRelate/findBasGroupAccountRelate", "id", String.valueOf(user)).getString("userType"));
        // The group's member text is built from the relate rows, even though the group itself was
        // saved with no members.
        assertEquals("系统管理员,综合部", c.json("/BasGroup/findBasGroup", "id", String.valueOf(group)).getString("groupComponent_TEXT_"));
        c.json("/BasGroupAccountRelate/delBasGroupAccountRelate", "id", String.valueOf(user));
        // Deleting a relate row keeps it with IS_USE N.
        assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_GROUP_ACCOUNT_RELATE where RELATE_ID = ?", String.class, user));
    }

    @Test
    void groupScopes() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasGroupScope").contains("/basGroupScope/saveBasGroupScope"));
        long group = group(c, "范围组" + u, "1", "", "");
        long org = relate(c, "/basGroupScope/saveBasGroupScope", group, "org", "1").getLongValue("groupScopeId");
        relate(c, "/basGroupScope/saveBasGroupScope", group, "dept", "2");
        // Sorted by groupId descending, so the newest group's scope rows are expected on this
        // first page of 10.
        String page = c.post("/basGroupScope/pageAll", "page", "1", "rows", "10", "sort", "groupId", "order", "desc");
        assertTrue(page.contains("\"groupName\":\"范围组" + u + "\",\"userType\":\"org\",\"userId\":1,\"userTypeText\":\"单位\",\"userName\":\"示例机构\""), page);
        // The group's scope text lists the names of its scope rows, org first and then dept.
        assertEquals("示例机构,综合部", c.json("/BasGroup/findBasGroup", "id", String.valueOf(group)).getString("scopeId_TEXT_"));
        assertEquals(group, c.json("/basGroupScope/findBasGroupScope", "id", String.valueOf(org)).getLongValue("groupId"));
        c.json("/basGroupScope/delBasGroupScope", "id", String.valueOf(org));
        // Once the org scope row is deleted, only the department remains in the scope text.
        assertEquals("综合部", c.json("/BasGroup/findBasGroup", "id", String.valueOf(group)).getString("scopeId_TEXT_"));
    }

    @Test
    void basicGroups() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasUserGroup").contains("/BasUserGroup/saveBasUserGroup"));
        assertTrue(c.page("/BasUserGroup/toBasUserGroup").contains("<h1>基本组</h1>"));
        // updates is a JSON array; entries without userGroupId are inserted, and the saved rows
        // come back in "o" in the same order.
        JSONArray saved = c.json("/BasUserGroup/saveBasUserGroup", "updates",
                "[{\"userGroupName\":\"甲组" + u + "\"},{\"userGroupName\":\"乙组" + u + "\"}]").getJSONArray("o");
        long first = saved.getJSONObject(0).getLongValue("userGroupId"), second = saved.getJSONObject(1).getLongValue("userGroupId");
        assertEquals(2, c.json("/BasUserGroup/pageBasUserGroup", "search", u).getIntValue("total"));
        assertTrue(c.post("/BasUserGroup/getUserGroup").contains("\"text\":\"乙组" + u + "\""));
        // An entry with userGroupId updates that group instead of inserting one.
        c.json("/BasUserGroup/saveBasUserGroup", "updates", "[{\"userGroupId\":" + first + ",\"userGroupName\":\"丙组" + u + "\"}]");
        // The edit page shows the group's current name in a table cell.
        String edit = c.page("/BasUserGroup/editBasUserGroup?id=" + first);
        assertTrue(edit.contains("<td>丙组" + u + "</td>"), edit);
        // The delete takes ids, and the deleted group no longer shows in the page or the list.
        c.json("/BasUserGroup/delBasUserGroup", "ids", String.valueOf(second));
        assertEquals(1, c.json("/BasUserGroup/pageBasUserGroup", "search", u).getIntValue("total"));
        assertFalse(c.post("/BasUserGroup/getUserGroup").contains("乙组" + u));
    }

    @Test
    void basicGroupMembers() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasUserGroupMember").contains("/BasUserGroupMember/moveBasUserGroupMember"));
        long group = c.json("/BasUserGroup/saveBasUserGroup", "updates", "[{\"userGroupName\":\"组员" + u + "\"}]")
                .getJSONArray("o").getJSONObject(0).getLongValue("userGroupId");
        String g = String.valueOf(group);
        long a1 = c.newAccount(jdbc, "ga" + u), a2 = c.newAccount(jdbc, "gb" + u);
        // Both new accounts start outside the group, so both show among the non-members.
        assertEquals(2, c.json("/BasUserGroupMember/pageNotBasUserGroupMember", "userGroupId", g, "search", u).getIntValue("total"));
        // inout false adds the listed accounts, here with org 1 and dept 2 sent alongside.
        c.json("/BasUserGroupMember/moveBasUserGroupMember", "inout", "false", "userGroupId", g, "orgid", "1", "deptid", "2", "accountids", a1 + "," + a2);
        // Adding a1 again adds no second row: the table still holds exactly two members.
        c.json("/BasUserGroupMember/moveBasUserGroupMember", "inout", "false", "userGroupId", g, "accountids", String.valueOf(a1));
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_USER_GROUP_MEMBER where USER_GROUP_ID = ?", Integer.class, group));
        assertEquals(0, c.json("/BasUserGroupMember/pageNotBasUserGroupMember", "userGroupId", g, "search", u).getIntValue("total"));
        // inout true removes the listed account, leaving only a1.
        c.json("/BasUserGroupMember/moveBasUserGroupMember", "inout", "true", "userGroupId", g, "accountids", String.valueOf(a2));
        JSONArray members = c.rows("/BasUserGroupMember/pageBasUserGroupMember", "userGroupId", g);
        assertEquals(1, members.size());
        // The member row carries the org name of its account.
        assertEquals("示例机构", members.getJSONObject(0).getString("orgName"));
        long member = members.getJSONObject(0).getLongValue("memberId");
        assertEquals(a1, c.json("/BasUserGroupMember/findBasUserGroupMember", "id", String.valueOf(member)).getLongValue("accountId"));
        // A single save adds a2 back without going through the move endpoint.
        c.json("/BasUserGroupMember/saveBasUserGroupMember", "userGroupId", g, "accountId", String.valueOf(a2));
        assertEquals(2, c.rows("/BasUserGroupMember/pageBasUserGroupMember", "userGroupId", g).size());
        c.json("/BasUserGroupMember/delBasUserGroupMember", "id", String.valueOf(member));
        assertEquals(1, c.rows("/BasUserGroupMember/pageBasUserGroupMember", "userGroupId", g).size());
    }

    /**
     * Saves a user group and returns its groupId; members and scope are comma lists of type:id, or
     * empty for none.
     */
    private static long group(MenuRoleClient c, String name, String type, String members, String scope) throws Exception {
        return c.json("/BasGroup/saveBasGroup", "groupName", name, "groupType", type, "groupComponent", members, "scopeId", scope)
                .getJSONObject("o").getLongValue("groupId");
    }

    /**
     * Posts a relate or scope row for the group with the given userType and userId to path and
     * returns the saved row from "o".
     */
    private static JSONObject relate(MenuRoleClient c, String path, long group, String type, String id) throws Exception {
        return c.json(path, "groupId", String.valueOf(group), "userType", type, "userId", id).getJSONObject("o");
    }
}
