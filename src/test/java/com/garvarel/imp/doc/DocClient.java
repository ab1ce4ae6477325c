/*
 * Drives the server over HTTP the way a logged-in browser does, for the document tests. One
 * HttpClient with its own CookieManager keeps the session cookie, so the login posted by the
 * constructor carries over to every later get, post, postJson and upload on the same instance.
 * Form posts, JSON posts and uploads all send the X-Requested-With header of AJAX calls, and the
 * json helpers parse the answer body with fastjson.
 */
package com.garvarel.imp.doc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The administrator's browser for the document jobs: pages, AJAX form posts, multipart uploads, file answers. */
class DocClient {

    private final String base;
    private final HttpClient http;

    /** Logged in as the administrator; a null password leaves the session anonymous. */
    DocClient(int port, String password) throws Exception {
        base = "http://127.0.0.1:" + port;
        // A new CookieManager for each client keeps sessions apart, so an anonymous client never
        // sends the administrator's cookie.
        http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        if (password != null) {
            // The password goes through CryptoUtil.encryptData before posting, so the login
            // endpoint receives the encrypted form, not the plain text.
            post("/login", "username", "admin", "password", CryptoUtil.encryptData(password));
        }
    }

    HttpResponse<String> get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    HttpResponse<byte[]> bytes(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /** Form fields given as name, value, name, value..., posted as the pages' AJAX calls do. */
    HttpResponse<String> post(String path, String... fields) throws Exception {
        // Steps through the array two at a time: i=0 pairs fields[0] with fields[1], i=2 pairs
        // fields[2] with fields[3]; fields must come in pairs, as an odd count reads past the end.
        // Both name and value are URL-encoded as UTF-8, so Chinese text survives.
        String body = Stream.iterate(0, i -> i < fields.length, i -> i + 2)
                .map(i -> URLEncoder.encode(fields[i], StandardCharsets.UTF_8) + "=" + URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded")
                .header("X-Requested-With", "XMLHttpRequest").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    JSONObject json(String path, String... fields) throws Exception {
        return JSON.parseObject(post(path, fields).body());
    }

    /** A JSON body posted as another program (the scanner) would. */
    JSONObject postJson(String path, String body) throws Exception {
        return JSON.parseObject(http.send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .header("X-Requested-With", "XMLHttpRequest").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body());
    }

    /** A multipart form: parts given as name, value...; a value "@name" followed by content bytes is a file. */
    String upload(String path, Object... parts) throws Exception {
        // A random boundary makes a clash with the uploaded content unlikely.
        String boundary = "----doc" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i += 2) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\"";
            if (parts[i + 1] instanceof byte[]) {
                String[] file = ((String) parts[i]).split("@");
                head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\"" + file[1]
                        + "\"\r\nContent-Type: application/octet-stream";
            }
            body.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(parts[i + 1] instanceof byte[] ? (byte[]) parts[i + 1] : String.valueOf(parts[i + 1]).getBytes(StandardCharsets.UTF_8));
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The boundary followed by two dashes closes the multipart body.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .header("X-Requested-With", "XMLHttpRequest").POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** A short suffix that differs on every run. */
    static String unique() {
        return Long.toString(System.nanoTime(), 36).toUpperCase();
    }
}
