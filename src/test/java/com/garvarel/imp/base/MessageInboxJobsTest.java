/*
 * Tests the personal inbox and the message-management endpoints against the running application,
 * logging in through MsgClient. Each test tags every title or subject it makes with a fresh suffix
 * u, so searches by u see only that test's rows, and exact counts hold even though the database is
 * shared. Fixtures come from MsgClient.demand, whose result holds a form id at index 0 and a
 * process instance id at index 1, and from MsgClient.message, which answers a new message id.
 * JdbcTemplate reads and changes rows that no endpoint exposes. Two of the three tests end by
 * marking all notices read.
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

/** My inbox: to-dos, done items, notices, warnings; opening an item; sending and managing messages. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageInboxJobsTest {

    /**
     * The port the embedded server picked for this class.
     */
    @LocalServerPort
    private int port;

    /**
     * Used to read work-item ids and to set work-item states directly, where no endpoint does so.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void myInbox() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasMessage").contains("<h1>我的消息</h1>"));
        String[] apply = c.demand(jdbc, "需求" + u);
        // Type 1 with the demand's process instance id makes a to-do tied to that process. Types 3
        // and 4 below are notices and a warning. All of them go to account 0, the administrator
        // logged in here.
        String todo = c.message(jdbc, "待审批" + u, "1", 0L, apply[1], null);
        String n1 = c.message(jdbc, "通知甲" + u, "3", 0L, null, null);
        String n2 = c.message(jdbc, "通知乙" + u, "3", 0L, null, null);
        String warn = c.message(jdbc, "预警" + u, "4", 0L, null, null);

        JSONArray todos = c.array("/BasMessage/pageToDoList", "subject", u, "page", "1", "rows", "50");
        // The subject filter u narrows the shared to-do list to the single to-do made above; the
        // notices and the warning do not appear in it.
        assertEquals(1, todos.size());
        assertEquals(todo, todos.getJSONObject(0).getString("msgId"));
        assertEquals("N", todos.getJSONObject(0).getString("isRead"));
        // These counts also include messages from other tests, so only a lower bound of one is
        // asserted.
        assertTrue(c.json("/BasMessage/getMyAgentInfo").getJSONObject("o").getIntValue("msgsize") >= 1);
        assertTrue(c.json("/BasMessage/getMsgInfo").getJSONObject("o").getIntValue("msgsize") >= 1);
        assertEquals(todo, c.json("/BasMessage/findMsgByProcessinstid", "processinstid", apply[1]).getString("msgId"));

        // Both tagged notices start unread, so the count is 2; marking n1 read brings it to 1.
        assertEquals(2, c.json("/BasMessage/pageAccountMessageList", "msgType", "3", "isRead", "N", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        c.post("/BasMessage/setMsgIsRead", "msgIds", n1);
        assertEquals(1, c.json("/BasMessage/pageAccountMessageList", "msgType", "3", "isRead", "N", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        // Type A lists read and unread notices alike, so both appear and exactly one of them is
        // marked Y.
        JSONArray notices = c.array("/BasMessage/getAccountMessageMapList", "type", "A", "search", u);
        assertEquals(2, notices.size());
        assertEquals(1, MsgClient.count(notices, "isRead", "Y"));
        // After this call with n2, no notice tagged u is left unread.
        c.post("/BasMessage/setAccountMessageAllReaded", "msgId", n2);
        assertEquals(0, c.json("/BasMessage/pageAccountMessageList", "msgType", "3", "isRead", "N", "search", u, "page", "1", "rows", "10").getIntValue("total"));

        // The warning turns up once in the warnings list, and the combined list also holds notice
        // n2.
        assertEquals(1, MsgClient.count(c.rows("/BasMessage/pageAccountWarningList", "search", u, "page", "1", "rows", "10"), "msgId", warn));
        assertEquals(1, MsgClient.count(c.array("/BasMessage/getAccountMessageAndWarnMapList", "search", u), "msgId", n2));
        // the first page starts at the newest item
        JSONArray all = c.array("/BasMessage/getAccountMessageAndWarnMapList", "search", u, "rows", "100000");
        // Without page, the call answers a plain array; with page and rows it answers an object
        // holding rows. Matching the first ids ties the paged order to the unpaged one.
        JSONArray first = c.rows("/BasMessage/getAccountMessageAndWarnMapList", "search", u, "page", "1", "rows", "1");
        assertEquals(all.getJSONObject(0).getString("msgId"), first.getJSONObject(0).getString("msgId"));

        // the done list: the administrator finished the approval step
        c.post("/BasMessage/saveBasMessage", "msgId", todo, "msgTitle", "待审批" + u, "msgType", "1", "sender", "0", "isUse", "N",
                "processinstid", apply[1], "workitemid", jdbc.queryForObject("select WORKITEMID from BAS_MESSAGE where MSG_ID = ?", String.class, todo));
        // The message is saved with isUse N, and every work item of the process gets state 12 and
        // an end time. After that the to-do list for u is empty and the done list holds this
        // message, keyed by the upper-case MSG_ID.
        jdbc.update("update WF_WORKITEM set CURRENTSTATE = 12, ENDTIME = now() where PROCESSINSTID = ?", Long.valueOf(apply[1]));
        assertEquals(0, c.array("/BasMessage/pageToDoList", "subject", u, "page", "1", "rows", "50").size());
        JSONArray done = c.rows("/BasMessage/pageHaveDoneList", "subject", u, "page", "1", "rows", "10");
        assertEquals(1, done.size());
        assertEquals(todo, done.getJSONObject(0).getString("MSG_ID"));

        // notices cleared from my list are no longer counted
        assertFalse(c.array("/BasMessage/getAccountMessageMapInfo").isEmpty());
        // The assertFalse before this call ensures there was something to clear, so the empty
        // result after it shows that clearing removed the items.
        c.post("/BasMessage/clearMessageList");
        assertTrue(c.array("/BasMessage/getAccountMessageMapInfo").isEmpty());
        // an HR employee without an account has no to-dos
        assertEquals("0", c.post("/BasMessage/isHaveTodo", "accountId", "987654321"));
        // leave no unread notices behind
        c.post("/BasMessage/setMsgIsRead");
    }

    @Test
    void openItems() throws Exception {
        // Opens each kind of item page, then checks that items of other accounts and unknown ids
        // end on the not-found page.
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String[] apply = c.demand(jdbc, "申请" + u);
        String todo = c.message(jdbc, "审批" + u, "1", 0L, apply[1], null);
        // The to-do page links to the demand form by formcode and the form id from index 0; the
        // ampersand appears HTML-escaped in the page source.
        String todoPage = c.page("/BasMessage/todoDetail?msgid=" + todo);
        assertTrue(todoPage.contains("<h1>审批" + u + "</h1>") && todoPage.contains("需求申请")
                && todoPage.contains("/GenForm/form?formcode=BasDemandApplyMsg&amp;id=" + apply[0]) && todoPage.contains("<b>提交</b>"), todoPage);
        // The editable check names the step the process is at, act_1.
        assertTrue(c.page("/BasMessage/todoEditableCheck?msgid=" + todo).contains("<span id=\"activitydefid\">act_1</span>"));
        assertTrue(c.page("/BasMessage/haveDoneDetail?msgid=" + todo).contains("<h1>审批" + u + "</h1>"));
        // This item goes to account 77, not 0, so its done detail shows 404 even though the id
        // exists.
        String others = c.message(jdbc, "他人" + u, "1", 77L, null, null);
        assertTrue(c.page("/BasMessage/haveDoneDetail?msgid=" + others).contains("<h1>404</h1>"), "another account's item is not shown");
        assertTrue(c.page("/BasMessage/todoArchives?msgid=" + todo).contains("归档查看"));
        assertTrue(c.page("/BasMessage/viewDetail?formcode=BasDemandApplyMsg&id=" + apply[0] + "&processinstid=" + apply[1]).contains("<h1>扫描信息</h1>"));

        String notice = c.message(jdbc, "通知" + u, "3", 0L, null, null);
        assertTrue(c.page("/BasMessage/messageDetail?msgid=" + notice).contains("<h1>通知" + u + "</h1>"));
        // a message with its own page opens that page
        String linked = c.message(jdbc, "类型" + u, "3", 0L, null, "/view/base/BasMessageType");
        assertTrue(c.page("/BasMessage/messageDetail?msgid=" + linked).contains("<h1>消息类型</h1>"));
        assertTrue(c.page("/BasMessage/todoOutDetail?busiType=2&msgUrl=/view/base/BasMessageType").contains("<h1>消息类型</h1>"));

        // not mine, or not an OA item: the not-found page
        String other = c.message(jdbc, "别人的" + u, "3", 1L, null, null);
        // Account 1 is not the logged-in account 0, so this notice counts as someone else's.
        assertTrue(c.page("/BasMessage/messageDetail?msgid=" + other).contains("<title>404</title>"));
        // An id with no message, and busiType 1 without a url, both end on the not-found page,
        // checked by its title.
        assertTrue(c.page("/BasMessage/todoDetail?msgid=987654321").contains("<title>404</title>"));
        assertTrue(c.page("/BasMessage/todoOutDetail?busiType=1").contains("<title>404</title>"));
        // leave no unread notices behind
        c.post("/BasMessage/setMsgIsRead");
    }

    @Test
    void sendAndManage() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasMessageManage").contains("<h1>消息管理</h1>"));
        // a system notice, listed and deleted
        JSONObject sys = c.json("/BasMessage/saveBasSysMessage", "msgId", "0", "msgTitle", "系统维护" + u, "sendtime", "2030-01-01 08:00:00");
        assertTrue(sys.getBooleanValue("success"));
        JSONObject listed = c.rows("/BasMessage/pageBasSysMessage", "search", u, "page", "1", "rows", "10").getJSONObject(0);
        assertEquals("2030-01-01 08:00:00", listed.getString("SENDTIME"));
        // This list uses upper-case column keys such as MSG_ID and SENDTIME, unlike the camel-case
        // fields of other lists.
        c.post("/BasMessage/delBasMessage", "id", listed.getString("MSG_ID"));
        assertEquals(0, c.json("/BasMessage/pageBasSysMessage", "search", u, "page", "1", "rows", "10").getIntValue("total"));

        // a reminder to HR staff, and one without receivers
        long staff = c.staff(jdbc, "m" + u.toLowerCase(), "13912345678");
        // MsgClient.staff answers the new staff member's account id. The month text carries u, so
        // the query below finds only this reminder and its link to the performance self-review
        // page.
        assertEquals("消息提醒成功!", c.json("/BasMessage/SendMessageToHr", "accountIds", String.valueOf(staff), "checkMonth", "2026-01" + u, "msgTitleType", "绩效自评").getString("msg"));
        assertEquals("/view/business/hr/HrPerformanceSelfMain", jdbc.queryForObject("select m.MSG_URL from BAS_MESSAGE m join BAS_MESSAGE_RECEIVE r on r.MSG_ID = m.MSG_ID "
                + "where r.ACCOUNT_ID = ? and m.MSG_TITLE like ?", String.class, staff, "%2026-01" + u + "%"));
        // Without accountIds the send fails and reports it in both success and msg.
        JSONObject none = c.json("/BasMessage/SendMessageToHr", "checkMonth", "2026-01", "msgTitleType", "绩效自评");
        assertFalse(none.getBooleanValue("success"));
        assertEquals("发送消息失败!", none.getString("msg"));

        // a pending approval of the new staff: send status, urging on site and by SMS
        String[] apply = c.demand(jdbc, "督办" + u);
        // This to-do goes to the staff account rather than the administrator, so it stays unread
        // and the staff member is the one to urge.
        String todo = c.message(jdbc, "督办审批" + u, "1", staff, apply[1], null);
        JSONObject status = c.rows("/BasMessage/pageBaseFlowSendInfo", "search", u, "page", "1", "rows", "10").getJSONObject(0);
        assertEquals("未读", status.getString("statusText"));
        JSONArray persons = c.json("/BasMessage/getUrgePersons", "actId", "act_1", "processInstId", apply[1]).getJSONArray("rows");
        assertEquals("13912345678", persons.getJSONObject(0).getString("mobilephone"));
        // Type 1 urges inside the system: exactly one type-3 message, titled with the urge
        // content, reaches the staff account.
        c.post("/BasMessage/urge", "actId", "act_1", "processInstId", apply[1], "ids", String.valueOf(staff), "msgContent", "请尽快审批" + u, "type", "1");
        assertEquals(1, jdbc.queryForObject("select count(1) from BAS_MESSAGE m join BAS_MESSAGE_RECEIVE r on r.MSG_ID = m.MSG_ID "
                + "where m.MSG_TYPE = 3 and m.MSG_TITLE = ? and r.ACCOUNT_ID = ?", Integer.class, "请尽快审批" + u, staff));
        JSONObject sms = c.json("/BasMessage/urge", "actId", "act_1", "processInstId", apply[1], "ids", String.valueOf(staff), "msgContent", "短信督办" + u, "type", "2");
        assertTrue(sms.getBooleanValue("success"), sms.toJSONString());
        // Type 2 urges by SMS. MsgClient.stand answers the recorded entries, and one of them must
        // carry the staff mobile number and the urge content.
        assertTrue(MsgClient.stand("http://127.0.0.1:8047/sms").stream().map(o -> (JSONObject) o)
                .anyMatch(m -> "13912345678".equals(m.getString("mobile")) && ("短信督办" + u).equals(m.getString("content"))));

        // the handler changes to the administrator, and the deadline moves two days back
        String work = jdbc.queryForObject("select WORKITEMID from BAS_MESSAGE where MSG_ID = ?", String.class, todo);
        // The work item moves from the staff account to account 0. Afterwards the process's undone
        // accounts list 0 once, and the work item's participant is 0.
        c.post("/BasMessage/updateMsgAccount", "workitemid", work, "accountId", String.valueOf(staff), "msgId", todo, "newaccountId", "0");
        assertEquals(1, MsgClient.count(c.array("/BasMessage/getUndoAccounts", "processinstid", apply[1]), "accountId", 0));
        assertEquals("0", jdbc.queryForObject("select PARTICIPANT from WF_WORKITEM where WORKITEMID = ?", String.class, work));
        // Day 2 shifts the send time back, so datediff against now gives exactly 2.
        c.post("/BasMessage/updateMsgDeal", "processinstid", apply[1], "day", "2");
        assertEquals(2, jdbc.queryForObject("select datediff(now(), SENDTIME) from BAS_MESSAGE where MSG_ID = ?", Integer.class, todo));
        // nobody pending at a step that has no to-do
        assertEquals(0, c.json("/BasMessage/getUrgePersons", "actId", "act_9", "processInstId", apply[1]).getJSONArray("rows").size());
    }
}
