// Stands in for the company-information site that PubContractController.getSearchUrl sends users to
// (setting tycserver, signed with tyckey/tycsign through TycService), written for this project: a small
// server on loopback that checks the signed login and answers the search from the companies it was given.
package standin.tyc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <ul>
 * <li>/cloud-std-security/aut/login.json?username=&amp;authId=&amp;sign=&amp;redirectUrl=: signs the user on when
 * sign = MD5(username + the authId's sign key), sets a session cookie and redirects to redirectUrl (a path on
 * this server); otherwise answers 401 with state "error" and a message.</li>
 * <li>/search?key=: for a signed-on user, a page listing the companies whose name contains key; 401 without a
 * session.</li>
 * </ul>
 * Run alone with {@code java standin.tyc.TycServer [port] [company ...]} (default 8017, authId local with sign key
 * local as in application.yml).
 */
public class TycServer {

    private static final String COOKIE = "TYCSESSION";

    private final HttpServer server;
    /** authId -> sign key */
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    /** session -> username */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> companies = new CopyOnWriteArrayList<>();

    private TycServer(int port) throws IOException {
        clients.put("local", "local");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cloud-std-security/aut/login.json", this::login);
        server.createContext("/search", this::search);
        server.start();
    }

    /** Starts on the port (0 for any free one). */
    public static TycServer start(int port) throws IOException {
        return new TycServer(port);
    }

    public TycServer addCompany(String name) {
        companies.add(name);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TycServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8017);
        for (int i = 1; i < args.length; i++) {
            s.addCompany(args[i]);
        }
        System.out.println("Company-search stand-in on http://127.0.0.1:" + s.port());
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String username = q.getOrDefault("username", "");
        String key = clients.get(q.getOrDefault("authId", ""));
        // the program does not encode redirectUrl, so its own query (key=...) arrives still encoded: keep it so
        String redirect = rawValue(ex.getRequestURI().getRawQuery(), "redirectUrl");
        String error = key == null ? "authId无效" : !md5(username + key).equals(q.get("sign")) ? "签名错误"
                : username.isEmpty() || !redirect.startsWith("/") ? "参数错误" : null;
        if (error != null) {
            reply(ex, 401, "application/json", "{\"state\":\"error\",\"message\":\"" + error + "\"}");
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, username);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/; HttpOnly");
        ex.getResponseHeaders().set("Location", redirect);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private void search(HttpExchange ex) throws IOException {
        String cookies = String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of()));
        String user = null;
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && COOKIE.equals(kv[0])) {
                user = sessions.get(kv[1]);
            }
        }
        if (user == null) {
            reply(ex, 401, "text/html", "<html><body><p>请先登录</p></body></html>");
            return;
        }
        String key = query(ex.getRequestURI().getRawQuery()).getOrDefault("key", "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>搜索 ").append(escape(key))
                .append("</title></head><body><p>用户：").append(escape(user)).append("</p><h1>").append(escape(key)).append("</h1><ul>");
        int found = 0;
        for (String name : companies) {
            if (!key.isEmpty() && name.contains(key)) {
                html.append("<li>").append(escape(name)).append("</li>");
                found++;
            }
        }
        html.append("</ul><p>共 ").append(found).append(" 家企业</p></body></html>");
        reply(ex, 200, "text/html", html.toString());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static String rawValue(String raw, String name) {
        for (String pair : (raw == null ? "" : raw).split("&")) {
            if (pair.startsWith(name + "=")) {
                String value = pair.substring(name.length() + 1);
                return value.startsWith("/") ? value : URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
