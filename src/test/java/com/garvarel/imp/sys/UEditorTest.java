/*
 * Checks the rich-text editor's server endpoint with a plain java.net.http client, so the login
 * and the multipart bodies are built by hand. The client keeps cookies, so the session from the
 * login post is reused by every later request. After the config is read, an image and a text file
 * are uploaded under the upfile field. Each returned url is fetched to see the same content come
 * back. A JSONP-wrapped upload and a refused callback name close the test.
 */
package com.garvarel.imp.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.CryptoUtil;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** The rich-text editor's server side: its settings, an image and an attachment uploaded and shown again. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UEditorTest {

    @LocalServerPort
    private int port;

    @Test
    void editorUploads() throws Exception {
        // The CookieManager holds the session cookie set by the login; without it later requests
        // would carry no session.
        HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        String base = "http://127.0.0.1:" + port;
        // The password is encrypted with CryptoUtil and then URL-encoded, so whatever characters
        // the encrypted text holds survive the form encoding.
        send(http, base + "/login", "application/x-www-form-urlencoded",
                ("username=admin&password=" + URLEncoder.encode(CryptoUtil.encryptData("123"), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        assertTrue(get(http, base + "/view/sys/UEditor").contains("<h1>编辑器上传</h1>"));
        // The config action answers with the editor's settings as JSON; the field name checked
        // here is the one upload() uses.
        JSONObject config = JSONObject.parseObject(get(http, base + "/ueditor/action?action=config"));
        assertEquals("uploadimage", config.getString("imageActionName"));
        assertEquals("upfile", config.getString("imageFieldName"));

        // The nanosecond suffix keeps this run's file names and contents apart from earlier
        // uploads.
        String u = Long.toString(System.nanoTime(), 36);
        JSONObject image = JSONObject.parseObject(upload(http, base + "/ueditor/action?action=uploadimage", "pic" + u + ".png", "image " + u));
        assertEquals("SUCCESS", image.getString("state"));
        assertEquals("pic" + u + ".png", image.getString("original"));
        // The url in the reply is relative to the server, so base goes in front; the fetched body
        // must equal the uploaded text.
        assertEquals("image " + u, get(http, base + image.getString("url")));
        JSONObject file = JSONObject.parseObject(upload(http, base + "/ueditor/action?action=uploadfile", "doc" + u + ".txt", "text " + u));
        assertEquals("doc" + u + ".txt", file.getString("title"));
        assertEquals("text " + u, get(http, base + file.getString("url")));
        // with a JSONP callback the answer is the JSON wrapped in the call
        String jsonp = upload(http, base + "/ueditor/action?action=uploadimage&callback=cb1", "red" + u + ".png", "red " + u);
        assertTrue(jsonp.startsWith("cb1(") && jsonp.endsWith(");"), jsonp);
        // Cutting the four characters of cb1( and the two of ); leaves the JSON inside the call.
        assertEquals("red" + u + ".png", JSONObject.parseObject(jsonp.substring(4, jsonp.length() - 2)).getString("original"));
        // a JSONP callback name that is not a plain identifier is refused
        assertTrue(get(http, base + "/ueditor/action?action=config&callback=jQuery.cb").contains("callback参数名不合法"));
    }

    /**
     * Plain GET; the response body is read as a string.
     */
    private static String get(HttpClient http, String url) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** One file in the field the editor sends (upfile), as its uploader does. */
    private static String upload(HttpClient http, String url, String name, String content) throws Exception {
        // The boundary comes from the nanosecond clock, so it does not appear in the short text
        // contents sent here.
        String boundary = "----ue" + System.nanoTime();
        // One part, with CRLF line ends and a closing boundary ending in two dashes as
        // multipart/form-data requires; the content goes in as UTF-8 text.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"upfile\"; filename=\"" + name
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n";
        return send(http, url, "multipart/form-data; boundary=" + boundary, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST with the given Content-Type header and raw body; the reply is read as a string.
     */
    private static String send(HttpClient http, String url, String type, byte[] body) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", type)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
