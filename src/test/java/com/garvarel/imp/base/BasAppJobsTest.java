/*
 * Tests the mobile-app endpoints: menus, per-account home menus, role grants of menus, update
 * packages and app versions. Each test logs in as admin through MenuRoleClient on the random
 * server port and takes a marker from MenuRoleClient.unique() for names and searches. Besides the
 * HTTP responses, some tests read tables through JdbcTemplate to check stored ids and rows that
 * deletes set to IS_USE N. Accounts from newAccount and roles from BasRoles are made inside the
 * test that needs them, so tests do not depend on each other.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** The mobile app: its menus, home-screen icons, menu grants, update packages and versions. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasAppJobsTest {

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
    void appMenus() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasAppMenu").contains("/BasAppMenu/saveBasAppMenu"));
        // Parent 0 makes a top-level menu of type 1; both children below are type 2 under it.
        long root = appMenu(c, 0, "应用" + u, "1", "Y");
        long first = appMenu(c, root, "待办" + u, "2", "Y");
        long second = appMenu(c, root, "通讯录" + u, "2", "Y");
        // Only the three menus of this test carry u, so the page total is 3.
        assertEquals(3, c.json("/BasAppMenu/pageBasAppMenu", "search", u).getIntValue("total"));
        String tree = c.post("/BasAppMenu/treeBasAppMenu", "pid", String.valueOf(root));
        assertTrue(tree.contains("待办" + u) && tree.contains("通讯录" + u), tree);
        assertTrue(c.post("/BasAppMenu/treeBasAppMenuWithRoot").contains("应用" + u));
        assertEquals("待办" + u, c.json("/BasAppMenu/findBasAppMenu", "id", String.valueOf(first)).getString("menuName"));
        // The icon picker page lists icons as data-icon attributes.
        assertTrue(c.page("/BasAppMenu/chooseIcons").contains("data-icon=\"icon-home\""));
        c.json("/BasAppMenu/delBasAppMenu", "id", String.valueOf(first));
        // The delete keeps the row and sets IS_USE to N.
        assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_APP_MENU where MENU_ID = ?", String.class, first));
        // The menu tree leaves out menus that are no longer in use.
        assertFalse(c.post("/BasAppMenu/treeBasAppMenu", "pid", String.valueOf(root)).contains("待办" + u));
        c.json("/BasAppMenu/delBasAppMenuAndChild", "id", String.valueOf(root));
        // Deleting the root with its children also marks the remaining child out of use, so
        // neither id is counted as IS_USE Y.
        assertEquals(0, jdbc.queryForObject("select count(*) from BAS_APP_MENU where IS_USE = 'Y' and MENU_ID in (?, ?)", Integer.class, root, second));
    }

    @Test
    void homeMenus() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasAppHomeMenu").contains("/BasAppHomeMenu/saveBasAppHomeMenu"));
        // A fresh account, so its home menus start empty.
        String account = String.valueOf(c.newAccount(jdbc, "hm" + u));
        long m1 = appMenu(c, 0, "首页甲" + u, "2", "Y"), m2 = appMenu(c, 0, "首页乙" + u, "2", "Y");
        long h1 = c.json("/BasAppHomeMenu/saveBasAppHomeMenu", "accountId", account, "menuId", String.valueOf(m1), "isHome", "Y", "displayNo", "1")
                .getJSONObject("o").getLongValue("id");
        c.json("/BasAppHomeMenu/saveBasAppHomeMenu", "accountId", account, "menuId", String.valueOf(m2), "isHome", "Y", "displayNo", "2");
        // Rows are filtered by ACCOUNT_ID because the search text could also match other columns
        // of other rows.
        assertEquals(2, c.rows("/BasAppHomeMenu/pageBasAppHomeMenu", "search", account).stream()
                .filter(o -> account.equals(((JSONObject) o).getString("ACCOUNT_ID"))).count());
        // The find returns the menuId stored by the first save.
        assertEquals(m1, c.json("/BasAppHomeMenu/findBasAppHomeMenu", "id", String.valueOf(h1)).getLongValue("menuId"));
        c.json("/BasAppHomeMenu/delBasAppHomeMenu", "id", String.valueOf(h1));
        assertEquals(1, c.rows("/BasAppHomeMenu/pageBasAppHomeMenu", "search", account).stream()
                .filter(o -> account.equals(((JSONObject) o).getString("ACCOUNT_ID"))).count());
    }

    /**
     * Covers both sides: admin grants menus to a role, then a user in that role reads its own menu
     * tree.
     */
    @Test
    void appMenuGrants() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasAppRolesMenu").contains("/BasAppRolesMenu/saveBasAppRolesMenu"));
        long role = c.json("/BasRoles/saveBasRoles", "roleCode", "app" + u, "roleName", "移动" + u, "roleType", "common").getJSONObject("o").getLongValue("roleId");
        long account = c.newAccount(jdbc, "am" + u);
        // Puts the new account into the role, so that after logging in it sees the role's menus.
        c.json("/BasRolesAccount/moveBasRolesAccount", "inout", "true", "roleid", String.valueOf(role), "accountids", String.valueOf(account));
        long root = appMenu(c, 0, "审批" + u, "1", "Y");
        long quick = appMenu(c, root, "快捷" + u, "2", "Y");
        // Type 3 marks a flow menu, which is what getFlowMenu returns further down.
        long flow = appMenu(c, root, "请假" + u, "3", "Y");
        long other = appMenu(c, root, "不授权" + u, "2", "Y");
        // Grants three of the four menus; the fourth stays ungranted as the negative case.
        c.json("/BasAppRolesMenu/saveBasAppRolesMenu", "roleid", String.valueOf(role), "menuids", root + "," + quick + "," + flow);
        // Each menu in menuids gives one grant row for the role.
        assertEquals(3, c.rows("/BasAppRolesMenu/pageBasAppRolesMenu", "search", String.valueOf(role)).stream()
                .filter(o -> ((JSONObject) o).getLongValue("ROLES_ID") == role).count());
        JSONArray tree = c.array("/BasAppRolesMenu/findAppRolesMenutree", "rolesid", String.valueOf(role));
        // Menu nodes have the id "m" plus the menu id, and checked is true only for granted menus.
        assertTrue(MenuRoleClient.node(tree, "m" + quick).getBooleanValue("checked"), tree.toString());
        assertFalse(MenuRoleClient.node(tree, "m" + other).getBooleanValue("checked"), tree.toString());

        // A client logged in as the new account, so the calls below see its grants, not the
        // admin's.
        MenuRoleClient user = c.as("am" + u);
        String mine = user.post("/BasAppRolesMenu/findAppRolesMenutree", "fromMobile", "1");
        assertTrue(mine.contains("快捷" + u) && !mine.contains("不授权" + u), mine);
        JSONObject leave = user.array("/BasAppRolesMenu/getFlowMenu").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getLongValue("menuId") == flow).findFirst().get();
        // pname is the name of the flow menu's parent.
        assertEquals("审批" + u, leave.getString("pname"));
        // An empty msg means the save worked.
        assertTrue(user.json("/BasAppRolesMenu/saveAppHomeMenu", "homeIds", "m" + quick).getString("msg").isEmpty());
        // The stored MENU_ID is the number after the "m" prefix, here the quick menu; the query
        // expects exactly one home row for this account.
        assertEquals(quick, jdbc.queryForObject("select MENU_ID from BAS_APP_HOME_MENU where ACCOUNT_ID = ?", Long.class, account));
        // An id with no number after "m" gives the failure message instead of a stored row.
        assertEquals("保存失败", user.json("/BasAppRolesMenu/saveAppHomeMenu", "homeIds", "mx").getString("msg"));

        // Looks up the grant row's id, since the delete endpoint takes the grant id, not the role
        // and menu.
        long grant = jdbc.queryForObject("select ID from BAS_APP_ROLES_MENU where ROLES_ID = ? and MENU_ID = ?", Long.class, role, quick);
        c.json("/BasAppRolesMenu/delAppBasRolesMenu", "id", String.valueOf(grant));
        // Once the grant is gone, the user's tree no longer shows that menu.
        assertFalse(user.post("/BasAppRolesMenu/findAppRolesMenutree", "fromMobile", "1").contains("快捷" + u));
    }

    @Test
    void updatePackages() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasAppUpdate").contains("/basAppUpdate/saveBasAppUpdate"));
        // updateType 2 is saved with an .apk file and version 1.u; updateType 1 with a .wgt file
        // and the newer 2.u.
        c.json("/basAppUpdate/saveBasAppUpdate", "appid", "A" + u, "version", "1." + u, "title", "整包" + u, "updateType", "2", "fileUrl", "/f/" + u + ".apk");
        c.json("/basAppUpdate/saveBasAppUpdate", "appid", "A" + u, "version", "2." + u, "title", "热更新" + u, "updateType", "1", "fileUrl", "/f/" + u + ".wgt");
        assertEquals(2, c.json("/basAppUpdate/pageAll", "page", "1", "rows", "10", "search", u).getIntValue("total"));
        // The checks below rely on these two records being the newest in the table.
        JSONObject app = c.json("/basAppUpdate/getAppUpdateJson");
        // Both platforms report the newest version 2.u.
        assertEquals("2." + u, app.getJSONObject("Android").getString("version"));
        assertEquals("2." + u, app.getJSONObject("iOS").getString("version"));
        JSONObject android = c.json("/basAppUpdate/getDeviceUpdateJson", "type", "Android");
        assertEquals("2." + u, android.getString("version"));
        // apkVersion is the version of the updateType 2 record, which differs from the newest
        // version.
        assertEquals("1." + u, android.getString("apkVersion"));
        // The device answer also gives the id of the newest record, used to find and delete it.
        long newest = android.getLongValue("updateId");
        assertEquals("热更新" + u, c.json("/basAppUpdate/findBasAppUpdate", "id", String.valueOf(newest)).getString("title"));
        c.json("/basAppUpdate/delBasAppUpdate", "id", String.valueOf(newest));
        app = c.json("/basAppUpdate/getAppUpdateJson");
        // With the newest record gone, Android falls back to 1.u.
        assertEquals("1." + u, app.getJSONObject("Android").getString("version"));
        // iOS is now absent, so in this data the iOS entry came only from the updateType 1 record.
        assertNull(app.get("iOS"));
    }

    @Test
    void appVersions() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasAppVersion").contains("/BasAppVersion/saveBasAppVersion"));
        long v1 = c.json("/BasAppVersion/saveBasAppVersion", "appId", "app" + u, "versionName", "1.0", "versionCode", "1")
                .getJSONObject("o").getLongValue("appVersionId");
        c.json("/BasAppVersion/saveBasAppVersion", "appId", "app" + u, "versionName", "1.1", "versionCode", "2");
        JSONObject page = c.json("/BasAppVersion/pageBasAppVersion", "search", u);
        assertEquals(2, page.getIntValue("total"));
        // Rows come newest first, so version 1.1 leads.
        assertEquals("1.1", page.getJSONArray("rows").getJSONObject(0).getString("versionName"));
        assertEquals("1.0", c.json("/BasAppVersion/findBasAppVersion", "id", String.valueOf(v1)).getString("versionName"));
        c.json("/BasAppVersion/delBasAppVersion", "id", String.valueOf(v1));
        assertEquals(1, c.json("/BasAppVersion/pageBasAppVersion", "search", u).getIntValue("total"));
    }

    /**
     * Saves an app menu under parent (0 for top level) with permission control set by control,
     * enabled, and returns its menuId. The address is built from the name's hashCode, so menus
     * with different names almost always get different addresses.
     */
    private static long appMenu(MenuRoleClient c, long parent, String name, String type, String control) throws Exception {
        return c.json("/BasAppMenu/saveBasAppMenu", "pmenuId", String.valueOf(parent), "menuName", name, "menuType", type,
                "menuAddr", "/app/" + name.hashCode(), "permissionControl", control, "enable", "Y").getJSONObject("o").getLongValue("menuId");
    }
}
