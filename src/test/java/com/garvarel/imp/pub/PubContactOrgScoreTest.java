/*
 * Logs in as the administrator through PubClient, inserts the approval-flow rows and a new
 * counterparty, then saves two scores against it from the score page. Every name and search term
 * carries the same unique suffix u, so the counts below see only this run's records, even in a
 * shared database. The first score's id, read from its save answer, is reused for the view and the
 * delete.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Counterparty scoring: two scores saved with their approval, list by kind and approval state, view, unknown form, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgScoreTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void scores() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String org = c.counterparty(jdbc, "评价单位" + u);
        assertTrue(c.get("/view/pub/PubContactOrgScore").body().contains("<h1>往来单位评价</h1>"));
        JSONObject good = c.json("/PubContactOrgScore/savePubContactOrgScore", "contactOrgId", org, "type", "1", "score", "90",
                "scoreContent", "良好" + u, "formcode", "PubContactOrgScore").getJSONObject("o");
        c.post("/PubContactOrgScore/savePubContactOrgScore", "contactOrgId", org, "type", "2", "score", "60", "scoreContent", "一般" + u,
                "formcode", "PubContactOrgScore");

        // Both scores' content ends in u, so the search finds exactly these two; the raw body is
        // checked as text and is also passed as the failure message.
        String all = c.post("/PubContactOrgScore/pagePubContactOrgScore", "search", u).body();
        assertTrue(all.contains("\"total\":2") && all.contains("\"contactOrgIdText\":\"评价单位" + u + "\""), all);
        assertEquals(1, c.json("/PubContactOrgScore/pagePubContactOrgScore", "search", u, "type", "2").getIntValue("total"));
        // Both saves started an approval that nobody has finished yet, so both count under
        // flowDone 0 and neither under 1.
        assertEquals(2, c.json("/PubContactOrgScore/pagePubContactOrgScore", "search", u, "flowDone", "0").getIntValue("total"));
        assertEquals(0, c.json("/PubContactOrgScore/pagePubContactOrgScore", "search", u, "flowDone", "1").getIntValue("total"));
        String id = good.getString("contactOrgScoreId");
        assertEquals(90, c.json("/PubContactOrgScore/findPubContactOrgScore", "id", id).getIntValue("score"));
        // No GEN_FORM row has the form code No+u, so the save finds no form to start its approval
        // from.
        assertEquals("创建流程失败,未找到对应表单！", c.json("/PubContactOrgScore/savePubContactOrgScore", "score", "1", "formcode", "No" + u).getString("msg"));

        c.post("/PubContactOrgScore/delPubContactOrgScore", "id", id);
        assertEquals(1, c.json("/PubContactOrgScore/pagePubContactOrgScore", "search", u).getIntValue("total"));
    }
}
