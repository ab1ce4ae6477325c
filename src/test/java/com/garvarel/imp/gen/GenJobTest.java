/*
 * Base of the generator tests. Before each test it logs the administrator in with a fresh
 * WebClient, and its helpers post name and value pairs through that session and parse the answers
 * with fastjson. Other helpers create the shared fixtures: a BAS_TEMPLATE_DS form, a panel, and a
 * published two-step flow written straight into the workflow tables. A further helper reads panel
 * item ids from the database. Subclasses start the application on a random port, and the
 * per-instance suffix keeps the codes and names of different runs apart.
 */
package com.garvarel.imp.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** What the form-generator and report tests share: the administrator's session, a unique suffix, the database. */
public abstract class GenJobTest {

    /**
     * Filled by Spring with the random port that the subclasses' SpringBootTest starts the server
     * on.
     */
    @LocalServerPort
    protected int port;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Replaced before every test, so each test has its own logged-in session.
     */
    protected WebClient web;

    /** Differs on every run, so rows of earlier runs never clash. */
    protected final String sfx = Long.toString(System.nanoTime() % 1_000_000_000L, 36).toUpperCase();

    @BeforeEach
    protected void logIn() throws Exception {
        web = new WebClient(port);
        // The login answer must report success, since every later call relies on this session.
        assertTrue(JSON.parseObject(web.login("admin", "123").body()).getBoolean("success"));
    }

    /** Posts one file as multipart/form-data in a second session of the administrator; the answer's text. */
    protected String upload(String path, String fileName, byte[] content) throws Exception {
        // A client of its own with its own cookie store, so this session is separate from web's
        // and has to log in first.
        HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // Posts the login form with the password passed through CryptoUtil.encryptData and
        // URL-encoded; the answer is discarded, so a failed login only shows up in the upload's
        // answer.
        http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/login"))
                .header("Content-Type", "application/x-www-form-urlencoded").header("X-Requested-With", "XMLHttpRequest")
                .POST(HttpRequest.BodyPublishers.ofString("username=admin&password=" + URLEncoder.encode(
                        com.garvarel.imp.base.common.util.CryptoUtil.encryptData("123"), StandardCharsets.UTF_8))).build(),
                HttpResponse.BodyHandlers.discarding());
        // The boundary carries the suffix; it must not occur inside content, or the server would
        // split the part there.
        String boundary = "----j10" + sfx;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A single part named file, declared application/json whatever the file name, including
        // the text file of the run-time test.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/json\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        // The closing boundary ends with two dashes, which marks the end of the multipart body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary).header("X-Requested-With", "XMLHttpRequest")
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Opens a page; checks its status and that it holds the text; returns it. */
    protected String page(String path, String text) throws Exception {
        HttpResponse<String> page = web.get(path);
        assertEquals(200, page.statusCode(), path);
        assertTrue(page.body().contains(text), path + ": " + page.body());
        return page.body();
    }

    /**
     * Fields alternate names and values; the answer is parsed as one object, and callers such as
     * the loop in GeneratorTest treat a null result as no match.
     */
    protected JSONObject obj(String path, String... fields) throws Exception {
        return JSON.parseObject(web.post(path, fields).body());
    }

    protected JSONArray arr(String path, String... fields) throws Exception {
        return JSON.parseArray(web.post(path, fields).body());
    }

    protected JSONArray rows(String path, String... fields) throws Exception {
        // Paged answers carry their records under rows.
        return obj(path, fields).getJSONArray("rows");
    }

    /** A JsonMsg reporting success; returns it. */
    protected JSONObject ok(String path, String... fields) throws Exception {
        JSONObject msg = obj(path, fields);
        assertTrue(msg.getBooleanValue("success"), path + " " + msg);
        return msg;
    }

    /** A new form of the designer that loads and saves template data sources (BAS_TEMPLATE_DS); its id. */
    protected String dataSourceForm(String code) throws Exception {
        // The form loads and saves records through the basTemplateDs addresses; the save answer is
        // not used, so the id is looked up by code afterwards.
        ok("/GenForm/saveGenForm", "formCode", code, "formName", "数据源" + code, "busiTable", "BAS_TEMPLATE_DS", "formType", "1",
                "loaddataUrl", "/basTemplateDs/findBasTemplateDs", "submitUrl", "/basTemplateDs/saveBasTemplateDs");
        return obj("/GenForm/findGenFormByFormCode", "formCode", code).getString("id");
    }

    /** A new panel of the form; its id. */
    protected String panel(String formId, String type, String title) throws Exception {
        // displayNo repeats the panel type, so a field panel (0) is ordered before an attachment
        // panel (1); each panel has two columns.
        return ok("/GenFormPanel/saveGenFormPanel", "formId", formId, "panelTitle", title, "panelType", type, "displayNo", type,
                "formColnum", "2").getJSONObject("o").getString("panelId");
    }

    /** The id of the panel item of that field. */
    protected String item(String panelId, String field) {
        // Spring's queryForObject throws when no active item, or more than one, has that name, so
        // the field must exist exactly once on the panel.
        return jdbc.queryForObject("select ITEM_ID from GEN_PANEL_ITEM where PANEL_ID = ? and ITEM_HTMLNAME = ? and IS_USE = 'Y'",
                String.class, panelId, field);
    }

    /** A published two-step flow (the administrator handles both steps) shared with every organisation; its code. */
    protected String publishedFlow() {
        String code = "J10F" + sfx;
        // For example, a nanoTime of 123,456,789,012 gives 800,000,000 + 56,789,012 = 856,789,012;
        // the same id serves the definition, the business type and the business process, and the
        // last links to the type through BUSINESS_TYPE_ID.
        long id = 800_000_000L + System.nanoTime() % 100_000_000L;
        // The definition chains a start, the manual steps act_1 and act_2 (each with participant
        // 0) and a finish through three transitions; the tests expect exactly those two steps.
        jdbc.update("insert into WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, CURRENTSTATE, VERSIONSIGN,"
                + " PROCESSDEFCONTENT, CREATETIME, CREATOR) values (?, ?, '数据源审批', '数据源审批', 3, '1', ?, now(), 'admin')", id, code,
                "<ProcessDefine chname=\"数据源审批\"><Activitys><Activity id=\"act_start\" name=\"开始\" type=\"start\"/>"
                + "<Activity id=\"act_1\" name=\"部门审核\" type=\"manual\"><Participants><participant id=\"0\" name=\"系统管理员\" type=\"person\"/>"
                + "</Participants></Activity><Activity id=\"act_2\" name=\"领导审批\" type=\"manual\"><Participants><participant id=\"0\""
                + " name=\"系统管理员\" type=\"person\"/></Participants></Activity><Activity id=\"act_finish\" name=\"结束\" type=\"finish\"/>"
                + "</Activitys><Transitions><Transition id=\"t1\" from=\"act_start\" to=\"act_1\"/><Transition id=\"t2\" from=\"act_1\""
                + " to=\"act_2\"/><Transition id=\"t3\" from=\"act_2\" to=\"act_finish\"/></Transitions></ProcessDefine>");
        jdbc.update("insert into STF_BUSINESS_TYPE (RES_ID, NAME, LEVELS, PARENT_ID) values (?, '表单流程', 1, 0)", id);
        // DESIGN_NAME holds the flow code, which is how the flow search in GenFormTest finds it.
        jdbc.update("insert into STF_BUSINESS_PROCESS (RES_ID, DESIGN_NAME, FLOW_NAME, SHARE_TYPE, BUSINESS_TYPE_ID) values (?, ?, '数据源审批', '1', ?)",
                id, code, id);
        return code;
    }
}
