/*
 * Drives the courts directory over HTTP as the admin account. A region is created first so that
 * two courts can point at it. The paged search is then checked against the region's full name and
 * a descending name sort. Finally one court is renamed and the other deleted. Every name carries a
 * suffix taken from the nanosecond clock, so searches count only rows made by this run.
 */
package com.garvarel.imp.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Courts directory: add two courts of a region, search, view with the region's name, rename, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasCourtTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void courts() throws Exception {
        WebClient c = new WebClient(port);
        c.login("admin", "123");
        // The nanosecond clock in base 36, upper-cased, gives a short suffix, so rows left by
        // earlier runs do not change the counts below.
        String u = Long.toString(System.nanoTime(), 36).toUpperCase();
        assertTrue(c.get("/view/sys/BasCourt").body().contains("<h1>法院管理</h1>"));
        String area = json(c, "/PubArea/savePubArea", "areaName", "区" + u, "areaCode", u, "areaType", "3", "pareaId", "0",
                "areaFullName", "某省某市区" + u).getJSONObject("o").getString("areaId");
        String first = json(c, "/BasCourt/saveBasCourt", "courtName", "第一法院" + u, "regionId", area).getJSONObject("o").getString("courtId");
        String second = json(c, "/BasCourt/saveBasCourt", "courtName", "第二法院" + u, "regionId", area).getJSONObject("o").getString("courtId");

        // Searching by part of the region's full name finds both courts, which shows the search
        // reaches the joined region; with descending name order the second court comes first.
        JSONObject page = json(c, "/BasCourt/pageBasCourt", "search", "某市区" + u, "sort", "courtName", "order", "desc");
        assertEquals(2, page.getIntValue("total"));
        assertEquals("第二法院" + u, page.getJSONArray("rows").getJSONObject(0).getString("courtName"));
        assertEquals("某省某市区" + u, page.getJSONArray("rows").getJSONObject(0).getString("regionName"));
        // a sort that is not a column name is left out, not put into the SQL
        assertEquals(2, json(c, "/BasCourt/pageBasCourt", "search", u, "sort", "courtName;drop", "order", "up").getIntValue("total"));
        assertEquals("某省某市区" + u, json(c, "/BasCourt/findBasCourt", "id", first).getString("regionName"));

        // Saving with an existing courtId renames that court instead of adding a third.
        c.post("/BasCourt/saveBasCourt", "courtId", first, "courtName", "中级法院" + u, "regionId", area);
        c.post("/BasCourt/delBasCourt", "id", second);
        JSONObject left = json(c, "/BasCourt/pageBasCourt", "search", u);
        assertEquals(1, left.getIntValue("total"));
        assertEquals("中级法院" + u, left.getJSONArray("rows").getJSONObject(0).getString("courtName"));
        // Delete only marks the row: IS_USE becomes N while the row stays, and the paged search no
        // longer returns it.
        assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_COURT where COURT_ID = ?", String.class, Long.valueOf(second)));
    }

    /**
     * Posts the name/value pairs as a form and parses the reply body as a JSON object.
     */
    private static JSONObject json(WebClient c, String path, String... fields) throws Exception {
        return JSONObject.parseObject(c.post(path, fields).body());
    }
}
