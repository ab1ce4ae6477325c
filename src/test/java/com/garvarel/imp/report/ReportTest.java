/*
 * Tests the SQL-defined report module through its HTTP endpoints, using the helpers inherited from
 * GenJobTest and the suffix sfx to keep codes apart. Table reports (type 1) run their SQL with
 * paging, sorting, search, column settings and footers, and can be copied, exported and imported.
 * Chart reports (type 2) hold data sources whose SQL feeds bar charts. Both kinds refuse
 * statements that change data, and both fill ${...} placeholders in their SQL from request values
 * of the same name. TYPES, a read of the ten installed control types with ID 0 to 9, is the known
 * data set.
 */
package com.garvarel.imp.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.gen.GenJobTest;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Reports defined by SQL: tables with their columns, charts over data sources. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ReportTest extends GenJobTest {

    /** The control types 0..9 the install brings. */
    private static final String TYPES = "select ID, ITEM_NAME, ITEM_CODE, ID * 2 as TWICE from GEN_PANLE_ITEM_TYPE where ID < 10";

    /**
     * Saves a report and then looks up its id by code among in-use rows; queryForObject needs
     * exactly one in-use row with that code.
     */
    private long report(String code, String type, String sql) throws Exception {
        ok("/ReportBase/saveReportBase", "reportCode", code, "reportName", "报表" + code, "reportType", type, "sqlScript", sql);
        return jdbc.queryForObject("select ID from REPORT_BASE where REPORT_CODE = ? and IS_USE = 'Y'", Long.class, code);
    }

    /**
     * Joins one field of every row into a comma-separated string so that a whole column can be
     * compared at once; for example, IDs 9 down to 5 give 9,8,7,6,5.
     */
    private static String field(JSONArray rows, String field) {
        return rows.stream().map(r -> ((JSONObject) r).getString(field)).collect(Collectors.joining(","));
    }

    @Test
    void tableReportsListTheirRows() throws Exception {
        page("/view/report/ReportBase", "<h1>自定义报表</h1>");
        String code = "T" + sfx;
        // web.post is used directly so that both the 403 status and the message body of the
        // refused delete statement can be checked.
        HttpResponse<String> refused = web.post("/ReportBase/saveReportBase", "reportCode", code, "reportName", "坏", "reportType", "1",
                "sqlScript", "delete from GEN_PANLE_ITEM_TYPE");
        assertEquals(403, refused.statusCode());
        assertEquals("sql包含非法字符", JSONObject.parseObject(refused.body()).getString("msg"));
        long id = report(code, "1", TYPES);
        assertEquals(code, rows("/ReportBase/pageReportBase", "search", code).getJSONObject(0).getString("REPORT_CODE"));
        // This second list endpoint adds reportTypeName, the label of the report's type.
        assertEquals("表格", rows("/ReportBase/pageReportBas", "search", code).getJSONObject(0).getString("reportTypeName"));
        assertEquals(TYPES, obj("/ReportBase/findReportBase", "id", "" + id).getString("sqlScript"));

        // Paging happens on the server: page 1 of 5 rows sorted by ID descending gives IDs 9 to 5,
        // while total still counts all 10 rows of TYPES.
        JSONObject data = obj("/ReportBase/queryReport", "id", "" + id, "page", "1", "rows", "5", "sort", "ID", "order", "desc");
        assertEquals(10, data.getIntValue("total"));
        assertEquals("9,8,7,6,5", field(data.getJSONArray("rows"), "ID"));
        // The free-text search filters the query's rows, and the first match by ID has the name
        // asserted here.
        assertEquals("普通文本框", rows("/ReportBase/queryReport", "id", "" + id, "search", "textbox", "sort", "ID").getJSONObject(0).getString("ITEM_NAME"));
        // genReport renders the table page for a code, declaring a column per field and loading
        // its rows from queryReport for this id.
        String shown = page("/ReportBase/genReport?reportCode=" + code, "<h1>报表" + code + "</h1>");
        assertTrue(shown.contains("data-field=\"ITEM_NAME\"") && shown.contains("/ReportBase/queryReport?id=" + id), shown);
        page("/ReportBase/editReportBase?id=" + id, "<h1>报表" + code + "：列</h1>");

        // The copy gets the code plus clone and a name with a copy suffix, and it brings all four
        // columns.
        ok("/ReportBase/copyReportBase", "id", "" + id);
        JSONObject copy = rows("/ReportBase/pageReportBase", "search", code + "clone").getJSONObject(0);
        assertEquals("报表" + code + "副本", copy.getString("REPORT_NAME"));
        assertEquals(4, arr("/ReportBaseColumn/pageReportBaseColumn", "id", copy.getString("ID")).size(), "columns are copied");
        String exported = web.get("/ReportBase/exportReportBasXml?ids=" + id).body();
        assertEquals(code, JSONArray.parseArray(exported).getJSONObject(0).getString("reportCode"));
        assertEquals("1个自定义报表导入成功", JSONObject.parseObject(upload("/ReportBase/importReportBas", "r.json",
                exported.replace(code, "I" + code).getBytes(StandardCharsets.UTF_8))).getString("msg"));
        // The imported report brings its four columns as well.
        assertEquals(4, arr("/ReportBaseColumn/pageReportBaseColumn", "id", rows("/ReportBase/pageReportBase", "search", "I" + code)
                .getJSONObject(0).getString("ID")).size());
        ok("/ReportBase/delReportBase", "id", "" + id);
        // The trailing comma keeps the check from matching a longer id that starts with the same
        // digits.
        assertFalse(web.post("/ReportBase/pageReportBase", "search", code).body().contains("\"ID\":" + id + ","));
    }

    @Test
    void requestValuesNamedInTheQueryAreBound() throws Exception {
        // Both the bare ${code} and the quoted '${other}' take request values of those names;
        // textbox and combobox select IDs 1 and 2.
        long id = report("P" + sfx, "1", "select ID, ITEM_NAME from GEN_PANLE_ITEM_TYPE where ITEM_CODE = ${code} or ITEM_CODE = '${other}'");
        assertEquals("1,2", field(obj("/ReportBase/queryReport", "id", "" + id, "code", "textbox", "other", "combobox", "sort", "ID").getJSONArray("rows"), "ID"));

        // A chart report with no SQL of its own; its data come from the data source below, whose
        // ${code} is filled from the genReport URL.
        long chart = report("PG" + sfx, "2", "");
        long ds = ok("/ReportBaseDs/saveReportBaseDs", "reportId", "" + chart, "dsName", "控件",
                "sqlScript", "select ITEM_CODE NAME, ID VAL from GEN_PANLE_ITEM_TYPE where ITEM_CODE = ${code}").getJSONObject("o").getLongValue("id");
        ok("/ReportBaseChart/saveReportBaseChart", "reportId", "" + chart, "dsId", "" + ds, "chartTile", "参数" + sfx, "chartType", "bar",
                "nameField", "NAME", "valueField", "VAL");
        // code=textbox on the page URL reaches the data source query, so the chart gets a row for
        // textbox.
        assertTrue(page("/ReportBase/genReport?reportCode=PG" + sfx + "&code=textbox", "<h2>参数" + sfx + "</h2>").contains("<tr><td>textbox</td>"));
    }

    @Test
    void columnsOfATableReport() throws Exception {
        String code = "C" + sfx;
        long id = report(code, "1", TYPES);
        // Saving a table report created one column per field of its SQL, in select order.
        JSONArray columns = arr("/ReportBaseColumn/pageReportBaseColumn", "id", "" + id);
        assertEquals("ID,ITEM_NAME,ITEM_CODE,TWICE", field(columns, "COLUMN_CODE"));
        // The indexes follow that order: 1 is ITEM_NAME, 2 is ITEM_CODE and 3 is TWICE.
        long nameColumn = columns.getJSONObject(1).getLongValue("ID"), codeColumn = columns.getJSONObject(2).getLongValue("ID");
        // Makes ITEM_NAME a searchable text column with a caption, so the page shows a labelled
        // input named after the column.
        ok("/ReportBaseColumn/saveReportBaseColumn", "id", "" + nameColumn, "reportId", "" + id, "columnCode", "ITEM_NAME", "columnName", "名称",
                "columnType", "textbox", "isSearch", "Y", "isHidden", "N", "isFrozen", "N", "orderBy", "2", "rowNum", "0", "columnWidth", "200");
        // isSum=Y on TWICE asks for that column's total in the footer.
        ok("/ReportBaseColumn/saveReportBaseColumn", "id", "" + columns.getJSONObject(3).getLongValue("ID"), "reportId", "" + id, "columnCode", "TWICE",
                "columnName", "两倍", "isSum", "Y", "isHidden", "N", "isSearch", "N", "isFrozen", "N", "orderBy", "4", "rowNum", "0");
        assertEquals("名称", obj("/ReportBaseColumn/findReportBaseColumn", "id", "" + nameColumn).getString("columnName"));

        String shown = page("/ReportBase/genReport?reportCode=" + code, "<label>名称 <input name=\"ITEM_NAME\" value=\"\"></label>");
        assertTrue(shown.contains(">两倍</th>") && shown.contains(">ITEM_CODE</th>"), shown);
        // A search on ITEM_NAME matches two control types; the names are sorted before comparison
        // so that row order does not matter.
        JSONObject found = obj("/ReportBase/queryReport", "id", "" + id, "ITEM_NAME", "文本");
        assertEquals("多行文本框,普通文本框", found.getJSONArray("rows").stream().map(r -> ((JSONObject) r).getString("ITEM_NAME")).sorted()
                .collect(Collectors.joining(",")));
        // TWICE is ID * 2, so 2 + 18 means the two matches are IDs 1 and 9: the sum covers only
        // the rows found, not all ten, which would give 90.
        JSONObject total = found.getJSONArray("footer").getJSONObject(1);
        assertEquals("合计", total.getString("ID"));
        assertEquals(20, total.getIntValue("TWICE"), "2 + 18");

        // Deleting the ITEM_CODE column drops it from the column list and from the page header.
        ok("/ReportBaseColumn/delReportBaseColumn", "id", "" + codeColumn);
        assertEquals("ID,ITEM_NAME,TWICE", field(arr("/ReportBaseColumn/pageReportBaseColumn", "id", "" + id), "COLUMN_CODE"));
        assertFalse(web.get("/ReportBase/genReport?reportCode=" + code).body().contains(">ITEM_CODE</th>"));
        // A search value containing a quote is refused with 403.
        assertEquals(403, web.get("/ReportBase/genReport?reportCode=" + code + "&ITEM_NAME=a'%20or%20'1").statusCode(), "quotes are refused");
    }

    @Test
    void dataSourcesOfAChartReport() throws Exception {
        String code = "S" + sfx;
        long id = report(code, "2", "");
        page("/ReportBase/editReportBase?id=" + id, "<h1>报表" + code + "：数据源与图表</h1>");
        // Data source SQL is checked like report SQL, so an update statement and a set statement
        // are both refused with 403.
        HttpResponse<String> refused = web.post("/ReportBaseDs/saveReportBaseDs", "reportId", "" + id, "dsName", "坏", "sqlScript", "update GEN_FORM set IS_USE = 'N'");
        assertEquals(403, refused.statusCode());
        assertEquals(403, web.post("/ReportBaseDs/saveReportBaseDs", "reportId", "" + id, "dsName", "设值", "sqlScript", "set @a = 1").statusCode());
        long ds = ok("/ReportBaseDs/saveReportBaseDs", "reportId", "" + id, "dsName", "控件", "sqlScript", TYPES).getJSONObject("o").getLongValue("id");
        // The data source tree shows each source as a node whose children are its result fields,
        // in select order.
        JSONArray tree = arr("/ReportBaseDs/treeReportBaseDs", "reportId", "" + id);
        assertEquals("控件", tree.getJSONObject(0).getString("text"));
        assertEquals("ID,ITEM_NAME,ITEM_CODE,TWICE", field(tree.getJSONObject(0).getJSONArray("children"), "text"));
        assertEquals(TYPES, obj("/ReportBaseDs/findReportBaseDs", "id", "" + ds).getString("sqlScript"));
        // Saving with an existing id renames the source instead of adding one, as the tree's first
        // node then shows.
        ok("/ReportBaseDs/saveReportBaseDs", "id", "" + ds, "reportId", "" + id, "dsName", "控件类型", "sqlScript", TYPES);
        assertEquals("控件类型", arr("/ReportBaseDs/treeReportBaseDs", "reportId", "" + id).getJSONObject(0).getString("text"));
        ok("/ReportBaseDs/delReportBaseDs", "id", "" + ds);
        assertEquals(0, arr("/ReportBaseDs/treeReportBaseDs", "reportId", "" + id).size());
    }

    @Test
    void chartsDrawTheirData() throws Exception {
        String code = "G" + sfx;
        long id = report(code, "2", "");
        long plain = ok("/ReportBaseDs/saveReportBaseDs", "reportId", "" + id, "dsName", "控件",
                "sqlScript", "select ITEM_CODE NAME, ID VAL from GEN_PANLE_ITEM_TYPE where ID between 1 and 3 order by ID").getJSONObject("o").getLongValue("id");
        // Splits IDs 0 to 9 into classes A (below 5) and B, and into series even and odd, to feed
        // a grouped bar chart.
        long grouped = ok("/ReportBaseDs/saveReportBaseDs", "reportId", "" + id, "dsName", "分组", "sqlScript", "select case when ID < 5 then 'A' else 'B' end CLS,"
                + " case when mod(ID, 2) = 0 then 'even' else 'odd' end SER, ID VAL from GEN_PANLE_ITEM_TYPE where ID < 10").getJSONObject("o").getLongValue("id");
        long bars = ok("/ReportBaseChart/saveReportBaseChart", "reportId", "" + id, "dsId", "" + plain, "chartTile", "数值" + sfx, "chartType", "bar",
                "nameField", "NAME", "valueField", "VAL").getJSONObject("o").getLongValue("id");
        ok("/ReportBaseChart/saveReportBaseChart", "reportId", "" + id, "dsId", "" + grouped, "chartTile", "分组" + sfx, "chartType", "bar",
                "nameField", "SER", "valueField", "VAL", "classField", "CLS");
        // Filtered by report and title suffix, both charts are listed, and the first shows its
        // data source's name.
        JSONArray charts = rows("/ReportBaseChart/pageReportBaseChart", "reportId", "" + id, "search", sfx);
        assertEquals(2, charts.size());
        assertEquals("控件", charts.getJSONObject(0).getString("DS_ID_TEXT_"));
        assertEquals("NAME", obj("/ReportBaseChart/findReportBaseChart", "id", "" + bars).getString("nameField"));
        // Without reportId the chart list returns nothing, even for a matching title.
        assertEquals(0, rows("/ReportBaseChart/pageReportBaseChart", "search", sfx).size(), "a report must be named");

        String shown = page("/ReportBase/genReport?reportCode=" + code, "<h2>数值" + sfx + "</h2>");
        // combobox, ID 2 among IDs 1 to 3, is drawn as a 200px bar followed by its value 2.
        assertTrue(shown.contains("<tr><td>combobox</td><td><span class=\"bar\" style=\"width:200px\"></span> 2</td></tr>"), shown);
        // The grouped chart renders as a table whose headers are the class field and then one
        // column per series.
        assertTrue(shown.contains("<th>CLS</th><th>even</th><th>odd</th>"), shown);
        // Row B shows 8 under even and 9 under odd, which are the largest values of 6 and 8 and of
        // 5, 7 and 9, not their sums of 14 and 21; replaceAll strips a trailing .0 so the check
        // holds whether values render as integers or decimals.
        assertTrue(shown.replaceAll("\\.0<", "<").contains("<tr><td>B</td><td>8</td><td>9</td></tr>"), shown);
        ok("/ReportBaseChart/delReportBaseChart", "id", "" + bars);
        // Deleting the bar chart removes its title from the page.
        assertFalse(web.get("/ReportBase/genReport?reportCode=" + code).body().contains("数值" + sfx));
    }
}
