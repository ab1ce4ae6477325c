package com.garvarel.imp.pub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.CryptoUtil;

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

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The pub tests' browser: the administrator logged in, pages, form posts, and what the pub jobs also receive
 * (JSON bodies from the asset system, file uploads); plus the approval flow the save jobs start.
 */
class PubClient {

    private final String base;
    private final HttpClient http;

    PubClient(int port) throws Exception {
        this(port, HttpClient.Redirect.NORMAL);
    }

    PubClient(int port, HttpClient.Redirect redirect) throws Exception {
        base = "http://127.0.0.1:" + port;
        http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(redirect).build();
        post("/login", "username", "admin", "password", CryptoUtil.encryptData("123"));
    }

    HttpResponse<String> get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Posts form fields given as name, value, name, value... as the pages' AJAX calls do. */
    HttpResponse<String> post(String path, String... fields) throws Exception {
        String body = Stream.iterate(0, i -> i < fields.length, i -> i + 2)
                .map(i -> URLEncoder.encode(fields[i], StandardCharsets.UTF_8) + "=" + URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    /** A form post answered with a JSON object. */
    JSONObject json(String path, String... fields) throws Exception {
        return JSON.parseObject(post(path, fields).body());
    }

    /** A JSON body posted as another system would. */
    JSONObject postJson(String path, String body) throws Exception {
        return JSON.parseObject(send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))).body());
    }

    /** One file sent as a browser's multipart form does. */
    JSONObject upload(String path, String fileName, byte[] content) throws Exception {
        String boundary = "----pub" + UUID.randomUUID();
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[head.length + content.length + tail.length];
        System.arraycopy(head, 0, body, 0, head.length);
        System.arraycopy(content, 0, body, head.length, content.length);
        System.arraycopy(tail, 0, body, head.length + content.length, tail.length);
        return JSON.parseObject(send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body))).body());
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return http.send(request.header("X-Requested-With", "XMLHttpRequest").build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A new counterparty of a new type, saved from the counterparty page (its approval started); its id. */
    String counterparty(JdbcTemplate jdbc, String name) throws Exception {
        approvalFlow(jdbc);
        String type = json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "类型" + name, "type", "1")
                .getJSONObject("o").getString("contactOrgTypeId");
        return json("/PubContactOrg/savePubContactOrg", "contactOrgName", name, "contactOrgTypeId", type, "type", "1",
                "formcode", "PubContactOrg").getJSONObject("o").getString("contactOrgId");
    }

    /** A short unique suffix for names and codes. */
    static String unique() {
        return Long.toString(System.nanoTime(), 36).toUpperCase();
    }

    /**
     * The approval the save jobs start: a published one-step flow (the administrator approves), shared with every
     * organisation, and the forms of the pub records naming it, as the flow designer and form settings store them.
     */
    static void approvalFlow(JdbcTemplate jdbc) {
        jdbc.update("INSERT IGNORE INTO WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, CURRENTSTATE, "
                + "VERSIONSIGN, PROCESSDEFCONTENT, CREATETIME, CREATOR) VALUES (990001, 'pubTest.1', '往来审批', '往来审批', 3, '1', ?, now(), 'admin')",
                "<ProcessDefine chname=\"往来审批\"><Activitys><Activity id=\"act_start\" name=\"开始\" type=\"start\"/>"
                        + "<Activity id=\"act_1\" name=\"审批\" type=\"manual\"><Participants><participant id=\"0\" name=\"系统管理员\" type=\"person\"/>"
                        + "</Participants></Activity><Activity id=\"act_finish\" name=\"结束\" type=\"finish\"/></Activitys><Transitions>"
                        + "<Transition id=\"t1\" from=\"act_start\" to=\"act_1\"/><Transition id=\"t2\" from=\"act_1\" to=\"act_finish\"/>"
                        + "</Transitions></ProcessDefine>");
        jdbc.update("INSERT IGNORE INTO STF_BUSINESS_PROCESS (RES_ID, DESIGN_NAME, FLOW_NAME, SHARE_TYPE, TYPE) VALUES (990001, 'pubTest.1', '往来审批', '1', 'pubTest')");
        String[][] forms = { { "PubContactOrg", "PUB_CONTACT_ORG" }, { "PubContactOrg_dw", "PUB_CONTACT_ORG" },
                { "PubAdviceFeedback", "PUB_ADVICE_FEEDBACK" }, { "PubContactAlt", "PUB_CONTACT_ALT" }, { "PubContactOrgBlock", "PUB_CONTACT_ORG_BLOCK" },
                { "PubContactOrgScore", "PUB_CONTACT_ORG_SCORE" }, { "PubContract", "PUB_CONTRACT" } };
        for (String[] f : forms) {
            jdbc.update("INSERT IGNORE INTO GEN_FORM (ID, FORM_CODE, FORM_NAME, BUSI_TABLE, FLOW_CODE, IS_USE) VALUES (?, ?, ?, ?, 'pubTest.1', 'Y')",
                    "pubtest-" + f[0], f[0], f[0], f[1]);
        }
    }
}
