/*
 * Exercises the region screens with a three-level chain made in one run: a province under parent
 * 0, a city under it and a district under the city. Names share a run-unique suffix, so the list,
 * trees, level query and city picker are checked for this run's rows only. It then deletes the
 * district alone, deletes the province's subtree, and counts the remaining rows in PUB_AREA with
 * JdbcTemplate.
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

/** Regions: add a province, city and district, list, trees, cities by level, city picker, soft delete, delete a subtree. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubAreaTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void regions() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubArea").body().contains("<h1>地区管理</h1>"));
        // Parent 0 makes the province top level; areaType 1, 2 and 3 mark province, city and
        // district.
        long province = save(c, "省" + u, "省" + u, "1", 0);
        long city = save(c, "市" + u, "省" + u + "市", "2", province);
        long district = save(c, "区" + u, "省" + u + "市区", "3", city);

        String page = c.post("/PubArea/pagePubArea", "search", u).body();
        assertTrue(page.contains("\"total\":3") && page.contains("\"AREA_NAME\":\"市" + u + "\""), page);
        // Expects the whole subtree under a 根节点 root: both the city and the district.
        String tree = c.post("/PubArea/treePubAreaWithRoot", "pid", String.valueOf(province)).body();
        assertTrue(tree.contains("\"text\":\"根节点\"") && tree.contains("市" + u) && tree.contains("区" + u), tree);
        // The lazy tree returns direct children only, with the city marked closed to expand later,
        // so the district must not appear.
        String lazy = c.post("/PubArea/treePubAreaAnsy", "id", String.valueOf(province)).body();
        assertTrue(lazy.contains("市" + u) && lazy.contains("\"state\":\"closed\"") && !lazy.contains("区" + u), lazy);
        // levels "2" asks for cities, and this run's city must be offered.
        assertTrue(c.post("/PubArea/queryPubAreaByCity", "levels", "2").body().contains("\"text\":\"市" + u + "\""));
        assertTrue(c.post("/PubArea/getCityPickerData").body().contains("区" + u));
        assertEquals("省" + u + "市", c.json("/PubArea/findPubArea", "id", String.valueOf(city)).getString("areaFullName"));

        c.post("/PubArea/delPubArea", "id", String.valueOf(district));
        assertFalse(c.post("/PubArea/treePubArea", "pid", String.valueOf(province)).body().contains("区" + u));
        // the subtree delete follows areas in use only: the district, already given up, stays
        assertTrue(c.json("/PubArea/delPubAreaAndChild", "id", String.valueOf(province)).getBooleanValue("success"));
        // All three names end with the suffix. Only the district, already deleted on its own, is
        // left, so the subtree delete removed the province and city rows from the table.
        assertEquals(1, jdbc.queryForObject("select count(*) from PUB_AREA where AREA_NAME like ?", Integer.class, "%" + u));
    }

    /**
     * Saves one region with its name also used as the code and returns the areaId from the
     * response's o object.
     */
    private static long save(PubClient c, String name, String fullName, String level, long parent) throws Exception {
        JSONObject o = c.json("/PubArea/savePubArea", "areaName", name, "areaCode", name, "areaType", level,
                "pareaId", String.valueOf(parent), "areaFullName", fullName).getJSONObject("o");
        return o.getLongValue("areaId");
    }
}
