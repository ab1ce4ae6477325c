/*
 * Covers the form designer end to end over HTTP. It designs, searches, copies, exports and imports
 * forms, and renders a form empty, with a record, as detail, for printing or as app JSON. It also
 * saves a form's files, operation records and workflow status, and binds and starts a form's flow.
 * Each test builds its own form with the shared helpers and a code ending in the per-instance
 * suffix, and checks results both in the answers and directly in the tables. One test calls
 * DocFormFileService inside its own transaction to show that a second save of the same record's
 * files waits for the first to commit.
 */
package com.garvarel.imp.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.doc.entity.DocFormFile;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** Forms: designing them, filling them in at run time, choosing the workflow they start. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GenFormTest extends GenJobTest {

    @Test
    void designsCopiesExportsAndImportsForms() throws Exception {
        page("/view/gen/GenForm", "<h1>表单设计</h1>");
        String code = "F" + sfx;
        String formId = dataSourceForm(code);
        // A second save with a code already in use is refused with a message instead of creating a
        // second form.
        JSONObject dup = obj("/GenForm/saveGenForm", "formCode", code, "formName", "重复");
        assertEquals("有重复数据,请核对后重新保存", dup.getString("msg"));
        String panelId = panel(formId, "0", "基础信息");
        ok("/GenPanelItem/genbyTable", "tablename", "BAS_TEMPLATE_DS", "panelid", panelId);

        // The search ignores case: the lower-cased code finds the form stored under the upper-case
        // code.
        assertEquals(code, rows("/GenForm/pageGenForm", "search", code.toLowerCase()).getJSONObject(0).getString("FORM_CODE"));
        assertEquals(1, rows("/GenForm/pageGenForm", "formCodes", code).size());
        // The given style is stored and read back as formStyle.
        ok("/GenForm/switchFormStyle", "id", formId, "style", "4");
        assertEquals("4", obj("/GenForm/findGenForm", "id", formId).getString("formStyle"));
        assertEquals(code, arr("/GenForm/getFormList", "q", code).getJSONObject(0).getString("value"));
        assertEquals(1, rows("/GenForm/getMiniList", "fuzzy", code, "page", "1", "rows", "5").size());
        // For a field matched regardless of case, getPanelItem offers the page expression of the
        // field, and getPanelItemCom offers the id of its panel item.
        assertEquals("${item.sqlScript}", arr("/GenForm/getPanelItem", "formCode", code, "q", "sqlscript").getJSONObject(0).getString("value"));
        assertEquals(item(panelId, "dsName"), arr("/GenForm/getPanelItemCom", "formCode", code, "q", "dsname").getJSONObject(0).getString("value"));

        // The copy is saved under the code plus "_clone" and receives the single panel of the
        // source.
        ok("/GenForm/copyGenForm", "id", formId);
        JSONObject copy = obj("/GenForm/findGenFormByFormCode", "formCode", code + "_clone");
        assertEquals(1, rows("/GenFormPanel/pageGenFormPanelByFormID", "formid", copy.getString("id")).size());

        HttpResponse<String> export = web.get("/GenForm/exportGenFormXml?formIds=" + formId);
        assertTrue(export.headers().firstValue("Content-Disposition").orElse("").startsWith("attachment"));
        // Despite the Xml in its name, the export body is a JSON array with one object for each
        // form id.
        JSONArray forms = JSONArray.parseArray(export.body());
        assertEquals(code, forms.getJSONObject(0).getString("formCode"));
        // The import keeps the code it is given, so the code in the text becomes "I" plus code
        // first; the replace only matches the exact text with one space after the colon, so it
        // depends on how the export is formatted.
        String imported = export.body().replace("\"formCode\": \"" + code + "\"", "\"formCode\": \"I" + code + "\"");
        assertEquals("1个表单导入成功", JSONObject.parseObject(upload("/GenForm/importGenFormXml", "form.json", imported.getBytes(StandardCharsets.UTF_8))).getString("msg"));
        String importedId = obj("/GenForm/findGenFormByFormCode", "formCode", "I" + code).getString("id");
        String importedPanel = rows("/GenFormPanel/pageGenFormPanelByFormID", "formid", importedId).getJSONObject(0).getString("PANEL_ID");
        String count = "select count(1) from GEN_PANEL_ITEM where PANEL_ID = ? and IS_USE = 'Y'";
        // The imported panel must hold as many active items as the source panel.
        assertEquals(jdbc.queryForObject(count, Integer.class, panelId), jdbc.queryForObject(count, Integer.class, importedPanel));
        assertFalse(JSONObject.parseObject(upload("/GenForm/importGenFormXml", "bad.json", "[{\"formName\":\"无编码\"}]".getBytes(StandardCharsets.UTF_8)))
                .getBooleanValue("success"), "a form without id and code is refused");

        ok("/GenForm/delGenForm", "id", formId);
        // The exact-code filter is needed because the search also matches the clone and the
        // imported form, whose codes contain this one.
        assertEquals(0, rows("/GenForm/pageGenForm", "search", code.toLowerCase()).stream()
                .filter(r -> code.equals(((JSONObject) r).getString("FORM_CODE"))).count());
    }

    @Test
    void savesAFormInACatalogue() throws Exception {
        // A new root catalogue, parent 0; its id from the answer's o is then stored on the form
        // saved into it.
        String catalogue = ok("/DocCatalog/saveDocCatalog", "catalogName", "表单目录" + sfx, "pcatalogId", "0", "catalogType", "1")
                .getJSONObject("o").getString("catalogId");
        ok("/GenForm/saveGenForm", "formCode", "C" + sfx, "formName", "目录" + sfx, "catalogId", catalogue);
        assertEquals(catalogue, obj("/GenForm/findGenFormByFormCode", "formCode", "C" + sfx).getString("catalogId"));
    }

    @Test
    void opensFillsAndShowsFormsAtRunTime() throws Exception {
        String code = "R" + sfx;
        String formId = dataSourceForm(code);
        String panelId = panel(formId, "0", "基础信息");
        ok("/GenPanelItem/genbyTable", "tablename", "BAS_TEMPLATE_DS", "panelid", panelId);
        // Overwrites the generated dsName item, found by its id, with the label checked below and
        // with the required and editable flags set to 1.
        ok("/GenPanelItem/saveGenPanelItem", "itemId", item(panelId, "dsName"), "panelId", panelId, "itemHtmlname", "dsName",
                "itemHtmlid", "dsName", "displayNo", "5", "itemLabel", "名称", "itemType", "1", "hidden", "0", "required", "1", "editable", "1", "singlerow", "0", "disable", "0", "detailAsHref", "0");
        // The attachment panel gets its own html id, which buildSinglePanel and reloadFileList
        // later take as panelHtmlID.
        String filePanel = ok("/GenFormPanel/saveGenFormPanel", "formId", formId, "panelTitle", "附件", "panelType", "1", "displayNo", "2",
                "panelHtmlid", "files" + sfx).getJSONObject("o").getString("panelId");
        String type = ok("/DocFileType/saveDocFileType", "fileTypeName", "申请书" + sfx, "fileNature", "1", "isUse", "Y").getJSONObject("o").getString("fileTypeId");
        ok("/GenPanelFile/saveGenPanelFiles", "panelid", filePanel, "filetypeids", type);

        // Without an id the form opens empty: the heading comes from the form name, the required
        // label has an asterisk, the text input is empty and the attachment type is listed.
        String empty = page("/GenForm/form?formcode=" + code, "<h1>数据源" + code + "</h1>");
        assertTrue(empty.contains("<label for=\"dsName\">名称*</label>") && empty.contains("<input id=\"dsName\" name=\"dsName\" value=\"\" type=\"text\""), empty);
        assertTrue(empty.contains("申请书" + sfx), empty);
        // An unknown form code still answers with status 200, with a page whose heading is 404.
        page("/GenForm/form?formcode=NoSuch" + sfx, "<h1>404</h1>");

        // The record is saved through the submit address the form was created with; its id selects
        // it in the form pages below.
        long id = ok("/basTemplateDs/saveBasTemplateDs", "dsName", "名称" + sfx, "sqlScript", "select 2", "templateId", "3")
                .getJSONObject("o").getLongValue("id");
        // With an id the inputs are filled from the record.
        page("/GenForm/form?formcode=" + code + "&id=" + id, "value=\"名称" + sfx + "\"");
        page("/GenForm/form?formcode=" + code + "&id=" + id + "&isdetail=true", "<span id=\"dsName\" class=\"value\">名称" + sfx + "</span>");
        // newpage answers with a page that embeds the form's own address instead of the form
        // itself.
        page("/GenForm/form?formcode=" + code + "&id=" + id + "&newpage=true", "src=\"/GenForm/form?formcode=" + code + "&id=" + id);
        // loadForm takes its own parameter names and draws the record as detail text.
        page("/GenForm/loadForm?loadFormCode=" + code + "&loadId=" + id, "<span id=\"dsName\" class=\"value\">名称" + sfx + "</span>");
        // printform, like newpage, embeds the form address.
        page("/GenForm/printform?formCode=" + code + "&id=" + id, "src=\"/GenForm/form?formcode=" + code + "&id=" + id);
        // Only the attachment panel named by panelHtmlID is built, and it lists the file type.
        page("/GenForm/buildSinglePanel?formcode=" + code + "&id=" + id + "&panelHtmlID=files" + sfx, "申请书" + sfx);
        page("/GenForm/reloadFileList?formcode=" + code + "&id=" + id + "&panelHtmlID=files" + sfx, "申请书" + sfx);
        page("/GenForm/editBizFiles?formcode=" + code + "&id=" + id, "申请书" + sfx);
        // selectDate2 takes fromCode and lists each field's name with its label.
        page("/GenForm/selectDate2?fromCode=" + code, "<tr><td>dsName</td><td>名称</td></tr>");
        // The app variant answers with JSON whose items carry the record's values.
        JSONObject app = JSONObject.parseObject(web.get("/GenForm/appform?formcode=" + code + "&id=" + id).body());
        assertTrue(app.getJSONArray("items").stream().anyMatch(i -> ("名称" + sfx).equals(((JSONObject) i).getString("value"))), app.toString());

        // The upload answers with the new file version id as text; trim strips the whitespace
        // around it before it is read as a number.
        String version = upload("/file/multiupload", "申请" + sfx + ".txt", "申请书".getBytes(StandardCharsets.UTF_8)).trim();
        // Files are posted as an indexed list, panelfilelist[0] being its first entry, which links
        // the file to the form id and the version id.
        ok("/GenForm/save", "panelfilelist[0].formId", formId, "panelfilelist[0].fileTypeId", type, "panelfilelist[0].fileVersionId", version,
                "panelfilelist[0].fileName", "申请" + sfx + ".txt", "panelfilelist[0].isUse", "Y");
        assertEquals(1, jdbc.queryForObject("select count(1) from DOC_FORM_FILE where FORM_ID = ? and FILE_VERSION_ID = ? and IS_USE = 'Y'",
                Integer.class, formId, Long.valueOf(version)));

        // The content holds earlier values as JSON; the record id is read back as the highest
        // RECORD_ID of this form code.
        ok("/basOpRecord/saveBasOpRecord", "busiFormCode", code, "busiId", "" + id, "content", "{\"dsName\":\"旧名称" + sfx + "\"}");
        long record = jdbc.queryForObject("select max(RECORD_ID) from BAS_OP_RECORD where BUSI_FORM_CODE = ?", Long.class, code);
        page("/GenForm/formOpRecord?recordId=" + record, "旧名称" + sfx);

        // A second form on GEN_FORM_APPLYS, so updateWfStatus can reach the apply row through that
        // form's code.
        ok("/GenForm/saveGenForm", "formCode", "A" + code, "formName", "申请" + code, "busiTable", "GEN_FORM_APPLYS", "formType", "1");
        long apply = ok("/GenFormApplys/saveGenFormApplys", "formId", formId, "mainId", "" + id, "applyItem", "事项" + sfx)
                .getJSONObject("o").getLongValue("id");
        // The status given is written to WORKFLOW_STATUS of the row with that id.
        ok("/GenForm/updateWfStatus", "formcode", "A" + code, "id", "" + apply, "status", "2");
        assertEquals("2", jdbc.queryForObject("select WORKFLOW_STATUS from GEN_FORM_APPLYS where ID = ?", String.class, apply));
        assertEquals(0, JSONObject.parseObject(web.post("/GenForm/queryMyFlowDrafts", "page", "1", "limit", "10").body()).getIntValue("code"));
    }

    /**
     * Called directly rather than over HTTP, so a save can be held inside a transaction the test
     * controls.
     */
    @Autowired
    private DocFormFileService formFiles;

    @Autowired
    private PlatformTransactionManager transactions;

    @Test
    void aSecondSaveOfARecordsFilesWaitsUntilTheFirstIsCommitted() throws Exception {
        // saved tells the test that the first save has run; commit keeps the first transaction
        // open until the test releases it.
        CountDownLatch saved = new CountDownLatch(1);
        CountDownLatch commit = new CountDownLatch(1);
        // as a business service does: the files are saved inside its transaction, which commits later
        CompletableFuture<Void> first = CompletableFuture.runAsync(() -> new TransactionTemplate(transactions).executeWithoutResult(status -> {
            // Runs inside the template's transaction, so its rows stay uncommitted until the
            // callback returns.
            formFiles.SaveFormFileBean(files("first.txt"));
            saved.countDown();
            try {
                commit.await();
            } catch (InterruptedException e) {
                // Turning the interrupt into an unchecked exception makes TransactionTemplate roll
                // the transaction back.
                throw new IllegalStateException(e);
            }
        }));
        // The second save starts only after the first has written, which fixes their order; ten
        // seconds bounds the wait if the first never gets there.
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        // Runs without an outer transaction, for the same record key as the first.
        CompletableFuture<Void> second = CompletableFuture.runAsync(() -> formFiles.SaveFormFileBean(files("second.txt")));
        // While the first transaction is open, the second save must not finish within one second.
        assertThrows(TimeoutException.class, () -> second.get(1, TimeUnit.SECONDS));
        // Releasing the latch lets the first callback return and commit, after which the second
        // save can complete.
        commit.countDown();
        first.get(10, TimeUnit.SECONDS);
        second.get(10, TimeUnit.SECONDS);
        // Both rows remain, so the second save added its file without dropping the first.
        assertEquals(2, jdbc.queryForObject("select count(1) from DOC_FORM_FILE where FORM_ID = ?", Integer.class, "L" + sfx));
    }

    /**
     * Both saves use primary key 1 and the form id "L" plus suffix, so they touch the same
     * record's files, and the final count is taken on that form id.
     */
    private FormFileBean files(String fileName) {
        DocFormFile file = new DocFormFile();
        file.setFormId("L" + sfx);
        file.setFileName(fileName);
        file.setIsUse("Y");
        FormFileBean bean = new FormFileBean();
        bean.setPrimaryKey(1L);
        bean.getPanelfilelist().add(file);
        return bean;
    }

    @Test
    void choosesAndStartsTheWorkflowOfAForm() throws Exception {
        String flow = publishedFlow();
        // The flow list page has a row for the new flow.
        page("/GenForm/allflow", "<tr data-flow=\"" + flow + "\">");
        // Searching with organisation 1 finds the flow, whose code comes back as DESIGN_NAME.
        assertEquals(flow, rows("/GenForm/pageGenFlow", "search", flow, "orgId", "1").getJSONObject(0).getString("DESIGN_NAME"));
        String code = "W" + sfx;
        String formId = dataSourceForm(code);
        String panelId = panel(formId, "0", "基础信息");
        // A form without a flowCode fails checkFormFlow and has no steps to offer.
        assertFalse(obj("/GenForm/checkFormFlow", "formCode", code).getBooleanValue("success"), "no flow yet");
        assertEquals(0, arr("/GenForm/queryFlowActComb", "formId", formId).size());

        // Saving again with the same id updates the form; the other fields repeat what
        // dataSourceForm set, with flowCode added.
        ok("/GenForm/saveGenForm", "id", formId, "formCode", code, "formName", "数据源" + code, "busiTable", "BAS_TEMPLATE_DS", "formType", "1",
                "loaddataUrl", "/basTemplateDs/findBasTemplateDs", "submitUrl", "/basTemplateDs/saveBasTemplateDs", "flowCode", flow);
        assertTrue(obj("/GenForm/checkFormFlow", "formCode", code).getBooleanValue("success"));
        // For a panel of the form, each manual step comes as its name with its id in brackets, in
        // flow order.
        assertEquals("[部门审核(act_1), 领导审批(act_2)]", arr("/GenForm/flowActComb", "panelId", panelId).stream()
                .map(n -> ((JSONObject) n).getString("text")).collect(java.util.stream.Collectors.toList()).toString());
        // queryFlowActComb gives the step ids as values, and the second of them is act_2.
        assertEquals("act_2", arr("/GenForm/queryFlowActComb", "formId", formId).getJSONObject(1).getString("value"));
        // The start page names the flow with its code and state, and it embeds the form in edit
        // mode, passing the code as both formCode and formcode.
        String start = page("/GenForm/addFormFlow?formCode=" + code, "数据源审批（" + flow + "，已发布）");
        assertTrue(start.contains("src=\"/GenForm/form?formCode=" + code + "&formcode=" + code + "&isdetail=false\""), start);
        page("/GenForm/form?formCode=" + code + "&formcode=" + code + "&isdetail=false", "<h1>数据源" + code + "</h1>");
    }
}
