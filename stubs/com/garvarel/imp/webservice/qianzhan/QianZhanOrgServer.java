// Stand-in for the QianZhan institution-information web service: a small register of institutions
// answering fuzzy look-ups by name over HTTP on loopback (GET /orgs?name=...).
package com.garvarel.imp.webservice.qianzhan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Started with the program, on a free loopback port, when qianzhan.url names no service;
 * {@link #main} runs it alone on a given port.
 */
@Component
public class QianZhanOrgServer {

    private static final Logger logger = LoggerFactory.getLogger(QianZhanOrgServer.class);

    /** The register: name, unified credit code, legal representative, registered capital, founded, status, address. */
    private static final String[][] REGISTER = {
        {"华东示例银行股份有限公司", "91310000MA1K000011", "王立", "500000万元人民币", "1998-03-12", "存续", "上海市浦东新区示例路1号"},
        {"华东示例银行股份有限公司北京分行", "91110000MA1K000022", "李青", "", "2003-07-01", "存续", "北京市西城区示例街8号"},
        {"北方示例商业银行股份有限公司", "91120000MA1K000033", "赵敏", "300000万元人民币", "2001-11-20", "存续", "天津市和平区示例道6号"},
        {"示例科技发展有限公司", "91440300MA1K000044", "陈晨", "1000万元人民币", "2015-05-18", "存续", "深圳市南山区示例大道99号"},
        {"示例建设工程集团有限公司", "91320000MA1K000055", "周强", "20000万元人民币", "2008-09-09", "存续", "南京市鼓楼区示例路12号"},
        {"示例物业管理有限公司", "91330100MA1K000066", "吴芳", "500万元人民币", "2012-02-29", "注销", "杭州市西湖区示例巷3号"},
    };

    private static final int MAX_RESULTS = 20;

    @Value("${qianzhan.url:}")
    private String url;

    private HttpServer server;

    @PostConstruct
    public void start() throws IOException {
        if (url.isEmpty()) {
            server = serve(0, "/orgs");
            logger.info("QianZhan stand-in answering on {}", getUrl());
        }
    }

    /** The address of this stand-in, or null when it is not running. */
    public String getUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/orgs";
    }

    @PreDestroy
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    static HttpServer serve(int port, String path) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, QianZhanOrgServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String name = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("name=")) {
                    name = URLDecoder.decode(pair.substring(5), "UTF-8").trim();
                }
            }
        }
        JSONObject body = new JSONObject(true);
        if (name.isEmpty()) {
            body.put("status", "400");
            body.put("message", "缺少查询名称");
        } else {
            List<JSONObject> result = new ArrayList<>();
            for (String[] org : REGISTER) {
                if (org[0].contains(name) && result.size() < MAX_RESULTS) {
                    JSONObject row = new JSONObject(true);
                    row.put("name", org[0]);
                    row.put("creditCode", org[1]);
                    row.put("legalPerson", org[2]);
                    row.put("regCapital", org[3]);
                    row.put("establishDate", org[4]);
                    row.put("status", org[5]);
                    row.put("address", org[6]);
                    result.add(row);
                }
            }
            body.put("status", "200");
            body.put("message", result.isEmpty() ? "查询无结果" : "查询成功");
            body.put("result", result);
        }
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: java ... QianZhanOrgServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8031;
        serve(port, "/orgs");
        logger.info("QianZhan stand-in answering on http://127.0.0.1:{}/orgs", port);
    }
}
