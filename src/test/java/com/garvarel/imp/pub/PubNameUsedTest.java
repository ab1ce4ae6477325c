/*
 * Records two former names for one counterparty and checks that each save also renames the
 * counterparty to contactOrgName. The rename is checked through the find endpoint after the first
 * save and through SQL after the second. The list is then filtered by counterparty and by memo
 * text, and deleting one entry leaves the other.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Former names: recording one renames the counterparty; list by counterparty and search; delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubNameUsedTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void formerNames() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String org = c.counterparty(jdbc, "旧名" + u);
        assertTrue(c.get("/view/pub/PubNameUsed").body().contains("<h1>往来单位曾用名</h1>"));
        String first = c.json("/PubNameUsed/savePubNameUsed", "contactOrgId", org, "usedName", "旧名" + u, "contactOrgName", "新名" + u,
                "memo", "改制" + u).getJSONObject("o").getString("nameUsedId");
        assertEquals("新名" + u, c.json("/PubContactOrg/findPubContactOrg", "id", org).getString("contactOrgName"));
        // The second entry's used name is the name the first save set, so the two renames chain.
        c.post("/PubNameUsed/savePubNameUsed", "contactOrgId", org, "usedName", "新名" + u, "contactOrgName", "再名" + u, "memo", "再改" + u);
        assertEquals("再名" + u, jdbc.queryForObject("select CONTACT_ORG_NAME from PUB_CONTACT_ORG where CONTACT_ORG_ID = ?", String.class, Long.valueOf(org)));

        // Both entries belong to this counterparty, so filtering by contactOrgId counts two.
        assertEquals(2, c.json("/PubNameUsed/pagePubNameUsed", "contactOrgId", org).getIntValue("total"));
        // The memo search matches the first entry only.
        assertEquals(1, c.json("/PubNameUsed/pagePubNameUsed", "search", "改制" + u).getIntValue("total"));
        assertEquals("旧名" + u, c.json("/PubNameUsed/findPubNameUsed", "id", first).getString("usedName"));
        c.post("/PubNameUsed/delPubNameUsed", "id", first);
        assertEquals(1, c.json("/PubNameUsed/pagePubNameUsed", "contactOrgId", org).getIntValue("total"));
    }
}
