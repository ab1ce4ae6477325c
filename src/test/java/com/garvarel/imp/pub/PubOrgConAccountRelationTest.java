/*
 * Links a counterparty's bank account to the contracts it may be used for. The account and two
 * contracts are created over HTTP, the contracts are marked approved directly in the table, and
 * then the contract picker, save, edit page, list, find and delete are checked in order. Deleting
 * the account itself at the end must clear its remaining links too.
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

/** Contracts an account may be used for: pick approved contracts of the counterparty, link two, list, edit page, unlink. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubOrgConAccountRelationTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void accountContracts() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String org = c.counterparty(jdbc, "合同单位" + u);
        assertTrue(c.get("/view/pub/PubOrgConAccountRelation").body().contains("<h1>账号适用合同</h1>"));
        c.post("/PubContactOrgAccount/savePubContactOrgAccount", "contactOrgId", org, "payeeName", "合同单位" + u, "orgBankAccount", "66" + u);
        // The account id is taken from the first row of the counterparty's account list, which
        // holds only the account saved just above.
        String account = c.json("/PubContactOrgAccount/pagePubContactOrgAccount", "contactOrgId", org).getJSONArray("rows").getJSONObject(0).getString("orgAccountId");
        String con1 = contract(c, "HA" + u, org);
        String con2 = contract(c, "HB" + u, org);
        // approved ones only are offered (approving is the approval flow's part, done here in the table)
        assertEquals(0, c.json("/PubOrgConAccountRelation/pageConSelect", "id", org).getIntValue("total"));
        // Setting WORKFLOW_STATUS to 3 is what makes both contracts count as approved for the
        // picker.
        jdbc.update("update PUB_CONTRACT set WORKFLOW_STATUS = 3 where ID in (?, ?)", Long.valueOf(con1), Long.valueOf(con2));
        assertEquals(2, c.json("/PubOrgConAccountRelation/pageConSelect", "id", org).getIntValue("total"));
        // filterInfoId drops the given contract from the choices, leaving one of the two.
        assertEquals(1, c.json("/PubOrgConAccountRelation/pageConSelect", "id", org, "filterInfoId", con1).getIntValue("total"));

        String r1 = c.json("/PubOrgConAccountRelation/savePubOrgConAccountRelation", "orgAccountId", account, "contactOrgId", org, "conId", con1)
                .getJSONObject("o").getString("relationId");
        c.post("/PubOrgConAccountRelation/savePubOrgConAccountRelation", "orgAccountId", account, "contactOrgId", org, "conId", con2);
        // The edit page takes the account id and shows each linked contract's code and the account
        // number as table cells.
        String edit = c.get("/PubOrgConAccountRelation/editPubOrgConAccountRelation?id=" + account).body();
        assertTrue(edit.contains("<td>HA" + u + "</td>") && edit.contains("<td>HB" + u + "</td>") && edit.contains("<td>66" + u + "</td>"), edit);
        assertEquals(2, c.json("/PubOrgConAccountRelation/pagePubOrgConAccountRelation", "search", u).getIntValue("total"));
        assertEquals(con1, c.json("/PubOrgConAccountRelation/findPubOrgConAccountRelation", "id", r1).getString("conId"));

        // Unlinking the first contract leaves the second link, so the search count falls from 2 to
        // 1.
        c.post("/PubOrgConAccountRelation/delPubOrgConAccountRelation", "id", r1);
        assertEquals(1, c.json("/PubOrgConAccountRelation/pagePubOrgConAccountRelation", "search", u).getIntValue("total"));
        // deleting the account gives up its remaining links too
        c.post("/PubContactOrgAccount/delPubContactOrgAccount", "id", account);
        assertEquals(0, c.json("/PubOrgConAccountRelation/pagePubOrgConAccountRelation", "search", u).getIntValue("total"));
        // The edit page of the deleted account no longer has its relations table.
        assertFalse(c.get("/PubOrgConAccountRelation/editPubOrgConAccountRelation?id=" + account).body().contains("<table id=\"relations\">"));
    }

    /**
     * Saves a contract with this counterparty as its only other party and formcode PubContract and
     * returns its id; the status update in the test is what then makes it count as approved.
     */
    private static String contract(PubClient c, String code, String org) throws Exception {
        return c.json("/PubContract/savePubContract", "conCode", code, "conName", "合同" + code, "otherCompanys", org, "conAmount", "10",
                "signDate", "2026-01-01", "formcode", "PubContract").getJSONObject("o").getString("id");
    }
}
