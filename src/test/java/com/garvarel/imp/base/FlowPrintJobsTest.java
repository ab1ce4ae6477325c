/*
 * Drives the workflow print endpoints over HTTP against a process definition inserted straight
 * into WF_PROCESSDEFINE before each test, so every test sees the same four activities under a
 * fresh flow number and id. Templates are keyed by flow number and carry condition rows. Activity
 * print cards are keyed by definition id and carry one row per activity. Each group is created,
 * listed, searched, edited and deleted, and its row endpoints are reached through the parent key
 * the save produced. The inherited sfx is appended to every name and number that the searches
 * later match.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Print settings of workflows: templates by flow with condition rows, per-activity print cards with their rows. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FlowPrintJobsTest extends JobTest {

    /**
     * Set afresh before each test; the save helpers and the lookups by FLOW_NO and PROCESSDEFID
     * all key on these two values.
     */
    private String flowNo;
    private long processdefid;

    /** A published process definition with two activities, as the designer deploys it. */
    @BeforeEach
    void deployFlow() {
        flowNo = "J7FLOW" + sfx;
        // System.nanoTime() % 100_000_000 lies between -99,999,999 and 99,999,999, so the id stays
        // between 800,000,001 and 999,999,999; a nanoTime of 123,456,789,012 gives 900,000,000 +
        // 56,789,012 = 956,789,012. The card tests also use processdefid + 1 as a second version.
        processdefid = 900_000_000L + System.nanoTime() % 100_000_000L;
        // State 3 and version sign '1' go with the definition. The XML lists four activities, but
        // both activity lists below return only act_1 and act_2, leaving out the start and finish
        // nodes.
        jdbc.update("insert into WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, CURRENTSTATE, VERSIONSIGN, PROCESSDEFCONTENT, CREATETIME)"
                + " values (?, ?, ?, 3, '1', ?, now())", processdefid, flowNo, "采购流程" + sfx,
                "<ProcessDefine><Activitys><Activity id=\"act_start\" name=\"开始\"/><Activity id=\"act_1\" name=\"部门审核\"/>"
                + "<Activity id=\"act_2\" name=\"领导审批\"/><Activity id=\"act_finish\" name=\"结束\"/></Activitys></ProcessDefine>");
    }

    /**
     * Saves one template naming both activities and two condition rows, posted as indexed
     * detailList fields. It then reads the key back by flow number, which carries sfx and so
     * matches only this row.
     */
    private long flowPrint() throws Exception {
        ok("/basFlowPrint/saveBasFlowPrint", "flowNo", flowNo, "flowName", "采购流程" + sfx, "processdefid", "" + processdefid,
                "firstAct", "act_1", "secondAct", "act_2", "isEnable", "Y", "formCode", "F" + sfx,
                "detailList[0].exp", "money>100", "detailList[0].firstAct", "act_1", "detailList[0].secondAct", "act_2",
                "detailList[1].exp", "money<=100", "detailList[1].firstAct", "act_1");
        return id("select PRINT_ID from BAS_FLOW_PRINT where FLOW_NO = ?", flowNo);
    }

    @Test
    void workflowPrintTemplates() throws Exception {
        page("/view/base/BasFlowPrint", "<h1>流程打印定义</h1>");
        // The flow number is searched in lower case and the definition is still found, so the
        // match ignores case.
        JSONArray defined = rows("/basFlowPrint/pageFlowDeFine", "page", "1", "rows", "10", "search", flowNo.toLowerCase());
        assertEquals("采购流程" + sfx, defined.getJSONObject(0).getString("flowName"));
        // The template's activity list starts with a placeholder 'please select' entry; the card's
        // list in activityPrintCards has no such entry.
        assertEquals("[请选择, 部门审核(act_1), 领导审批(act_2)]", arr("/basFlowPrint/findActListByFlowName", "flowName", flowNo).stream()
                .map(a -> ((com.alibaba.fastjson.JSONObject) a).getString("text")).collect(java.util.stream.Collectors.toList()).toString());
        // An empty flow name yields an empty list rather than every activity.
        assertEquals(0, arr("/basFlowPrint/findActListByFlowName", "flowName", "").size());
        long id = flowPrint();
        // The search 'f' + sfx finds the template through its form code 'F' + sfx, again
        // regardless of case.
        assertEquals(1, rows("/basFlowPrint/pageAll", "page", "1", "rows", "10", "search", "f" + sfx).size());
        // acts joins firstAct and secondAct with a comma.
        assertEquals("act_1,act_2", obj("/basFlowPrint/findBasFlowPrint", "id", "" + id).getString("acts"));
        // Re-saving with printId updates the same row; secondAct and detailList are left out of
        // this save.
        ok("/basFlowPrint/saveBasFlowPrint", "printId", "" + id, "flowNo", flowNo, "flowName", "采购流程" + sfx, "processdefid", "" + processdefid,
                "firstAct", "act_2", "isEnable", "N");
        assertEquals("act_2", obj("/basFlowPrint/findBasFlowPrint", "id", "" + id).getString("firstAct"));
        // A save without detailList therefore keeps the condition rows already stored.
        assertEquals(2, arr("/basFlowPrintDetail/pageAll", "mainId", "" + id).size(), "the rows stay");
        ok("/basFlowPrint/delBasFlowPrint", "id", "" + id);
        assertEquals(0, rows("/basFlowPrint/pageAll", "page", "1", "rows", "10", "search", flowNo).size());
        // Without a page parameter the listing is refused with the generic system-error message.
        refused("系统开个小差了,请联系系统管理员", "/basFlowPrint/pageAll", "rows", "10");
    }

    @Test
    void conditionRowsOfPrintTemplates() throws Exception {
        long id = flowPrint();
        JSONArray details = arr("/basFlowPrintDetail/pageAll", "mainId", "" + id);
        assertEquals(2, details.size());
        // Searching '<=' matches only the second row's expression.
        assertEquals(1, arr("/basFlowPrintDetail/pageAll", "mainId", "" + id, "search", "<=").size());
        String edit = web.get("/basFlowPrintDetail/editBasFlowPrintDetail?id=" + id).body();
        // The expression may come out HTML-escaped or raw, so either form passes.
        assertTrue(edit.contains("<td>money&gt;100</td>") || edit.contains("<td>money>100</td>"), edit);
        assertTrue(edit.contains("delBasFlowPrintDetail"));
        // With isdetail=Y the page is read-only and carries no delete link.
        assertTrue(!web.get("/basFlowPrintDetail/editBasFlowPrintDetail?id=" + id + "&isdetail=Y").body().contains("delBasFlowPrintDetail"));
        // Without an id the page shows the no-details text.
        assertTrue(web.get("/basFlowPrintDetail/editBasFlowPrintDetail").body().contains("没有明细"));
        // The first row is taken to be the one saved first, as the exp check on the next line
        // confirms.
        long first = details.getJSONObject(0).getLongValue("detailId");
        assertEquals("money>100", obj("/basFlowPrintDetail/findBasFlowPrintDetail", "id", "" + first).getString("exp"));
        // An empty data array is accepted; the count of one after the single delete shows it
        // removed nothing.
        ok("/basFlowPrintDetail/saveBasFlowPrintDetail", "data", "[]");
        ok("/basFlowPrintDetail/delBasFlowPrintDetail", "id", "" + first);
        assertEquals(1, arr("/basFlowPrintDetail/pageAll", "mainId", "" + id).size());
    }

    private void printCard() throws Exception {
        ok("/basFlowActPrint/saveBasFlowActPrint", "printTitle", "审批单" + sfx, "designFlowName", flowNo, "processChName", "采购流程" + sfx,
                "processdefid", "" + processdefid, "versionSign", "1", "isShowEmptyAdvice", "Y",
                "detailList", "[{\"actCode\":\"dept\",\"actId\":\"act_1\",\"itemName\":\"部门意见\"},{\"actCode\":\"leader\",\"actId\":\"act_2\",\"itemName\":\"领导意见\"}]");
    }

    @Test
    void activityPrintCards() throws Exception {
        page("/view/base/BasFlowActPrint", "<h1>流程打印卡</h1>");
        assertEquals("[部门审核(act_1), 领导审批(act_2)]", arr("/basFlowActPrint/findActListByFlowName", "processdefid", "" + processdefid).stream()
                .map(a -> ((com.alibaba.fastjson.JSONObject) a).getString("text")).collect(java.util.stream.Collectors.toList()).toString());
        printCard();
        // A second card for the same definition id is refused as an already configured version.
        refused("该流程版本已配置", "/basFlowActPrint/saveBasFlowActPrint", "printTitle", "重复", "processdefid", "" + processdefid);
        // Using processdefid + 1 keeps the version check from firing, so the refusal comes from
        // two rows sharing actCode 'a'.
        refused("节点调用名称重复，请检查", "/basFlowActPrint/saveBasFlowActPrint", "printTitle", "x", "processdefid", "" + (processdefid + 1),
                "detailList", "[{\"actCode\":\"a\",\"actId\":\"act_1\"},{\"actCode\":\"a\",\"actId\":\"act_2\"}]");
        JSONArray cards = rows("/basFlowActPrint/pageAll", "page", "1", "rows", "10", "search", "审批单" + sfx);
        assertEquals(1, cards.size());
        long id = cards.getJSONObject(0).getLongValue("printId");
        // Updates the card by printId; the new title still carries sfx, so the search by sfx at
        // the end still reaches it.
        ok("/basFlowActPrint/saveBasFlowActPrint", "printId", "" + id, "printTitle", "采购审批单" + sfx, "processdefid", "" + processdefid, "isShowEmptyAdvice", "N");
        assertEquals("采购审批单" + sfx, obj("/basFlowActPrint/findBasFlowActPrint", "id", "" + id).getString("printTitle"));
        // Loading flow info for an instance id of -1 still succeeds.
        ok("/basFlowActPrint/loadFlowInfo", "processinstid", "-1");
        ok("/basFlowActPrint/delBasFlowActPrint", "id", "" + id);
        assertEquals(0, rows("/basFlowActPrint/pageAll", "page", "1", "rows", "10", "search", sfx).size());
    }

    @Test
    void activityRowsOfPrintCards() throws Exception {
        printCard();
        // The card's key is read back by its definition id, which no other test uses.
        long id = id("select PRINT_ID from BAS_FLOW_ACT_PRINT where PROCESSDEFID = ?", processdefid);
        JSONArray rows = arr("/basFlowActPrintDetail/pageAll", "mainId", "" + id);
        assertEquals(2, rows.size());
        // Searching 'leader' matches exactly one row's actCode.
        assertEquals(1, arr("/basFlowActPrintDetail/pageAll", "mainId", "" + id, "search", "leader").size());
        String edit = web.get("/basFlowActPrintDetail/editBasFlowActPrintDetail?id=" + id).body();
        assertTrue(edit.contains("<td>部门意见</td>") && edit.contains("delBasFlowActPrintDetail"), edit);
        // An id of -1 shows the no-details text.
        assertTrue(web.get("/basFlowActPrintDetail/editBasFlowActPrintDetail?id=-1").body().contains("没有明细"));
        // Rows come back in saved order here, so the first is the 'dept' row bound to act_1.
        long dept = rows.getJSONObject(0).getLongValue("detailId");
        assertEquals("act_1", obj("/basFlowActPrintDetail/findBasFlowActPrintDetail", "id", "" + dept).getString("actId"));
        // An empty data array changes nothing, as the final count after one delete shows.
        ok("/basFlowActPrintDetail/saveBasFlowActPrintDetail", "data", "[]");
        ok("/basFlowActPrintDetail/delBasFlowActPrintDetail", "id", "" + dept);
        assertEquals(1, arr("/basFlowActPrintDetail/pageAll", "mainId", "" + id).size());
    }
}
