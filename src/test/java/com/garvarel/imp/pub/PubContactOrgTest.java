/*
 * Drives the counterparty endpoints end to end after PubClient.approvalFlow(jdbc). A type is
 * created, counterparties are saved with the form code that starts approval, and repeated names
 * and codes are refused. One record's flow is then cleared by SQL and started again. A
 * counterparty taken in through the customer intake API serves the pick windows, the distance
 * search and the bank-account page before it is deleted. Later steps rely on earlier ones: the
 * distance search needs the coordinate saved just before it.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Counterparties: add two (each starts its approval), duplicate checks, list, name check, restart/pull the flow,
 * type look-up, the pick windows and the nearby search (approved ones, here as the asset system delivers them),
 * the bank-account page, delete.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void counterparties() throws Exception {
        PubClient c = new PubClient(port);
        PubClient.approvalFlow(jdbc);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubContactOrg").body().contains("<h1>往来单位</h1>"));
        String type = c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "客户" + u, "type", "1")
                .getJSONObject("o").getString("contactOrgTypeId");
        JSONObject first = c.json("/PubContactOrg/savePubContactOrg", "contactOrgName", " 南京 甲" + u + "有限公司（南京）", "contactOrgCode", "91A" + u,
                "contactOrgTypeId", type, "type", "1", "formcode", "PubContactOrg").getJSONObject("o");
        assertEquals("南京甲" + u + "有限公司(南京)", first.getString("contactOrgName"), "blanks and Chinese brackets are cleaned");
        assertNotNull(first.getLong("processinstid"), "the approval started");
        String id = first.getString("contactOrgId");
        // Joins the work item to the record's process instance; exactly one item with participant
        // '0' and CURRENTSTATE 10 is expected for the new approval.
        assertEquals(1, jdbc.queryForObject("select count(*) from WF_WORKITEM w join PUB_CONTACT_ORG o on o.PROCESSINSTID = w.PROCESSINSTID "
                + "where o.CONTACT_ORG_ID = ? and w.PARTICIPANT = '0' and w.CURRENTSTATE = 10", Integer.class, Long.valueOf(id)));
        String second = c.json("/PubContactOrg/savePubContactOrg", "contactOrgName", "乙" + u, "contactOrgTypeId", type, "type", "1",
                "formcode", "PubContactOrg").getJSONObject("o").getString("contactOrgId");

        // This name equals the cleaned first name, so it is a repeat even though the first was
        // sent with spaces and full-width brackets.
        JSONObject sameName = c.json("/PubContactOrg/savePubContactOrg", "contactOrgName", "南京甲" + u + "有限公司(南京)", "contactOrgTypeId", type,
                "type", "1", "formcode", "PubContactOrg");
        assertEquals("单位名称/姓名不能重复", sameName.getString("msg"));
        // Credit code 91A plus suffix is already held by the first counterparty.
        assertEquals("统一单位代码/身份证号不能重复", c.json("/PubContactOrg/savePubContactOrg", "contactOrgName", "丙" + u + "公司", "contactOrgCode", "91A" + u,
                "contactOrgTypeId", type, "type", "1", "formcode", "PubContactOrg").getString("msg"));
        // a short name (a person's) may repeat, after a warning
        String person = c.json("/PubContactOrg/savePubContactOrg", "contactOrgName", "张三丰", "contactOrgTypeId", type, "type", "1",
                "formcode", "PubContactOrg").getJSONObject("o").getString("contactOrgId");
        // When the name is already on file, checkContactOrgData answers with a question rather
        // than a refusal.
        assertEquals("已存在单位名称/姓名,是否继续保存?", c.json("/PubContactOrg/checkContactOrgData", "orgName", "张三丰", "type", "1").getString("msg"));
        // The person record is removed so the later totals count only the two companies.
        c.post("/PubContactOrg/delPubContactOrg", "id", person);

        // Both companies are pending under the new type, and the list resolves the type id to its
        // name.
        String pending = c.post("/PubContactOrg/pagePubContactOrg", "flowDone", "0", "search", u, "contactOrgTypeId", type).body();
        assertTrue(pending.contains("\"total\":2") && pending.contains("\"contactOrgTypeIdText\":\"客户" + u + "\""), pending);
        assertEquals(0, c.json("/PubContactOrg/pagePubContactOrg", "search", u).getIntValue("total"), "none approved yet");
        // Both look-ups resolve the type, one as contactOrgTypeName and the other in
        // contactOrgTypeId_TEXT_.
        assertEquals("客户" + u, c.json("/PubContactOrg/findPubContactOrgTypeByPubContactOrgId", "id", id).getString("contactOrgTypeName"));
        assertEquals("客户" + u, c.json("/PubContactOrg/findPubContactOrg", "id", id).getString("contactOrgTypeId_TEXT_"));

        // a record whose flow was dropped starts a new one; pulling starts one at once
        jdbc.update("update PUB_CONTACT_ORG set PROCESSINSTID = null, WORKFLOW_STATUS = null where CONTACT_ORG_ID = ?", Long.valueOf(second));
        // initFLow on a record with no PROCESSINSTID starts a process and stores its id.
        c.post("/PubContactOrg/initFLow", "contactOrgId", second, "formcode", "PubContactOrg");
        assertNotNull(jdbc.queryForObject("select PROCESSINSTID from PUB_CONTACT_ORG where CONTACT_ORG_ID = ?", Long.class, Long.valueOf(second)));
        // Without contactOrgId the call is refused with this message.
        assertEquals("请先选择往来单位数据", c.json("/PubContactOrg/initFLow", "formcode", "PubContactOrg").getString("msg"));
        assertTrue(c.json("/PubContactOrg/pullPubContactOrg", "id", second, "formcode", "PubContactOrg").getJSONObject("o").getLong("processinstid") > 0);

        // approved counterparties, as the asset system sends them, are offered in the pick windows
        c.postJson("/pubContactOrgMiddle/savePubContactOrgApi", "{\"contactOrgIdZc\":\"Z" + u + "\",\"contactOrgTypeId\":" + type
                + ",\"contactOrgNature\":\"1\",\"contactOrgName\":\"丁" + u + "\",\"contactCertType\":\"1\",\"contactOrgCode\":\"91D" + u
                + "\",\"type\":\"1\",\"isUse\":\"Y\",\"createTime\":\"2026-01-01 00:00:00\",\"createAccount\":0}");
        // The intake row is found by its outside id to get the internal id used by the calls
        // below.
        String approved = jdbc.queryForObject("select CONTACT_ORG_ID from PUB_CONTACT_ORG where CONTACT_ORG_ID_ZC = ?", String.class, "Z" + u);
        String pick = c.post("/PubContactOrg/pagePubContactOrgSelWin", "search", u, "contactOrgTypeId", type).body();
        // A total of 1 shows that the two pending companies with the suffix are not offered.
        assertTrue(pick.contains("\"total\":1") && pick.contains("丁" + u), pick);
        // The blacklist pick window marks the counterparty as not blocked.
        assertTrue(c.post("/PubContactOrg/pagePubContactBlockSelWin", "search", u).body().contains("\"isBlock\":\"N\""));
        // The coordinate is stored against the counterparty by bizMainId and bizTable.
        c.post("/PubCoordinateSystem/savePubCoordinateSystem", "bizMainId", approved, "bizTable", "PUB_CONTACT_ORG", "lng", "118.80", "lat", "32.05");
        JSONObject near = c.json("/PubContactOrg/getContractOrgByCon", "search", u, "currentLat", "32.06", "currentLng", "118.79", "distance", "5");
        // From (32.06, 118.79) to (32.05, 118.80): 0.01° of latitude ≈ 1.112 km and 0.01° of
        // longitude at 32° ≈ 0.943 km, so the distance is √(1.236 + 0.889) ≈ 1.458 km. This is
        // inside 5 but outside 1, so the next search is empty.
        assertEquals(1.458, near.getJSONArray("rows").getJSONObject(0).getDoubleValue("distance"), 0.01);
        assertEquals(0, c.json("/PubContactOrg/getContractOrgByCon", "search", u, "currentLat", "32.06", "currentLng", "118.79", "distance", "1")
                .getIntValue("total"));

        c.post("/PubContactOrgAccount/savePubContactOrgAccount", "contactOrgId", approved, "payeeName", "丁" + u, "orgBankAccount", "88" + u);
        // The bank-account page renders the account number in a table cell.
        assertTrue(c.get("/PubContactOrg/toOrgAccountPage?id=" + approved).body().contains("<td>88" + u + "</td>"));

        c.post("/PubContactOrg/delPubContactOrg", "id", approved);
        // Deleting the counterparty also marks its account IS_USE N, and the counterparty no
        // longer appears in the pick window.
        assertEquals("N", jdbc.queryForObject("select IS_USE from PUB_CONTACT_ORG_ACCOUNT where CONTACT_ORG_ID = ?", String.class, Long.valueOf(approved)));
        assertFalse(c.post("/PubContactOrg/pagePubContactOrgSelWin", "search", u).body().contains("丁" + u));
    }
}
