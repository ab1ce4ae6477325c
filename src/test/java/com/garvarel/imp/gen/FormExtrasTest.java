/*
 * Tests the records that hang off a generated form — print templates and their items, approval
 * opinions and application details — by calling the application's endpoints over HTTP through
 * helpers inherited from GenJobTest. Each test first creates its own form with dataSourceForm,
 * under a code made of a letter and the shared suffix sfx, then creates, reads, lists, renders,
 * updates and deletes its records, checking the JSON replies and the HTML pages. printTemplate is
 * the fixture shared by the two print tests, and the column counts of its items decide which table
 * cells the rendering assertions look for.
 */
package com.garvarel.imp.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** What hangs off a form: print templates and their items, approval opinions, application details. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FormExtrasTest extends GenJobTest {

    /** A print template of the form with two items (name, then query) on a four-column sheet; its id. */
    private long printTemplate(String code) throws Exception {
        // Items are posted under indexed names, one group per item; each takes 1 label column and
        // 2 content columns, 3 in all, so on the four-column sheet only one item fits per row.
        return ok("/GenFormPrint/saveGenFormPrint", "printTitle", "数据源单" + sfx, "printFormCode", code, "printColumnNumbers", "4",
                "genFormPrintItemdataList[0].printItemName", "名称", "genFormPrintItemdataList[0].printItemContent", "dsName",
                "genFormPrintItemdataList[0].itemColumnNumbers", "2", "genFormPrintItemdataList[0].itemLabelNumbers", "1",
                "genFormPrintItemdataList[1].printItemName", "查询", "genFormPrintItemdataList[1].printItemContent", "sqlScript",
                "genFormPrintItemdataList[1].itemColumnNumbers", "2", "genFormPrintItemdataList[1].itemLabelNumbers", "1")
                .getJSONObject("o").getLongValue("printId");
    }

    @Test
    void printTemplatesFillARecordIntoAPrintPage() throws Exception {
        page("/view/gen/GenFormPrint", "<h1>表单打印模板</h1>");
        String code = "T" + sfx;
        dataSourceForm(code);
        // The record whose values the print page fills in; its id comes back under o.
        long record = ok("/basTemplateDs/saveBasTemplateDs", "dsName", "名称" + sfx, "sqlScript", "select 3")
                .getJSONObject("o").getLongValue("id");
        // Before the form has a print template, the print page answers with the 404 page.
        page("/GenForm/printform?formCode=" + code, "<h1>404</h1>");
        long print = printTemplate(code);
        JSONObject listed = rows("/GenFormPrint/pageGenFormPrint", "search", "数据源单" + sfx).getJSONObject(0);
        assertEquals("数据源" + code, listed.getString("formName"));
        assertEquals(4, obj("/GenFormPrint/findGenFormPrint", "id", "" + print).getIntValue("printColumnNumbers"));

        String sheet = page("/GenForm/printform?formCode=" + code + "&id=" + record, "<h1>数据源单" + sfx + "</h1>");
        assertTrue(sheet.contains("<th colspan=\"1\">名称</th><td colspan=\"2\">名称" + sfx + "</td>"), sheet);
        // With 4 columns the first item uses 3, and the second needs 3 more (6 > 4), so it opens a
        // new row.
        assertTrue(sheet.contains("</tr>\n    <tr>\n        <th colspan=\"1\">查询</th><td colspan=\"2\">select 3</td>"), "the second item starts a row: " + sheet);

        // The template is saved again with no item parameters, and the items still render below,
        // so saving the header alone keeps them.
        ok("/GenFormPrint/saveGenFormPrint", "printId", "" + print, "printTitle", "数据源打印" + sfx, "printFormCode", code, "printColumnNumbers", "6");
        // At 6 columns both items fit on one row (3 + 3), so the query label now follows the name
        // cell directly.
        page("/GenFormPrint/getPrintPage?formCode=" + code + "&id=" + record, "<td colspan=\"2\">名称" + sfx + "</td>\n        <th colspan=\"1\">查询</th>");
        ok("/GenFormPrint/delGenFormPrint", "id", "" + print);
        assertEquals(0, rows("/GenFormPrint/pageGenFormPrint", "search", sfx).size());
    }

    @Test
    void itemsOfAPrintTemplate() throws Exception {
        String code = "U" + sfx;
        dataSourceForm(code);
        long print = printTemplate(code);
        // The edit page renders its heading even without a template id.
        page("/GenFormPrintItem/editGenFormPrintItem", "<h1>打印项</h1>");
        // Each item shows as four cells: name, content field, content columns and label columns.
        String items = page("/GenFormPrintItem/editGenFormPrintItem?id=" + print, "<td>名称</td><td>dsName</td><td>2</td><td>1</td>");
        assertTrue(items.contains("<td>查询</td><td>sqlScript</td>"), items);
        long added = ok("/GenFormPrintItem/saveGenFormPrintItem", "printId", "" + print, "printItemName", "模板" + sfx,
                "printItemContent", "templateId", "itemColumnNumbers", "1", "itemLabelNumbers", "1").getJSONObject("o").getLongValue("printItemId");
        assertEquals("templateId", obj("/GenFormPrintItem/findGenFormPrintItem", "id", "" + added).getString("printItemContent"));
        assertEquals(added, rows("/GenFormPrintItem/pageGenFormPrintItem", "search", "模板" + sfx).getJSONObject(0).getLongValue("printItemId"));
        page("/GenFormPrintItem/editGenFormPrintItem?id=" + print, "<td>模板" + sfx + "</td>");
        ok("/GenFormPrintItem/delGenFormPrintItem", "id", "" + added);
        // Read through web.get directly, since the check is that the text is absent.
        assertFalse(web.get("/GenFormPrintItem/editGenFormPrintItem?id=" + print).body().contains("模板" + sfx));
    }

    @Test
    void oneApprovalOpinionPerWorkItem() throws Exception {
        page("/view/gen/GenFormAdvices", "<h1>表单办理意见</h1>");
        String code = "V" + sfx;
        dataSourceForm(code);
        // A work item id below one billion, taken from the nano clock so that it differs between
        // runs.
        String workitem = "" + (System.nanoTime() % 1_000_000_000L);
        ok("/genFormAdvices/saveGenFormAdvices", "formCode", code, "busiMainId", "1", "workitemid", workitem, "workmemory", "同意" + sfx);
        // Same form, main record and work item as the first save, which is what lets this save
        // replace the first opinion rather than add a second one.
        ok("/genFormAdvices/saveGenFormAdvices", "formCode", code, "busiMainId", "1", "workitemid", workitem, "workmemory", "不同意" + sfx);
        JSONObject advice = rows("/genFormAdvices/pageAll", "search", sfx, "page", "1", "rows", "10").getJSONObject(0);
        assertEquals(1, rows("/genFormAdvices/pageAll", "search", sfx, "page", "1", "rows", "10").size(), "the second save replaced the first");
        assertEquals("不同意" + sfx, advice.getString("workmemory"));
        assertEquals("数据源" + code, advice.getString("formName"));
        assertEquals(workitem, obj("/genFormAdvices/findGenFormAdvices", "id", advice.getString("id")).getString("workitemid"));
        ok("/genFormAdvices/delGenFormAdvices", "id", advice.getString("id"));
        assertEquals(0, rows("/genFormAdvices/pageAll", "search", sfx, "page", "1", "rows", "10").size());
    }

    @Test
    void applicationDetailsOfARecord() throws Exception {
        String code = "D" + sfx;
        String formId = dataSourceForm(code);
        // With no details saved for main record 5, the page shows a single placeholder cell
        // spanning five columns.
        page("/GenFormApplys/editGenFormApplys?formcode=" + code + "&id=5", "<td colspan=\"5\">（无）</td>");
        long first = ok("/GenFormApplys/saveGenFormApplys", "formId", formId, "mainId", "5", "applyItem", "用车" + sfx, "displayNo", "1")
                .getJSONObject("o").getLongValue("id");
        ok("/GenFormApplys/saveGenFormApplys", "formId", formId, "mainId", "5", "applyItem", "用印" + sfx, "displayNo", "2");
        String details = page("/GenFormApplys/editGenFormApplys?formcode=" + code + "&id=5", "<td>用车" + sfx + "</td>");
        // Details are listed by displayNo, so the one saved with 1 comes before the one saved with
        // 2.
        assertTrue(details.indexOf("用车" + sfx) < details.indexOf("用印" + sfx), details);
        assertEquals(2, rows("/GenFormApplys/pageGenFormApplys", "search", sfx).size());
        // Neither detail has gone through approval, so the flowDone 0 filter returns both and
        // flowDone 1 returns none.
        assertEquals(2, rows("/GenFormApplys/pageGenFormApplys", "search", sfx, "flowDone", "0").size(), "none passed yet");
        assertEquals(0, rows("/GenFormApplys/pageGenFormApplys", "search", sfx, "flowDone", "1").size());
        assertEquals("用车" + sfx, obj("/GenFormApplys/findGenFormApplys", "id", "" + first).getString("applyItem"));
        ok("/GenFormApplys/delGenFormApplys", "id", "" + first);
        assertFalse(web.get("/GenFormApplys/editGenFormApplys?formcode=" + code + "&id=5").body().contains("用车" + sfx));
    }
}
