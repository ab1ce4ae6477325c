/*
 * Exercises the contact-person endpoints for one counterparty obtained from the client's
 * counterparty helper. Two contacts are saved under it and then found through the search page, the
 * edit page keyed by the counterparty id, and the find endpoint. Deleting one contact marks its
 * row as not in use instead of removing it.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Contact persons of a counterparty: add two, list, edit page with the counterparty's contacts, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void contacts() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String org = c.counterparty(jdbc, "联系单位" + u);
        assertTrue(c.get("/view/pub/PubContact").body().contains("<h1>往来单位联系人</h1>"));
        String li = c.json("/PubContact/savePubContact", "contactOrgId", org, "contactName", "李" + u, "contactPhone", "1380001" + u)
                .getJSONObject("o").getString("contactId");
        c.post("/PubContact/savePubContact", "contactOrgId", org, "contactName", "王" + u, "contactPost", "经理");

        // A search by the first contact's name alone yields one row, whose counterparty id is
        // shown as the counterparty's name.
        String page = c.post("/PubContact/pagePubContact", "search", "李" + u).body();
        assertTrue(page.contains("\"total\":1") && page.contains("\"contactOrgIdText\":\"联系单位" + u + "\""), page);
        // The edit page takes the counterparty id, not a contact id, and lists all of its contacts
        // as table cells.
        String edit = c.get("/PubContact/editPubContact?id=" + org).body();
        assertTrue(edit.contains("<td>李" + u + "</td>") && edit.contains("<td>王" + u + "</td>"), edit);
        assertEquals("李" + u, c.json("/PubContact/findPubContact", "id", li).getString("contactName"));

        c.post("/PubContact/delPubContact", "id", li);
        assertFalse(c.get("/PubContact/editPubContact?id=" + org).body().contains("李" + u));
        // without a counterparty the edit page opens with no contact list
        assertFalse(c.get("/PubContact/editPubContact").body().contains("<table id=\"contacts\">"));
        // The deleted contact's row still exists with IS_USE set to N, which is why it vanished
        // from the edit page above.
        assertEquals("N", jdbc.queryForObject("select IS_USE from PUB_CONTACT where CONTACT_ID = ?", String.class, Long.valueOf(li)));
    }
}
