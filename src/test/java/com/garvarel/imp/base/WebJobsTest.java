/*
 * Covers Excel export, error answers and static-resource links. It uses JobTest's helpers plus two
 * of its own: download posts a plain form and keeps the answer as bytes, and cells flattens a
 * workbook into text. The export test saves two measure units tagged with sfx, exports them
 * through three export endpoints and matches the flattened cells. The error test checks that one
 * failure yields a JSON refusal for calls and a rendered error page for page requests. The last
 * test checks script tags, the script file and the 404 and 403 statuses.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Excel export of any list, the error answers of every page and call, static-resource URLs in every page. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebJobsTest extends JobTest {

    /** Posts a form as a browser does (no AJAX header) and returns the answer as bytes. */
    private HttpResponse<byte[]> download(String path, String... fields) throws Exception {
        // fields come as name, value pairs, and only the values are URL-encoded: ("a", "x y", "b",
        // "1") becomes "a=x+y&b=1". An odd count would throw at fields[i + 1].
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        // Only the form Content-Type header is set, so the server treats this as a plain browser
        // post.
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                HttpResponse.BodyHandlers.ofByteArray());
    }

    /** Every cell's text, row by row, of all sheets. */
    private static String cells(byte[] excel) throws Exception {
        // Each sheet's name is written in brackets, then every cell as its displayed text followed
        // by "|", with a newline after each row. A row holding kg and 1 becomes "kg|1|\n".
        StringBuilder text = new StringBuilder();
        // WorkbookFactory reads either .xls or .xlsx from the bytes.
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(excel))) {
            DataFormatter format = new DataFormatter();
            for (Sheet sheet : book) {
                text.append('[').append(sheet.getSheetName()).append(']');
                sheet.forEach(row -> { row.forEach(cell -> text.append(format.formatCellValue(cell)).append('|')); text.append('\n'); });
            }
        }
        return text.toString();
    }

    @Test
    void exportListsToExcel() throws Exception {
        ok("/BasMeasureUnit/saveBasMeasureUnit", "measureUnitName", "千克" + sfx, "measureUnitAlias", "kg", "displayNo", "1");
        ok("/BasMeasureUnit/saveBasMeasureUnit", "measureUnitName", "吨" + sfx, "measureUnitAlias", "t", "displayNo", "2");
        String query = "{\"search\":\"" + sfx + "\"}";
        // fieldcombos maps the alias value "t" to a display text. The "t" row is therefore
        // exported with that text, while "kg", which has no mapping, stays as it is.
        HttpResponse<byte[]> plain = download("/export/exportExcel", "title", "计量单位", "urlAddress", "/BasMeasureUnit/pageBasMeasureUnit",
                "heads", "名称,别名", "fields", "MEASURE_UNIT_NAME,MEASURE_UNIT_ALIAS", "queryParams", query,
                "fieldcombos", "{\"MEASURE_UNIT_ALIAS\":[{\"value\":\"t\",\"text\":\"公吨\"}]}");
        assertEquals(200, plain.statusCode());
        String sheet = cells(plain.body());
        assertTrue(sheet.contains("名称|别名|") && sheet.contains("千克" + sfx + "|kg|") && sheet.contains("吨" + sfx + "|公吨|"), sheet);

        // "单位:名称;别名" asks for a group header over two columns. There are no combos here, so the
        // raw alias "t" is exported.
        String span = cells(download("/export/exportSpanExcel", "title", "单位", "urlAddress", "/BasMeasureUnit/pageBasMeasureUnit",
                "heads", "单位:名称;别名", "fields", "MEASURE_UNIT_NAME,MEASURE_UNIT_ALIAS", "queryParams", query).body());
        assertTrue(span.contains("单位|") && span.contains("名称|别名|") && span.contains("吨" + sfx + "|t|"), span);

        // "," separates the titles and URLs of the two sheets, while "]" separates each sheet's
        // heads, fields and query parameters.
        String multi = cells(download("/export/exportExcelMulti", "bigTitle", "汇总", "titles", "计量单位,角色",
                "urlAddressArray", "/BasMeasureUnit/pageBasMeasureUnit,/BasRoles/pageBasRoles",
                "headsArray", "名称]角色名称", "fieldsArray", "MEASURE_UNIT_NAME]ROLE_NAME", "queryParamsArray", query + "]{}").body());
        // The second sheet, from the roles list, must contain the super administrator role.
        assertTrue(multi.contains("千克" + sfx + "|") && multi.contains("超级管理员|"), multi);

        assertTrue(cells(bytes("/export/test").body()).contains("姓名|性别|"));
        // An urlAddress outside this program is answered with JSON success false instead of a
        // workbook.
        JSONObject refused = JSON.parseObject(new String(download("/export/exportExcel", "title", "x", "urlAddress", "http://elsewhere/",
                "heads", "a", "fields", "a").body(), StandardCharsets.UTF_8));
        assertEquals(false, refused.getBoolean("success"), "only this program's own lists are exported");
    }

    @Test
    void errorsAnswerCallsWithJsonAndPagesWithTheErrorPage() throws Exception {
        // A bad id and a non-numeric page number both get the generic JSON refusal when called as
        // requests.
        refused("系统开个小差了,请联系系统管理员", "/BasSysCodeSeq/findBasSysCodeSeq", "id", "-1");
        refused("系统开个小差了,请联系系统管理员", "/basSystemInfo/pageAll", "page", "x", "rows", "10");
        // The same failing request made as a page fetch renders the full error page, footer
        // included.
        HttpResponse<String> page = web.get("/BasSysCodeSeq/findBasSysCodeSeq?id=-1");
        assertTrue(page.body().contains("<h1>出错了</h1>") && page.body().contains("系统开个小差了,请联系系统管理员")
                && page.body().contains("<footer>"), page.body());
        assertTrue(web.get("/dic/userEditDic?dicTypeId=-1").body().contains("<h1>出错了</h1>"));
    }

    @Test
    void pagesGetStaticResourceUrls() throws Exception {
        // The page helper returns the page body, which must carry the grid script tag.
        assertTrue(page("/view/base/BasMeasureUnit", "<h1>计量单位</h1>").contains("<script src=\"/js/grid.js\"></script>"));
        assertTrue(web.get("/loginPage/config").body().contains("<script src=\"/js/grid.js\"></script>"), "views outside /view too");
        HttpResponse<String> script = web.get("/js/grid.js");
        assertEquals(200, script.statusCode());
        assertTrue(script.body().contains("function loadGrid"));
        // A script that does not exist returns 404 rather than a page.
        assertEquals(404, web.get("/js/none" + sfx + ".js").statusCode());
        assertEquals(403, web.get("/view/base/BasMeasureUnit?windowSize=1").statusCode(), "a refused query is answered, not left blank");
    }
}
