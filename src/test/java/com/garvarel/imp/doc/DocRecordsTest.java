/*
 * Exercises the record endpoints of the document module through a DocClient that logs in afresh
 * before every test, and checks some outcomes directly in the database through the autowired
 * JdbcTemplate. Each test instance has its own suffix u, which goes into every name it creates so
 * that searches and counts see only its own rows. Save answers carry the new record under "o",
 * read by the id helper; tree answers are JSON arrays of nodes with id and children, searched at
 * any depth by find.
 */
package com.garvarel.imp.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** The record pages of the document module: catalogues, file types, files, versions, access log, form attachments. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DocRecordsTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    private DocClient c;

    /**
     * JUnit makes a new instance per test method by default, so each test gets its own suffix.
     */
    private final String u = DocClient.unique();

    /**
     * A new client, and so a new cookie jar and login, for every test.
     */
    @BeforeEach
    void logIn() throws Exception {
        c = new DocClient(port, "123");
    }

    @Test
    void catalogues() throws Exception {
        assertTrue(c.get("/view/doc/DocCatalog").body().contains("<h1>资料目录</h1>"));
        // pcatalogId 0 makes a top-level catalogue; the child is saved under root, and std under
        // the child, giving a three-level chain.
        String root = id(c.json("/DocCatalog/saveDocCatalog", "catalogName", "根" + u, "pcatalogId", "0", "catalogType", "1", "displayNo", "1"), "catalogId");
        String child = id(c.json("/DocCatalog/saveDocCatalog", "catalogName", "子" + u, "pcatalogId", root, "catalogType", "1", "displayNo", "2"), "catalogId");
        // a blank id on the standard catalogue form makes a new catalogue
        String std = id(c.json("/DocCatalog/saveStanderDocCatalog", "catalogId", "", "catalogName", "标准" + u, "pcatalogId", child), "catalogId");
        // All three names contain u, so the search finds exactly these three.
        assertEquals(3, c.json("/DocCatalog/pageDocCatalog", "search", u).getIntValue("total"));
        // The standard form was posted no catalogType, yet the saved catalogue is expected to read
        // back as "1".
        assertEquals("1", c.json("/DocCatalog/findDocCatalog", "id", std).getString("catalogType"));

        // The whole tree is searched for root at any depth, since catalogues from other runs share
        // it.
        JSONObject node = find(JSON.parseArray(c.post("/DocCatalog/treeDocCatalogWithRoot").body()), root);
        assertEquals(child, node.getJSONArray("children").getJSONObject(0).getString("id"));
        assertEquals(std, node.getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
        // Asked for the standard tree with detailId set to child, the server puts child first.
        assertEquals(child, JSON.parseArray(c.post("/DocCatalog/treeStanderDocCatalog", "detailId", child).body()).getJSONObject(0).getString("id"));

        // Deleting root is expected to reach the child and std too: afterwards none of the three
        // ids still has IS_USE = 'Y'.
        assertTrue(c.json("/DocCatalog/delDocCatalogAndChild", "id", root).getBoolean("success"));
        assertEquals(0, jdbc.queryForObject("select count(*) from DOC_CATALOG where CATALOG_ID in (?, ?, ?) and IS_USE = 'Y'",
                Integer.class, root, child, std));
        // find gives null when no node matches, so root must be gone from the tree.
        assertNull(find(JSON.parseArray(c.post("/DocCatalog/treeDocCatalogWithRoot").body()), root));
    }

    @Test
    void fileTypes() throws Exception {
        assertTrue(c.get("/view/doc/DocFileType").body().contains("<h1>文件类型</h1>"));
        String cat = id(c.json("/DocCatalog/saveDocCatalog", "catalogName", "类型目录" + u, "pcatalogId", "0", "catalogType", "1"), "catalogId");
        String contract = id(c.json("/DocFileType/saveDocFileType", "catalogId", cat, "fileTypeName", "合同" + u, "displayNo", "1",
                "fileNature", "1", "allowTypes", "pdf;docx"), "fileTypeId");
        String invoice = id(c.json("/DocFileType/saveDocFileType", "catalogId", cat, "fileTypeName", "发票" + u, "displayNo", "2", "fileNature", "2"), "fileTypeId");
        // The parameter is spelled catalogid in lower case here, and rows use column names such as
        // FILE_TYPE_ID; the contract type (displayNo 1) is expected before the invoice type
        // (displayNo 2).
        JSONArray rows = c.json("/DocFileType/pageDocFileType", "catalogid", cat).getJSONArray("rows");
        assertEquals(contract, rows.getJSONObject(0).getString("FILE_TYPE_ID"));
        assertEquals(invoice, rows.getJSONObject(1).getString("FILE_TYPE_ID"));
        // Within this catalogue the search term matches only the invoice type's name.
        assertEquals(1, c.json("/DocFileType/pageDocFileType", "catalogid", cat, "search", "发票").getIntValue("total"));

        // A form file of the contract type under project 77; pageDocSearch must find it by file
        // number in that project and find nothing in project 78.
        c.json("/DocFormFile/saveDocFormFile", "fileTypeId", contract, "projectId", "77", "fileName", "合同正本" + u, "fileNo", "HT" + u, "isUse", "Y");
        JSONObject withFile = c.json("/DocFileType/pageDocSearch", "catalogid", cat, "search", "HT" + u, "projectId", "77");
        assertEquals("合同正本" + u, withFile.getJSONArray("rows").getJSONObject(0).getString("FILE_NAME"));
        assertEquals(0, c.json("/DocFileType/pageDocSearch", "catalogid", cat, "search", "HT" + u, "projectId", "78").getIntValue("total"));

        String tree = c.post("/DocFileType/chooseDocFileTypeTree").body();
        // In this tree a catalogue node's id is C plus its catalogId, and a file type node's id is
        // T plus its fileTypeId.
        JSONObject catNode = find(JSON.parseArray(tree), "C" + cat);
        assertEquals("T" + contract, catNode.getJSONArray("children").getJSONObject(0).getString("id"));

        // After deleting invoice the catalogue lists one type, and the remaining type keeps its
        // allowTypes value.
        c.json("/DocFileType/delDocFileType", "id", invoice);
        assertEquals(1, c.json("/DocFileType/pageDocFileType", "catalogid", cat).getIntValue("total"));
        assertEquals("pdf;docx", c.json("/DocFileType/findDocFileType", "id", contract).getString("allowTypes"));
        // an unknown type is answered with an empty record
        assertTrue(c.json("/DocFileType/findDocFileType", "id", "no-such-type").isEmpty());
    }

    @Test
    void files() throws Exception {
        assertTrue(c.get("/view/doc/DocFile").body().contains("<h1>资料</h1>"));
        // catalogId is the free text C+u, not a saved catalogue; the new record comes back under o
        // with a numeric fileId.
        long a = c.json("/DocFile/saveDocFile", "fileName", "资料甲" + u, "catalogId", "C" + u, "isUse", "Y").getJSONObject("o").getLongValue("fileId");
        long b = c.json("/DocFile/saveDocFile", "fileName", "资料乙" + u, "catalogId", "C" + u, "isUse", "Y").getJSONObject("o").getLongValue("fileId");
        assertEquals(2, c.json("/DocFile/pageDocFile", "search", u).getIntValue("total"));
        // Posting an existing fileId updates that record instead of adding one, so the count stays
        // at one after b is deleted.
        c.json("/DocFile/saveDocFile", "fileId", String.valueOf(a), "fileName", "资料丙" + u, "catalogId", "C" + u, "isUse", "Y");
        assertEquals("资料丙" + u, c.json("/DocFile/findDocFile", "id", String.valueOf(a)).getString("fileName"));
        assertTrue(c.json("/DocFile/delDocFile", "id", String.valueOf(b)).getBoolean("success"));
        assertEquals(1, c.json("/DocFile/pageDocFile", "search", u).getIntValue("total"));
        // Deleting the same id a second time reports failure.
        assertFalse(c.json("/DocFile/delDocFile", "id", String.valueOf(b)).getBoolean("success"), "already deleted");
    }

    @Test
    void versions() throws Exception {
        assertTrue(c.get("/view/doc/DocFileVersion").body().contains("<h1>资料版本</h1>"));
        // The upload answer body is the new version id as plain text, parsed here as a long.
        long v1 = Long.parseLong(c.upload("/file/multiupload", "file@版本" + u + ".txt", ("v1 " + u).getBytes(StandardCharsets.UTF_8)));
        // uploading again with the version id adds a new base version to the same file
        long v2 = Long.parseLong(c.upload("/file/multiupload", "versionid", v1, "file@版本" + u + ".txt", ("v2 " + u).getBytes(StandardCharsets.UTF_8)));
        JSONObject first = c.json("/DocFileVersion/findDocFileVersion", "id", String.valueOf(v1));
        // Both versions share one fileId, and that file's BASE_VERSION_ID is the newer version,
        // v2.
        assertEquals(first.getLongValue("fileId"), c.json("/DocFileVersion/findDocFileVersion", "id", String.valueOf(v2)).getLongValue("fileId"));
        assertEquals(2, c.json("/DocFileVersion/pageDocFileVersion", "search", "版本" + u).getIntValue("total"));
        assertEquals(v2, jdbc.queryForObject("select BASE_VERSION_ID from DOC_FILE where FILE_ID = ?", Long.class, first.getLongValue("fileId")));

        // saveDocFormFileEdit writes paper-archive fields onto version v1; the ARCHIVES_ROOM
        // column is read back directly.
        c.json("/DocFileVersion/saveDocFormFileEdit", "versionId", String.valueOf(v1), "isPaper", "Y", "archivesRoom", "R" + u, "boxNo", "B1", "saveterm", "30");
        assertEquals("R" + u, jdbc.queryForObject("select ARCHIVES_ROOM from DOC_FILE_VERSION where VERSION_ID = ?", String.class, v1));
        // A version saved by hand onto the same file; all three original names contain u, so the
        // search counts 3, and 2 after v3 is deleted.
        long v3 = c.json("/DocFileVersion/saveDocFileVersion", "fileId", first.getString("fileId"), "originalName", "手工" + u + ".txt",
                "versionNo", "v3", "isUse", "Y").getJSONObject("o").getLongValue("versionId");
        assertEquals(3, c.json("/DocFileVersion/pageDocFileVersion", "search", u).getIntValue("total"));
        c.json("/DocFileVersion/delDocFileVersion", "id", String.valueOf(v3));
        assertEquals(2, c.json("/DocFileVersion/pageDocFileVersion", "search", u).getIntValue("total"));
        // an unknown version is answered with an empty record
        assertNull(c.json("/DocFileVersion/findDocFileVersion", "id", "987654321").getLong("versionId"));
    }

    @Test
    void accessLog() throws Exception {
        assertTrue(c.get("/view/doc/DocFileLog").body().contains("<h1>资料访问日志</h1>"));
        String v = c.upload("/file/multiupload", "file@日志" + u + ".txt", ("log " + u).getBytes(StandardCharsets.UTF_8));
        // The first download returns the stored text; together with the second download and the
        // manual entry, this version gets three log rows.
        assertEquals("log " + u, new String(c.bytes("/file/download?versionid=" + v).body(), StandardCharsets.UTF_8));
        c.bytes("/file/download?versionid=" + v);
        c.json("/DocFileLog/saveDocFileLog", "versionId", v, "operationType", "文件预览", "ip", "10.0.0.1");
        JSONObject page = c.json("/DocFileLog/pageDocFileLog", "versionId", v);
        assertEquals(3, page.getIntValue("total"));
        // Row 0 is the manual preview entry, the last one written, and row 2 is a download, so
        // rows run newest first.
        JSONObject last = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("文件预览", last.getString("operationType"));
        assertEquals("日志" + u + ".txt", last.getString("originalName"));
        // createAccountName holds the display name of the logged-in account.
        assertEquals("系统管理员", page.getJSONArray("rows").getJSONObject(1).getString("createAccountName"));
        // The search term matches only the ip posted with the manual entry, so one row.
        assertEquals(1, c.json("/DocFileLog/pageDocFileLog", "versionId", v, "search", "10.0.0").getIntValue("total"));
        assertEquals("文件下载", c.json("/DocFileLog/findDocFileLog", "id", page.getJSONArray("rows").getJSONObject(2).getString("logId"))
                .getString("operationType"));
        assertTrue(c.json("/DocFileLog/delDocFileLog", "id", last.getString("logId")).getBoolean("success"));
    }

    @Test
    void formAttachments() throws Exception {
        assertTrue(c.get("/view/doc/DocFormFile").body().contains("<h1>票据文件</h1>"));
        // INSERT IGNORE, a MySQL form, skips the row if it exists; the form id docf+u and code
        // DocForm+u tie the attachments below to this form.
        jdbc.update("INSERT IGNORE INTO GEN_FORM (ID, FORM_CODE, FORM_NAME, IS_USE) VALUES (?, ?, ?, 'Y')", "docf" + u, "DocForm" + u, "报销" + u);
        String v = c.upload("/file/multiupload", "file@fp" + u + ".pdf", ("invoice " + u).getBytes(StandardCharsets.UTF_8));
        JSONObject first = c.json("/DocFormFile/saveDocFormFile", "formId", "docf" + u, "primaryKey", "PK" + u, "fileVersionId", v,
                "fileName", "发票" + u, "billType", "1", "billNo", u, "billCode", "044", "billMoney", "113.00", "billDate", "2026-01-02", "isUse", "Y");
        assertTrue(first.getBoolean("success"));
        // A second attachment on the same form and key, with no bill fields.
        c.json("/DocFormFile/saveDocFormFile", "formId", "docf" + u, "primaryKey", "PK" + u, "fileVersionId", v, "fileName", "附件" + u, "isUse", "Y");
        // the same invoice number and code again is refused
        JSONObject again = c.json("/DocFormFile/saveDocFormFile", "fileVersionId", v, "billType", "1", "billNo", u, "billCode", "044", "isUse", "Y");
        // This post has no formId or primaryKey and is still refused, so the duplicate check looks
        // at number and code alone; the message names both.
        assertFalse(again.getBoolean("success"));
        assertEquals("发票[" + u + ", 044]已经存在，请检查后重新上传", again.getString("msg"));

        // Searching u lists only the bill row, which is expected to be marked reimbursed Y and to
        // show the uploaded file's original name.
        JSONArray bills = c.json("/DocFormFile/pageDocFormFile", "search", u).getJSONArray("rows");
        assertEquals(1, bills.size());
        assertEquals("Y", bills.getJSONObject(0).getString("reimbursed"));
        assertEquals("fp" + u + ".pdf", bills.getJSONObject(0).getString("originalName"));
        String formFileId = first.getJSONObject("o").getString("formFileId");
        assertEquals(u, c.json("/DocFormFile/findDocFormFile", "id", formFileId).getString("billNo"));
        // Both attachments are found by form code and primary key.
        assertEquals(2, JSON.parseArray(c.post("/DocFormFile/findByFormCodeAndPrimaryKey", "formcode", "DocForm" + u, "primaryKey", "PK" + u).body()).size());

        // Deletion takes ids and leaves the row in place with IS_USE N, as the direct query shows;
        // one attachment is then left on the form.
        c.json("/DocFormFile/delDocFormFile", "ids", formFileId);
        assertEquals("N", jdbc.queryForObject("select IS_USE from DOC_FORM_FILE where FORM_FILE_ID = ?", String.class, Long.valueOf(formFileId)));
        assertEquals(1, JSON.parseArray(c.post("/DocFormFile/findByFormCodeAndPrimaryKey", "formcode", "DocForm" + u, "primaryKey", "PK" + u).body()).size());
        assertTrue(c.json("/DocFormFile/saveDocFormFile", "fileVersionId", v, "billType", "1", "billNo", u, "billCode", "044", "isUse", "Y")
                .getBoolean("success"), "the number is free again once the first invoice is deleted");
    }

    /**
     * Reads one field of the saved record that a save answer carries under "o".
     */
    private static String id(JSONObject answer, String field) {
        return answer.getJSONObject("o").getString(field);
    }

    /** The tree node with this id, at any depth, or null. */
    static JSONObject find(JSONArray nodes, String id) {
        // Depth first: each node is tested, then its children before the next sibling; a null or
        // missing children array ends that branch.
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject n = nodes.getJSONObject(i);
            JSONObject hit = id.equals(n.getString("id")) ? n : find(n.getJSONArray("children"), id);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
