/*
 * Exercises what sign-ins leave behind: the login log, daily login statistics, login devices and
 * push-device bindings, each as the administrator. The class stands alone instead of extending
 * JobTest: it takes its own port and JdbcTemplate and opens a freshly logged-in WebClient in each
 * test. Every test makes its rows unique with values drawn from System.nanoTime, reads them back
 * through the paging and find endpoints, deletes one and checks that the count drops.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** What sign-ins leave behind: the login log, login statistics, login and push devices. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LoginRecordsTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The login answer is not checked; a failed login only shows up in the assertions that follow.
     */
    private WebClient admin() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        return client;
    }

    private static JSONObject json(String body) {
        return JSON.parseObject(body);
    }

    @Test
    void loginLog() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasSysLoginlog").body().contains("/BasSysLoginlog/pageBasSysLoginlog"));
        // The administrator's first log row must carry the loopback address, since the client
        // connects locally.
        JSONArray mine = json(c.post("/BasSysLoginlog/pageBasSysLoginlog", "search", "系统管理员").body()).getJSONArray("rows");
        assertEquals("127.0.0.1", mine.getJSONObject(0).getString("loginIp"));
        String ip = "10." + (System.nanoTime() % 200) + ".7." + (System.nanoTime() % 200);
        // Saves two log rows for the same address, one per time.
        for (String time : new String[] {"2020-01-02 08:00:00", "2020-01-03 09:00:00"}) {
            assertTrue(json(c.post("/BasSysLoginlog/saveBasSysLoginlog", "accountId", "0", "empId", "0", "loginIp", ip,
                    "loginType", "1", "loginTime", time).body()).getBooleanValue("success"));
        }
        JSONArray rows = json(c.post("/BasSysLoginlog/pageBasSysLoginlog", "search", ip).body()).getJSONArray("rows");
        // At least two, because an earlier run may have drawn the same address.
        assertTrue(rows.size() >= 2);
        assertEquals("系统管理员", rows.getJSONObject(0).getString("accountName"));
        JSONObject one = json(c.post("/BasSysLoginlog/findBasSysLoginlog", "id", rows.getJSONObject(0).getString("logId")).body());
        assertEquals(ip, one.getString("loginIp"));
        // deleting a record removes it from the log
        c.post("/BasSysLoginlog/delBasSysLoginlog", "id", rows.getJSONObject(0).getString("logId"));
        // Deleting one row must lower the count for that address by exactly one.
        assertEquals(rows.size() - 1, json(c.post("/BasSysLoginlog/pageBasSysLoginlog", "search", ip).body()).getJSONArray("rows").size());
    }

    @Test
    void loginStatistics() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasEmpLoginStatistics").body().contains("/basEmpLoginStatistics/pageAll"));
        // Picks a day up to 8,999 days after the start of 2000, so runs rarely share a statistics
        // day.
        String day = LocalDate.of(2000, 1, 1).plusDays(System.nanoTime() % 9000).toString();
        // Three people, two of them in department 2; the department filter below relies on that
        // split.
        String info = "[{\"empbame\":\"张三\",\"deptid\":2},{\"empbame\":\"李四\",\"deptid\":3},{\"empbame\":\"王五\",\"deptid\":2}]";
        assertTrue(json(c.post("/basEmpLoginStatistics/saveBasEmpLoginStatistics", "statisticsDay", day,
                "loginNum", "2", "notLoginNum", "1", "loginInfo", info).body()).getBooleanValue("success"));
        JSONArray rows = json(c.post("/basEmpLoginStatistics/pageAll", "startDate", day, "endDate", day).body())
                .getJSONArray("rows");
        assertEquals(1, rows.size());
        // totalNum is 3, which equals both loginNum + notLoginNum (2 + 1) and the three loginInfo
        // entries.
        assertEquals(3, rows.getJSONObject(0).getIntValue("totalNum"));
        String id = rows.getJSONObject(0).getString("statisticsId");
        // Filtering the detail by department 2 leaves the two entries in that department.
        assertEquals(2, json(c.post("/basEmpLoginStatistics/findBasEmpLoginStatistics", "id", id, "deptId", "2").body())
                .getIntValue("total"));
        assertEquals("李四", json(c.post("/basEmpLoginStatistics/findBasEmpLoginStatistics", "id", id, "keyword", "李四")
                .body()).getJSONArray("rows").getJSONObject(0).getString("empbame"));
        // Page 5 with 10 rows per page starts past the three entries, so it is empty.
        assertEquals(0, json(c.post("/basEmpLoginStatistics/findBasEmpLoginStatistics", "id", id, "page", "5", "rows", "10")
                .body()).getJSONArray("rows").size(), "a page past the end is empty");

        String report = c.get("/basEmpLoginStatistics/reportMonthlyStatistics").body();
        // The monthly report page must contain the element that shows the login count.
        assertTrue(report.contains("月登录统计") && report.contains("id=\"loginNum\">"), report);
        assertTrue(c.post("/basEmpLoginStatistics/getTop10").body().contains("系统管理员"));
        assertTrue(c.post("/basEmpLoginStatistics/getOrgProportion").body().contains("示例机构"));

        c.post("/basEmpLoginStatistics/delBasEmpLoginStatistics", "id", id);
        // After the delete nothing is left for that day, so the total is 0.
        assertEquals(0, json(c.post("/basEmpLoginStatistics/pageAll", "startDate", day, "endDate", day).body()).getIntValue("total"));
    }

    @Test
    void loginDevices() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasEmpDevice").body().contains("/basEmpDevice/pageAll"));
        String imei = "IMEI" + System.nanoTime();
        // Both devices belong to account 0, and the save answers are not checked.
        c.post("/basEmpDevice/saveBasEmpDevice", "accountId", "0", "imei", imei + "a", "deviceMode", "P1", "appVersion", "1.0");
        c.post("/basEmpDevice/saveBasEmpDevice", "accountId", "0", "imei", imei + "b", "deviceMode", "P2", "appVersion", "2.0");
        JSONArray rows = json(c.post("/basEmpDevice/pageAll", "search", imei, "page", "1", "rows", "10").body()).getJSONArray("rows");
        assertEquals(2, rows.size());
        assertEquals("系统管理员", rows.getJSONObject(0).getString("accountName"));
        String id = rows.getJSONObject(0).getString("id");
        // The first row is the second device saved, P2, so the newest comes first.
        assertEquals("P2", json(c.post("/basEmpDevice/findBasEmpDevice", "id", id).body()).getString("deviceMode"));
        c.post("/basEmpDevice/delBasEmpDevice", "id", id);
        // One device is left after deleting the other.
        assertEquals(1, json(c.post("/basEmpDevice/pageAll", "search", imei, "page", "1", "rows", "10").body()).getIntValue("total"));
    }

    @Test
    void pushDevicesOfUsers() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasDeviceUser").body().contains("/BasDeviceUser/pageBasDeviceUser"));
        String client = "cid" + System.nanoTime();
        // saveBasDeviceUser binds a client to the account given, and returns the new id in "o".
        Long bound = json(c.post("/BasDeviceUser/saveBasDeviceUser", "accountId", "0", "clientId", client + "a").body())
                .getJSONObject("o").getLong("id");
        c.post("/BasDeviceUser/save", "clientId", client + "b");
        // Binding the same client twice still leaves one row, as the count of 2 below shows.
        c.post("/BasDeviceUser/save", "clientId", client + "b");
        // An empty client id binds nothing, so the answer has no "o".
        assertNull(json(c.post("/BasDeviceUser/save", "clientId", "").body()).get("o"), "no client id, nothing bound");
        JSONArray rows = json(c.post("/BasDeviceUser/pageBasDeviceUser", "search", client).body()).getJSONArray("rows");
        assertEquals(2, rows.size(), "binding a client again replaces its binding");
        assertEquals(client + "a", json(c.post("/BasDeviceUser/findBasDeviceUser", "id", bound.toString()).body()).getString("clientId"));
        // One call removes the session-bound client by account and client id, the other the
        // explicit binding by id, so nothing is left.
        c.post("/BasDeviceUser/delUserClient", "accountId", "0", "clientId", client + "b");
        c.post("/BasDeviceUser/delBasDeviceUser", "id", bound.toString());
        assertEquals(0, json(c.post("/BasDeviceUser/pageBasDeviceUser", "search", client).body()).getIntValue("total"));
    }
}
