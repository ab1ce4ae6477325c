/*
 * Checks the bank-account intake API that accepts pushed JSON. A customer is first taken in
 * through the customer intake API so that the account's contactOrgIdZc can be matched. Then two
 * accounts are pushed, and the resulting PUB_CONTACT_ORG_ACCOUNT rows and log entries are read
 * with JdbcTemplate. Rejections for an unknown customer and a missing payee name follow. The
 * staging table is then listed, edited and deleted through its own endpoints.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Customer bank accounts pushed by the asset system: intake onto the known customer and log; checks; staging list and CRUD. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgAccountMiddleTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void accountIntake() throws Exception {
        PubClient c = new PubClient(port);
        PubClient.approvalFlow(jdbc);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubContactOrgAccountMiddle").body().contains("<h1>客商账号同步中间表</h1>"));
        String type = c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "资产客户" + u, "type", "1")
                .getJSONObject("o").getString("contactOrgTypeId");
        c.postJson("/pubContactOrgMiddle/savePubContactOrgApi", PubContactOrgMiddleTest.customer("C" + u, type, "客户" + u, "91C" + u));
        // The customer's internal id is looked up by its outside id C plus suffix, so the
        // accounts' CONTACT_ORG_ID can be compared with it.
        long org = jdbc.queryForObject("select CONTACT_ORG_ID from PUB_CONTACT_ORG where CONTACT_ORG_ID_ZC = ?", Long.class, "C" + u);

        assertEquals("数据导入成功", c.postJson("/pubContactOrgAccountMiddle/savePubContactOrgAccountMiddleApi", account("A1" + u, "C" + u, "621" + u)).getString("msg"));
        c.postJson("/pubContactOrgAccountMiddle/savePubContactOrgAccountMiddleApi", account("A2" + u, "C" + u, "622" + u));
        // The A1 account must be linked to the customer matched through its contactOrgIdZc, and
        // stored with STATUS 1.
        Map<String, Object> first = jdbc.queryForMap("select CONTACT_ORG_ID, STATUS, WORKFLOW_STATUS from PUB_CONTACT_ORG_ACCOUNT where ORG_ACCOUNT_ID_ZC = ?", "A1" + u);
        assertEquals(org, ((Number) first.get("CONTACT_ORG_ID")).longValue());
        assertEquals("1", first.get("STATUS"));
        // Both pushes land on the same customer, giving two accounts with IS_USE Y.
        assertEquals(2, jdbc.queryForObject("select count(*) from PUB_CONTACT_ORG_ACCOUNT where CONTACT_ORG_ID = ? and IS_USE = 'Y'", Integer.class, org));
        // The XZ log message starts with the payee name that account() builds, 户 plus the outside
        // account id, so a prefix pattern ending in % finds it.
        assertEquals(1, jdbc.queryForObject("select count(*) from PUB_CONTACT_ORG_ACCOUNT_MIDDLE_LOG where LOG_TYPE = 'XZ' and LOG_MSG like ?",
                Integer.class, "新建客商账号户A1" + u + "%"));

        // checks: the customer must be known, fields must be there
        assertEquals("系统内没有找到对应的客商信息,请检查是否录入了对应客商",
                c.postJson("/pubContactOrgAccountMiddle/savePubContactOrgAccountMiddleApi", account("A3" + u, "X" + u, "623" + u)).getString("msg"));
        // This body has no payeeName, so the request is refused with the missing-name message.
        assertEquals("收款户名不能为空", c.postJson("/pubContactOrgAccountMiddle/savePubContactOrgAccountMiddleApi",
                "{\"orgAccountIdZc\":\"A4" + u + "\",\"contactOrgIdZc\":\"C" + u + "\"}").getString("msg"));

        // Four pushes carried the suffix, but only two staged rows match, because the two refused
        // pushes are not counted; contactOrgName is filled from the matched customer.
        String page = c.post("/pubContactOrgAccountMiddle/pageAll", "page", "1", "rows", "10", "search", u).body();
        assertTrue(page.contains("\"total\":2") && page.contains("\"contactOrgName\":\"客户" + u + "\""), page);
        // Searching for A1 plus suffix narrows the list to one row, whose staging id is kept for
        // the edit and delete.
        String staged = c.json("/pubContactOrgAccountMiddle/pageAll", "page", "1", "rows", "10", "search", "A1" + u)
                .getJSONArray("rows").getJSONObject(0).getString("id");
        // Saving with an existing id edits that staged row; the new payee name then shows in the
        // list.
        c.post("/pubContactOrgAccountMiddle/savePubContactOrgAccountMiddle", "id", staged, "orgAccountIdZc", "A1" + u, "contactOrgIdZc", "C" + u, "payeeName", "改" + u);
        assertTrue(c.post("/pubContactOrgAccountMiddle/pageAll", "page", "1", "rows", "10", "search", u).body().contains("改" + u));
        c.post("/pubContactOrgAccountMiddle/delPubContactOrgAccountMiddle", "id", staged);
        // Deleting the A1 staged row leaves only the A2 row.
        assertEquals(1, c.json("/pubContactOrgAccountMiddle/pageAll", "page", "1", "rows", "10", "search", u).getIntValue("total"));
    }

    /**
     * Builds the JSON body of one pushed account with fixed bank fields; the payee name is 户 plus
     * the outside id, which the log assertion above relies on.
     */
    private static String account(String zc, String customer, String number) {
        return "{\"orgAccountIdZc\":\"" + zc + "\",\"contactOrgIdZc\":\"" + customer + "\",\"payeeName\":\"户" + zc + "\",\"bankType\":\"ICBC\","
                + "\"orgOpenBank\":\"工行南京分行\",\"accountType\":\"1\",\"orgBankAccount\":\"" + number + "\",\"isUse\":\"Y\",\"createAccount\":0}";
    }
}
