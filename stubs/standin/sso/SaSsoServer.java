// Stands in for the SA single sign-on / OAuth2 server (setting saLogin.serverUrl, read by SaLoginController),
// written for this project: a small server on loopback that signs its own users on and answers from its data.
package standin.sso;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the calls SaLoginController makes, from the users and clients it was given:
 * <ul>
 * <li>/oauth2/token?username=: the server's own sign-on; gives the user an access token (code 200, data),
 * or code 401 for a user it does not know.</li>
 * <li>/oauth2/userinfo?access_token=: code "200" with the user's empNo and username, or code "401" and msg
 * for a token it did not give.</li>
 * <li>/api/getAuthToken?client_id=&amp;client_secret=: a client token (code 200, data), or code 401 for a
 * client or secret it does not know.</li>
 * </ul>
 * Run alone with {@code java standin.sso.SaSsoServer [port] [username=empNo ...]} (default 8014, client
 * imp/imp as in application.yml).
 */
public class SaSsoServer {

    private final HttpServer server;
    private final Map<String, String> clients = new ConcurrentHashMap<>();
    /** username -> empNo */
    private final Map<String, String> users = new ConcurrentHashMap<>();
    /** access token -> username */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private SaSsoServer(int port) throws IOException {
        clients.put("imp", "imp");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 for any free one). */
    public static SaSsoServer start(int port) throws IOException {
        return new SaSsoServer(port);
    }

    public SaSsoServer addUser(String username, String empNo) {
        users.put(username, empNo);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SaSsoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8014);
        for (int i = 1; i < args.length; i++) {
            String[] user = args[i].split("=", 2);
            s.addUser(user[0], user.length > 1 ? user[1] : user[0]);
        }
        System.out.println("SSO stand-in on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject answer = new JSONObject();
        switch (ex.getRequestURI().getPath()) {
            case "/oauth2/token":
                if (users.containsKey(q.getOrDefault("username", ""))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, q.get("username"));
                    answer.fluentPut("code", 200).put("data", token);
                } else {
                    answer.fluentPut("code", 401).put("msg", "用户不存在");
                }
                break;
            case "/oauth2/userinfo":
                String username = tokens.get(q.getOrDefault("access_token", ""));
                if (username != null) {
                    answer.fluentPut("code", "200").fluentPut("username", username).put("empNo", users.get(username));
                } else {
                    answer.fluentPut("code", "401").put("msg", "access_token无效");
                }
                break;
            case "/api/getAuthToken":
                String secret = clients.get(q.getOrDefault("client_id", ""));
                if (secret != null && secret.equals(q.get("client_secret"))) {
                    answer.fluentPut("code", 200).put("data", UUID.randomUUID().toString());
                } else {
                    answer.fluentPut("code", 401).put("msg", "client_id或client_secret错误");
                }
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }
}
