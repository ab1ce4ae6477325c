/*
 * Runs one log round trip against three log endpoints of a server started on a random port. Each
 * test logs in, checks the view heading, then saves two entries whose messages carry a per-run
 * suffix. It filters the paged list by that suffix, by type and by time range, reads one entry
 * back by id, deletes it and counts again. Every call after login relies on the session cookie the
 * WebClient keeps.
 */
package com.garvarel.imp.business.cn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** The API call logs (contract info, receipts total, lease rent rebate): record, list by type, time and text, view, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApiLogTest {

    @LocalServerPort
    private int port;

    @Test
    void contractInfoLog() throws Exception {
        log("conInfoApiLog", "ConInfoApiLog", "合同信息接口日志");
    }

    @Test
    void receiveTotalLog() throws Exception {
        log("fmReceiveTotalApiLog", "FmReceiveTotalApiLog", "收款汇总接口日志");
    }

    @Test
    void rentRebateLog() throws Exception {
        log("maLeaseRentRebateLog", "MaLeaseRentRebateLog", "租金返还接口日志");
    }

    /**
     * path is the controller prefix; entity is both the view name and the suffix shared by the
     * save, find and del actions; title is the heading expected on the view.
     */
    private void log(String path, String entity, String title) throws Exception {
        WebClient c = new WebClient(port);
        c.login("admin", "123");
        // Base-36 nano clock text, used as the search term so rows left by earlier runs don't
        // change the counts.
        String u = Long.toString(System.nanoTime(), 36).toUpperCase();
        assertTrue(c.get("/view/business/cn/" + entity).body().contains("<h1>" + title + "</h1>"));
        c.post("/" + path + "/save" + entity, "logType", "XZ", "logMsg", "新建合同" + u, "logTime", "2026-02-01");
        c.post("/" + path + "/save" + entity, "logType", "XG", "logMsg", "修改合同" + u, "logTime", "2026-02-03");

        JSONObject all = json(c, "/" + path + "/pageAll", "search", u, "page", "1", "rows", "10");
        assertEquals(2, all.getIntValue("total"));
        // Row 0 is expected to be the XG entry, the one saved second and with the later log time.
        JSONObject latest = all.getJSONArray("rows").getJSONObject(0);
        assertEquals("修改合同" + u, latest.getString("logMsg"));
        assertEquals("修改", latest.getString("logTypeText"));
        assertEquals("系统管理员", latest.getString("createAccountText"));
        JSONArray created = json(c, "/" + path + "/pageAll", "search", u, "logType", "XZ", "page", "1", "rows", "10").getJSONArray("rows");
        assertEquals(1, created.size());
        assertEquals("新建", created.getJSONObject(0).getString("logTypeText"));
        // Only the XG entry's time lies inside this range, so exactly one row is expected.
        JSONArray byTime = json(c, "/" + path + "/pageAll", "search", u, "logTimeStart", "2026-02-02", "logTimeEnd", "2026-02-03",
                "page", "1", "rows", "10").getJSONArray("rows");
        assertEquals(1, byTime.size());
        // The id comes from the list row and is used for both find and delete.
        String id = latest.getString("middleLogId");
        assertEquals("修改合同" + u, json(c, "/" + path + "/find" + entity, "id", id).getString("logMsg"));

        c.post("/" + path + "/del" + entity, "id", id);
        assertEquals(1, json(c, "/" + path + "/pageAll", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        // An id that matches no row must answer success false rather than fail.
        assertFalse(json(c, "/" + path + "/find" + entity, "id", "-1").getBooleanValue("success"), "no such log");
    }

    private static JSONObject json(WebClient c, String path, String... fields) throws Exception {
        return JSONObject.parseObject(c.post(path, fields).body());
    }
}
