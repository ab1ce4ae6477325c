// Stand-in for the SMS gateway: takes messages over HTTP on loopback (POST sms.url with
// {"mobiles":[...],"content":"..."}), checks the numbers and keeps what it sent (GET sms.url lists it).
package com.garvarel.imp.webservice.sms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Started with the program when sms.url points at this machine and its port is free (a second
 * program on the same machine uses the first one's until that one stops); {@link #main} runs it alone.
 */
@Component
public class SmsGatewayServer {

    private static final Logger logger = LoggerFactory.getLogger(SmsGatewayServer.class);

    /** Messages sent, oldest first: mobile, content, time. */
    private static final List<JSONObject> SENT = new CopyOnWriteArrayList<>();

    @Value("${sms.url:http://127.0.0.1:8047/sms}")
    private String url;

    private volatile HttpServer server;

    private volatile boolean stopped;

    @PostConstruct
    public void start() throws IOException {
        URI uri = URI.create(url);
        if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) {
            return;
        }
        try {
            server = serve(uri.getPort(), uri.getPath());
        } catch (BindException e) {
            logger.info("SMS stand-in: port {} is taken, using the gateway already there", uri.getPort());
            Thread takeOver = new Thread(() -> takeOver(uri.getPort(), uri.getPath()), "sms-stand-in");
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

    static HttpServer serve(int port, String path) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, SmsGatewayServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String text;
        if ("POST".equals(exchange.getRequestMethod())) {
            text = JSON.toJSONString(send(JSON.parseObject(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8))));
        } else {
            text = JSON.toJSONString(SENT);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends to every number when all are mobile numbers and there is a text; otherwise sends nothing. */
    private static JSONObject send(JSONObject request) {
        JSONObject answer = new JSONObject(true);
        List<String> mobiles = request == null || request.getJSONArray("mobiles") == null ? new ArrayList<>()
                : request.getJSONArray("mobiles").toJavaList(String.class);
        String content = request == null ? null : request.getString("content");
        List<String> wrong = new ArrayList<>();
        for (String mobile : mobiles) {
            if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
                wrong.add(mobile);
            }
        }
        if (mobiles.isEmpty() || !wrong.isEmpty()) {
            answer.put("success", false);
            answer.put("msg", "手机号码不正确:" + String.join(",", wrong.isEmpty() ? mobiles : wrong));
        } else if (content == null || content.trim().isEmpty()) {
            answer.put("success", false);
            answer.put("msg", "短信内容不能为空");
        } else {
            for (String mobile : mobiles) {
                JSONObject sms = new JSONObject(true);
                sms.put("mobile", mobile.trim());
                sms.put("content", content);
                sms.put("time", System.currentTimeMillis());
                SENT.add(sms);
            }
            answer.put("success", true);
            answer.put("msg", "短信已发送" + mobiles.size() + "条");
        }
        return answer;
    }

    /** Runs the stand-in alone: java ... SmsGatewayServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8047;
        serve(port, "/sms");
        logger.info("SMS stand-in answering on http://127.0.0.1:{}/sms", port);
    }
}
