/*
 * Drives blacklist requests over HTTP for one counterparty made through JdbcTemplate. One request
 * with operateType 1 and one with operateType 2 are saved with the form code that starts their
 * approval. The pending list is checked unfiltered and with type filter 3. Then a record is read,
 * an unknown form code is tried, and the first request is deleted.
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

/** Blacklist requests: list and remove requests saved with their approval, filtered by kind; view, unknown form, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgBlockTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void blacklist() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String org = c.counterparty(jdbc, "黑名单单位" + u);
        assertTrue(c.get("/view/pub/PubContactOrgBlock").body().contains("<h1>往来单位黑名单</h1>"));
        JSONObject in = c.json("/PubContactOrgBlock/savePubContactOrgBlock", "contactOrgId", org, "operateType", "1", "type", "1",
                "blockReason", "违约" + u, "formcode", "PubContactOrgBlock").getJSONObject("o");
        c.post("/PubContactOrgBlock/savePubContactOrgBlock", "contactOrgId", org, "operateType", "2", "type", "1", "blockReason", "整改" + u,
                "formcode", "PubContactOrgBlock");

        String pending = c.post("/PubContactOrgBlock/pagePubContactOrgBlock", "flowDone", "0", "search", u).body();
        // Each row carries the counterparty's name as contactOrgIdText, resolved from the id.
        assertTrue(pending.contains("\"total\":2") && pending.contains("\"contactOrgIdText\":\"黑名单单位" + u + "\""), pending);
        // kind 3 = remove requests for organisations
        JSONObject removals = c.json("/PubContactOrgBlock/pagePubContactOrgBlock", "flowDone", "0", "search", u, "type", "3");
        // Only the operateType 2 request matches, which its blockReason confirms.
        assertEquals(1, removals.getIntValue("total"));
        assertEquals("整改" + u, removals.getJSONArray("rows").getJSONObject(0).getString("blockReason"));
        String id = in.getString("contactOrgBlockId");
        // A positive processinstid shows that the save started an approval for this request.
        assertTrue(c.json("/PubContactOrgBlock/findPubContactOrgBlock", "id", id).getLong("processinstid") > 0);
        // Form code No plus suffix matches no form, so the save returns the failure message.
        assertEquals("创建流程失败,未找到对应表单！", c.json("/PubContactOrgBlock/savePubContactOrgBlock", "contactOrgId", org, "formcode", "No" + u).getString("msg"));

        c.post("/PubContactOrgBlock/delPubContactOrgBlock", "id", id);
        // Deleting the operateType 1 request leaves the other one pending.
        assertEquals(1, c.json("/PubContactOrgBlock/pagePubContactOrgBlock", "flowDone", "0", "search", u).getIntValue("total"));
    }
}
