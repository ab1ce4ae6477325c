/*
 * Drives the menu, menu-button, quick-link, form-flow-link and used-function endpoints as the
 * admin account through MenuRoleClient. Each test names its rows with a fresh suffix from
 * MenuRoleClient.unique(), so searches and counts on that suffix see only the rows it made.
 * Results are checked through the endpoints' JSON or HTML and, for deletions and ordering, by
 * reading the tables directly through the injected JdbcTemplate. flowForm builds the chain of
 * business type, sub-type, approval process and form that manageMenus, siteMapAndSettings and
 * formFlowLinks depend on, and menu is the shortcut that saves a menu and returns its id.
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

/** The menu tree, its buttons, quick links, frequently used functions and the form-flow links. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasMenuJobsTest {

    /**
     * The random port the test server was started on; every client in this class is built against
     * it.
     */
    @LocalServerPort
    private int port;
    /**
     * Reads the application's own tables, for values the endpoints do not return, such as the
     * IS_USE flag left behind by a soft delete.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void manageMenus() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        // The editor page for menu 5 must carry the save URL, which shows the form was rendered
        // and not an error page.
        assertTrue(c.page("/view/base/BasMenu?menuId=5").contains("/BasMenu/saveBasMenu"));
        // The form must exist before the second function is saved, because that function is bound
        // to its code.
        String formCode = flowForm(c, u);
        // The folder sits at the top (parent "0"), has type "1" and no address, and becomes the
        // parent of both functions below.
        long folder = menu(c, "0", "目录" + u, "1", "", "Y");
        // The first function carries a regular password, "pw" plus the suffix, which is checked
        // further down; its address is later expected to fail hasrole.
        long first = c.json("/BasMenu/saveBasMenu", "pmenuId", String.valueOf(folder), "menuName", "功能甲" + u, "menuType", "2",
                "menuAddr", "/view/base/BasMenuLink?k=" + u, "enable", "Y", "permissionControl", "Y", "regularPassword", "pw" + u)
                .getJSONObject("o").getLongValue("menuId");
        // The second function is bound to the flow form, which findBasMenuByBusiness returns and
        // getFLowComb reaches through it.
        long second = c.json("/BasMenu/saveBasMenu", "pmenuId", String.valueOf(folder), "menuName", "功能乙" + u, "menuType", "2",
                "menuAddr", "/view/base/BasFormLink?k=" + u, "enable", "Y", "permissionControl", "Y", "formCode", formCode)
                .getJSONObject("o").getLongValue("menuId");
        // Asking for the children of the folder must list both new functions; on failure the whole
        // tree string is shown.
        String tree = c.post("/BasMenu/treeBasMenu", "pid", String.valueOf(folder));
        assertTrue(tree.contains("功能甲" + u) && tree.contains("功能乙" + u), tree);
        assertTrue(c.post("/BasMenu/treeBasMenuWithRoot").contains("\"text\":\"功能菜单\""));
        assertTrue(c.post("/BasMenu/getAccountFirstMenu").contains("目录" + u));
        assertTrue(c.post("/BasMenu/getAccountBasMenu").contains("\"text\":\"角色管理\""));
        // findBasMenuByBusiness refuses a folder with a message asking for a lowest-level menu,
        // but returns the record for a leaf such as the second function.
        assertEquals("请选择最底层菜单", c.json("/BasMenu/findBasMenuByBusiness", "id", String.valueOf(folder)).getString("msg"));
        assertEquals("功能乙" + u, c.json("/BasMenu/findBasMenuByBusiness", "id", String.valueOf(second)).getJSONObject("o").getString("menuName"));
        // The built-in role page passes hasrole for the admin, while the new function's address
        // does not.
        assertTrue(c.json("/BasMenu/hasrole", "menuurl", "/view/base/BasRoles").getBooleanValue("success"));
        assertFalse(c.json("/BasMenu/hasrole", "menuurl", "/view/base/BasMenuLink?k=" + u).getBooleanValue("success"));
        // A wrong password yields the failure message; the password saved with the menu yields
        // success.
        assertEquals("密码校验失败", c.json("/BasMenu/checkRegularPassword", "mId", String.valueOf(first), "regularPassword", "x").getString("msg"));
        assertTrue(c.json("/BasMenu/checkRegularPassword", "mId", String.valueOf(first), "regularPassword", "pw" + u).getBooleanValue("success"));
        // Both icon pickers must render their icon lists, one for menus and one for buttons.
        assertTrue(c.page("/BasMenu/chooseIcons").contains("data-icon=\"icon-home\""));
        assertTrue(c.page("/BasMenu/chooseBtnIcons").contains("data-icon=\"icon-add\""));

        // the forms with a flow that the account may start, under the first-level menu and the business type
        c.json("/BasMenuButton/saveBasMenuButton", "menuId", String.valueOf(second), "buttonText", "申请", "buttonHtmlid", "apply",
                "isControl", "N", "formCode", formCode);
        // The row is picked by FORM_CODE because other forms may already be listed; get() fails
        // the test if this form is missing. It only appears once a button with the form code hangs
        // on a function under a first-level menu.
        JSONObject flow = c.array("/BasMenu/getFLowComb").stream().map(o -> (JSONObject) o)
                .filter(o -> formCode.equals(o.getString("FORM_CODE"))).findFirst().get();
        // PMENUNAME is the folder, and PNAME is the sub-type that flowForm files the process
        // under, not its top-level type.
        assertEquals("目录" + u, flow.getString("PMENUNAME"));
        assertEquals("事务" + u, flow.getString("PNAME"));

        // Deleting the folder with its children is a soft delete: all three rows stay in BAS_MENU
        // with IS_USE 'N', and the folder's tree comes back as an empty array.
        c.json("/BasMenu/delBasMenuAndChild", "id", String.valueOf(folder));
        assertEquals(3, jdbc.queryForObject("select count(*) from BAS_MENU where IS_USE = 'N' and MENU_ID in (?, ?, ?)", Integer.class, folder, first, second));
        assertEquals("[]", c.post("/BasMenu/treeBasMenu", "pid", String.valueOf(folder)));
        // By contrast, delBasMenu on a childless menu removes the row itself, so the count drops
        // to zero.
        long spare = menu(c, "0", "备用" + u, "1", "", "Y");
        c.json("/BasMenu/delBasMenu", "id", String.valueOf(spare));
        assertEquals(0, jdbc.queryForObject("select count(*) from BAS_MENU where MENU_ID = ?", Integer.class, spare));
    }

    @Test
    void siteMapAndSettings() throws Exception {
        // Checks the sitemap pages and the personal settings page against the seeded
        // role-management menu (id 4), then the form map against a freshly built flow form.
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        String map = c.page("/BasMenu/sitemap");
        assertTrue(map.contains("<a href=\"/view/base/BasRoles?menuId=4\">角色管理</a>"), map);
        assertTrue(c.page("/BasMenu/sitemapNew").contains("/BasMenu/getSitemapData"));
        assertTrue(c.json("/BasMenu/getSitemapData").getJSONArray("o").toString().contains("角色管理"));
        assertTrue(c.page("/BasMenu/personSetting").contains("<option value=\"4\">角色管理</option>"));
        // The returned form code is not needed here; only the type, sub-type and form rows matter.
        flowForm(c, u);
        String forms = c.page("/BasMenu/formmap");
        // The form map nests the form under its top-level type as h3 and its sub-type as h4.
        assertTrue(forms.contains("<h3>类" + u + "</h3>") && forms.contains("<h4>事务" + u + "</h4>") && forms.contains(">表单" + u + "</a>"), forms);
    }

    @Test
    void menuButtons() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasMenuButton").contains("/BasMenuButton/saveBasMenuButton"));
        // This menu has an address but no form code, so it is used to show the refusal of common
        // buttons.
        long plain = menu(c, "1", "无表单" + u, "2", "/view/base/BasMenuButton?k=" + u, "Y");
        // This menu carries form code "FC" plus the suffix, which ends up appended to its common
        // buttons' HTML ids.
        long form = c.json("/BasMenu/saveBasMenu", "pmenuId", "1", "menuName", "表单" + u, "menuType", "2", "enable", "Y",
                "formCode", "FC" + u).getJSONObject("o").getLongValue("menuId");
        String m = String.valueOf(form);
        c.json("/BasMenuButton/saveBasMenuButton", "menuId", m, "buttonText", "新增", "buttonHtmlid", "btnAdd", "isControl", "Y");
        c.json("/BasMenuButton/saveBasMenuButton", "menuId", m, "buttonText", "删除", "buttonHtmlid", "btnDel", "isControl", "Y");
        // Both buttons come back in creation order, so row 0 is the add button and row 1 the
        // delete button.
        JSONArray rows = c.rows("/BasMenuButton/pageBasMenuButton", "menuid", m);
        assertEquals(2, rows.size());
        long add = rows.getJSONObject(0).getLongValue("BUTTON_ID"), del = rows.getJSONObject(1).getLongValue("BUTTON_ID");
        // The order is taken from the array positions: the delete button is sent first and the add
        // button second, so the add button's displayNo becomes 2 and the delete button moves to
        // the top of the page.
        c.json("/BasMenuButton/saveBasMenuButtonDisplayNo", "data", "[{\"BUTTON_ID\":" + del + "},{\"BUTTON_ID\":" + add + "}]");
        rows = c.rows("/BasMenuButton/pageBasMenuButton", "menuid", m);
        assertEquals(del, rows.getJSONObject(0).getLongValue("BUTTON_ID"));
        assertEquals(2, c.json("/BasMenuButton/findBasMenuButton", "id", String.valueOf(add)).getIntValue("displayNo"));

        // the form's common buttons: refused on a menu without a form page, checked ones made, unchecked ones dropped
        assertEquals("您还没有选择对应页面", c.json("/BasMenuButton/saveBasMenuButtonByType", "rows[0][MENU_ID]", String.valueOf(plain),
                "size", "1", "type", "public", "rows[0][BUTTON_TEXT]", "导出", "rows[0][BUTTON_HTMLID]", "exp", "rows[0][IS_CHECK]", "Y").getString("msg"));
        // Two checked common buttons are created for the form menu.
        c.json("/BasMenuButton/saveBasMenuButtonByType", "rows[0][MENU_ID]", m, "size", "2", "type", "public",
                "rows[0][BUTTON_TEXT]", "导出", "rows[0][BUTTON_HTMLID]", "exp", "rows[0][IS_CHECK]", "Y",
                "rows[1][BUTTON_TEXT]", "打印", "rows[1][BUTTON_HTMLID]", "prt", "rows[1][IS_CHECK]", "Y");
        // Sending the print button unchecked drops it again while leaving the export button.
        c.json("/BasMenuButton/saveBasMenuButtonByType", "rows[0][MENU_ID]", m, "size", "1", "type", "public",
                "rows[0][BUTTON_TEXT]", "打印", "rows[0][BUTTON_HTMLID]", "prt", "rows[0][IS_CHECK]", "N");
        // group_concat joins ids with commas, so a value with no comma means exactly one active
        // common button is left, whose HTML id is "exp" followed by the menu's form code.
        assertEquals("expFC" + u, jdbc.queryForObject("select group_concat(BUTTON_HTMLID) from BAS_MENU_BUTTON where MENU_ID = ? and TYPE = 'public' and IS_USE = 'Y'",
                String.class, form));
        // Deleting the add button leaves only the delete button on the page.
        c.json("/BasMenuButton/delBasMenuButton", "id", String.valueOf(add));
        assertEquals(1, c.rows("/BasMenuButton/pageBasMenuButton", "menuid", m).size());
    }

    @Test
    void quickLinks() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasMenuLink").contains("/BasMenuLink/saveBasMenuLink"));
        // Both menus are saved with permissionControl "N"; their addresses carry the suffix so
        // they stay apart from other runs.
        long m1 = menu(c, "1", "甲" + u, "2", "/view/base/BasRoles?a=" + u, "N");
        long m2 = menu(c, "1", "乙" + u, "2", "/view/base/BasMenu?b=" + u, "N");
        // The first link is given its own name; the second has none and is later shown under its
        // menu's name.
        long l1 = c.json("/BasMenuLink/saveBasMenuLink", "menuId", String.valueOf(m1), "menuName", "链接甲" + u).getJSONObject("o").getLongValue("id");
        long l2 = c.json("/BasMenuLink/saveBasMenuLink", "menuId", String.valueOf(m2)).getJSONObject("o").getLongValue("id");
        // A second link to the first menu is refused with the duplicate-name message.
        assertEquals("名称重复！请重新输入！", c.json("/BasMenuLink/saveBasMenuLink", "menuId", String.valueOf(m1)).getString("msg"));
        // The search on the suffix finds exactly the two links made here.
        assertEquals(2, c.json("/BasMenuLink/pageBasMenuLink", "search", u).getIntValue("total"));
        // Array order sets the display numbers: the second link first and the first link second,
        // so the first link gets displayNo 2.
        c.json("/BasMenuLink/saveBasMenuLinkDisplayNo", "data", "[{\"id\":" + l2 + "},{\"id\":" + l1 + "}]");
        assertEquals(2, c.json("/BasMenuLink/findBasMenuLink", "id", String.valueOf(l1)).getIntValue("displayNo"));
        // Other links may exist, so only a lower bound of 2 can be asserted for the highest
        // display number.
        assertTrue(c.json("/BasMenuLink/getMaxDisplayNo").getIntValue("o") >= 2);
        String biz = c.page("/BasMenuLink/myBiz");
        // The business panel shows the first link under its given name, the second under its
        // menu's name, and an entry for adding more.
        assertTrue(biz.contains(">链接甲" + u + "</a>") && biz.contains(">乙" + u + "</a>") && biz.contains("新增常用"), biz);
        assertTrue(c.page("/BasMenuLink/myMenuFunction").contains(">链接甲" + u + "</a>"));
        assertTrue(c.page("/BasMenuLink/myMenuFunctionAndDefault").contains(">乙" + u + "</a>"));
        // One link is removed through its menu id and the other through its own id; afterwards the
        // suffix search finds none.
        c.json("/BasMenuLink/delBasMenuLinkByMenuId", "menuId", String.valueOf(m2));
        c.json("/BasMenuLink/delBasMenuLink", "id", String.valueOf(l1));
        assertEquals(0, c.json("/BasMenuLink/pageBasMenuLink", "search", u).getIntValue("total"));
    }

    @Test
    void formFlowLinks() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasFormLink").contains("/BasFormLink/saveBasFormLink"));
        String formCode = flowForm(c, u);
        // The template is saved with empty data; its id is read back from BAS_TEMPLATE by its code
        // and it is then enabled before a link may point at it.
        c.json("/basTemplate/saveBasTemplate", "templateName", "模板" + u, "templateCode", "T" + u, "data", "[]");
        long template = jdbc.queryForObject("select TEMPLATE_ID from BAS_TEMPLATE where TEMPLATE_CODE = ?", Long.class, "T" + u);
        c.json("/basTemplate/enableTemplate", "id", String.valueOf(template), "enable", "Y");
        // One link ties the form to the template and a second ties it to a document type; both are
        // found by the suffix search.
        long link = c.json("/BasFormLink/saveBasFormLink", "formCode", formCode, "tempId", String.valueOf(template)).getJSONObject("o").getLongValue("id");
        c.json("/BasFormLink/saveBasFormLink", "formCode", formCode, "edocType", "e" + u);
        assertEquals(2, c.json("/BasFormLink/pageBasFormLink", "search", u).getIntValue("total"));
        assertEquals(formCode, c.json("/BasFormLink/findBasFormLink", "id", String.valueOf(link)).getString("formCode"));
        String mine = c.page("/BasFormLink/myFormFlow");
        // The flow list shows the form as a link followed by the template's name.
        assertTrue(mine.contains(">表单" + u + "</a> 模板" + u), mine);
        // nothing named: nothing given up
        c.json("/BasFormLink/delBasFormLinkByCode");
        // Deleting by document type removes only the second link, leaving the template link.
        c.json("/BasFormLink/delBasFormLinkByCode", "edocType", "e" + u);
        assertEquals(1, c.json("/BasFormLink/pageBasFormLink", "search", u).getIntValue("total"));
        c.json("/BasFormLink/delBasFormLink", "id", String.valueOf(link));
        assertEquals(0, c.json("/BasFormLink/pageBasFormLink", "search", u).getIntValue("total"));
        // Once the last link is gone the form no longer appears among the account's flows.
        assertFalse(c.page("/BasFormLink/myFormFlow").contains("表单" + u));
    }

    @Test
    void usedFunctions() throws Exception {
        MenuRoleClient c = new MenuRoleClient(port, "admin");
        String u = MenuRoleClient.unique();
        assertTrue(c.page("/view/base/BasUsedFunction").contains("/BasUsedFunction/saveBasUsedFunction"));
        // nanoTime modulo 1,000,000,000 gives a space id below one billion that is unlikely to
        // repeat between runs, so the used-function page for it lists only the entries made here.
        String space = String.valueOf(System.nanoTime() % 1000000000L);
        long m1 = menu(c, "1", "常用甲" + u, "2", "/view/base/BasRoles?c=" + u, "N");
        long m2 = menu(c, "1", "常用乙" + u, "2", "/view/base/BasMenu?d=" + u, "N");
        // The two entries share the space and get display numbers 1 and 2; only the first's id is
        // kept.
        long f1 = c.json("/BasUsedFunction/saveBasUsedFunction", "spaceId", space, "menuId", String.valueOf(m1), "displayNo", "1")
                .getJSONObject("o").getLongValue("id");
        c.json("/BasUsedFunction/saveBasUsedFunction", "spaceId", space, "menuId", String.valueOf(m2), "displayNo", "2");
        assertEquals(2, c.json("/BasUsedFunction/pageBasUsedFunction", "search", u).getIntValue("total"));
        assertEquals(m1, c.json("/BasUsedFunction/findBasUsedFunction", "id", String.valueOf(f1)).getLongValue("menuId"));
        // The page for the space must show both menus by name.
        String used = c.page("/BasUsedFunction/usedFunction?spaceId=" + space);
        assertTrue(used.contains(">常用甲" + u + "</a>") && used.contains(">常用乙" + u + "</a>"), used);
        // After deleting the first entry its menu disappears from the space's page.
        c.json("/BasUsedFunction/delBasUsedFunction", "id", String.valueOf(f1));
        assertFalse(c.page("/BasUsedFunction/usedFunction?spaceId=" + space).contains("常用甲" + u));
    }

    /**
     * Saves an enabled menu under the given parent and returns its menuId from the "o" object of
     * the response.
     */
    private static long menu(MenuRoleClient c, String parent, String name, String type, String addr, String control) throws Exception {
        return c.json("/BasMenu/saveBasMenu", "pmenuId", parent, "menuName", name, "menuType", type, "menuAddr", addr,
                "enable", "Y", "permissionControl", control).getJSONObject("o").getLongValue("menuId");
    }

    /** A form with an approval flow, filed under a business type and its sub-type as the flow settings keep them. */
    private String flowForm(MenuRoleClient c, String u) throws Exception {
        // The top-level type has parent "0" and the sub-type hangs under it; both names carry the
        // suffix so other tests can match them.
        long type = c.json("/StfBusinessType/saveStfBusinessType", "parentId", "0", "name", "类" + u, "orderIndex", "1").getJSONObject("o").getLongValue("id");
        long sub = c.json("/StfBusinessType/saveStfBusinessType", "parentId", String.valueOf(type), "name", "事务" + u, "orderIndex", "1")
                .getJSONObject("o").getLongValue("id");
        // A process of type "4" is saved under the sub-type; its design name is not sent but read
        // back from STF_BUSINESS_PROCESS, and queryForObject needs exactly one process for that
        // sub-type.
        c.json("/StfBusinessProcess/saveStfBusinessProcess", "text", "流程" + u, "businessTypeId", String.valueOf(sub), "type", "4");
        String design = jdbc.queryForObject("select DESIGN_NAME from STF_BUSINESS_PROCESS where BUSINESS_TYPE_ID = ?", String.class, sub);
        // The form is bound to the flow through that design name and filed under the sub-type; its
        // code "F" plus the suffix is what callers pass as formCode.
        c.json("/GenForm/saveGenForm", "formCode", "F" + u, "formName", "表单" + u, "flowCode", design, "flowCatId", String.valueOf(sub));
        return "F" + u;
    }
}
