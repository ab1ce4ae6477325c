/*
 * Drives the portal's HTTP endpoints end to end against a server on a random port, sending
 * requests through MsgClient and using JdbcTemplate to seed rows that the endpoints only read.
 * Each test builds its own components with the component helper, and space puts two of them into a
 * space, so later calls have ids to look up, arrange, preview and delete. A suffix from
 * MsgClient.unique() tags every name, so searches and counts see only that test's rows even though
 * the database is shared and never emptied. The cockpit test instead compares a total before and
 * after its inserts, and between pulls single values out of rendered pages.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** The personal portal: components, spaces and their users, arranging components, the widgets and the cockpits. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PortalJobsTest {

    /**
     * Random server port; each test builds a fresh MsgClient on it.
     */
    @LocalServerPort
    private int port;

    /**
     * Creates staff, demands and messages through the MsgClient helpers, and inserts the cockpit
     * source rows directly.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Saves a personal component that points at link and returns the new id from the reply's "o"
     * object. isConfig "all" goes with an empty users array and "config" with a list of accountId
     * entries; componentDefinitions shows that "config" with an empty list is refused. With
     * fastjson, a refused reply has no "o", so getJSONObject returns null and the chained
     * getString throws a NullPointerException instead of failing an assertion.
     */
    private static String component(MsgClient c, String name, String link, String isConfig, String users) throws Exception {
        return c.json("/BasSpaceComponentDefinition/saveBasSpaceComponentDefinition", "componentName", name, "category", "personal",
                "linkAddress", link, "moreAddress", "/view/base/BasMessage", "componentHeight", "300", "isConfig", isConfig, "data", users)
                .getJSONObject("o").getString("componentId");
    }

    /** A space for the administrator holding the two components; its id. */
    private static String space(MsgClient c, String name, String first, String second, String menuId) throws Exception {
        // spaceType is "1" for a plain space and "4" when a menu id is given. The users are
        // account 0 and dept 2, which findBasSpaceDefine reports back as "user:0,dept:2". The two
        // dataList entries fill sequences 1 and 2 at 50% width each, and first and second may be
        // the same id. Only the second entry gets a displayName, which is the text the preview and
        // arrange tests look for.
        return c.json("/BasSpaceDefine/saveBasSpaceDefine", "spaceName", name, "spaceType", menuId.isEmpty() ? "1" : "4", "configType", "2", "isModify", "Y",
                "menuId", menuId, "data", "[{\"userType\":\"user\",\"userId\":\"0\"},{\"userType\":\"dept\",\"userId\":\"2\"}]",
                "dataList[0].componentType", "2", "dataList[0].componentId", first, "dataList[0].squence", "1",
                "dataList[0].componentWidth", "50%", "dataList[0].componentHeight", "380",
                "dataList[1].componentType", "2", "dataList[1].componentId", second, "dataList[1].squence", "2",
                "dataList[1].componentWidth", "50%", "dataList[1].componentHeight", "380", "dataList[1].displayName", "消息栏")
                .getJSONObject("o").getString("spaceId");
    }

    @Test
    void componentDefinitions() throws Exception {
        // A new client per test, so no session state carries over between tests.
        MsgClient c = new MsgClient(port);
        // Every name below ends in u, which lets the componentName filter match only this test's
        // rows.
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasSpaceComponentDefinition").contains("<h1>空间组件</h1>"));
        String todo = component(c, "待办" + u, "/BasSpaceDefine/todo", "all", "[]");
        String msg = component(c, "消息" + u, "/BasSpaceDefine/message", "config", "[{\"accountId\":0}]");
        // isConfig "config" with an empty users array must be refused with the missing-users
        // message, and nothing is stored, so the count below stays at two.
        JSONObject refused = c.json("/BasSpaceComponentDefinition/saveBasSpaceComponentDefinition", "componentName", "无人" + u, "isConfig", "config", "data", "[]");
        assertFalse(refused.getBooleanValue("success"));
        assertEquals("未维护指定用户信息", refused.getString("msg"));
        // The filter is the bare suffix, so it matches by part of the name: both "待办"+u and "消息"+u
        // count, giving 2.
        assertEquals(2, c.json("/BasSpaceComponentDefinition/pageBasSpaceComponentDefinition", "componentName", u, "page", "1", "rows", "10").getIntValue("total"));
        assertTrue(c.post("/BasSpaceComponentDefinition/spaceComponentTree").contains("\"text\":\"待办" + u + "\""));
        assertTrue(c.post("/BasSpaceComponentDefinition/spaceComponentTreeFilter").contains("\"text\":\"消息" + u + "\""));
        // Exactly one row in the personal category must carry msg's id, so the category listing
        // does not duplicate entries.
        assertEquals(1, MsgClient.count(c.array("/BasSpaceComponentDefinition/getSpaceComponentByCategory", "category", "personal"), "componentId", msg));
        c.post("/BasSpaceComponentDefinition/saveBasSpaceComponentDefinition", "componentId", todo, "componentName", "我的待办" + u, "category", "personal",
                "linkAddress", "/BasSpaceDefine/todo", "componentHeight", "300", "isConfig", "all", "data", "[]");
        assertEquals("我的待办" + u, c.json("/BasSpaceComponentDefinition/findBasSpaceComponentDefinition", "id", todo).getString("componentName"));
        String preview = c.page("/BasSpaceComponentDefinition/previewBasSpaceComponent?id=" + todo);
        assertTrue(preview.contains("<h2>我的待办" + u + "</h2>") && preview.contains("<div class=\"widget\" id=\"todo\">"), preview);
        // type=2 with a comma-separated id list renders both components; each link's contentHeight
        // comes from componentHeight 300 with "px" appended.
        String both = c.page("/BasSpaceComponentDefinition/viewContentListByIds?type=2&componentIds=" + todo + "," + msg);
        assertTrue(both.contains("/BasSpaceDefine/todo?contentHeight=300px") && both.contains("/BasSpaceDefine/message?contentHeight=300px"), both);
        c.post("/BasSpaceComponentDefinition/delBasSpaceComponentDefinition", "id", msg);
        assertEquals(1, c.json("/BasSpaceComponentDefinition/pageBasSpaceComponentDefinition", "componentName", u, "page", "1", "rows", "10").getIntValue("total"));
    }

    @Test
    void componentUsers() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // Creates a staff account with a login built from the lowercased suffix and returns its
        // account id, which becomes the second allowed user.
        long staff = c.staff(jdbc, "p" + u.toLowerCase(), "");
        String id = component(c, "受限" + u, "/BasSpaceDefine/warning", "config", "[{\"accountId\":0},{\"accountId\":" + staff + "}]");
        // Rows come back in the order the users were given, so the administrator is at index 0 and
        // the staff member at index 1.
        JSONArray users = c.array("/basSpaceComponentUser/pageAll", "mainId", id);
        assertEquals(2, users.size());
        assertEquals("系统管理员", users.getJSONObject(0).getString("accountName"));
        // The userId value of this row is what find and delete take as id; find maps it back to
        // the staff account id.
        String staffRow = users.getJSONObject(1).getString("userId");
        assertEquals(String.valueOf(staff), c.json("/basSpaceComponentUser/findBasSpaceComponentUser", "id", staffRow).getString("accountId"));
        c.post("/basSpaceComponentUser/delBasSpaceComponentUser", "id", staffRow);
        assertEquals(1, c.array("/basSpaceComponentUser/pageAll", "mainId", id).size());
        // An id that no row has gives success false rather than an empty object.
        assertFalse(c.json("/basSpaceComponentUser/findBasSpaceComponentUser", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void spaceUsers() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String a = component(c, "甲" + u, "/BasSpaceDefine/calander", "all", "[]");
        // The same component fills both slots; the users come from space, namely user 0 and dept
        // 2.
        String id = space(c, "空间" + u, a, a, "");
        JSONArray users = c.array("/basSpaceUse/pageAll", "mainId", id);
        assertEquals(2, users.size());
        // Picks the dept row by userType rather than by position; get() fails the test if no such
        // row exists.
        String dept = users.stream().map(r -> (JSONObject) r).filter(r -> "dept".equals(r.getString("userType"))).findFirst().get().getString("id");
        assertEquals("dept", c.json("/basSpaceUse/findBasSpaceUse", "id", dept).getString("userType"));
        c.post("/basSpaceUse/delBasSpaceUse", "id", dept);
        // Deleting the dept row leaves only the user row.
        assertEquals(1, c.array("/basSpaceUse/pageAll", "mainId", id).size());
        assertFalse(c.json("/basSpaceUse/findBasSpaceUse", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void defineSpaces() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // Adds the remainder of nanoTime modulo 90000000 to 900000000. Because the remainder may
        // be negative, the value falls between 810000001 and 989999999, always nine digits, so
        // findFirstMenuSpace sees only this run's space.
        String menu = String.valueOf(900000000L + System.nanoTime() % 90000000L);
        assertTrue(c.page("/view/base/BasSpaceDefine").contains("<h1>空间定义</h1>"));
        String todo = component(c, "待办" + u, "/BasSpaceDefine/todo", "all", "[]");
        String msg = component(c, "消息" + u, "/BasSpaceDefine/message", "all", "[]");
        String id = space(c, "门户" + u, todo, msg, "");
        // The menu space lists the same two components in swapped order.
        String menuSpace = space(c, "菜单空间" + u, msg, todo, menu);
        JSONObject noUsers = c.json("/BasSpaceDefine/saveBasSpaceDefine", "spaceName", "无人" + u, "spaceType", "1", "data", "[]");
        assertEquals("未维护指定用户信息", noUsers.getString("msg"));
        // A user is given but there are no dataList entries, so this save fails the component
        // check instead.
        JSONObject noComponents = c.json("/BasSpaceDefine/saveBasSpaceDefine", "spaceName", "空" + u, "spaceType", "1", "configType", "2",
                "data", "[{\"userType\":\"user\",\"userId\":\"0\"}]");
        assertEquals("未分配组件信息", noComponents.getString("msg"));
        // Neither refused save was stored, so the search by u finds only the two saved spaces.
        assertEquals(2, c.json("/BasSpaceDefine/pageBasSpaceDefine", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        // useUserId joins the userType:userId pairs with commas, in the order sent.
        assertEquals("user:0,dept:2", c.json("/BasSpaceDefine/findBasSpaceDefine", "id", id).getString("useUserId"));
        // The reply body is the bare space id, not JSON.
        assertEquals(menuSpace, c.post("/BasSpaceDefine/findFirstMenuSpace", "menuId", menu));
        String main = c.page("/BasSpaceDefine/priewSpace?spaceId=" + id);
        // The template may or may not escape the ampersand, so both spellings are accepted.
        assertTrue(main.contains("componentIds=" + todo + "&amp;type=2") || main.contains("componentIds=" + todo + "&type=2"), main);
        assertTrue(main.contains("panelTitle=%E6%B6%88%E6%81%AF%E6%A0%8F"), main);
        String drag = c.page("/BasSpaceDefine/previewSpaceDrag?spaceId=" + id);
        // The drag preview embeds the content link and shows the second slot's display name as a
        // heading.
        assertTrue(drag.contains("/BasSpaceDefine/todo?contentHeight=") && drag.contains("<h4>消息栏"), drag);
        c.post("/BasSpaceDefine/delBasSpaceDefine", "id", id);
        assertEquals(1, c.json("/BasSpaceDefine/pageBasSpaceDefine", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        // Deleting the space also removes its user rows.
        assertEquals(0, c.array("/basSpaceUse/pageAll", "mainId", id).size());
        // no space asked for
        assertTrue(c.page("/BasSpaceDefine/previewSpaceDrag").contains("463"));
    }

    @Test
    void arrangeComponents() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String todo = component(c, "待办" + u, "/BasSpaceDefine/todo", "all", "[]");
        String msg = component(c, "消息" + u, "/BasSpaceDefine/message", "all", "[]");
        // warn is not in the space at first; it is added below as a third slot.
        String warn = component(c, "预警" + u, "/BasSpaceDefine/warning", "all", "[]");
        String id = space(c, "编排" + u, todo, msg, "");
        assertTrue(c.page("/BasSpaceComponentAssociated/toBasSpaceComponentAssociatedPage?id=" + id).contains("消息栏"));
        assertTrue(c.page("/BasSpaceComponentAssociated/allocateBasSpaceComponent?spaceId=" + id + "&componentType=2").contains("为空间 " + id + " 分配组件"));
        assertTrue(c.page("/BasSpaceComponentAssociated/showComponentSelectWin?spaceId=" + id + "&componentType=2").contains("选择组件加入空间 " + id));
        // maxSquence 2 matches the two existing slots, and the new slot gets 2 + 1 = 3, as
        // asserted next. The reply also carries the new slot's id in "associated" and its rendered
        // content.
        JSONArray added = c.json("/BasSpaceComponentAssociated/addComponentAssociated", "spaceId", id, "maxSquence", "2",
                "dataStr", "[{\"componentType\":\"2\",\"componentId\":\"" + warn + "\"}]").getJSONArray("o");
        String third = added.getJSONObject(0).getString("associated");
        assertEquals("3", added.getJSONObject(0).getString("squence"));
        assertTrue(added.getJSONObject(0).getString("componentContent").contains("<div class=\"component"));
        // an information column in the space, then reused in a card
        String type = c.json("/GmInfoType/saveGmInfoType", "typeName", "栏目" + u, "userId", "emp:0").getJSONObject("o").getString("typeId");
        assertTrue(c.page("/BasSpaceComponentAssociated/showInfoTypeSelectWin?spaceId=" + id + "&componentType=1").contains("选择信息栏目加入空间"));
        // maxSquence is now 3, because warn took sequence 3.
        String column = c.json("/BasSpaceComponentAssociated/addComponentAssociated", "spaceId", id, "maxSquence", "3",
                "dataStr", "[{\"componentType\":\"1\",\"componentId\":\"" + type + "\"}]").getJSONArray("o").getJSONObject(0).getString("associated");
        // Once a space references the column, the usage check answers with the in-use message.
        assertEquals("该栏目被空间所引用,不能删除", c.json("/BasSpaceComponentAssociated/countInfoTypeIsOrNotUse", "id", type).getString("msg"));
        assertTrue(c.json("/BasSpaceComponentAssociated/findPublishScopeByTypeId", "typeId", type).getBooleanValue("success"));
        assertTrue(c.page("/BasSpaceComponentAssociated/showInfoTypeSelectWinFilter?spaceId=" + id + "&associated=" + column).contains("栏目" + u));
        JSONObject card = c.json("/BasSpaceComponentAssociated/addComponentAssociatedInCard", "associated", third,
                "dataStr", "[{\"componentId\":\"" + todo + "\"}]").getJSONObject("o");
        assertEquals(warn + "," + todo, card.getString("componentId"));
        assertTrue(c.page("/BasSpaceComponentAssociated/showComponentSelectWinFilter?spaceId=" + id + "&associated=" + third).contains("预警" + u));
        // the order of the space for everyone, then the administrator's own layout, then back to the space's
        c.post("/BasSpaceComponentAssociated/saveSpaceComponentSquence", "dataStr", "[{\"associated\":\"" + third + "\",\"squence\":0}]");
        assertEquals("0", c.json("/BasSpaceComponentAssociated/findBasSpaceComponentAssociated", "id", third).getJSONObject("o").getString("squence"));
        // Saves the whole slot, with a display name and 100% width, keeping the same associated
        // id, so it updates rather than adds.
        c.post("/BasSpaceComponentAssociated/saveBasSpaceComponentAssociated", "spaceId", id, "dataStr", "{\"associated\":\"" + third
                + "\",\"componentType\":\"2\",\"componentId\":\"" + warn + "\",\"squence\":\"0\",\"displayName\":\"预警栏\",\"componentWidth\":\"100%\",\"componentHeight\":\"300\"}");
        assertEquals("预警栏", c.json("/BasSpaceComponentAssociated/findBasSpaceComponentAssociated", "id", third).getJSONObject("o").getString("displayName"));
        c.post("/BasSpaceComponentAssociated/saveSpaceComponentSquenceCustom", "spaceId", id,
                "dataStr", "[{\"componentType\":\"2\",\"componentId\":\"" + msg + "\",\"squence\":1}]");
        String mine = c.page("/BasSpaceDefine/priewSpace?spaceId=" + id);
        assertTrue(mine.contains("componentIds=" + msg) && !mine.contains("componentIds=" + todo), mine);
        c.post("/BasSpaceComponentAssociated/resetSpaceComponentSquenceCustom", "spaceId", id);
        assertTrue(c.page("/BasSpaceDefine/priewSpace?spaceId=" + id).contains("componentIds=" + todo));
        c.post("/BasSpaceComponentAssociated/delBasSpaceComponentAssociated", "id", third);
        // With the slot deleted, its display name no longer appears on the arrange page.
        assertFalse(c.page("/BasSpaceComponentAssociated/toBasSpaceComponentAssociatedPage?id=" + id).contains("预警栏"));
    }

    @Test
    void personalWidgets() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // apply[0] is passed below as the forwarding's busiMainId and apply[1] as an argument of
        // the to-do message.
        String[] apply = c.demand(jdbc, "需求" + u);
        String todo = c.message(jdbc, "待办" + u, "1", 0L, apply[1], null);
        c.message(jdbc, "提醒" + u, "3", 0L, null, null);
        c.message(jdbc, "预警" + u, "4", 0L, null, null);
        // Forwarding to receiver 0, the administrator, creates the to-read item.
        c.post("/basProcessForwarding/saveBasProcessForwarding", "title", "待阅" + u, "formCode", "BasDemandApplyMsg", "busiMainId", apply[0], "receiveIds", "0");
        // A 5000px height keeps the list from being cut short; as the end of this test shows, a
        // small height limits how many rows are rendered.
        assertTrue(c.page("/BasSpaceDefine/todo?contentHeight=5000px").contains("todoDetail?msgid=" + todo + "\" target=\"_blank\">待办" + u + "</a>"));
        assertTrue(c.page("/BasSpaceDefine/message?contentHeight=5000px").contains(">提醒" + u + "</a>"));
        assertTrue(c.page("/BasSpaceDefine/messageNoLimit?contentHeight=5000px").contains(">提醒" + u + "</a>"));
        assertTrue(c.page("/BasSpaceDefine/warning?contentHeight=5000px").contains(">预警" + u + "</a>"));
        String both = c.page("/BasSpaceDefine/messageAndWarning?contentHeight=5000px");
        assertTrue(both.contains(">提醒" + u + "</a>") && both.contains(">预警" + u + "</a>"));
        assertTrue(c.page("/BasSpaceDefine/toRead").contains(">待阅" + u + "</a>"));
        assertTrue(c.page("/BasSpaceDefine/myApply").contains("<li>待办" + u + " <span>需求审批</span>"));
        assertTrue(c.page("/BasSpaceDefine/myWork?contentHeight=3000px").contains(">待办" + u + "</a>"));
        // The counter span is parsed as an integer; the to-do created above makes it at least 1.
        assertTrue(Integer.parseInt(between(c.page("/BasSpaceDefine/myFlowXL"), "<span id=\"cqCount\">", "</span>")) >= 1);
        assertTrue(Integer.parseInt(between(c.page("/BasSpaceDefine/task"), "<span id=\"msgcou\">", "</span>")) >= 1);
        assertTrue(c.page("/BasSpaceDefine/myTask").contains("<span id=\"copycou\">"));
        assertTrue(c.json("/BasSpaceDefine/getMessageCount").getIntValue("o") >= 1);
        assertTrue(c.page("/BasSpaceDefine/calander").contains("<h3>日历</h3>"));
        // These widgets are only checked for rendering a widget div; the widget name is the
        // failure message.
        for (String widget : new String[] { "done", "makeCopy", "copyList", "myKnowledgeDocument", "myCommonProcesses", "myFlowDB", "myFlowQX", "findMyFeedbackData" }) {
            assertTrue(c.page("/BasSpaceDefine/" + widget).contains("<div class=\"widget\""), widget);
        }
        // No feedback carries u, so the count is 0.
        assertEquals(0, c.json("/BasSpaceDefine/pageMyFeedbackData", "limit", "5", "search", u, "page", "1", "rows", "5").getIntValue("count"));
        assertTrue(c.json("/BasSpaceDefine/getMyApplyList", "subject", u, "page", "1", "rows", "10").getIntValue("total") >= 1);
        assertTrue(c.json("/BasSpaceDefine/getMyApplyListApp", "page", "1", "rows", "10").getIntValue("total") >= 0);
        // a widget only as high as one line shows one to-do of the count
        String small = c.page("/BasSpaceDefine/todo?contentHeight=40px");
        // Splitting on "<li " yields one more piece than there are items, so one item gives two
        // pieces and 2 - 1 = 1.
        assertEquals(1, small.split("<li ").length - 1);
        // leave no unread notices behind
        c.post("/BasMessage/setMsgIsRead");
    }

    @Test
    void cockpits() throws Exception {
        MsgClient c = new MsgClient(port);
        // Adds the remainder of nanoTime to 800000000, giving a nine-digit id; the second
        // BA_INCOME row uses id + 1.
        long id = 800000000L + System.nanoTime() % 100000000L;
        String year = String.valueOf(LocalDate.now().getYear());
        // The first seven characters of the ISO date are the year, a hyphen and the month; some
        // tables store this with the hyphen and FM_RECEIVE_TOTAL stores it without.
        String month = LocalDate.now().toString().substring(0, 7);
        // Reads the total before inserting, so the check below is relative to whatever other rows
        // exist; commas are thousands separators that BigDecimal cannot parse.
        BigDecimal before = new BigDecimal(between(c.page("/BasSpaceDefine/getFundCockpit"), "<span id=\"totalAmount\">", "</span>").replace(",", ""));
        jdbc.update("insert into FM_RECEIVE_TOTAL (ID, RECEIVE_MONTH, ORG_ID, RECEIVE_AMOUNT, PAY_AMOUNT, IS_USE) values (?, ?, 1, 1000, 400, 'Y')", id, month.replace("-", ""));
        jdbc.update("insert into BA_INCOME (ID, INCOME_YEAR, ITEM_TYPE, ITEM_NAME, PLAN_VALUE, ACTUAL_VALUE, DISPLAY_NO, IS_USE) values (?, ?, 'income', ?, 200, 100, 1, 'Y')", id, year, "收益" + id);
        jdbc.update("insert into BA_INCOME (ID, INCOME_YEAR, ITEM_TYPE, ITEM_NAME, PLAN_VALUE, ACTUAL_VALUE, DISPLAY_NO, IS_USE) values (?, ?, 'index', ?, 10, 5, 1, 'Y')", id + 1, year, "指标" + id);
        // The contract ends 400 days from now and is signed today, so it counts toward
        // thisYearCount below.
        jdbc.update("insert into CON_INFO (CON_ID, CON_CODE, CON_NAME, SIGN_DATE, START_DATE, END_DATE, CON_AMOUNT, RECEIVED_AMOUNT, IS_RENEWAL, IS_USE) "
                + "values (?, ?, ?, now(), now(), date_add(now(), interval 400 day), 5000, 1000, 'N', 'Y')", id, "C" + id, "合同" + id);
        jdbc.update("insert into MA_HOUSE (HOUSE_ID, HOUSE_NAME, HOUSE_TYPE, AREA, LEASE_STATUS, IS_USE) values (?, ?, '1', 80, '1', 'Y')", id, "房屋" + id);
        jdbc.update("insert into MA_LEASE_RENT (ID, HOUSE_ID, RENT_MONTH, RECEIVABLE_AMOUNT, RECEIVED_AMOUNT, IS_USE) values (?, ?, ?, 300, 300, 'Y')", id, id, month);
        jdbc.update("insert into GM_ASSETS_INVENTORY (ID, CATEGORY_NAME, ASSETS_NAME, SOURCE_TYPE, QUANTITY, AMOUNT, IS_USE) values (?, ?, '电脑', 'WG', 2, 9000, 'Y')", id, "类别" + id);

        String fund = c.page("/BasSpaceDefine/getFundCockpit");
        // compareTo is used instead of equals because it ignores scale: "1000.00" and 1000 compare
        // equal. The total must rise by exactly the received amount of 1000.
        assertEquals(0, before.add(new BigDecimal("1000")).compareTo(new BigDecimal(between(fund, "<span id=\"totalAmount\">", "</span>").replace(",", ""))));
        // The fourth column is actual over plan as a percentage: 5 / 10 × 100 = 50.
        assertTrue(fund.contains("<td>指标" + id + "</td><td>10</td><td>5</td><td>50</td>"), fund);
        assertTrue(c.page("/BasSpaceDefine/getFundBalanceDetail").contains("<h1>剩余资金明细</h1>"));
        String ba = c.page("/BasSpaceDefine/getBaCockpit");
        // Income row: 100 / 200 × 100 = 50.
        assertTrue(ba.contains("<td>收益" + id + "</td><td>200</td><td>100</td><td>50</td>") && ba.contains("<td>类别" + id + "</td>"), ba);
        String zc = c.page("/BasSpaceDefine/getZcCockpit");
        assertTrue(zc.contains("<span id=\"houseCount\">") && zc.contains("<td>" + month + "</td>"), zc);
        assertTrue(Integer.parseInt(between(c.page("/BasSpaceDefine/getConCockpit"), "<td id=\"thisYearCount\">", "</td>")) >= 1);
        assertTrue(c.page("/BasSpaceDefine/getReimburseReminder").contains("<span id=\"receiveAmount\">"));
        // The receive month appears here without the hyphen, as it was stored.
        assertTrue(c.page("/BasSpaceDefine/findReimburseLevel").contains("<td>" + month.replace("-", "") + "</td>"));
        assertTrue(c.page("/BasSpaceDefine/findReimburseHouseLevel").contains("<h3>房屋离散图</h3>"));
        assertTrue(c.page("/BasSpaceDefine/findImgForFundManage").contains("<h3>经费使用分析</h3>"));
        assertTrue(c.page("/BasSpaceDefine/findMyReimburseData").contains("<h3>我的报销单</h3>"));
    }

    /**
     * Returns the shortest text between the first from and the next to. Pattern.quote makes both
     * markers literal, and without DOTALL the match does not cross a line break.
     */
    private static String between(String text, String from, String to) {
        Matcher m = Pattern.compile(Pattern.quote(from) + "(.*?)" + Pattern.quote(to)).matcher(text);
        if (!m.find()) {
            // The whole page goes into the error, so a failed lookup shows what was rendered.
            throw new AssertionError(from + " not in " + text);
        }
        return m.group(1);
    }
}
