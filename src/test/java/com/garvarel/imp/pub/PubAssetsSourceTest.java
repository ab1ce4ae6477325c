/*
 * Covers the asset source screens with two sources that share a run-unique bizType and code
 * suffix. One has status 1 and one has status 0. The list is checked for fuzzy search, sort
 * direction, an unusable sort value and the status filter. The enabled-only combo supplies the id
 * used for the view and the delete that follow.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Asset sources: add two, list with filters and sort, combo of the enabled ones, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubAssetsSourceTest {

    @LocalServerPort
    private int port;

    @Test
    void sources() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubAssetsSource").body().contains("<h1>资产来源</h1>"));
        // Status 1 marks this source enabled, so only it appears in the combo below; the other is
        // saved with 0.
        c.post("/pubAssetsSource/savePubAssetsSource", "sourceName", "采购" + u, "sourceCode", "A" + u, "status", "1", "bizType", u, "orderNum", "1");
        c.post("/pubAssetsSource/savePubAssetsSource", "sourceName", "调拨" + u, "sourceCode", "B" + u, "status", "0", "bizType", u, "orderNum", "2");

        // Sorting by sourceCode descending puts B-prefixed 调拨 before A-prefixed 采购.
        JSONArray rows = c.json("/pubAssetsSource/pageAll", "page", "1", "rows", "10", "fuzzy", u, "sort", "sourceCode", "order", "desc").getJSONArray("rows");
        assertEquals("调拨" + u, rows.getJSONObject(0).getString("sourceName"));
        assertEquals(2, rows.size());
        // a sort that is not a column name is dropped, not run
        assertEquals(2, c.json("/pubAssetsSource/pageAll", "page", "1", "rows", "10", "fuzzy", u, "sort", "1;drop table x").getIntValue("total"));
        // The status filter leaves only the status-1 source.
        assertEquals(1, c.json("/pubAssetsSource/pageAll", "page", "1", "rows", "10", "fuzzy", u, "status", "1").getIntValue("total"));
        JSONArray combo = JSONArray.parseArray(c.post("/pubAssetsSource/getAssetsSourceCombo", "bizType", u).body());
        assertEquals(1, combo.size());
        assertEquals("采购" + u, combo.getJSONObject(0).getString("text"));

        // The combo item's id is the source's key, so it serves the view and the delete.
        String id = combo.getJSONObject(0).getString("id");
        JSONObject found = c.json("/pubAssetsSource/findPubAssetsSource", "id", id);
        assertEquals("A" + u, found.getString("sourceCode"));
        c.post("/pubAssetsSource/delPubAssetsSource", "id", id);
        // After the delete one of the two sources remains.
        assertEquals(1, c.json("/pubAssetsSource/pageAll", "page", "1", "rows", "10", "fuzzy", u).getIntValue("total"));
    }
}
