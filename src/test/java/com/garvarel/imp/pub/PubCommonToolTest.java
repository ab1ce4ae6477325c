/*
 * Checks the common tool screens and the portal widget built from them. It adds two enabled tools
 * with a run-unique suffix, lists and sorts them, disables one, and reads the widget's HTML to see
 * both tools. It then deletes both tools, checking the count and an unusable sort value between
 * the deletes.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Common tools: add two, list, disable one, delete one, and the portal widget that shows them. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubCommonToolTest {

    @LocalServerPort
    private int port;

    @Test
    void tools() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        // Negative seconds make this displayNo smaller than that of older tools. For example,
        // 1700000000000 ms gives -1700000000, and both tools share it.
        String first = String.valueOf(-System.currentTimeMillis() / 1000); // shown before older tools in the widget
        assertTrue(c.get("/view/pub/PubCommonTool").body().contains("<h1>常用工具</h1>"));
        String map = c.json("/PubCommonTool/savePubCommonTool", "toolName", "地图" + u, "toolUrl", "http://127.0.0.1/map" + u, "isEnable", "1",
                "displayNo", first).getJSONObject("o").getString("toolId");
        String mail = c.json("/PubCommonTool/savePubCommonTool", "toolName", "邮箱" + u, "toolUrl", "http://127.0.0.1/mail" + u, "isEnable", "1",
                "displayNo", first).getJSONObject("o").getString("toolId");
        // The first row of the sorted list also shows that the creator is resolved to the
        // administrator's display name.
        JSONArray rows = c.json("/PubCommonTool/pagePubCommonTool", "search", u, "sort", "toolName", "order", "desc").getJSONArray("rows");
        assertEquals(2, rows.size());
        assertEquals("系统管理员", rows.getJSONObject(0).getString("createAccountText"));

        c.post("/PubCommonTool/stopPubCommonTool", "id", map);
        // Stopping a tool sets isEnable to "2"; saved tools start at "1".
        assertEquals("2", c.json("/PubCommonTool/findPubCommonTool", "id", map).getString("isEnable"));
        String widget = c.get("/PubCommonTool/commonTool").body();
        // The widget marks a disabled tool with （已停用） after its name, while an enabled tool is
        // shown as a link to its URL.
        assertTrue(widget.contains("地图" + u + "（已停用）") && widget.contains("<a href=\"http://127.0.0.1/mail" + u + "\""), widget);

        c.post("/PubCommonTool/delPubCommonTool", "id", mail);
        assertEquals(1, c.json("/PubCommonTool/pagePubCommonTool", "search", u).getIntValue("total"));
        // a sort that is not a column name is dropped, not run
        assertEquals(1, c.json("/PubCommonTool/pagePubCommonTool", "search", u, "sort", "x desc;").getIntValue("total"));
        // Removes the last tool so it does not stay in the widget for later runs.
        c.post("/PubCommonTool/delPubCommonTool", "id", map);
    }
}
