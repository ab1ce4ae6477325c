/*
 * Walks the counterparty bank-account endpoints for one counterparty made through JdbcTemplate.
 * Two accounts are saved, and a third with a repeated account number is refused. The lists, pick
 * list, default account, stop/start and soft delete are then checked. Order matters: the second
 * account is made default before the plain look-up, and the first is stopped so the distinct
 * look-up has a single active account.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Counterparty bank accounts: add two, duplicate check, lists and pick windows, default, disable/enable, banks, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgAccountTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void bankAccounts() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String org = c.counterparty(jdbc, "开户单位" + u);
        // The account view opened with a counterparty id carries that id as a form value.
        assertTrue(c.get("/view/pub/PubContactOrgAccount?id=" + org).body().contains("value=\"" + org + "\""));
        assertTrue(c.json("/PubContactOrgAccount/savePubContactOrgAccount", "contactOrgId", org, "payeeName", "开户单位" + u,
                "orgOpenBank", "工行", "orgBankAccount", "61" + u, "status", "1").getBooleanValue("success"));
        c.post("/PubContactOrgAccount/savePubContactOrgAccount", "contactOrgId", org, "payeeName", "开户单位" + u, "orgOpenBank", "建行",
                "orgBankAccount", "62" + u, "status", "1");
        // Account number 61 plus suffix was used by the first save, so this save is refused with
        // the duplicate message.
        JSONObject twice = c.json("/PubContactOrgAccount/savePubContactOrgAccount", "contactOrgId", org, "payeeName", "x", "orgBankAccount", "61" + u);
        assertEquals("银行账号重复,请核对后重新保存", twice.getString("msg"));

        // selectPubContactOrgAccount takes the counterparty id as id and lists its accounts;
        // status 1 is shown as 有效.
        JSONObject all = c.json("/PubContactOrgAccount/selectPubContactOrgAccount", "id", org);
        assertEquals(2, all.getIntValue("total"));
        assertEquals("有效", all.getJSONArray("rows").getJSONObject(0).getString("statusText"));
        assertEquals(2, c.json("/PubContactOrgAccount/pagePubContactOrgAccount", "contactOrgIdText", "开户单位" + u).getIntValue("total"));
        // The pick-list search matches the bank name, so only the 建行 account qualifies.
        assertEquals(1, c.json("/PubContactOrgAccount/pagePubOrgAccountSelect", "contactOrgId", org, "search", "建行").getIntValue("total"));
        String second = c.json("/PubContactOrgAccount/pagePubContactOrgAccount", "contactOrgId", org, "search", "62" + u)
                .getJSONArray("rows").getJSONObject(0).getString("orgAccountId");
        String first = c.json("/PubContactOrgAccount/pagePubContactOrgAccount", "contactOrgId", org, "search", "61" + u)
                .getJSONArray("rows").getJSONObject(0).getString("orgAccountId");

        // Making the second account the default moves it to the head of the unfiltered list.
        c.post("/PubContactOrgAccount/setContactAccount", "id", second, "contactOrgId", org);
        assertEquals(second, c.json("/PubContactOrgAccount/pagePubContactOrgAccount", "contactOrgId", org)
                .getJSONArray("rows").getJSONObject(0).getString("orgAccountId"), "the default account comes first");
        // Without distinct, getBanksByContactOrgId returns one account, here the default one with
        // number 62.
        assertEquals("62" + u, c.json("/PubContactOrgAccount/getBanksByContactOrgId", "contactOrgId", org).getJSONObject("o").getString("orgBankAccount"));
        assertFalse(c.json("/PubContactOrgAccount/getBanksByContactOrgId", "contactOrgId", org, "distinct", "true").getBooleanValue("success"),
                "two accounts: no single one");

        // Stopping sets status 0, and with one active account left, the distinct look-up then
        // succeeds and returns the second account.
        c.post("/PubContactOrgAccount/stopContactAccount", "id", first);
        assertEquals("0", c.json("/PubContactOrgAccount/findPubContactOrgAccount", "id", first).getString("status"));
        assertEquals(second, c.json("/PubContactOrgAccount/getBanksByContactOrgId", "contactOrgId", org, "distinct", "true")
                .getJSONObject("o").getString("orgAccountId"));
        // After the restart both accounts are offered again in the pick list.
        c.post("/PubContactOrgAccount/startContactAccount", "id", first);
        assertEquals(2, c.json("/PubContactOrgAccount/pagePubOrgAccountSelect", "contactOrgId", org).getIntValue("total"));
        // findHiddenPanel with isdetail true answers with an empty body.
        assertEquals("", c.post("/PubContactOrgAccount/findHiddenPanel", "id", first, "isdetail", "true").body());

        // Delete is soft: the row stays with IS_USE N but drops out of the counterparty's list,
        // whose total falls to 1.
        c.post("/PubContactOrgAccount/delPubContactOrgAccount", "id", first);
        assertEquals("N", jdbc.queryForObject("select IS_USE from PUB_CONTACT_ORG_ACCOUNT where ORG_ACCOUNT_ID = ?", String.class, Long.valueOf(first)));
        assertEquals(1, c.json("/PubContactOrgAccount/selectPubContactOrgAccount", "id", org).getIntValue("total"));
    }
}
