// Stand-in for the app push service that AppPush sends to (setting appPush.serverUrl): takes
// notifications (POST /pushToList) and pass-through messages (POST /pushTransmission) for device
// client ids over HTTP on loopback, and keeps what it delivered (GET /pushed lists it).
package com.garvarel.imp.app.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Started with the program when appPush.serverUrl points at this machine and its port is free (a
 * second program on the same machine uses the first one's until that one stops); {@link #main} runs it alone.
 */
@Component
public class AppPushServer {

    private static final Logger logger = LoggerFactory.getLogger(AppPushServer.class);

    /** Deliveries, oldest first: kind, clientId, title/content or transmissionContent, taskId. */
    private static final List<JSONObject> PUSHED = new CopyOnWriteArrayList<>();

    @Value("${appPush.serverUrl:}")
    private String serverUrl;

    private volatile HttpServer server;

    private volatile boolean stopped;

    @PostConstruct
    public void start() throws IOException {
        if (StringUtils.isBlank(serverUrl)) {
            return;
        }
        URI uri = URI.create(serverUrl);
        if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) {
            return;
        }
        try {
            server = serve(uri.getPort(), StringUtils.removeEnd(uri.getPath(), "/"));
        } catch (BindException e) {
            logger.info("Push stand-in: port {} is taken, using the server already there", uri.getPort());
            Thread takeOver = new Thread(() -> takeOver(uri.getPort(), StringUtils.removeEnd(uri.getPath(), "/")), "push-stand-in");
            takeOver.setDaemon(true);
            takeOver.start();
        }
    }

    /** Serves once the other program has let the port go. */
    private void takeOver(int port, String path) {
        while (server == null && !stopped) {
            try {
                Thread.sleep(2000);
                server = serve(port, path);
            } catch (BindException e) {
                // still taken
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    @PreDestroy
    public void stop() {
        stopped = true;
        if (server != null) {
            server.stop(0);
        }
    }

    static HttpServer serve(int port, String base) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(base + "/pushToList", exchange -> reply(exchange, push(exchange, "notification")));
        server.createContext(base + "/pushTransmission", exchange -> reply(exchange, push(exchange, "transmission")));
        server.createContext(base + "/pushed", exchange -> reply(exchange, JSON.toJSONString(PUSHED)));
        server.start();
        return server;
    }

    /** One delivery per client id; a request without client ids or without content is refused. */
    private static String push(HttpExchange exchange, String kind) throws IOException {
        JSONObject request = JSON.parseObject(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JSONArray clientIds = request == null ? null : request.getJSONArray("clientIds");
        String text = request == null ? null : request.getString("notification".equals(kind) ? "content" : "transmissionContent");
        JSONObject answer = new JSONObject(true);
        if (clientIds == null || clientIds.isEmpty() || StringUtils.isBlank(text)) {
            answer.put("result", "error");
            answer.put("msg", clientIds == null || clientIds.isEmpty() ? "没有接收设备" : "推送内容为空");
            return answer.toJSONString();
        }
        String taskId = UUID.randomUUID().toString().replace("-", "");
        for (Object clientId : clientIds) {
            JSONObject delivery = new JSONObject(true);
            delivery.put("kind", kind);
            delivery.put("clientId", clientId);
            if ("notification".equals(kind)) {
                delivery.put("title", request.getString("title"));
                delivery.put("content", text);
                delivery.put("payload", request.getString("payload"));
            } else {
                delivery.put("transmissionContent", text);
                delivery.put("offline", request.getBooleanValue("offline"));
            }
            delivery.put("taskId", taskId);
            PUSHED.add(delivery);
        }
        answer.put("result", "ok");
        answer.put("taskId", taskId);
        answer.put("count", clientIds.size());
        return answer.toJSONString();
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: java ... AppPushServer [port]; then appPush.serverUrl=http://127.0.0.1:port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8048;
        serve(port, "");
        logger.info("Push stand-in answering on http://127.0.0.1:{}", port);
    }
}
