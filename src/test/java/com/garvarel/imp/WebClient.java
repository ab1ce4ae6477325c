/*
 * Test HTTP client for the program running on a local port. One java.net.http HttpClient with its
 * own CookieManager keeps the session cookie from login for later calls. Each WebClient is
 * therefore a separate session, and a new WebClient(port) acts as an anonymous user. Posts send
 * form-encoded fields with an XMLHttpRequest header.
 */
package com.garvarel.imp;

import com.garvarel.imp.base.common.util.CryptoUtil;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A browser-like client for the running program: keeps its session cookie, follows redirects. */
public class WebClient {

    private final String base;
    /**
     * Each instance has its own CookieManager, so sessions never leak between instances.
     * Redirect.NORMAL follows redirects except from HTTPS to HTTP.
     */
    private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).build();

    public WebClient(int port) {
        this.base = "http://127.0.0.1:" + port;
    }

    public HttpResponse<String> get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Posts form fields given as name, value, name, value... */
    public HttpResponse<String> post(String path, String... fields) throws Exception {
        // Indexes 0, 2, 4 and so on pair each name with the value after it. For example,
        // ("a","1","b","x y") gives a=1&b=x+y. An odd number of fields throws
        // ArrayIndexOutOfBoundsException.
        String body = Stream.iterate(0, i -> i < fields.length, i -> i + 2)
                .map(i -> URLEncoder.encode(fields[i], StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        return http.send(HttpRequest.newBuilder(URI.create(base + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("X-Requested-With", "XMLHttpRequest")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Logs in as the login page does, with the password encrypted for the server. */
    public HttpResponse<String> login(String username, String password) throws Exception {
        // The plain password is encrypted with CryptoUtil before posting. The response is returned
        // unchecked, so a failed login only shows up in later calls.
        return post("/login", "username", username, "password", CryptoUtil.encryptData(password));
    }
}
