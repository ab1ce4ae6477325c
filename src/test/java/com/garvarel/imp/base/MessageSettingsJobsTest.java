/*
 * Tests the message-settings screens, each mostly in the same order: open the page, save rows,
 * list them filtered by a unique suffix, update one by sending its id back, find it, delete it,
 * and check that find on an id that does not exist answers success false. A save without an id
 * creates a row, while one with an id changes that row. Later calls take the id answered by the
 * save or found in the list. A suffix from MsgClient.unique, or a random hour count for deadlines,
 * keeps counts exact in the shared database. The folder test first loads an approval flow through
 * MsgClient.approvalFlow.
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

/** Message settings: types, receivers, reminder settings, to-do folders, to-do deadlines and their personal switch. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageSettingsJobsTest {

    /**
     * The port the embedded server picked for this class.
     */
    @LocalServerPort
    private int port;

    /**
     * Used to check deletions and saved config rows directly in their tables.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void messageTypes() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasMessageType").contains("<h1>消息类型</h1>"));
        // The save answers the stored row under o, so the new typeId is read from there for the
        // later update, find and delete.
        String id = c.json("/BasMessageType/saveBasMessageType", "typeCode", "A" + u, "typeName", "通知" + u, "displayNo", "1")
                .getJSONObject("o").getString("typeId");
        c.post("/BasMessageType/saveBasMessageType", "typeCode", "B" + u, "typeName", "提醒" + u, "displayNo", "2");
        JSONArray rows = c.rows("/BasMessageType/pageBasMessageType", "search", u, "page", "1", "rows", "10");
        assertEquals(2, rows.size());
        // The first row is the type saved first, and its creator name is that of the logged-in
        // administrator.
        assertEquals("通知" + u, rows.getJSONObject(0).getString("typeName"));
        assertEquals("系统管理员", rows.getJSONObject(0).getString("createAccountName"));
        // Sending typeId back updates the same row rather than adding a third; find then shows the
        // new name.
        c.post("/BasMessageType/saveBasMessageType", "typeId", id, "typeCode", "A" + u, "typeName", "公告" + u, "displayNo", "3");
        assertEquals("公告" + u, c.json("/BasMessageType/findBasMessageType", "id", id).getString("typeName"));
        c.post("/BasMessageType/delBasMessageType", "id", id);
        rows = c.rows("/BasMessageType/pageBasMessageType", "search", u, "page", "1", "rows", "10");
        // After the delete only the second type matches u.
        assertEquals(1, rows.size());
        assertEquals("提醒" + u, rows.getJSONObject(0).getString("typeName"));
        // an id that does not exist
        assertFalse(c.json("/BasMessageType/findBasMessageType", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void messageReceivers() throws Exception {
        MsgClient c = new MsgClient(port);
        assertTrue(c.page("/view/base/BasMessageReceive").contains("<h1>消息接收人</h1>"));
        // A message is made first, because each receiver row names a msgId.
        String msgId = c.json("/BasMessage/saveBasMessage", "msgTitle", "接收" + MsgClient.unique(), "msgType", "3", "sender", "0", "isUse", "Y")
                .getJSONObject("o").getString("msgId");
        String r1 = c.json("/BasMessageReceive/saveBasMessageReceive", "msgId", msgId, "accountId", "0", "isDeal", "N", "isRead", "N")
                .getJSONObject("o").getString("reciveId");
        String r2 = c.json("/BasMessageReceive/saveBasMessageReceive", "msgId", msgId, "accountId", "1", "isDeal", "Y", "isRead", "Y")
                .getJSONObject("o").getString("reciveId");
        // The two receivers go to accounts 0 and 1 with different deal and read flags; this list
        // keys its rows by upper-case columns such as RECIVE_ID.
        JSONArray rows = c.rows("/BasMessageReceive/pageBasMessageReceive", "search", msgId, "page", "1", "rows", "500");
        assertEquals(1, MsgClient.count(rows, "RECIVE_ID", r1));
        assertEquals(1, MsgClient.count(rows, "RECIVE_ID", r2));
        // Saving r1 again with its reciveId changes only its read flag, which find then reports as
        // Y.
        c.post("/BasMessageReceive/saveBasMessageReceive", "reciveId", r1, "msgId", msgId, "accountId", "0", "isDeal", "N", "isRead", "Y");
        assertEquals("Y", c.json("/BasMessageReceive/findBasMessageReceive", "id", r1).getString("isRead"));
        c.post("/BasMessageReceive/delBasMessageReceive", "id", r2);
        assertEquals(0, jdbc.queryForObject("select count(1) from BAS_MESSAGE_RECEIVE where RECIVE_ID = ?", Integer.class, r2));
        // receivers of a flow's messages: none for a flow that does not exist
        assertEquals(0, c.json("/BasMessageReceive/getFlowReceiveList", "processinstid", "987654321", "workitemid", "").getIntValue("total"));
        // The removed receiver is gone from the table, and find answers success false for it.
        assertFalse(c.json("/BasMessageReceive/findBasMessageReceive", "id", r2).getBooleanValue("success"));
    }

    @Test
    void reminderSettings() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasMeassageSetting").contains("<h1>消息提醒设置</h1>"));
        // A fresh type is made so the settings list can show its name as msgTypeName.
        String type = c.json("/BasMessageType/saveBasMessageType", "typeCode", "S" + u, "typeName", "督办" + u)
                .getJSONObject("o").getString("typeId");
        String id = c.json("/BasMeassageSetting/saveBasMeassageSetting", "msgType", type, "remindWay", "sms,app", "remark", "短信" + u)
                .getJSONObject("o").getString("id");
        c.post("/BasMeassageSetting/saveBasMeassageSetting", "msgType", type, "remindWay", "pop", "remark", "弹窗" + u);
        JSONArray rows = c.rows("/BasMeassageSetting/pageBasMeassageSetting", "search", u, "page", "1", "rows", "10");
        // Two settings for the same type were both saved, so both are listed.
        assertEquals(2, rows.size());
        assertEquals("督办" + u, rows.getJSONObject(0).getString("msgTypeName"));
        // The update keeps type and remark and changes remindWay from sms,app to app.
        c.post("/BasMeassageSetting/saveBasMeassageSetting", "id", id, "msgType", type, "remindWay", "app", "remark", "短信" + u);
        assertEquals("app", c.json("/BasMeassageSetting/findBasMeassageSetting", "id", id).getString("remindWay"));
        c.post("/BasMeassageSetting/delBasMeassageSetting", "id", id);
        rows = c.rows("/BasMeassageSetting/pageBasMeassageSetting", "search", u, "page", "1", "rows", "10");
        assertEquals(1, rows.size());
        // Only the pop setting remains after the first one is deleted.
        assertEquals("pop", rows.getJSONObject(0).getString("remindWay"));
        assertFalse(c.json("/BasMeassageSetting/findBasMeassageSetting", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void todoFolders() throws Exception {
        MsgClient c = new MsgClient(port);
        // Loads the approval flow with code msgTest.1, whose one task step is act_1.
        MsgClient.approvalFlow(jdbc);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasMessageCollapse").contains("<h1>待办折叠设置</h1>"));
        // The step list answers value and text pairs, one per task step of the flow.
        JSONArray acts = c.array("/basMessageCollapse/getFlowActByFlowCode", "flowCode", "msgTest.1");
        assertEquals(1, acts.size());
        assertEquals("act_1", acts.getJSONObject(0).getString("value"));
        assertEquals("审批", acts.getJSONObject(0).getString("text"));
        c.post("/basMessageCollapse/saveBasMessageCollapse", "collapseName", "需求" + u, "flowCode", "msgTest.1", "actId", "act_1",
                "linkUrl", "/view/base/BasDemandApply", "isCommon", "N", "orderNum", "1");
        // This folder has no actId, yet both folders come back under the fuzzy filter.
        c.post("/basMessageCollapse/saveBasMessageCollapse", "collapseName", "全部" + u, "flowCode", "msgTest.1", "isCommon", "N", "orderNum", "2");
        JSONArray rows = c.rows("/basMessageCollapse/pageAll", "fuzzy", u, "page", "1", "rows", "10");
        assertEquals(2, rows.size());
        JSONObject first = rows.getJSONObject(0);
        // The first row has actId act_1, and the list adds the flow and step names for its flow
        // code and actId.
        assertEquals("需求审批", first.getString("flowName"));
        assertEquals("审批", first.getString("actName"));
        String id = first.getString("id");
        // Sending the id back without actId still updates the row, and find shows the new name.
        c.post("/basMessageCollapse/saveBasMessageCollapse", "id", id, "collapseName", "需求改" + u, "flowCode", "msgTest.1", "isCommon", "N", "orderNum", "1");
        assertEquals("需求改" + u, c.json("/basMessageCollapse/findBasMessageCollapse", "id", id).getString("collapseName"));
        c.post("/basMessageCollapse/delBasMessageCollapse", "id", id);
        assertEquals(1, c.rows("/basMessageCollapse/pageAll", "fuzzy", u, "page", "1", "rows", "10").size());
        // a flow that is not published has no task nodes
        assertEquals(0, c.array("/basMessageCollapse/getFlowActByFlowCode", "flowCode", "noSuchFlow" + u).size());
    }

    @Test
    void todoDeadlines() throws Exception {
        MsgClient c = new MsgClient(port);
        // A random processing time tags these rows, since deadlines have no name to search by; for
        // example, nanoTime 1234567 gives 1234567 % 800000 = 434567, plus 100000, which makes
        // 534567.
        String hours = String.valueOf(100000 + System.nanoTime() % 800000);
        assertTrue(c.page("/view/base/BasMessageDeadline").contains("<h1>待办时限设置</h1>"));
        c.post("/basMessageDeadline/saveBasMessageDeadline", "timeType", "0", "processTime", hours, "color", "#ff0000", "isCustom", "N");
        c.post("/basMessageDeadline/saveBasMessageDeadline", "timeType", "1", "processTime", hours, "color", "#00ff00", "isCustom", "Y");
        // isCustom splits system deadlines from personal ones, so each list holds exactly one row
        // with this time.
        JSONArray system = c.rows("/basMessageDeadline/pageAll", "isCustom", "N", "page", "1", "rows", "1000");
        JSONArray mine = c.rows("/basMessageDeadline/pageAll", "isCustom", "Y", "page", "1", "rows", "1000");
        assertEquals(1, MsgClient.count(system, "processTime", hours));
        assertEquals(1, MsgClient.count(mine, "processTime", hours));
        // The system row's id is found by its unique time in the list already fetched.
        String id = system.stream().map(r -> (JSONObject) r).filter(r -> hours.equals(r.getString("processTime"))).findFirst().get().getString("id");
        c.post("/basMessageDeadline/saveBasMessageDeadline", "id", id, "timeType", "0", "processTime", hours, "color", "#0000ff", "isCustom", "N");
        assertEquals("#0000ff", c.json("/basMessageDeadline/findBasMessageDeadline", "id", id).getString("color"));
        c.post("/basMessageDeadline/delBasMessageDeadline", "id", id);
        // After the delete, no system row carries this time.
        assertEquals(0, MsgClient.count(c.rows("/basMessageDeadline/pageAll", "isCustom", "N", "page", "1", "rows", "1000"), "processTime", hours));
        assertFalse(c.json("/basMessageDeadline/findBasMessageDeadline", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void personalDeadlineSwitch() throws Exception {
        MsgClient c = new MsgClient(port);
        assertTrue(c.page("/view/base/BasMessageDeadlineConfig").contains("<h1>待办时限个人设置开关</h1>"));
        // Turning the personal switch on leaves a config row whose createAccount is 0, the
        // logged-in administrator.
        c.post("/basMessageDeadlineConfig/saveDeadlineConfig", "enableSet", "Y");
        assertTrue(c.json("/basMessageDeadlineConfig/findDeadlineConfig").getJSONObject("o").getBooleanValue("enableSet"));
        JSONObject row = c.rows("/basMessageDeadlineConfig/pageAll", "page", "1", "rows", "1000").stream().map(r -> (JSONObject) r)
                .filter(r -> "0".equals(r.getString("createAccount"))).findFirst().get();
        // The list shows the switch of account 0 as its display text for yes.
        assertEquals("是", row.getString("isEnableText"));
        String id = row.getString("id");
        // Setting isEnable N on that row turns enableSet off in findDeadlineConfig, so the switch
        // is read from this row.
        c.post("/basMessageDeadlineConfig/saveBasMessageDeadlineConfig", "id", id, "isEnable", "N", "createAccount", "0");
        assertEquals("N", c.json("/basMessageDeadlineConfig/findBasMessageDeadlineConfig", "id", id).getString("isEnable"));
        assertFalse(c.json("/basMessageDeadlineConfig/findDeadlineConfig").getJSONObject("o").getBooleanValue("enableSet"));
        c.post("/basMessageDeadlineConfig/saveDeadlineConfig", "enableSet", "Y");
        c.post("/basMessageDeadlineConfig/delBasMessageDeadlineConfig", "id", id);
        // The switch was turned on again and then its row was deleted, and it now reads false, so
        // a missing row counts as off.
        assertFalse(c.json("/basMessageDeadlineConfig/findDeadlineConfig").getJSONObject("o").getBooleanValue("enableSet"));
        // no choice made: nothing is saved
        c.post("/basMessageDeadlineConfig/saveDeadlineConfig", "enableSet", "");
        // Right after the delete, an empty choice leaves no row in use for account 0.
        assertEquals(0, jdbc.queryForObject("select count(1) from BAS_MESSAGE_DEADLINE_CONFIG where CREATE_ACCOUNT = 0 and IS_USE = 'Y'", Integer.class));
        c.post("/basMessageDeadlineConfig/saveDeadlineConfig", "enableSet", "N");
        // Choosing N does store one row in use, so off is kept as a saved setting.
        assertEquals(1, jdbc.queryForObject("select count(1) from BAS_MESSAGE_DEADLINE_CONFIG where CREATE_ACCOUNT = 0 and IS_USE = 'Y'", Integer.class));
    }
}
