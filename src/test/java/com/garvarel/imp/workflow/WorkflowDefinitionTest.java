/*
 * Drives the approval-definition screens over HTTP as admin, against a server started on a random
 * port, and reads tables directly through JdbcTemplate where no answer carries the value. Each
 * test first builds its own data with a WfClient.unique() suffix in every name, so searches on
 * that suffix count only that test's rows and reruns don't collide with earlier ones. The XML
 * template and saveForm are also used by WorkflowRecordsTest.myApplications, so a change to either
 * affects both classes.
 */
package com.garvarel.imp.workflow;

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

/** Defining approvals: the type tree, business processes, and the versions of their definitions. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WorkflowDefinitionTest {

    /**
     * A start, one manual step handled by the process starter, and a finish, joined by two default
     * transitions; String.format fills the single %s into the chname attribute, which
     * processDefinitions reads back as processchname.
     */
    static final String XML = "<ProcessDefine chname=\"%s\"><Activitys><Activity id=\"act_start\" name=\"开始\" type=\"start\"/>"
            + "<Activity id=\"act_1\" name=\"审批\" type=\"manual\"><participantType>process-starter</participantType></Activity>"
            + "<Activity id=\"act_finish\" name=\"结束\" type=\"finish\"/></Activitys><Transitions>"
            + "<Transition id=\"t1\" from=\"act_start\" to=\"act_1\"><isDefault>true</isDefault></Transition>"
            + "<Transition id=\"t2\" from=\"act_1\" to=\"act_finish\"><isDefault>true</isDefault></Transition></Transitions></ProcessDefine>";

    @LocalServerPort
    private int port;
    /**
     * Reads what the HTTP answers don't carry, such as GEN_FORM.ID or
     * WF_PROCESSDEFINE.CURRENTSTATE.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void businessTypes() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/StfBusinessType").contains("<h1>流程目录</h1>"));
        // parentId 0 makes a top-level type; each save answers {o:{id}}, and that id becomes the
        // parent of the next level, giving the chain top, sub, leaf.
        String top = c.<JSONObject>json("/StfBusinessType/saveStfBusinessType", "name", "目录" + u, "parentId", "0").getJSONObject("o").getString("id");
        String sub = c.<JSONObject>json("/StfBusinessType/saveStfBusinessType", "name", "子目录" + u, "parentId", top).getJSONObject("o").getString("id");
        String leaf = c.<JSONObject>json("/StfBusinessType/saveStfBusinessType", "name", "末级" + u, "parentId", sub).getJSONObject("o").getString("id");
        JSONArray found = c.<JSONObject>json("/StfBusinessType/pageStfBusinessType", "search", u).getJSONArray("rows");
        // All three names end in u, so the search must find exactly these three, and each row
        // carries its parent's name.
        assertEquals(3, found.size());
        assertTrue(found.toString().contains("\"parentName\":\"目录" + u + "\""), found.toString());
        assertEquals("子目录" + u, c.<JSONObject>json("/StfBusinessType/findStfBusinessType", "id", sub).getString("name"));
        // With pid the answer is tree text that holds the root label and reaches down to the leaf.
        String tree = c.post("/StfBusinessType/treeStfBusinessTypeWithRoot", "pid", top);
        assertTrue(tree.contains("流程目录") && tree.contains("末级" + u), tree);
        // With detailId the same endpoint answers a JSON list whose first node's text joins the
        // names of the given ids with commas, in the order given: top then leaf.
        assertEquals("目录" + u + ",末级" + u, c.<JSONArray>json("/StfBusinessType/treeStfBusinessTypeWithRoot", "detailId", top + "," + leaf)
                .getJSONObject(0).getString("text"));
        assertTrue(c.post("/StfBusinessType/treeStfBusinessType", "pid", sub).contains("末级" + u));

        // A plain delete removes only the leaf, leaving 2 of 3; deleting the same id again answers
        // success false.
        c.post("/StfBusinessType/delStfBusinessType", "id", leaf);
        assertEquals(2, c.<JSONObject>json("/StfBusinessType/pageStfBusinessType", "search", u).getIntValue("total"));
        assertFalse(c.<JSONObject>json("/StfBusinessType/delStfBusinessType", "id", leaf).getBooleanValue("success"), "already gone");
        // Deleting the top with its children also removes sub, the one child left, so the count
        // falls to 0.
        c.post("/StfBusinessType/delStfBusinessTypeAndChild", "id", top);
        assertEquals(0, c.<JSONObject>json("/StfBusinessType/pageStfBusinessType", "search", u).getIntValue("total"));
    }

    @Test
    void businessProcesses() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/StfBusinessProcess").contains("<h1>业务流程</h1>"));
        String type = c.<JSONObject>json("/StfBusinessType/saveStfBusinessType", "name", "目录" + u, "parentId", "0").getJSONObject("o").getString("id");
        // shareType 2 without applyOrgs is refused with a message, and no row is saved: findAll
        // below counts only the two later saves.
        JSONObject isolated = c.json("/StfBusinessProcess/saveStfBusinessProcess", "text", "隔离" + u, "type", "4", "businessTypeId", type, "shareType", "2");
        assertEquals("隔离流程请选择授权单位", isolated.getString("msg"));
        c.post("/StfBusinessProcess/saveStfBusinessProcess", "text", "报销" + u, "type", "4", "businessTypeId", type, "shareType", "1", "memo", "m");
        c.post("/StfBusinessProcess/saveStfBusinessProcess", "text", "授权" + u, "type", "1", "businessTypeId", type, "shareType", "2", "applyOrgs", "1");

        JSONArray rows = c.<JSONObject>json("/StfBusinessProcess/findAll", "businessTypeId", type).getJSONArray("rows");
        // Rows come back in save order: the type 4 process first, whose designName is flow.<its
        // id>, then the one saved with type 1, reported as subflow.
        assertEquals(2, rows.size());
        JSONObject first = rows.getJSONObject(0);
        String id = first.getString("id");
        assertEquals("flow." + id, first.getString("designName"));
        assertEquals("subflow", rows.getJSONObject(1).getString("type"));
        JSONObject found = c.json("/StfBusinessProcess/findStfBusinessProcess", "id", id);
        assertEquals("4", found.getString("type"));
        assertEquals("目录" + u, found.getString("businessTypeName"));
        assertEquals(1, c.<JSONObject>json("/StfBusinessProcess/allBusiflow", "fuzzy", "报销" + u, "page", "1", "rows", "10").getIntValue("total"));
        assertEquals(2, c.<JSONArray>json("/StfBusinessProcess/getflowByFlowCatId", "flowCatId", type, "orgId", "1").size());
        assertTrue(c.post("/StfBusinessProcess/treeStfBusinessTypeWithRoot").contains("目录" + u));

        // a published definition goes with the copy, under the copy's own flow code
        long def = Long.parseLong(c.post("/pd/saveFlow", "processDefName", "flow." + id, "versionSign", "1", "processDefContent", String.format(XML, "报销" + u)));
        c.post("/pd/publishWorkFlow", "flowName", "flow." + id, "processDefId", String.valueOf(def));
        assertTrue(c.post("/StfBusinessProcess/queryFlowContent", "id", String.valueOf(def)).contains("报销" + u));
        c.post("/StfBusinessProcess/copyStfBusinessProcess", "id", id);
        // The search on the original's text finds both, and the copy is taken as row 1, which
        // relies on the original being listed first; its flowName is the text followed by its own
        // id, e.g. 报销ABC and id 57 give 报销ABC57.
        JSONObject copy = c.<JSONObject>json("/StfBusinessProcess/findAll", "search", "报销" + u).getJSONArray("rows").getJSONObject(1);
        assertEquals("报销" + u + copy.getString("id"), copy.getString("flowName"));
        assertEquals("1", copy.getString("publishVersion"));
        JSONObject monitor = c.json("/StfBusinessProcess/flowMonitor");
        // The counts span the whole database, so only lower bounds are checked; this test alone
        // has saved three business processes, counting the copy.
        assertTrue(monitor.getIntValue("flow") >= 3 && monitor.getIntValue("business") >= 3, monitor.toString());

        c.post("/StfBusinessProcess/delStfBusinessProcess", "id", copy.getString("id"));
        // Deleting the copy leaves only the original under that search.
        assertEquals(1, c.<JSONObject>json("/StfBusinessProcess/findAll", "search", "报销" + u).getIntValue("total"));
    }

    @Test
    void processDefinitions() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/ProcessDefine").contains("<h1>流程定义</h1>"));
        String type = c.<JSONObject>json("/StfBusinessType/saveStfBusinessType", "name", "采购" + u, "parentId", "0").getJSONObject("o").getString("id");
        c.post("/StfBusinessProcess/saveStfBusinessProcess", "text", "采购" + u, "type", "4", "shareType", "1", "businessTypeId", type);
        String bp = c.<JSONObject>json("/StfBusinessProcess/findAll", "search", "采购" + u).getJSONArray("rows").getJSONObject(0).getString("id");
        String code = "flow." + bp;
        // The id comes back as plain text and is passed as processDefId below.
        String v1 = c.post("/pd/saveFlow", "processDefName", code, "versionSign", "1.0", "description", "初版", "processDefContent", String.format(XML, "采购" + u));
        // the same name and version again updates that version instead of adding one
        assertEquals(v1, c.post("/pd/saveFlow", "processDefId", v1, "processDefName", code, "versionSign", "1.0", "description", "初版改",
                "processDefContent", String.format(XML, "采购" + u)));
        // A new versionSign adds a second version rather than updating the first.
        String v2 = c.post("/pd/saveFlow", "processDefName", code, "versionSign", "2.0", "processDefContent", String.format(XML, "采购" + u));
        // Lists the versions of business process bp; index 0 is version 1.0, carrying the updated
        // description and the chname from the XML.
        JSONArray versions = c.json("/pd/ztreeNodes", "nodeType", "flow", "id", bp);
        assertEquals(2, versions.size());
        assertEquals("初版改", versions.getJSONObject(0).getString("description"));
        assertEquals("采购" + u, versions.getJSONObject(0).getString("processchname"));

        c.post("/pd/publishWorkFlow", "flowName", code, "processDefId", v1);
        assertEquals("已发布", c.<JSONArray>json("/pd/ztreeNodes", "nodeType", "flow", "id", bp).getJSONObject(0).getString("currentstatetext"));
        // Publishing v2 returns v1 from published to being edited, so that v1 and v2 swap states.
        c.get("/pd/pubProcessDefine?id=" + v2 + "&flowCode=" + code);
        versions = c.json("/pd/ztreeNodes", "nodeType", "flow", "id", bp);
        assertEquals("修改中", versions.getJSONObject(0).getString("currentstatetext"));
        assertEquals("已发布", versions.getJSONObject(1).getString("currentstatetext"));
        c.get("/pd/cancelProcessDefine?id=" + v2);
        // Cancelling v2 puts its CURRENTSTATE back to 0, read straight from the table.
        assertEquals(0, jdbc.queryForObject("select CURRENTSTATE from WF_PROCESSDEFINE where PROCESSDEFID = ?", Integer.class, Long.valueOf(v2)));
        c.get("/pd/delProcessDefine?id=" + v2);
        // Deletes go by GET for one version and by POST for the other; afterwards bp has no
        // versions left.
        c.post("/pd/delWorkFlow", "processDefId", v1);
        assertEquals(0, c.<JSONArray>json("/pd/ztreeNodes", "nodeType", "flow", "id", bp).size());

        // the business process saved from the designer, and the fields of the forms using a flow
        c.post("/pd/saveWorkItem", "id", bp, "flowName", "采购申请" + u, "type", "flow", "designName", code, "businessTypeId", type, "memo", "设计器");
        // Saving with bp's id changes that business process's text instead of adding another.
        assertEquals("采购申请" + u, c.<JSONObject>json("/StfBusinessProcess/findStfBusinessProcess", "id", bp).getString("text"));
        // saveForm returns only the form code, so the form's ID is looked up in GEN_FORM.
        String formId = jdbc.queryForObject("select ID from GEN_FORM where FORM_CODE = ?", String.class, saveForm(c, "cg" + u, code));
        String panel = c.<JSONObject>json("/GenFormPanel/saveGenFormPanel", "formId", formId, "panelTitle", "基本信息", "panelType", "0")
                .getJSONObject("o").getString("panelId");
        c.post("/GenPanelItem/saveGenPanelItem", "panelId", panel, "itemHtmlname", "demandTitle", "itemLabel", "标题", "itemType", "1",
                "singlerow", "0", "hidden", "0");
        // The form was saved with flowCode = code, so the items of its panel are found by the flow
        // code alone.
        JSONArray items = c.json("/pd/getFlowFormItem?flowCode=" + code);
        assertEquals("标题", items.getJSONObject(0).getString("itemLabel"));
    }

    /** A form of the generator on the demand-apply table that starts the given flow; returns its code. */
    static String saveForm(WfClient c, String code, String flowCode) throws Exception {
        // The form points at BAS_DEMAND_APPLY, the table myApplications later fills through
        // basDemandApply; the answer of the save isn't read.
        c.post("/GenForm/saveGenForm", "formCode", code, "formName", "表单" + code, "busiTable", "BAS_DEMAND_APPLY", "flowCode", flowCode);
        return code;
    }
}
