/*
 * Exercises the forwarding, feedback and demand endpoints through MsgClient sessions on the random
 * port. JdbcTemplate is handed to the client for staff and demand set-up and is also used to read
 * workflow rows directly. A forwarding item fans out into one detail row per receiver. Reading a
 * detail, opening the set-read link as the receiver, and editing or deleting details are each
 * checked through the listings. Feedback moves from unprocessed to dealt with, and demand
 * applications are created with a workflow instance, handled, printed and deleted. Each test tags
 * its titles with MsgClient.unique() so that its searches see only its own rows.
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

/** Forwarding items to readers and reading them, user feedback, and demand applications with their approval. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ForwardFeedbackDemandJobsTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void forwardToReaders() throws Exception {
        // The default session acts as account 0; it shows as the system administrator sender and
        // as receiver '0' in the checks below.
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        long staff = c.staff(jdbc, "f" + u.toLowerCase(), "");
        assertTrue(c.page("/view/base/BasProcessForwarding").contains("<h1>流程待阅</h1>"));
        assertTrue(c.page("/basProcessForwarding/dialog").contains("<h1>转发待阅</h1>"));
        // The new staff account appears exactly once among the people an item can be forwarded to.
        assertEquals(1, MsgClient.count(c.array("/basProcessForwarding/getReceivePerson"), "accountId", staff));
        String biz = String.valueOf(System.nanoTime() % 1000000000L);
        // receiveIds is comma-separated. This item goes to account 0 and to the new staff member,
        // and the next one goes only to account 0, giving three detail rows for the business id.
        c.post("/basProcessForwarding/saveBasProcessForwarding", "title", "请阅" + u, "formCode", "F" + u, "busiMainId", biz, "receiveIds", "0," + staff, "remark", "说明" + u);
        c.post("/basProcessForwarding/saveBasProcessForwarding", "title", "再阅" + u, "formCode", "F" + u, "busiMainId", biz, "receiveIds", "0");
        // Both items are unread for account 0 under isReadValue 'N'.
        JSONArray mine = c.rows("/basProcessForwarding/pageAll", "subject", u, "isReadValue", "N", "page", "1", "rows", "10");
        assertEquals(2, mine.size());
        assertEquals("系统管理员", mine.getJSONObject(0).getString("senderName"));
        assertEquals(3, c.array("/basProcessForwarding/listForwarding", "formCode", "F" + u, "busiMainId", biz).size());
        // The HTML list shows each receiver's name and each title in its own table cell.
        String list = c.page("/basProcessForwarding/toList?formCode=F" + u + "&busiMainId=" + biz);
        assertTrue(list.contains("<td>员工f" + u.toLowerCase() + "</td>") && list.contains("<td>请阅" + u + "</td>"), list);
        assertTrue(MsgClient.count(c.array("/basProcessForwarding/listLoginForwarding", "read", "false"), "title", "请阅" + u) == 1);
        // Picks the first item's id by its title, so the test does not depend on listing order.
        String id = mine.stream().map(r -> (JSONObject) r).filter(r -> ("请阅" + u).equals(r.getString("title"))).findFirst().get().getString("id");
        assertEquals("说明" + u, c.json("/basProcessForwarding/findBasProcessForwarding", "id", id).getString("remark"));
        c.post("/basProcessForwarding/delBasProcessForwarding", "id", id);
        // After the delete, isReadValue 'All' lists the one item left.
        assertEquals(1, c.rows("/basProcessForwarding/pageAll", "subject", u, "isReadValue", "All", "page", "1", "rows", "10").size());
        // nobody to forward to
        assertFalse(c.json("/basProcessForwarding/saveBasProcessForwarding", "title", "无人" + u, "receiveIds", "").getBooleanValue("success"));
    }

    @Test
    void readForwardedItems() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        long staff = c.staff(jdbc, "r" + u.toLowerCase(), "");
        String biz = String.valueOf(System.nanoTime() % 1000000000L);
        c.post("/basProcessForwarding/saveBasProcessForwarding", "title", "阅件" + u, "formCode", "R" + u, "busiMainId", biz, "receiveIds", "0," + staff);
        JSONArray details = c.array("/basProcessForwarding/listForwarding", "formCode", "R" + u, "busiMainId", biz);
        // The detail row addressed to account 0, the current session.
        JSONObject mine = details.stream().map(r -> (JSONObject) r).filter(r -> "0".equals(r.getString("receiveId"))).findFirst().get();
        // Reading a detail marks it read and stores the reply text with it.
        c.post("/basProcessForwardingd/read", "id", mine.getString("detailId"), "reply", "已阅知" + u);
        JSONObject read = c.json("/basProcessForwardingd/findBasProcessForwardingd", "id", mine.getString("detailId"));
        assertEquals("Y", read.getString("isRead"));
        assertEquals("已阅知" + u, read.getString("reply"));
        // Account 0's item now shows under isReadValue 'Y'.
        assertEquals(1, c.rows("/basProcessForwarding/pageAll", "subject", u, "isReadValue", "Y", "page", "1", "rows", "10").size());
        // the staff member marks it read through the list link
        MsgClient other = new MsgClient(port, "r" + u.toLowerCase());
        // The staff session opens the set-read link by forwarding id; the 'Y' listing from that
        // session then shows the item as read.
        other.page("/basProcessForwardingd/setRead?forwardingId=" + mine.getString("id"));
        assertEquals(1, other.rows("/basProcessForwarding/pageAll", "subject", u, "isReadValue", "Y", "page", "1", "rows", "10").size());
        String staffDetail = details.stream().map(r -> (JSONObject) r).filter(r -> String.valueOf(staff).equals(r.getString("receiveId"))).findFirst().get().getString("detailId");
        // 500 rows per page puts the staff detail on the first page of all details.
        assertEquals(1, MsgClient.count(c.rows("/basProcessForwardingd/pageAll", "page", "1", "rows", "500"), "id", staffDetail));
        // Saving the detail with isRead 'N' turns it back to unread.
        c.post("/basProcessForwardingd/saveBasProcessForwardingd", "id", staffDetail, "forwardingId", mine.getString("id"), "receiveId", String.valueOf(staff), "isRead", "N");
        assertEquals("N", c.json("/basProcessForwardingd/findBasProcessForwardingd", "id", staffDetail).getString("isRead"));
        c.post("/basProcessForwardingd/delBasProcessForwardingd", "id", staffDetail);
        // Only account 0's detail remains for this business id.
        assertEquals(1, c.array("/basProcessForwarding/listForwarding", "formCode", "R" + u, "busiMainId", biz).size());
        // Reading an id that has no detail row fails.
        assertFalse(c.json("/basProcessForwardingd/read", "id", "987654321", "reply", "x").getBooleanValue("success"));
    }

    @Test
    void userFeedback() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasUserFeedback").contains("<h1>用户反馈</h1>"));
        // The opinion contains double quotes, which come back as single quotes. The two entries
        // also differ in contactsWay, and only this one gives a contact.
        c.post("/BasUserFeedback/saveBasUserFeedback", "topicName", "打开慢" + u, "feedbackOpinion", "首页\"很慢\"" + u, "contactsWay", "1", "contactWay", "1390000");
        c.post("/BasUserFeedback/saveBasUserFeedback", "topicName", "报错" + u, "feedbackOpinion", "保存报错", "contactsWay", "2");
        JSONArray all = c.rows("/BasUserFeedback/pageBasUserFeedback", "search", u, "page", "1", "rows", "10");
        assertEquals(2, all.size());
        // Listing keys come back in upper case, with a separate text field for the status.
        JSONObject slow = all.stream().map(r -> (JSONObject) r).filter(r -> ("打开慢" + u).equals(r.getString("TOPIC_NAME"))).findFirst().get();
        assertEquals("首页'很慢'" + u, slow.getString("FEEDBACK_OPINION"));
        assertEquals("未处理", slow.getString("PROCESS_STATUS_TEXT"));
        // The per-account listing also counts both entries.
        assertEquals(2, c.json("/BasUserFeedback/pageAccountBasUserFeedback", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        String id = slow.getString("USER_FEEDBACK_ID");
        // Status 3 without a processing result is refused with the empty-result message.
        JSONObject empty = c.json("/BasUserFeedback/saveDealBasUserFeedback", "userFeedbackId", id, "processStatus", "3");
        assertFalse(empty.getBooleanValue("success"));
        assertEquals("处理结果为空,请填写内容", empty.getString("msg"));
        c.post("/BasUserFeedback/saveDealBasUserFeedback", "userFeedbackId", id, "processStatus", "3", "processResult", "已优化" + u);
        JSONObject dealt = c.json("/BasUserFeedback/findBasUserFeedback", "id", id);
        assertEquals("3", dealt.getString("processStatus"));
        // processMan records the dealing account, which is 0 for this session.
        assertEquals("0", dealt.getString("processMan"));
        c.post("/BasUserFeedback/delBasUserFeedback", "id", id);
        assertEquals(1, c.json("/BasUserFeedback/pageBasUserFeedback", "search", u, "page", "1", "rows", "10").getIntValue("total"));
    }

    @Test
    void demandApplications() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasDemandApply?formcode=BasDemandApplyMsg").contains("<h1>需求申请</h1>"));
        // demand returns the application id first and its workflow instance id second.
        String[] first = c.demand(jdbc, "需求甲" + u);
        c.demand(jdbc, "需求乙" + u);
        // The instance takes its name from the flow msgTest.1.
        assertEquals("msgTest.1", jdbc.queryForObject("select PROCESSINSTNAME from WF_PROCESSINST where PROCESSINSTID = ?", String.class, first[1]));
        assertEquals(2, c.json("/basDemandApply/pageAll", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        // Handling sets handleStatus to '2' and stores the handler's name.
        c.post("/basDemandApply/handleBasDemandApply", "id", first[0], "handleMan", "张工", "handleDate", "2026-02-01");
        JSONObject handled = c.json("/basDemandApply/findBasDemandApply", "id", first[0]);
        assertEquals("2", handled.getString("handleStatus"));
        assertEquals("张工", handled.getString("handleMan"));
        String print = c.page("/basDemandApply/basDemandApplyPrintTable?id=" + first[0]);
        // The print table shows the title across three columns, the sample organisation's name and
        // the handler.
        assertTrue(print.contains("<td colspan=\"3\">需求甲" + u + "</td>") && print.contains("<td>示例机构</td>") && print.contains("<td>张工</td>"), print);
        c.post("/basDemandApply/delBasDemandApply", "id", first[0]);
        assertEquals(1, c.json("/basDemandApply/pageAll", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        // a form that has no approval set up
        JSONObject noForm = c.json("/basDemandApply/saveBasDemandApply", "demandTitle", "无表单" + u, "formcode", "NoForm" + u);
        // A form code with no approval form yields a failed save with the form-not-found message.
        assertFalse(noForm.getBooleanValue("success"));
        assertEquals("创建流程失败,未找到对应表单！", noForm.getString("msg"));
    }
}
