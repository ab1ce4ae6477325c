/*
 * Tests the file controller against files kept under fileserver.localpath, together with the OCR
 * switch and PDF export. A recognition server is started once for the class on a fixed port and
 * stopped after all tests; tests that turn the OCR switch on turn it off again in a finally block.
 * Each test logs in afresh, builds its content in memory (plain text, PDF with iText, Word with
 * POI, PNG with ImageIO), uploads it through DocClient, then checks downloads, zip archives, PDF
 * text and database rows. Form rows are inserted straight into GEN_FORM so attachments can be tied
 * to a form code.
 */
package com.garvarel.imp.doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.ocr.OcrServer;

/**
 * The file jobs on the local disk store: upload (with watermarks), scan and invoice OCR, download, preview (office files
 * converted by LibreOffice), browse and search, print, batch OCR, page export as PDF.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FileJobsTest {

    /**
     * Started when the class is initialised and shared by every test; stop() ends it after the
     * last one.
     */
    private static final OcrServer OCR = start();

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Root folder of the local file store; upload looks for the app upload in its app subfolder.
     */
    @Value("${fileserver.localpath}")
    private String localpath;

    private DocClient c;

    private final String u = DocClient.unique();


    @AfterAll
    static void stop() {
        OCR.stop();
    }

    @BeforeEach
    void logIn() throws Exception {
        c = new DocClient(port, "123");
    }

    @Test
    void upload() throws Exception {
        assertTrue(c.get("/file/filechoose?catalogid=up" + u).body().contains("action=\"/file/multiupload\""));
        assertTrue(c.get("/file/multifile?catalogid=up" + u).body().contains("multiple"));
        byte[] a = ("甲 " + u).getBytes(StandardCharsets.UTF_8);
        // Two file parts in one request; the answer is the version id of the last file stored,
        // here the second.
        String last = c.upload("/file/multiupload", "catalogid", "up" + u, "a@甲" + u + ".txt", a, "b@乙" + u + ".txt", ("乙 " + u).getBytes(StandardCharsets.UTF_8));
        // Both files went into catalogue up+u, so two version rows join to files of that
        // catalogue.
        assertEquals(2, jdbc.queryForObject("select count(*) from DOC_FILE_VERSION v join DOC_FILE f on f.FILE_ID = v.FILE_ID where f.CATALOG_ID = ?",
                Integer.class, "up" + u));
        assertEquals("乙 " + u, text(c.bytes("/file/download?versionid=" + last).body()));
        // from the app: the file as base64 text
        String fromApp = c.post("/file/multiupload", "catalogid", "up" + u, "fileName", "丙" + u + ".txt",
                "base64", "data:text/plain;base64," + Base64.getEncoder().encodeToString(("丙 " + u).getBytes(StandardCharsets.UTF_8))).body();
        // The base64 value keeps its data-URL prefix, yet the download must give back exactly the
        // original text.
        assertEquals("丙 " + u, text(c.bytes("/file/download?versionid=" + fromApp).body()));
        // a file already stored is found by its MD5 and stored once
        JSONObject again = c.json("/file/getIfExist", "md5", DigestUtils.md5Hex(a), "filename", "甲副本" + u + ".txt", "filesize", String.valueOf(a.length));
        // Hash, name and size of a stored file give success and a version id whose download is the
        // first file's bytes; an unknown hash gives success false.
        assertTrue(again.getBoolean("success"));
        assertEquals("甲 " + u, text(c.bytes("/file/download?versionid=" + again.getJSONObject("o").getString("versionid")).body()));
        assertFalse(c.json("/file/getIfExist", "md5", DigestUtils.md5Hex("none" + u)).getBoolean("success"));

        // text watermarks: PDF through iText, Word through the Word library
        String pdf = c.upload("/file/multiupload", "waterMarkType", "2", "markContent", "机密" + u, "f@合同" + u + ".pdf", pdf("Contract " + u));
        assertTrue(pdfText(c.bytes("/file/download?versionid=" + pdf).body()).contains("机密" + u));
        String word = c.upload("/file/multiupload", "waterMarkType", "2", "markContent", "内部" + u, "f@通知" + u + ".docx", docx("Notice " + u));
        // In a docx the mark is looked for in the header part word/header1.xml of the zip.
        assertTrue(zipEntries(c.bytes("/file/download?versionid=" + word).body()).get("word/header1.xml").contains("内部" + u));

        // appUpload takes base64 text in filestr and writes a file in the app folder named with
        // the given prefix and a .jpg ending, whatever the content.
        c.upload("/file/appUpload", "fileName", "app" + u, "filestr", Base64.getEncoder().encodeToString(a));
        File[] saved = new File(localpath, "app").listFiles((dir, name) -> name.startsWith("app" + u) && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
    }

    @Test
    void scanAndInvoiceOcr() throws Exception {
        // Before any scan in this session scanprogress has nothing to hand out.
        assertFalse(c.json("/file/scanprogress").getBoolean("success"), "nothing scanned yet");
        String n1 = u + "1", n2 = u + "2";
        // The answer confirms the switch; what follows runs inside try so the switch is turned off
        // even when an assertion fails.
        assertEquals("开启发票ocr成功", c.json("/PubOcrCilentController/updateSwitch", "uSwitch", "on").getString("msg"));
        try {
            // With this scantype and the switch on, each file is recognised; the invoice helper's
            // lines are what the recognition server reads, giving billNo and billMoney per file in
            // upload order.
            JSONArray read = JSON.parseObject(c.upload("/file/multiuploadscan", "scantype", "3", "catalogid", "scan" + u,
                    "f1@票1.jpg", invoice("3200001", n1, "113.00"), "f2@票2.png", invoice("3200002", n2, "56.50"))).getJSONArray("o");
            assertEquals(n1, read.getJSONObject(0).getString("billNo"));
            // toPlainString keeps the two decimals as sent, 56.50 rather than 56.5.
            assertEquals("56.50", read.getJSONObject(1).getBigDecimal("billMoney").toPlainString());
            assertNotNull(read.getJSONObject(1).getLong("versionid"));
            // other scan types are stored without recognition
            assertNull(JSON.parseObject(c.upload("/file/multiuploadscan", "scantype", "1", "f@票3.jpg", invoice("3200003", u + "3", "1.00")))
                    .getJSONArray("o").getJSONObject(0).getString("billNo"));
            // multiuploadocr1 recognises each file; the plain note holds no invoice lines and gets
            // a null billNo.
            JSONArray ocr1 = JSON.parseObject(c.upload("/file/multiuploadocr1", "f1@票4.jpg", invoice("3200004", u + "4", "2.00"),
                    "f2@说明.jpg", ("说明 " + u).getBytes(StandardCharsets.UTF_8))).getJSONArray("o");
            assertEquals(u + "4", ocr1.getJSONObject(0).getString("billNo"));
            assertNull(ocr1.getJSONObject(1).getString("billNo"), "no invoice in it");
        } finally {
            c.post("/PubOcrCilentController/updateSwitch", "uSwitch", "off");
        }
        // the scanner hands its bills over for this session; the page collects them once
        String stored = jdbc.queryForObject("select UUID from DOC_FILE_VERSION where ORIGINAL_NAME = '票1.jpg' order by VERSION_ID desc limit 1", String.class);
        // Posted as JSON, as the scanner would, with resultcode, scantype, catalogid and a billist
        // of uuid and filename pairs.
        c.postJson("/file/scanresult", "{\"resultcode\":1,\"scantype\":3,\"catalogid\":\"scan" + u + "\",\"billist\":[{\"uuid\":\"" + stored
                + "\",\"filename\":\"扫描甲" + u + ".jpg\"},{\"uuid\":\"" + stored + "\",\"filename\":\"扫描乙" + u + ".jpg\"}]}");
        JSONArray bills = c.json("/file/scanprogress").getJSONObject("o").getJSONArray("billist");
        assertEquals(2, bills.size());
        // The second entry downloads the first bill's text: its first line "InvoiceCode: 3200001"
        // split at ": " gives 3200001.
        assertEquals("3200001", text(c.bytes("/file/download?versionid=" + bills.getJSONObject(1).getString("versionid")).body()).split("\n")[0].split(": ")[1]);
        // A second call finds nothing, so the result is handed out once.
        assertFalse(c.json("/file/scanprogress").getBoolean("success"), "collected once");
    }

    @Test
    void download() throws Exception {
        byte[] a = ("下载甲 " + u).getBytes(StandardCharsets.UTF_8), b = ("下载乙 " + u).getBytes(StandardCharsets.UTF_8);
        String va = c.upload("/file/multiupload", "f@甲" + u + ".txt", a), vb = c.upload("/file/multiupload", "f@乙" + u + ".txt", b);
        HttpResponse<byte[]> one = c.bytes("/file/download?versionid=" + va);
        assertArrayEquals(a, one.body());
        // The file name comes URL-encoded in Content-Disposition, so it is decoded before the
        // check.
        assertTrue(URLDecoder.decode(one.headers().firstValue("Content-Disposition").orElse(""), StandardCharsets.UTF_8).contains("甲" + u + ".txt"));
        assertTrue(c.json("/file/canDownload", "versionid", va).getBoolean("success"));
        // the preview server fetches by a short-lived token, without logging in
        DocClient anonymous = new DocClient(port, null);
        // getToken answers the token under o; the anonymous client has no session cookie and still
        // gets vb's bytes through the token path.
        assertArrayEquals(b, anonymous.bytes("/file/download/" + c.json("/file/getToken", "versionId", vb).getString("o")).body());
        // A made-up token gives an error text instead of file bytes.
        assertTrue(text(anonymous.bytes("/file/download/madeUpToken.txt").body()).contains("出错了"));
        // Comma-joined versionids give one zip with an entry per file, named by original file
        // name.
        Map<String, String> zip = zipEntries(c.bytes("/file/downloadfiles?versionids=" + va + "," + vb).body());
        assertEquals("下载乙 " + u, zip.get("乙" + u + ".txt"));
        assertEquals(2, zip.size());
        String uuid = jdbc.queryForObject("select UUID from DOC_FILE_VERSION where VERSION_ID = ?", String.class, Long.valueOf(va));
        // downloadhelpfile takes the stored UUID as filename and returns the same bytes as the
        // ordinary download.
        assertArrayEquals(a, c.bytes("/file/downloadhelpfile?filename=" + URLEncoder.encode(uuid, StandardCharsets.UTF_8)).body());

        // the attachments of a form record, chosen and counted
        String code = form("Dl");
        // Both versions attached to form docf+u with key PK+u; the choose page must list each as a
        // value attribute, and getdownloadcount returns two items.
        c.json("/DocFormFile/saveDocFormFile", "formId", "docf" + u, "primaryKey", "PK" + u, "fileVersionId", va, "fileName", "附件甲", "isUse", "Y");
        c.json("/DocFormFile/saveDocFormFile", "formId", "docf" + u, "primaryKey", "PK" + u, "fileVersionId", vb, "fileName", "附件乙", "isUse", "Y");
        String page = c.get("/file/choosedownloadfiles?formcode=" + code + "&PK=PK" + u).body();
        assertTrue(page.contains("value=\"" + va + "\"") && page.contains("value=\"" + vb + "\""), page);
        assertEquals(2, c.json("/file/getdownloadcount", "formcode", code, "PK", "PK" + u).getJSONArray("o").size());
    }

    @Test
    void preview() throws Exception {
        byte[] report = docx("Report " + u);
        String v = c.upload("/file/multiupload", "f@报告" + u + ".docx", report);
        assertTrue(c.get("/file/preview?versionid=" + v).body().contains("/file/viewFile/" + v));
        // convertprogress reports nothing before the first viewFile; fetching viewFile gives the
        // converted PDF, after which progress answers 1 under o.
        assertFalse(c.json("/file/convertprogress", "versionid", v).getBoolean("success"), "not converted yet");
        assertTrue(pdfText(c.bytes("/file/viewFile/" + v).body()).contains("Report " + u), "LibreOffice's PDF");
        assertEquals(1, c.json("/file/convertprogress", "versionid", v).getIntValue("o"));
        assertTrue(pdfText(c.bytes("/file/viewfile/report.pdf?versionid=" + v).body()).contains("Report " + u));
        // loadContractFile returns a PDF whose text includes the pmconId passed in the query.
        assertTrue(pdfText(c.bytes("/file/loadContractFile/" + v + "?pmconId=9").body()).contains("pmconId:9"));

        String pic = c.upload("/file/multiupload", "f@图" + u + ".png", png());
        assertTrue(c.get("/file/preview?versionid=" + pic).body().contains("/file/viewPic?versionid=" + pic));
        // viewPic returns the image at its full 40-pixel width; imgThum scales to thumWith, so 20
        // gives 20, while 5000, wider than the image, gives an empty body.
        assertEquals(40, ImageIO.read(new ByteArrayInputStream(c.bytes("/file/viewPic?versionid=" + pic).body())).getWidth());
        assertEquals(20, ImageIO.read(new ByteArrayInputStream(c.bytes("/file/imgThum?versionid=" + pic + "&thumWith=20").body())).getWidth());
        assertEquals(0, c.bytes("/file/imgThum?versionid=" + pic + "&thumWith=5000").body().length, "too wide for a thumbnail");

        // the online preview server is sent a download address of this program
        String location = c.get("/file/previewfile?versionId=" + v).headers().firstValue("Location").orElse("");
        // The answer is a redirect to the preview server's onlinePreview, carrying the file
        // address in the url parameter.
        assertTrue(location.startsWith("http://127.0.0.1:8012/onlinePreview?url="), location);
        // The regex keeps the text between url= and the next &, which is URL-decoded and then
        // base64-decoded into a download address of this program.
        String url = new String(Base64.getDecoder().decode(URLDecoder.decode(location.replaceAll(".*url=([^&]*).*", "$1"), StandardCharsets.UTF_8)));
        // Scheme, host and port are cut off so the path can be fetched anonymously on the test
        // port; it must return the original docx bytes.
        assertArrayEquals(report, new DocClient(port, null).bytes(url.replaceAll("^http://[^/]*", "")).body());
    }

    @Test
    void browseAndSearch() throws Exception {
        String root = c.json("/DocCatalog/saveDocCatalog", "catalogName", "浏览" + u, "pcatalogId", "0", "catalogType", "1").getJSONObject("o").getString("catalogId");
        String child = c.json("/DocCatalog/saveDocCatalog", "catalogName", "浏览子" + u, "pcatalogId", root, "catalogType", "1").getJSONObject("o").getString("catalogId");
        // A two-level catalogue with a file type under the child that allows txt and pdf.
        String type = c.json("/DocFileType/saveDocFileType", "catalogId", child, "fileTypeName", "方案" + u, "allowTypes", "txt;pdf").getJSONObject("o").getString("fileTypeId");
        // filechoose turns the allowed extensions into MIME types in accept, multifile into dotted
        // extensions.
        assertTrue(c.get("/file/filechoose?fileTypeId=" + type).body().contains("accept=\"text/plain,application/pdf\""));
        assertTrue(c.get("/file/multifile?fileTypeId=" + type).body().contains("accept=\".txt,.pdf\""));
        // The version sits in catalogue gm+u, but the form file ties it to the type owned by
        // root's child, and listing root is expected to find it.
        String v = c.upload("/file/multiupload", "catalogid", "gm" + u, "f@方案" + u + ".txt", ("方案 " + u).getBytes(StandardCharsets.UTF_8));
        String code = form("Browse");
        c.json("/DocFormFile/saveDocFormFile", "formId", "docf" + u, "primaryKey", "PK" + u, "fileTypeId", type, "fileVersionId", v,
                "fileName", "方案文本" + u, "fileNo", "FA" + u, "isUse", "Y");

        assertEquals(v, c.json("/file/pagechoosefile", "catalogid", root).getJSONArray("rows").getJSONObject(0).getString("VERSION_ID"));
        assertEquals(1, c.json("/file/pagechoosefile", "search", "方案文本" + u, "sort", "createTime", "order", "desc").getIntValue("total"));
        // An unknown catalogue gives zero rows.
        assertEquals(0, c.json("/file/pagechoosefile", "catalogid", "-1").getIntValue("total"));
        assertTrue(c.json("/file/pageEdocfile").containsKey("total"));
        assertEquals(0, c.json("/file/testsearch", "search", u).getJSONArray("o").size(), "no full-text index on the local disk");
        // GM_DOC rows tie the version to catalogue gm+u, so searchFile finds it by the lowercased
        // suffix and returns the catalogue name and the creator's display name.
        jdbc.update("INSERT INTO GM_DOC_CATALOG (CATALOG_ID, CATALOG_NAME) VALUES (?, ?)", "gm" + u, "知识库" + u);
        jdbc.update("INSERT INTO GM_DOC_FILE (ID, CATALOG_ID, VERSION_ID) VALUES (?, ?, ?)", System.nanoTime(), "gm" + u, Long.valueOf(v));
        JSONObject hit = c.json("/file/searchFile", "catalogid", "gm" + u, "keyword", u.toLowerCase(), "page", "1", "rows", "10")
                .getJSONArray("rows").getJSONObject(0);
        assertEquals("知识库" + u, hit.getString("CATALOG_NAME"));
        assertEquals("系统管理员", hit.getString("CREATE_ACCOUNT"));

        assertTrue(c.get("/file/docQuery?search=FA" + u).body().contains("方案文本" + u));
        String detail = c.get("/file/viewfileByVersionId?versionid=" + v).body();
        // The detail page shows the form name, code plus 表单, and the file's original name.
        assertTrue(detail.contains("<td>" + code + "表单</td>") && detail.contains("方案" + u + ".txt"), detail);
        // formId takes the form code here, and id the primary key; the first node is a file type
        // whose first child is the version.
        JSONObject typeNode = JSON.parseArray(c.post("/file/treeFileTypeForFile", "formId", code, "id", "PK" + u).body()).getJSONObject(0);
        assertEquals(v, typeNode.getJSONArray("children").getJSONObject(0).getString("id"));
    }

    @Test
    void edocFilesOfACatalogue() throws Exception {
        String root = c.json("/DocCatalog/saveDocCatalog", "catalogName", "公文" + u, "pcatalogId", "0", "catalogType", "1").getJSONObject("o").getString("catalogId");
        String child = c.json("/DocCatalog/saveDocCatalog", "catalogName", "公文子" + u, "pcatalogId", root, "catalogType", "1").getJSONObject("o").getString("catalogId");
        String v = c.upload("/file/multiupload", "catalogid", child, "f@公文" + u + ".txt", ("公文 " + u).getBytes(StandardCharsets.UTF_8));
        // an e-document in a process the administrator (account 0) started
        long id = System.nanoTime();
        // One nano-time id serves the process, the apply row and the relation; the text E+u is
        // both the apply's CONTENT and the relation's FILE_ID, linking the apply to version v.
        jdbc.update("INSERT INTO WF_PROCESSINST (PROCESSINSTID, CREATOR, CURRENTSTATE, LIMITNUM) VALUES (?, '0', 2, 0)", id);
        jdbc.update("INSERT INTO EDOC_APPLY (ID, SUBJECT, CONTENT, DOC_TYPE, PROCESSINSTID, CREATE_ACCOUNT, CREATE_TIME) VALUES (?, ?, ?, '2', ?, 0, now())",
                id, "发文" + u, "E" + u, id);
        jdbc.update("INSERT INTO EDOC_FILE_RELATE (ID, FILE_ID, VERSION_ID) VALUES (?, ?, ?)", id, "E" + u, Long.valueOf(v));

        // Found when listing root, though the file was uploaded into child.
        assertEquals(v, c.json("/file/pageEdocfile", "catalogid", root).getJSONArray("rows").getJSONObject(0).getString("VERSION_ID"));
        assertEquals("发文" + u, c.json("/file/pageEdocfile", "search", "公文" + u).getJSONArray("rows").getJSONObject(0).getString("SUBJECT"));
    }

    @Test
    void printAttachments() throws Exception {
        String code = form("Print");
        // The type's catalogue is free text P+u; the GEN_PANEL_FILE row puts the type on panel+u,
        // which printfiles receives as Panelid.
        String type = c.json("/DocFileType/saveDocFileType", "catalogId", "P" + u, "fileTypeName", "打印" + u).getJSONObject("o").getString("fileTypeId");
        jdbc.update("INSERT INTO GEN_PANEL_FILE (PANEL_FILE_ID, PANEL_ID, FILE_TYPE_ID, IS_USE, DISPLAY_NO) VALUES (?, ?, ?, 'Y', 1)", "pf" + u, "panel" + u, type);
        for (String name : new String[] { "正文" + u + ".docx", "清单" + u + ".txt" }) {
            // The docx gets a real Word body, the txt just its name as bytes; both are attached
            // with the panel's type.
            String v = c.upload("/file/multiupload", "f@" + name, name.endsWith("docx") ? docx(name) : name.getBytes(StandardCharsets.UTF_8));
            c.json("/DocFormFile/saveDocFormFile", "formId", "docf" + u, "primaryKey", "PK" + u, "fileTypeId", type, "fileVersionId", v, "isUse", "Y");
        }
        String page = c.get("/file/printfiles?formcode=" + code + "&Panelid=panel" + u + "&PK=PK" + u).body();
        assertTrue(page.contains("正文" + u + ".docx"), page);
        assertFalse(page.contains("清单" + u + ".txt"), "only Office files are printed");
    }

    @Test
    void batchOcr() throws Exception {
        // The version page offers the batch OCR action.
        assertTrue(c.get("/view/doc/DocFileVersion").body().contains("/OcrCustom/ocrMul"));
        // This file has a line of exactly eight characters; the second file has none.
        String with = c.upload("/file/multiupload", "f@单据" + u + ".jpg", ("收据 " + u + "\n20261231\n金额 100\n").getBytes(StandardCharsets.UTF_8));
        String without = c.upload("/file/multiupload", "f@便条" + u + ".jpg", ("便条 " + u + "\n没有编号\n").getBytes(StandardCharsets.UTF_8));
        c.post("/PubOcrCilentController/updateSwitch", "uSwitch", "on");
        try {
            // a file without an eight-character line adds nothing
            assertEquals("20261231", c.json("/OcrCustom/ocrMul", "fileStr", with + "," + without).getString("o"));
        } finally {
            c.post("/PubOcrCilentController/updateSwitch", "uSwitch", "off");
        }
    }

    @Test
    void pageAsPdf() throws Exception {
        String code = form("PdfForm");
        // PRINT_ADDR points the form at the docQuery page, which getPdfFileByBusinessInfo then
        // renders for each record.
        jdbc.update("UPDATE GEN_FORM SET PRINT_ADDR = '/file/docQuery' WHERE ID = ?", "docf" + u);
        String v = c.upload("/file/multiupload", "f@pdf" + u + ".txt", ("pdf " + u).getBytes(StandardCharsets.UTF_8));
        // "Pdf" plus the last five characters of u, used as both the search term and the file
        // name.
        String name = "Pdf" + u.substring(u.length() - 5);
        c.json("/DocFormFile/saveDocFormFile", "fileVersionId", v, "fileName", name, "isUse", "Y");
        assertTrue(c.get("/file/docQuery?search=" + name).body().contains("/pdf/getPdfFile?printUrl="));
        // printUrl must be URL-encoded since it holds its own query; the answer is a zip of one
        // PDF whose text has the file name and the page heading.
        Map<String, byte[]> one = zipBytes(c.bytes("/pdf/getPdfFile?printUrl=" + URLEncoder.encode("/file/docQuery?search=" + name, StandardCharsets.UTF_8)).body());
        assertEquals(1, one.size());
        String text = pdfText(one.values().iterator().next());
        assertTrue(text.contains(name) && text.contains("文档查询"), text);
        // records of a form by its print address; an item without "code:id" is skipped
        Map<String, byte[]> records = zipBytes(c.bytes("/pdf/getPdfFileByBusinessInfo?businessInfo=" + code + ":1," + code + ":2,junk").body());
        assertEquals(2, records.size());
        assertTrue(pdfText(records.get(code + "表单2.pdf")).contains("文档查询"));
    }

    /** A form (GEN_FORM) named code + "表单"; its code. */
    private String form(String name) {
        String code = name + u;
        // The row id is always docf+u, the same id the attachment saves post as formId.
        jdbc.update("INSERT INTO GEN_FORM (ID, FORM_CODE, FORM_NAME, IS_USE) VALUES (?, ?, ?, 'Y')", "docf" + u, code, code + "表单");
        return code;
    }

    private static byte[] invoice(String code, String number, String amount) {
        // Key: value lines, one per field, that the recognition server reads as an invoice; the
        // keys are sent exactly as written.
        return ("InvoiceCode: " + code + "\nInvoiceNum: " + number + "\nInvoiceDate: 2026年01月02日\nInvoiceType: 增值税普通发票\nAmountInFiguers: "
                + amount + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] pdf(String line) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        // The writer binds doc to out; close finishes the PDF into out before its bytes are read.
        PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph(line));
        doc.close();
        return out.toByteArray();
    }

    private static byte[] docx(String line) throws Exception {
        // Try-with-resources closes both after write, once the bytes have been taken.
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.createParagraph().createRun().setText(line);
            doc.write(out);
            return out.toByteArray();
        }
    }

    private byte[] png() throws Exception {
        // A 40 by 20 image, the sizes the preview test checks; the top-left pixel takes u's hash
        // masked to 24 bits of colour, so images from different runs differ.
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, u.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String pdfText(byte[] pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs up to and including the page count.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, i));
        }
        return text.toString();
    }

    private static Map<String, byte[]> zipBytes(byte[] zip) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // readAllBytes reads only the current entry; the LinkedHashMap keeps entries in zip
            // order.
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.put(e.getName(), in.readAllBytes());
            }
        }
        return entries;
    }

    private static Map<String, String> zipEntries(byte[] zip) throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        zipBytes(zip).forEach((name, bytes) -> entries.put(name, text(bytes)));
        return entries;
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static OcrServer start() {
        try {
            // A fixed port, 8016, for the recognition server; a static initializer cannot throw
            // checked exceptions, so IOException is wrapped.
            return OcrServer.start(8016);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
