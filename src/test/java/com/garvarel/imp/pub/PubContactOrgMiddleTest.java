/*
 * Checks the customer intake API that takes pushed JSON. Each push is staged, and a valid push
 * creates or updates the PUB_CONTACT_ORG row keyed by CONTACT_ORG_ID_ZC and writes a log entry;
 * both are read back with JdbcTemplate. The repeated-credit-code and missing-name checks are
 * tried. The staging rows are then listed, found by outside id, edited and deleted. customer() is
 * also used by the account intake test.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Customers pushed by the asset system: intake creates or updates the counterparty and logs it; checks; staging list and CRUD. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgMiddleTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void customerIntake() throws Exception {
        PubClient c = new PubClient(port);
        PubClient.approvalFlow(jdbc);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubContactOrgMiddle").body().contains("<h1>客商同步中间表</h1>"));
        String type = c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "资产客户" + u, "type", "1")
                .getJSONObject("o").getString("contactOrgTypeId");
        assertEquals("数据导入成功", c.postJson("/pubContactOrgMiddle/savePubContactOrgApi", customer("A" + u, type, "甲" + u, "91A" + u)).getString("msg"));
        assertEquals("数据导入成功", c.postJson("/pubContactOrgMiddle/savePubContactOrgApi", customer("B" + u, type, "乙" + u, "91B" + u)).getString("msg"));
        Map<String, Object> org = jdbc.queryForMap("select CONTACT_ORG_NAME, WORKFLOW_STATUS, PROCESSINSTID from PUB_CONTACT_ORG where CONTACT_ORG_ID_ZC = ?", "A" + u);
        assertEquals("甲" + u, org.get("CONTACT_ORG_NAME"));
        // A taken-in customer is stored with WORKFLOW_STATUS 3 without going through the approval
        // pages.
        assertEquals(3L, ((Number) org.get("WORKFLOW_STATUS")).longValue());
        // The log message starts with 新建 and the name and ends with the outside id, which is what
        // the like pattern anchors on.
        assertTrue(jdbc.queryForObject("select LOG_MSG from PUB_CONTACT_ORG_MIDDLE_LOG where LOG_MSG like ?", String.class, "%A" + u).startsWith("新建甲" + u));

        // a second push for the same customer updates it
        c.postJson("/pubContactOrgMiddle/savePubContactOrgApi", customer("A" + u, type, "甲改" + u, "91A" + u));
        // The same outside id A updated the name in place. The next push, C with A's credit code
        // 91A, is refused with a message naming the new id first and the existing one second.
        assertEquals("甲改" + u, jdbc.queryForObject("select CONTACT_ORG_NAME from PUB_CONTACT_ORG where CONTACT_ORG_ID_ZC = ?", String.class, "A" + u));
        // checks: another customer with the same credit code, a missing field
        assertEquals("统一社会信用代码客商IDC" + u + "与客商IDA" + u + "重复",
                c.postJson("/pubContactOrgMiddle/savePubContactOrgApi", customer("C" + u, type, "丙" + u, "91A" + u)).getString("msg"));
        // This body has no contactOrgName, so the push is refused with the missing-name message.
        assertEquals("客商名称不能为空", c.postJson("/pubContactOrgMiddle/savePubContactOrgApi",
                "{\"contactOrgIdZc\":\"D" + u + "\",\"contactOrgTypeId\":" + type + ",\"contactOrgNature\":\"1\"}").getString("msg"));

        assertEquals(3, c.json("/pubContactOrgMiddle/pageAll", "page", "1", "rows", "10", "search", u).getIntValue("total"), "each push is staged");
        // findPubContactOrgMiddle is called with the outside id B, and the staging id read from
        // its answer drives the edit and delete.
        JSONObject staged = c.json("/pubContactOrgMiddle/findPubContactOrgMiddle", "id", "B" + u);
        assertEquals("乙" + u, staged.getString("contactOrgName"));
        // Saving with that staging id edits the row, so a find by the same outside id returns the
        // new name.
        c.post("/pubContactOrgMiddle/savePubContactOrgMiddle", "id", staged.getString("id"), "contactOrgIdZc", "B" + u, "contactOrgName", "乙手改" + u);
        assertEquals("乙手改" + u, c.json("/pubContactOrgMiddle/findPubContactOrgMiddle", "id", "B" + u).getString("contactOrgName"));
        c.post("/pubContactOrgMiddle/delPubContactOrgMiddle", "id", staged.getString("id"));
        // After B's staging row is deleted, two remain.
        assertEquals(2, c.json("/pubContactOrgMiddle/pageAll", "page", "1", "rows", "10", "search", u).getIntValue("total"));
    }

    /**
     * Builds a pushed-customer JSON body with fixed nature, certificate type and flags;
     * contactOrgTypeId is inserted unquoted, so it must be a numeric id string.
     */
    static String customer(String zc, String type, String name, String code) {
        return "{\"contactOrgIdZc\":\"" + zc + "\",\"contactOrgTypeId\":" + type + ",\"contactOrgNature\":\"1\",\"contactOrgName\":\"" + name
                + "\",\"contactCertType\":\"1\",\"contactOrgCode\":\"" + code + "\",\"type\":\"1\",\"isUse\":\"Y\","
                + "\"createTime\":\"2026-01-01 00:00:00\",\"createAccount\":0}";
    }
}
