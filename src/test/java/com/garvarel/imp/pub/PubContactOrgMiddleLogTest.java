/*
 * Exercises the customer-intake log endpoints. Entries of log types XG and PP are saved, listed
 * with their resolved text fields, filtered by type, read back and deleted. Each query is narrowed
 * by the unique suffix.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Log of customer intake: add two, list by type and text, view, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgMiddleLogTest {

    @LocalServerPort
    private int port;

    @Test
    void intakeLog() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubContactOrgMiddleLog").body().contains("<h1>客商同步日志</h1>"));
        c.post("/pubContactOrgMiddleLog/savePubContactOrgMiddleLog", "logType", "XG", "logMsg", "修改" + u);
        c.post("/pubContactOrgMiddleLog/savePubContactOrgMiddleLog", "logType", "PP", "logMsg", "匹配" + u);
        String page = c.post("/pubContactOrgMiddleLog/pageAll", "page", "1", "rows", "10", "search", u).body();
        // For entries saved through these requests, the list resolves the creating account to
        // 系统管理员.
        assertTrue(page.contains("\"total\":2") && page.contains("\"createAccountText\":\"系统管理员\""), page);
        JSONObject matched = c.json("/pubContactOrgMiddleLog/pageAll", "page", "1", "rows", "10", "search", u, "logType", "PP")
                .getJSONArray("rows").getJSONObject(0);
        // The list resolves log type PP to the text 完全匹配.
        assertEquals("完全匹配", matched.getString("logTypeText"));
        String id = matched.getString("middleLogId");
        assertEquals("匹配" + u, c.json("/pubContactOrgMiddleLog/findPubContactOrgMiddleLog", "id", id).getString("logMsg"));
        c.post("/pubContactOrgMiddleLog/delPubContactOrgMiddleLog", "id", id);
        // Only the XG entry remains after the delete.
        assertEquals(1, c.json("/pubContactOrgMiddleLog/pageAll", "page", "1", "rows", "10", "search", u).getIntValue("total"));
    }
}
