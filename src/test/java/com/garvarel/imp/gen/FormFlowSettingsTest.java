/*
 * Checks over HTTP, against the running application, that a form can be bound to a published
 * two-step flow for chosen organisations, and that each step then keeps its own field and
 * attachment rules. Every test first calls boundForm, which builds the form and its two panels and
 * binds it, and which leaves flow, code, formId and panelId in fields for the later asserts. The
 * rule tests list the defaults of step act_1 and save changes to them. They then check that act_2
 * and the comment sheet are untouched and that deleting a rule brings the defaults back.
 */
package com.garvarel.imp.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Forms bound to workflows per applying organisation, with field and attachment rules per workflow step. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FormFlowSettingsTest extends GenJobTest {

    /**
     * Filled by boundForm; JUnit creates a new instance for each test method, so these never carry
     * values from one test into another.
     */
    private String flow;
    private String code;
    private String formId;
    private String panelId;

    /** A form with a field panel and an attachment panel, bound to a published flow for organisation 1; the binding's id. */
    private String boundForm() throws Exception {
        flow = publishedFlow();
        code = "S" + sfx;
        formId = dataSourceForm(code);
        panelId = panel(formId, "0", "基础");
        // Generates the panel's items from the columns of BAS_TEMPLATE_DS; the per-step field
        // rules listed later start from these items, dsName and sqlScript among them.
        ok("/GenPanelItem/genbyTable", "tablename", "BAS_TEMPLATE_DS", "panelid", panelId);
        String filePanel = panel(formId, "1", "附件");
        // The suffix makes the file type name unique, so row() can later pick exactly this type
        // out of the attachment rules.
        String type = ok("/DocFileType/saveDocFileType", "fileTypeName", "申请书" + sfx, "fileNature", "1", "isUse", "Y").getJSONObject("o").getString("fileTypeId");
        ok("/GenPanelFile/saveGenPanelFiles", "panelid", filePanel, "filetypeids", type);
        // The binding's id is what the rule endpoints take as id or settingId.
        return ok("/GenFormFlow/saveGenFormFlow", "formId", formId, "flowCode", flow, "applyOrgs", "1").getJSONObject("o").getString("id");
    }

    /**
     * Returns the first row whose field equals value; calling equals on value means a row without
     * the field is skipped, and get() throws NoSuchElementException when nothing matches, which
     * fails the test.
     */
    private static JSONObject row(JSONArray rows, String field, String value) {
        return rows.stream().map(r -> (JSONObject) r).filter(r -> value.equals(r.getString(field))).findFirst().get();
    }

    @Test
    void bindsFormsToWorkflowsPerOrganisation() throws Exception {
        page("/view/gen/GenFormFlow", "<h1>表单流程配置</h1>");
        String id = boundForm();
        // A second binding of the same form is refused even with a different organisation list,
        // and only one active binding remains.
        assertEquals("该表单已维护流程", obj("/GenFormFlow/saveGenFormFlow", "formId", formId, "flowCode", flow, "applyOrgs", "1,2").getString("msg"));
        assertEquals(1, jdbc.queryForObject("select count(1) from GEN_FORM_FLOW where FORM_ID = ? and IS_USE = 'Y'", Integer.class, formId));
        // The search text is the form code; the listed binding carries the flow's name and the
        // names of the applying organisations.
        JSONObject listed = rows("/GenFormFlow/pageGenFormFlow", "search", code).getJSONObject(0);
        assertEquals("数据源审批", listed.getString("flowName"));
        assertEquals("示例机构", listed.getString("applyOrgsName"));
        assertEquals(flow, obj("/GenFormFlow/findGenFormFlow", "id", id).getString("flowCode"));
        // Only the two manual steps come back, in flow order, without the start and finish
        // activities; with type comb the same two come as a bare array.
        assertEquals("act_1,act_2", obj("/GenFormFlow/getFlowActs", "flowCode", flow).getJSONArray("rows").stream()
                .map(a -> ((JSONObject) a).getString("ACTIVITYDEFID")).collect(Collectors.joining(",")));
        assertEquals(2, arr("/GenFormFlow/getFlowActs", "flowCode", flow, "type", "comb").size());
        ok("/GenFormFlow/delGenFormFlow", "id", id);
        assertEquals(0, rows("/GenFormFlow/pageGenFormFlow", "search", code).size());
    }

    @Test
    void fieldRulesPerWorkflowStep() throws Exception {
        String setting = boundForm();
        // With no rules saved yet, the listing still returns a row for each item of the generated
        // panel, filled with defaults; the test expects eight.
        JSONArray items = rows("/GenActItem/pageGenActItem", "id", setting, "actId", "act_1");
        assertEquals(8, items.size());
        assertEquals("N", row(items, "itemHtmlname", "dsName").getString("isEditable"), "nothing editable until set");
        // A field that is not editable is drawn as an empty read-only span.
        page("/GenForm/form?formcode=" + code, "<span id=\"dsName\" class=\"value\"></span>");

        // Only the dsName row of the fetched list is changed, but the whole list is sent back, so
        // the other rows are saved with their defaults.
        for (Object o : items) {
            JSONObject i = (JSONObject) o;
            if ("dsName".equals(i.getString("itemHtmlname"))) {
                i.put("isEditable", "Y");
                i.put("editableAct", "Y");
                i.put("isRequired", "Y");
                i.put("itemLabel", "名称");
            }
        }
        assertEquals("保存成功", ok("/GenActItem/saveGenActItemList", "data", items.toJSONString(), "settingId", setting, "actId", "act_1",
                "panelType", "0").getString("msg"));
        JSONObject dsName = row(rows("/GenActItem/pageGenActItem", "id", setting, "actId", "act_1"), "itemHtmlname", "dsName");
        assertEquals("Y", dsName.getString("isRequired"));
        // The form page, opened without a step, now shows the saved label with an asterisk for the
        // required flag.
        String form = page("/GenForm/form?formcode=" + code, "<label for=\"dsName\">名称*</label>");
        assertTrue(form.contains("<span id=\"sqlScript\" class=\"value\"></span>"), "other fields stay read-only: " + form);
        assertEquals("N", row(rows("/GenActItem/pageGenActItem", "id", setting, "actId", "act_2"), "itemHtmlname", "dsName")
                .getString("isEditable"), "the other step keeps its own rules");
        // panelType 10 selects another sheet's rules; dsName has no rule saved there, so its row
        // comes back without an id.
        assertNull(row(rows("/GenActItem/pageGenActItem", "id", setting, "actId", "act_1", "panelType", "10"), "itemHtmlname", "dsName")
                .getString("id"), "the comment sheet has its own rules");

        // Only after the save does the dsName row carry a rule id, which the single-rule endpoints
        // below take.
        String ruleId = dsName.getString("id");
        assertEquals("名称", obj("/GenActItem/findGenActItem", "id", ruleId).getString("itemLabel"));
        // changeStatus overwrites the saved rule with the flags given, here turning editing and
        // the required flag off.
        ok("/GenActItem/changeStatus", "id", ruleId, "settingId", setting, "actId", "act_1", "itemId", dsName.getString("itemId"),
                "itemLabel", "名称", "isShow", "Y", "isEditable", "N", "isRequired", "N", "panelType", "0");
        assertEquals("N", obj("/GenActItem/findGenActItem", "id", ruleId).getString("isEditable"));
        // A single rule for act_2 hides the field in that step only.
        ok("/GenActItem/saveGenActItem", "settingId", setting, "actId", "act_2", "itemId", dsName.getString("itemId"), "isShow", "N", "panelType", "0");
        assertEquals("N", row(rows("/GenActItem/pageGenActItem", "id", setting, "actId", "act_2"), "itemHtmlname", "dsName").getString("isShow"));
        ok("/GenActItem/delGenActItem", "id", ruleId);
        assertNull(row(rows("/GenActItem/pageGenActItem", "id", setting, "actId", "act_1"), "itemHtmlname", "dsName").getString("id"));
    }

    @Test
    void attachmentRulesPerWorkflowStep() throws Exception {
        String setting = boundForm();
        // One row for each file type of the form's attachment panels; by default the type is shown
        // but cannot be edited.
        JSONArray files = rows("/GenActFile/pageGenActFile", "id", setting, "actId", "act_1");
        JSONObject file = row(files, "fileTypeName", "申请书" + sfx);
        assertEquals("Y", file.getString("isShow"));
        assertEquals("N", file.getString("isEditable"));
        file.put("isEditable", "Y");
        file.put("isRequired", "Y");
        // Unlike the field rules, the attachment list is saved without a panelType.
        ok("/GenActFile/saveGenActFileList", "data", files.toJSONString(), "settingId", setting, "actId", "act_1");
        JSONObject saved = row(rows("/GenActFile/pageGenActFile", "id", setting, "actId", "act_1"), "fileTypeName", "申请书" + sfx);
        assertEquals("Y", saved.getString("isEditable"));
        assertEquals("Y", saved.getString("isRequired"));
        assertEquals("N", row(rows("/GenActFile/pageGenActFile", "id", setting, "actId", "act_2"), "fileTypeName", "申请书" + sfx)
                .getString("isEditable"), "the other step keeps its own rules");

        String ruleId = saved.getString("id");
        assertEquals("act_1", obj("/GenActFile/findGenActFile", "id", ruleId).getString("actId"));
        // changeStatusFile rewrites the rule with all three flags off, which hides the type in
        // act_1.
        ok("/GenActFile/changeStatusFile", "id", ruleId, "settingId", setting, "actId", "act_1", "fileTypeId", saved.getString("fileTypeId"),
                "isShow", "N", "isEditable", "N", "isRequired", "N");
        assertEquals("N", row(rows("/GenActFile/pageGenActFile", "id", setting, "actId", "act_1"), "fileTypeName", "申请书" + sfx).getString("isShow"));
        // saveGenActFile creates a separate rule for act_2 that gives only isShow.
        ok("/GenActFile/saveGenActFile", "settingId", setting, "actId", "act_2", "fileTypeId", saved.getString("fileTypeId"), "isShow", "N");
        assertEquals("N", row(rows("/GenActFile/pageGenActFile", "id", setting, "actId", "act_2"), "fileTypeName", "申请书" + sfx).getString("isShow"));
        ok("/GenActFile/delGenActFile", "id", ruleId);
        // Deleting the act_1 rule brings back the default, under which the type is shown again.
        assertEquals("Y", row(rows("/GenActFile/pageGenActFile", "id", setting, "actId", "act_1"), "fileTypeName", "申请书" + sfx).getString("isShow"));
    }
}
