/*
 * Drives the advice-feedback screens over HTTP as the logged-in administrator against the
 * application on a random port. JdbcTemplate seeds the approval flow and reads the stored workflow
 * status directly. The single test saves two records tagged with a run-unique suffix and checks
 * that the first started a process instance. It then lists and views them, tries a form code that
 * has no form, and deletes one. Each step relies on the rows made by the steps before it, so the
 * steps must stay in this order.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Feedback: two saved, each starting its approval; list of the administrator's flows, view, unknown form, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubAdviceFeedbackTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void feedback() throws Exception {
        PubClient c = new PubClient(port);
        // Seeds the GEN_FORM row for formcode PubAdviceFeedback and its one-step flow, which the
        // saves below start. INSERT IGNORE lets every test call it again without failing on
        // duplicate keys.
        PubClient.approvalFlow(jdbc);
        // Every title carries this suffix, so the search filters below count only this run's rows
        // in a database that keeps rows from other runs.
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubAdviceFeedback").body().contains("<h1>意见反馈</h1>"));
        // adviceMan "0" is the participant id that the seeded flow names 系统管理员.
        JSONObject first = c.json("/PubAdviceFeedback/savePubAdviceFeedback", "adviceTitle", "建议" + u, "adviceContent", "内容一",
                "adviceMan", "0", "formcode", "PubAdviceFeedback").getJSONObject("o");
        assertNotNull(first.getLong("processinstid"));
        c.post("/PubAdviceFeedback/savePubAdviceFeedback", "adviceTitle", "意见" + u, "adviceContent", "内容二", "formcode", "PubAdviceFeedback");

        // flowDone "0" with the suffix as search should match both saved titles, so total is 2.
        String mine = c.post("/PubAdviceFeedback/pagePubAdviceFeedback", "flowDone", "0", "search", u).body();
        assertTrue(mine.contains("\"total\":2") && mine.contains("\"adviceManText\":\"系统管理员\""), mine);
        String id = first.getString("adviceFeedbackId");
        assertEquals("系统管理员", c.json("/PubAdviceFeedback/findPubAdviceFeedback", "id", id).getString("adviceMan_TEXT_"));
        // The save that started a process leaves WORKFLOW_STATUS at "1" in the row.
        assertEquals("1", jdbc.queryForObject("select WORKFLOW_STATUS from PUB_ADVICE_FEEDBACK where ADVICE_FEEDBACK_ID = ?", String.class, Long.valueOf(id)));

        // The suffix keeps this form code from matching any seeded GEN_FORM row, so starting the
        // flow fails and the fixed message is returned.
        JSONObject noForm = c.json("/PubAdviceFeedback/savePubAdviceFeedback", "adviceTitle", "无表单" + u, "formcode", "NoSuchForm" + u);
        assertFalse(noForm.getBooleanValue("success"));
        assertEquals("创建流程失败,未找到对应表单！", noForm.getString("msg"));

        c.post("/PubAdviceFeedback/delPubAdviceFeedback", "id", id);
        // After deleting the first record only the second still matches the search.
        assertEquals(1, c.json("/PubAdviceFeedback/pagePubAdviceFeedback", "flowDone", "0", "search", u).getIntValue("total"));
    }
}
