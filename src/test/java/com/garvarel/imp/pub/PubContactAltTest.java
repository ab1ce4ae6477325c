/*
 * Drives the liaison-letter endpoints over HTTP against a server on a random port, with a
 * counterparty created through JdbcTemplate as the target of both letters. The test saves two
 * letters with the form code that starts their approval. It then checks the pending list and its
 * type filter, reads one letter back, tries an unknown form code, and deletes and recounts. Every
 * search passes the value from PubClient.unique(), so totals count only rows made by this run.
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

/** Liaison letters to a counterparty: two saved with their approval started, lists, view, unknown form, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactAltTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void letters() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String org = c.counterparty(jdbc, "函件单位" + u);
        assertTrue(c.get("/view/pub/PubContactAlt").body().contains("<h1>往来单位联络函</h1>"));
        JSONObject first = c.json("/PubContactAlt/savePubContactAlt", "contactOrgId", org, "contactAltName", "联络函" + u, "altReason", "对账",
                "type", "1", "formcode", "PubContactAlt").getJSONObject("o");
        // The second letter has type 2, which is what the filtered count below expects to find
        // alone.
        c.post("/PubContactAlt/savePubContactAlt", "contactOrgId", org, "contactAltName", "催款函" + u, "altReason", "催款", "type", "2", "formcode", "PubContactAlt");

        String pending = c.post("/PubContactAlt/pagePubContactAlt", "flowDone", "0", "search", u).body();
        assertTrue(pending.contains("\"total\":2") && pending.contains("\"contactOrgIdText\":\"函件单位" + u + "\""), pending);
        assertEquals(1, c.json("/PubContactAlt/pagePubContactAlt", "flowDone", "0", "search", u, "type", "2").getIntValue("total"));
        // Without flowDone 0 nothing matches, because both letters are still waiting in approval.
        assertEquals(0, c.json("/PubContactAlt/pagePubContactAlt", "search", u).getIntValue("total"), "none approved yet");
        String id = first.getString("contactAltId");
        assertTrue(c.json("/PubContactAlt/findPubContactAlt", "id", id).getLong("processinstid") > 0);
        // A form code built from the unique suffix matches no form, so the save returns this
        // message instead of a record.
        assertEquals("创建流程失败,未找到对应表单！", c.json("/PubContactAlt/savePubContactAlt", "contactAltName", "x" + u, "formcode", "No" + u).getString("msg"));

        c.post("/PubContactAlt/delPubContactAlt", "id", id);
        // Deleting the first letter leaves only the type-2 letter pending, so the total drops from
        // 2 to 1.
        assertEquals(1, c.json("/PubContactAlt/pagePubContactAlt", "flowDone", "0", "search", u).getIntValue("total"));
    }
}
