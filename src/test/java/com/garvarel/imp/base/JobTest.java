/*
 * Base class of the job tests: before each test it logs the administrator in twice, once through
 * WebClient for pages and form posts and once through a java.net.http client with its own cookie
 * store for multipart uploads and binary downloads. The helpers post through the first session,
 * parse the answer as JSON and assert either success or a given refusal message. id() runs a
 * one-value SQL query through the injected JdbcTemplate. Subclasses must run as Spring Boot tests
 * with a real web port so that port and jdbc get injected.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** What the job tests share: the administrator's session, a suffix that makes names unique, the database. */
abstract class JobTest {

    /**
     * Filled by Spring with the random port the server listens on.
     */
    @LocalServerPort
    int port;

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Replaced by a new client in logIn before every test, so no session carries over between
     * tests.
     */
    WebClient web;

    /** A second session of the administrator, for uploads and binary answers. */
    HttpClient http;

    /** Differs on every run, so rows created by earlier runs never clash. */
    final String sfx = Long.toString(System.nanoTime() % 1_000_000_000L, 36).toUpperCase();

    @BeforeEach
    void logIn() throws Exception {
        web = new WebClient(port);
        // The WebClient login must answer with success true, or the test stops here.
        assertTrue(JSON.parseObject(web.login("admin", "123").body()).getBoolean("success"));
        // A fresh CookieManager keeps the session cookie set by the login below for later uploads
        // and downloads.
        http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // Logs the second session in with the password passed through CryptoUtil.encryptData and
        // URL-encoded; the answer is discarded and not checked, so a failed login shows up only
        // when a later upload or download fails.
        http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/login"))
                .header("Content-Type", "application/x-www-form-urlencoded").header("X-Requested-With", "XMLHttpRequest")
                .POST(HttpRequest.BodyPublishers.ofString("username=admin&password="
                        + java.net.URLEncoder.encode(com.garvarel.imp.base.common.util.CryptoUtil.encryptData("123"), StandardCharsets.UTF_8)))
                .build(), HttpResponse.BodyHandlers.discarding());
    }

    /** Posts one file (and text fields given as name, value...) as multipart/form-data; returns the answer's text. */
    String upload(String path, String field, String fileName, byte[] content, String... fields) throws Exception {
        // The suffix makes the boundary differ between runs; multipart requires that it never
        // occur inside a field value or the file bytes.
        String boundary = "----j7" + sfx;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Fields come in name, value pairs; an odd count makes fields[i + 1] run past the end of
        // the array and throw.
        for (int i = 0; i < fields.length; i += 2) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The file part is labelled image/gif only when the name ends in ".gif"; every other file
        // goes as application/octet-stream.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + (fileName.endsWith(".gif") ? "image/gif" : "application/octet-stream") + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        body.write(content);
        // The closing delimiter ends with "--", which marks the end of the multipart body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // Returns the body text whatever the status, so callers parse it and check the outcome
        // themselves.
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary).header("X-Requested-With", "XMLHttpRequest")
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** A one-pixel GIF picture. */
    static byte[] gif() {
        return java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
    }

    /** GET as the second session, the body as bytes. */
    HttpResponse<byte[]> bytes(String path) throws Exception {
        // The status is not checked here; callers check it.
        return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /** Opens a page and checks its heading. */
    String page(String path, String heading) throws Exception {
        // Fails with the path when the status is not 200, and with the whole page when the heading
        // is missing.
        HttpResponse<String> page = web.get(path);
        assertEquals(200, page.statusCode(), path);
        assertTrue(page.body().contains(heading), page.body());
        return page.body();
    }

    JSONObject obj(String path, String... fields) throws Exception {
        // Posts through the first session and parses the answer as one JSON object.
        return JSON.parseObject(web.post(path, fields).body());
    }

    JSONArray arr(String path, String... fields) throws Exception {
        // Same as obj, but for answers that are a JSON array, such as trees.
        return JSON.parseArray(web.post(path, fields).body());
    }

    /** The rows of a paging answer. */
    JSONArray rows(String path, String... fields) throws Exception {
        // Gives null when the answer has no "rows" key.
        return obj(path, fields).getJSONArray("rows");
    }

    /** A JsonMsg that reports success; returns it. */
    JSONObject ok(String path, String... fields) throws Exception {
        JSONObject msg = obj(path, fields);
        // getBooleanValue treats a missing "success" as false, so the assertion fails then too.
        assertTrue(msg.getBooleanValue("success"), path + " " + msg);
        return msg;
    }

    /** A JsonMsg refused with the given message. */
    void refused(String message, String path, String... fields) throws Exception {
        JSONObject msg = obj(path, fields);
        // getBoolean keeps a missing flag as null, which does not equal false, so an answer
        // without "success" fails here as well.
        assertEquals(false, msg.getBoolean("success"), msg.toString());
        assertEquals(message, msg.getString("msg"));
    }

    long id(String sql, Object... args) {
        // queryForObject needs exactly one row and throws on none, so callers use it for counts or
        // for rows they know exist.
        return jdbc.queryForObject(sql, Long.class, args);
    }
}
