/*
 * Drives the early-warning module over HTTP through MsgClient against the application on a random
 * port, and reads tables directly through JdbcTemplate where no endpoint shows a value. The
 * helpers build, in order, what a rule needs: theme saves a workspace, a theme, a main table on
 * BAS_MESSAGE_TYPE and two column models; level saves a level and finds its id by search; rule
 * saves a setting that ties the theme and level together with one like filter, a three-part
 * message and the administrator as receiver. Each test takes a fresh MsgClient.unique() value and
 * puts it into names and codes, and the counts it asserts rely on that.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Early warnings: levels, rules with their filters, message templates and users, and the warnings a user sees. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EarlyWarningJobsTest {

    @LocalServerPort
    private int port;

    /**
     * Used only for reads: ids the save endpoints don't return and rows no endpoint lists.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /** A business theme over the message-type table (name and code columns): theme id, name column id, code column id. */
    private static String[] theme(MsgClient c, String u) throws Exception {
        // Each model is saved under the id of the one before; "0" puts the workspace at the top.
        String ws = model(c, "0", "工作空间" + u, "WS" + u, "workspace");
        String theme = model(c, ws, "消息类型" + u, "TH" + u, "theme");
        String table = model(c, theme, "消息类型表", "BAS_MESSAGE_TYPE", "mainTable");
        // Index 0 is the theme, 1 the TYPE_NAME column and 2 the TYPE_CODE column; rule and the
        // filter test use theme[1] and theme[2].
        return new String[] { theme, model(c, table, "名称", "TYPE_NAME", "dataColumn"), model(c, table, "编码", "TYPE_CODE", "dataColumn") };
    }

    private static String model(MsgClient c, String pid, String name, String code, String type) throws Exception {
        // The new model's id comes back under "o" as modelId.
        return c.json("/basModelManage/saveBasModelManage", "modelPid", pid, "modelName", name, "modelCode", code, "modelType", type, "orderNum", "1")
                .getJSONObject("o").getString("modelId");
    }

    private static String level(MsgClient c, String text) throws Exception {
        // The save does not return the id, so it is found by searching for the text and taking the
        // first row; the text has to be unique for that to pick this level.
        c.post("/basEarlyWarningLevel/saveBasEarlyWarningLevel", "levelText", text, "levelColor", "#ff0000", "orderNum", "1");
        return c.rows("/basEarlyWarningLevel/pageAll", "search", text, "page", "1", "rows", "10").getJSONObject(0).getString("warningLevelId");
    }

    /** A rule on the theme for the administrator: message types whose name contains the text, "类型<name>需处理". */
    private static String rule(MsgClient c, String u, String[] theme, String level, String nameLike) throws Exception {
        // The filter keeps message types whose name matches nameLike, and the parts run in
        // orderNum order with opType 1 as literal text and 2 as the column's value, so a type
        // named 待查 plus the suffix yields "类型待查…需处理".
        c.post("/basEarlyWarningSetting/saveBasEarlyWarningSetting", "settingName", "预警" + u, "warningType", theme[0], "businessType", theme[0],
                "warningLevel", level, "isEnable", "Y", "warningUrl", "/view/base/BasMessageType",
                "data", "[{\"receiveType\":\"emp\",\"receiveId\":0,\"receiveName\":\"系统管理员\"}]",
                "dataList[0].columnId", theme[1], "dataList[0].compareMark", "like", "dataList[0].filterValue", nameLike,
                "msgData[0].opType", "1", "msgData[0].opValue", "类型", "msgData[0].orderNum", "1",
                "msgData[1].opType", "2", "msgData[1].opValue", "TYPE_NAME", "msgData[1].orderNum", "2",
                "msgData[2].opType", "1", "msgData[2].opValue", "需处理", "msgData[2].orderNum", "3");
        // The setting is found again by its name, which includes the test's unique value.
        return c.rows("/basEarlyWarningSetting/pageAll", "search", "预警" + u, "page", "1", "rows", "10").getJSONObject(0).getString("warningSettingId");
    }

    @Test
    void warningLevels() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasEarlyWarningLevel").contains("<h1>预警等级</h1>"));
        String high = level(c, "高" + u);
        level(c, "低" + u);
        // Both levels share the unique value, so searching for it finds exactly these two.
        assertEquals(2, c.rows("/basEarlyWarningLevel/pageAll", "search", u, "page", "1", "rows", "10").size());
        assertEquals(1, MsgClient.count(c.array("/basEarlyWarningLevel/getBasEarlyWarningLevelCom"), "text", "高" + u));
        // Passing warningLevelId makes the save an update of that level.
        c.post("/basEarlyWarningLevel/saveBasEarlyWarningLevel", "warningLevelId", high, "levelText", "很高" + u, "levelColor", "#990000", "orderNum", "1");
        assertEquals("#990000", c.json("/basEarlyWarningLevel/findBasEarlyWarningLevel", "id", high).getString("levelColor"));
        c.post("/basEarlyWarningLevel/delBasEarlyWarningLevel", "id", high);
        JSONArray combo = c.array("/basEarlyWarningLevel/getBasEarlyWarningLevelCom");
        // The deleted level no longer appears in the combo list, while the other level is still
        // there.
        assertEquals(0, MsgClient.count(combo, "value", high));
        assertEquals(1, MsgClient.count(combo, "text", "低" + u));
        // An id with no level is answered with success false.
        assertFalse(c.json("/basEarlyWarningLevel/findBasEarlyWarningLevel", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void warningRules() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/BasEarlyWarningSetting").contains("<h1>预警设置</h1>"));
        String[] theme = theme(c, u);
        // nameLike "类型" makes the rule's single filter match message type names containing that
        // word.
        String id = rule(c, u, theme, level(c, "中" + u), "类型");
        // Each listed rule carries the theme's name, the level's text and the theme's code as
        // businessCode.
        JSONObject row = c.rows("/basEarlyWarningSetting/pageAll", "warningType", theme[0], "page", "1", "rows", "10").getJSONObject(0);
        assertEquals("消息类型" + u, row.getString("warningTypeName"));
        assertEquals("中" + u, row.getString("warningLevelText"));
        assertEquals("TH" + u, row.getString("businessCode"));
        JSONObject found = c.json("/basEarlyWarningSetting/findBasEarlyWarningSetting", "id", id);
        assertEquals("消息类型" + u, found.getString("businessTypeName"));
        // This update sends no level, filters or receivers and disables the rule.
        c.post("/basEarlyWarningSetting/saveBasEarlyWarningSetting", "warningSettingId", id, "settingName", "预警改" + u, "warningType", theme[0],
                "businessType", theme[0], "isEnable", "N");
        assertEquals("预警改" + u, c.json("/basEarlyWarningSetting/findBasEarlyWarningSetting", "id", id).getString("settingName"));
        // The administrator receiver saved with the rule is still there after that update.
        assertEquals(1, c.array("/basEarlyWarningUse/pageAll", "mainId", id).size());
        c.post("/basEarlyWarningSetting/delBasEarlyWarningSetting", "id", id);
        assertEquals(0, c.json("/basEarlyWarningSetting/pageAll", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        assertEquals(0, c.array("/basEarlyWarningUse/pageAll", "mainId", id).size());
        // After the delete no filter of the rule is left with IS_USE 'Y'.
        assertEquals(0, jdbc.queryForObject("select count(1) from BAS_EARLY_WARNING_SETTING_FILTER where WARNING_SETTING_ID = ? and IS_USE = 'Y'", Integer.class, id));
        assertFalse(c.json("/basEarlyWarningSetting/findBasEarlyWarningSetting", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void showWarnings() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        c.post("/BasMessageType/saveBasMessageType", "typeCode", "W1" + u, "typeName", "待查" + u);
        c.post("/BasMessageType/saveBasMessageType", "typeCode", "W2" + u, "typeName", "待核" + u);
        // The third name lacks the unique value, so the rule below, filtered on that value,
        // matches only the first two types.
        c.post("/BasMessageType/saveBasMessageType", "typeCode", "W3" + u, "typeName", "无关的类型");
        String[] theme = theme(c, u);
        // The filter value here is the unique value itself, not a fixed word.
        rule(c, u, theme, level(c, "红" + u), u);
        JSONArray warnings = c.array("/basEarlyWarningSetting/findEarlyWarningList", "themeCode", "TH" + u);
        // One warning per matching message type: 2.
        assertEquals(2, warnings.size());
        assertEquals(1, MsgClient.count(warnings, "msg", "类型待查" + u + "需处理"));
        assertEquals("红" + u, warnings.getJSONObject(0).getString("levelText"));
        // The sum groups warnings under the workspace name as key.
        assertEquals(2, c.json("/basEarlyWarningSetting/findEarlyWarningListSum", "themeCode", "TH" + u).getJSONArray("工作空间" + u).size());
        // Each group gives a count in num and the rules that fired under themeResultList, titled
        // by setting name.
        JSONObject group = c.array("/basEarlyWarningSetting/findEarlyWarningListGroup", "themeCode", "TH" + u).getJSONObject(0);
        assertEquals(2, group.getIntValue("num"));
        assertEquals("预警" + u, group.getJSONArray("themeResultList").getJSONObject(0).getString("title"));
        // an underscore in the workspace's name, and no order numbers
        String ws = jdbc.queryForObject("select MODEL_PID from BAS_MODEL_MANAGE where MODEL_ID = ?", String.class, theme[0]);
        c.json("/basModelManage/saveBasModelManage", "modelId", ws, "modelPid", "0", "modelName", "工作_空间" + u, "modelCode", "WS" + u, "modelType", "workspace", "orderNum", "");
        c.json("/basModelManage/saveBasModelManage", "modelId", theme[0], "modelPid", ws, "modelName", "消息类型" + u, "modelCode", "TH" + u, "modelType", "theme", "orderNum", "");
        group = c.array("/basEarlyWarningSetting/findEarlyWarningListGroup", "themeCode", "TH" + u).getJSONObject(0);
        assertEquals("工作_空间" + u, group.getString("workspaceName"));
        assertEquals(ws, group.getString("workspaceId"));
        // search narrows the list to the one warning whose message contains 待核.
        assertEquals(1, c.array("/basEarlyWarningSetting/findEarlyWarningList", "themeCode", "TH" + u, "search", "待核").size());
        String page = c.page("/basEarlyWarningSetting/toWarnList?themeCode=TH" + u);
        assertTrue(page.contains("类型待查" + u + "需处理") && page.contains("类型待核" + u + "需处理"), page);
        // a theme with no warning rule shows nothing
        assertEquals(0, c.array("/basEarlyWarningSetting/findEarlyWarningList", "themeCode", "NONE" + u).size());
        assertTrue(c.page("/basEarlyWarningSetting/toWarnList?themeCode=NONE" + u).contains("暂无预警"));
    }

    @Test
    void ruleFilters() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String[] theme = theme(c, u);
        // The theme's column models, name and code, are offered as filter columns.
        JSONArray columns = c.array("/basEarlyWarningSettingFilter/findDataModelList", "modelId", theme[0]);
        assertEquals(2, columns.size());
        assertEquals(1, MsgClient.count(columns, "modelCode", "TYPE_CODE"));
        String id = rule(c, u, theme, level(c, "橙" + u), "类型");
        String page = c.page("/basEarlyWarningSettingFilter/editWarningSettingFilter?id=" + id);
        // The filter table shows the column name, compare mark and value in consecutive cells.
        assertTrue(page.contains("<td>名称</td><td>like</td><td>类型</td>"), page);
        // A second filter on the code column, joined with "or" and ordered after the first.
        c.post("/basEarlyWarningSettingFilter/saveBasEarlyWarningSettingFilter", "warningSettingId", id, "columnId", theme[2], "compareMark", "=",
                "filterValue", "X" + u, "logicalMark", "or", "orderNum", "2");
        // The save returns no id, so the filter is found by its unique value.
        String filter = jdbc.queryForObject("select SETTING_FILTER_ID from BAS_EARLY_WARNING_SETTING_FILTER where FILTER_VALUE = ?", String.class, "X" + u);
        assertEquals("or", c.json("/basEarlyWarningSettingFilter/findBasEarlyWarningSettingFilter", "id", filter).getString("logicalMark"));
        assertTrue(c.page("/basEarlyWarningSettingFilter/editWarningSettingFilter?id=" + id).contains("<td>编码</td><td>=</td><td>X" + u + "</td>"));
        c.post("/basEarlyWarningSettingFilter/delBasEarlyWarningSettingFilter", "id", filter);
        // After the delete the filter's value no longer appears on the page.
        assertFalse(c.page("/basEarlyWarningSettingFilter/editWarningSettingFilter?id=" + id).contains("X" + u));
        // a new rule has no filters yet
        assertTrue(c.page("/basEarlyWarningSettingFilter/editWarningSettingFilter").contains("暂无条件"));
    }

    @Test
    void ruleMessages() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // The name contains the unique value, so the rule's filter matches this one type and one
        // warning is produced.
        c.post("/BasMessageType/saveBasMessageType", "typeCode", "M" + u, "typeName", "类型" + u);
        String id = rule(c, u, theme(c, u), level(c, "黄" + u), u);
        String page = c.page("/basEarlyWarningSettingMsg/editWarningSettingMsg?id=" + id);
        // Each part is listed by kind, 字段 for a column value and 文本 for literal text, followed by
        // its value.
        assertTrue(page.contains("<td>字段</td><td>TYPE_NAME</td>") && page.contains("<td>文本</td><td>需处理</td>"), page);
        // A fourth literal part, ordered after the rule's three.
        c.post("/basEarlyWarningSettingMsg/saveBasEarlyWarningSettingMsg", "warningSettingId", id, "opType", "1", "opValue", "请看" + u, "orderNum", "4");
        String msg = jdbc.queryForObject("select SETTING_MSG_ID from BAS_EARLY_WARNING_SETTING_MSG where OP_VALUE = ?", String.class, "请看" + u);
        assertEquals("请看" + u, c.json("/basEarlyWarningSettingMsg/findBasEarlyWarningSettingMsg", "id", msg).getString("opValue"));
        // The new part appears at the end of the built message, after 需处理.
        assertTrue(c.array("/basEarlyWarningSetting/findEarlyWarningList", "themeCode", "TH" + u).getJSONObject(0).getString("msg").endsWith("需处理请看" + u));
        c.post("/basEarlyWarningSettingMsg/delBasEarlyWarningSettingMsg", "id", msg);
        assertFalse(c.page("/basEarlyWarningSettingMsg/editWarningSettingMsg?id=" + id).contains("请看" + u));
        // With no id, the detail page shows its empty state text.
        assertTrue(c.page("/basEarlyWarningSettingMsg/editWarningSettingMsg?isdetail=true").contains("暂无提示信息"));
    }

    @Test
    void ruleUsers() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String[] theme = theme(c, u);
        c.post("/BasMessageType/saveBasMessageType", "typeCode", "U" + u, "typeName", "类型" + u);
        String id = rule(c, u, theme, level(c, "蓝" + u), u);
        // Adds a department receiver beside the administrator saved with the rule.
        c.post("/basEarlyWarningUse/saveBasEarlyWarningUse", "warningSettingId", id, "receiveType", "dept", "receiveId", "2", "receiveName", "综合部");
        JSONArray users = c.array("/basEarlyWarningUse/pageAll", "mainId", id);
        assertEquals(2, users.size());
        // The test relies on receivers listing in save order, so index 1 is the department entry
        // and index 0 the administrator's.
        String dept = users.getJSONObject(1).getString("warningReceiveId");
        assertEquals("综合部", c.json("/basEarlyWarningUse/findBasEarlyWarningUse", "id", dept).getString("receiveName"));
        // the administrator's own entry is removed: the department entry still brings the warnings to him
        c.post("/basEarlyWarningUse/delBasEarlyWarningUse", "id", users.getJSONObject(0).getString("warningReceiveId"));
        // Only the department entry is left.
        assertEquals(1, c.array("/basEarlyWarningUse/pageAll", "mainId", id).size());
        assertFalse(c.array("/basEarlyWarningSetting/findEarlyWarningList", "themeCode", "TH" + u).isEmpty());
        c.post("/basEarlyWarningUse/delBasEarlyWarningUse", "id", dept);
        // Once the rule has no receivers left, no warnings are shown.
        assertTrue(c.array("/basEarlyWarningSetting/findEarlyWarningList", "themeCode", "TH" + u).isEmpty());
        // An id with no receiver is answered with success false.
        assertFalse(c.json("/basEarlyWarningUse/findBasEarlyWarningUse", "id", "987654321").getBooleanValue("success"));
    }
}
