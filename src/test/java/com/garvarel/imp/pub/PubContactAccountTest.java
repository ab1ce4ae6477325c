/*
 * Tests the bank accounts of a counterparty's contact persons. PubClient.counterparty seeds the
 * approval flow and creates a fresh counterparty type and counterparty, whose id scopes every
 * call. The test opens the page with that id, saves two accounts, and checks the list order, the
 * bank-name search and the view. It also lists with no counterparty, then deletes one account.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Bank accounts of contact persons of a counterparty: add two, list and search, view, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactAccountTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void contactAccounts() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        // The counterparty is saved through its own page, which starts its approval, so the
        // approval flow has to be seeded first, as counterparty does.
        String org = c.counterparty(jdbc, "账户单位" + u);
        // The page embeds the contactOrgId it was opened with as a field value.
        assertTrue(c.get("/view/pub/PubContactAccount?contactOrgId=" + org).body().contains("value=\"" + org + "\""));
        // The new account's key is returned as o.id.
        String first = c.json("/PubContactAccount/savePubContactAccount", "contactOrgId", org, "accountName", "李" + u, "bankName", "工行",
                "bankAccount", "62" + u).getJSONObject("o").getString("id");
        c.post("/PubContactAccount/savePubContactAccount", "contactOrgId", org, "accountName", "王" + u, "bankName", "建行", "bankAccount", "63" + u);

        JSONArray rows = c.json("/PubContactAccount/pagePubContactAccount", "contactOrgId", org).getJSONArray("rows");
        assertEquals(2, rows.size());
        // The account saved first is listed first.
        assertEquals("李" + u, rows.getJSONObject(0).getString("accountName"));
        // The search matches the bank name, so only the 建行 account is counted.
        assertEquals(1, c.json("/PubContactAccount/pagePubContactAccount", "contactOrgId", org, "search", "建行").getIntValue("total"));
        assertEquals("62" + u, c.json("/PubContactAccount/findPubContactAccount", "id", first).getString("bankAccount"));
        // no counterparty given: no accounts listed
        assertEquals(0, c.json("/PubContactAccount/pagePubContactAccount").getIntValue("total"));

        c.post("/PubContactAccount/delPubContactAccount", "id", first);
        assertEquals(1, c.json("/PubContactAccount/pagePubContactAccount", "contactOrgId", org).getIntValue("total"));
    }
}
