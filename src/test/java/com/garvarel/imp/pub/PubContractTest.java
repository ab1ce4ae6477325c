/*
 * Saves two contracts against two counterparties from the counterparty helper, each with formcode
 * PubContract so that an approval starts. It then checks listing, lookup, the error for an unknown
 * form, and delete. The flowDone parameter separates the lists: 0 gives pending contracts, while
 * leaving it out gives only contracts whose approval is done, and here there are none.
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

/** Contracts: two saved with their counterparties and their approval started; lists, view, unknown form, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContractTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void contracts() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String a = c.counterparty(jdbc, "甲方" + u);
        String b = c.counterparty(jdbc, "乙方" + u);
        assertTrue(c.get("/view/pub/PubContract").body().contains("<h1>合同台账</h1>"));
        // otherCompanys holds counterparty ids joined by commas; the list and find endpoints turn
        // them back into names in otherCompanysText.
        JSONObject first = c.json("/PubContract/savePubContract", "conCode", "HT" + u, "conName", "采购合同" + u, "otherCompanys", a + "," + b,
                "conAmount", "1000", "signDate", "2026-01-02", "type", "1", "isAdd", "N", "formcode", "PubContract").getJSONObject("o");
        c.post("/PubContract/savePubContract", "conCode", "HB" + u, "conName", "补录合同" + u, "otherCompanys", b, "conAmount", "20",
                "signDate", "2026-01-03", "type", "1", "isAdd", "Y", "formcode", "PubContract");

        JSONObject pending = c.json("/PubContract/pagePubContract", "flowDone", "0", "search", u);
        assertEquals(2, pending.getIntValue("total"));
        // Index 1 holds the contract with both parties, so this line depends on the pending list's
        // row order.
        assertEquals("甲方" + u + ",乙方" + u, pending.getJSONArray("rows").getJSONObject(1).getString("otherCompanysText"));
        // isAdd=Y narrows the list to the supplementary entry saved second.
        assertEquals(1, c.json("/PubContract/pagePubContract", "flowDone", "0", "search", u, "isAdd", "Y").getIntValue("total"));
        assertEquals(0, c.json("/PubContract/pagePubContract", "search", u).getIntValue("total"), "none approved yet");
        String id = first.getString("id");
        JSONObject found = c.json("/PubContract/findPubContract", "id", id);
        assertEquals("甲方" + u + ",乙方" + u, found.getString("otherCompanysText"));
        // Right after saving, the status column reads 1, which matches the contract's place in the
        // pending list rather than the approved one.
        assertEquals("1", jdbc.queryForObject("select WORKFLOW_STATUS from PUB_CONTRACT where ID = ?", String.class, Long.valueOf(id)));
        // A formcode with no matching form makes the save answer with this message instead of a
        // saved object.
        assertEquals("创建流程失败,未找到对应表单！", c.json("/PubContract/savePubContract", "conCode", "X" + u, "formcode", "No" + u).getString("msg"));

        c.post("/PubContract/delPubContract", "id", id);
        // Deleting leaves only the second contract in the pending list.
        assertEquals(1, c.json("/PubContract/pagePubContract", "flowDone", "0", "search", u).getIntValue("total"));
    }
}
