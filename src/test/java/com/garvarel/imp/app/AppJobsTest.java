/*
 * End-to-end tests against the whole program started on a random port. They call it through
 * WebClient, logged in as admin, and check both the JSON answers and the database through
 * JdbcTemplate. Each test takes a suffix from unique(), so its form codes and names do not collide
 * with rows from other tests or earlier runs in the same database. approvalForm builds the flow
 * and the form, and apply then creates an application whose submission gives the administrator a
 * to-do. Later calls read that to-do by its ids.
 */
package com.garvarel.imp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The mobile app's calls: to-do counts and a form rendered for the app, approval details of a to-do, pushes to
 * the users' devices (through the push service's stand-in on this machine), file tokens.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AppJobsTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void todoCountsAndAppForm() throws Exception {
        WebClient c = admin();
        String u = unique();
        String form = approvalForm(c, u);
        // The count is taken before applying, so the check is relative and other pending to-dos of
        // admin do not matter.
        int before = json(c, "/app/tododd").getIntValue("msgsize");
        String id = apply(c, form, "申请人" + u);
        assertEquals(before + 1, json(c, "/app/tododd").getIntValue("msgsize"));

        // The form opens at act_2 because submitting moved the instance from act_1 along
        // transition t2.
        JSONObject app = json(c, "/app/tododdfrom", "formcode", form, "mainid", id);
        assertEquals("外部账号审批" + u, app.getString("formName"));
        assertEquals("act_2", app.getJSONObject("flowInfo").getString("actId"));
        // orElseThrow fails the test when the rendered form has no applyPersonName item.
        JSONObject name = app.getJSONArray("items").stream().map(o -> (JSONObject) o)
                .filter(i -> "applyPersonName".equals(i.getString("name"))).findFirst().orElseThrow();
        assertEquals("申请人" + u, name.getString("value"));
        // This relies on the changeHidden call in approvalForm.
        assertFalse(name.getBooleanValue("hidden"), "shown in the app");
        // a form code that names no form gives an empty form
        assertNull(json(c, "/app/tododdfrom", "formcode", "No" + u, "mainid", id).getString("formName"));
    }

    @Test
    void approvalOfATodo() throws Exception {
        WebClient c = admin();
        String u = unique();
        String form = approvalForm(c, u);
        String id = apply(c, form, "审批" + u);
        // The instance id is read from the application row. The to-do is taken as the highest
        // MSG_ID of type 1 for that instance.
        String p = jdbc.queryForObject("select PROCESSINSTID from SYS_EXTERNAL_ACCOUNT_APPLY where EXTERNAL_ACCOUNT_APPLY_ID = ?", String.class, Long.valueOf(id));
        String msg = jdbc.queryForObject("select max(MSG_ID) from BAS_MESSAGE where PROCESSINSTID = ? and MSG_TYPE = 1", String.class, Long.valueOf(p));

        // Each line is an array whose element at index 2 is the target activity id; here it is
        // act_finish, reached through transition t3.
        JSONObject lines = json(c, "/payplandd/getLineConditiondd", "msgid", msg, "formcode", form);
        assertEquals("act_finish", lines.getJSONArray("lines").getJSONArray(0).getString(2));
        assertEquals("act_2", lines.getJSONObject("params").getString("actId"));
        // Asking with the business id and instance id instead of the message id must give the same
        // line.
        assertEquals("act_finish", json(c, "/payplandd/getLineConditiondd", "mainid", id, "processid", p, "formcode", form)
                .getJSONArray("lines").getJSONArray(0).getString(2));
        // The to-do detail endpoint takes the message id under the parameter name "mainid".
        JSONObject todo = json(c, "/payplandd/todoPayPlanTotalSPXXdd", "mainid", msg);
        assertEquals(p, todo.getString("processinstid"));
        assertEquals(id, todo.getString("busiMainId"));
        // The history list is indexed by position. The entry at index 1 carries the submit
        // opinion, and the entry at index 2 has state 10.
        JSONArray history = JSON.parseArray(c.post("/payplandd/getAppSPList", "processinstid", p).body());
        assertEquals("上报", history.getJSONObject(1).getString("WORKMEMORY"));
        assertEquals(10, history.getJSONObject(2).getIntValue("CURRENTSTATE"));
        JSONArray newer = JSON.parseArray(c.post("/payplandd/getAppSPListNew", "processinstid", p).body());
        // The newer listing puts the pending approval step first, named after its participant.
        assertEquals("审批(系统管理员)", newer.getJSONObject(0).getString("DESTACTDEFNAME"));

        // once the application is withdrawn its to-do can no longer be dealt with
        c.post("/SysExternalAccountApply/delSysExternalAccountApply", "id", id);
        // After the application is deleted, the same message id is answered with the failure
        // message.
        assertEquals("该待办已办理或已失效", json(c, "/payplandd/getLineConditiondd", "msgid", msg, "formcode", form).getString("msg"));
    }

    @Test
    void pushToUsersDevices() throws Exception {
        WebClient c = admin();
        String u = unique();
        // The device is registered for the logged-in admin under a client id unique to this run.
        c.post("/BasDeviceUser/save", "clientId", "phone-" + u);
        // Receiver "0" is the same id that the flow definition gives the administrator
        // participant, so the push reaches the device registered above.
        assertTrue(json(c, "/app/pushMsgByUserIds", "receiver", "0", "title", "提醒" + u, "content", "请审批" + u, "params", "{\"id\":1}")
                .getBooleanValue("success"));
        // This reads every delivery the push endpoint on this machine has recorded and keeps only
        // the one for this run's client id, so deliveries from other runs are ignored.
        JSONObject delivery = JSON.parseArray(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8048/pushed")).build(),
                HttpResponse.BodyHandlers.ofString()).body()).stream().map(o -> (JSONObject) o)
                .filter(d -> ("phone-" + u).equals(d.getString("clientId"))).findFirst().orElseThrow();
        assertEquals("提醒" + u, delivery.getString("title"));
        assertEquals("请审批" + u, delivery.getString("content"));
        // A missing receiver or a missing content is each rejected with its own message.
        assertEquals("receiver不能为空", json(c, "/app/pushMsgByUserIds", "content", "请审批").getString("msg"));
        assertEquals("content不能为空", json(c, "/app/pushMsgByUserIds", "receiver", "0").getString("msg"));
        assertTrue(json(c, "/app/receipt").getBooleanValue("success"));
    }

    @Test
    void fileTokenIsValidated() throws Exception {
        WebClient c = admin();
        // The token comes from a logged-in client, and its "o" field holds the token string.
        String token = json(c, "/file/getToken", "versionId", "4242").getString("o");
        // A fresh client without a session can still validate the token, and gets back the version
        // id 4242.
        assertEquals(4242, json(new WebClient(port), "/app/validateToken", "token", token).getIntValue("o"));
        // Appending one character makes the token unreadable, so validation fails.
        JSONObject wrong = json(new WebClient(port), "/app/validateToken", "token", token + "x");
        assertFalse(wrong.getBooleanValue("success"));
        assertEquals("token解析失败", wrong.getString("msg"));
    }

    @Test
    void appCallsOtherThanTheTokenCheckAskForTheLogin() throws Exception {
        // An anonymous push gets the login page as its answer instead of JSON.
        String answer = new WebClient(port).post("/app/pushMsgByUserIds", "receiver", "0", "content", "匿名推送").body();
        assertTrue(answer.contains("loginForm"), answer);
    }

    private WebClient admin() throws Exception {
        WebClient c = new WebClient(port);
        // The login response is not checked. If logging in fails, the first JSON call of the test
        // fails instead.
        c.login("admin", "123");
        return c;
    }

    /**
     * A form over SYS_EXTERNAL_ACCOUNT_APPLY designed as the form designer does (its data loaded from the
     * application, the applicant shown in the app), naming a flow: the applicant submits, the administrator approves.
     */
    private String approvalForm(WebClient c, String u) throws Exception {
        // The fixed id 991303 with INSERT IGNORE writes the definition once; later runs keep the
        // first row. The flow goes start, then act_1 (the starter), then act_2 (participant id 0),
        // then finish, with one default transition between each pair.
        jdbc.update("INSERT IGNORE INTO WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, CURRENTSTATE, VERSIONSIGN, "
                + "PROCESSDEFCONTENT, CREATETIME, CREATOR) VALUES (991303, 'appJobsTest.1', '外部账号审批', '外部账号审批', 3, '1', ?, now(), 'admin')",
                "<ProcessDefine chname=\"外部账号审批\"><Activitys><Activity id=\"act_start\" name=\"开始\" type=\"start\"/>"
                        + "<Activity id=\"act_1\" name=\"申请\" type=\"manual\"><participantType>process-starter</participantType></Activity>"
                        + "<Activity id=\"act_2\" name=\"审批\" type=\"manual\"><Participants><participant id=\"0\" name=\"系统管理员\" type=\"person\"/>"
                        + "</Participants></Activity><Activity id=\"act_finish\" name=\"结束\" type=\"finish\"/></Activitys><Transitions>"
                        + "<Transition id=\"t1\" from=\"act_start\" to=\"act_1\"><isDefault>true</isDefault></Transition>"
                        + "<Transition id=\"t2\" name=\"提交\" from=\"act_1\" to=\"act_2\"><isDefault>true</isDefault></Transition>"
                        + "<Transition id=\"t3\" name=\"同意\" from=\"act_2\" to=\"act_finish\"><isDefault>true</isDefault></Transition>"
                        + "</Transitions></ProcessDefine>");
        // This registers the same flow code as a business process with share type "1", using the
        // same fixed id and INSERT IGNORE.
        jdbc.update("INSERT IGNORE INTO STF_BUSINESS_PROCESS (RES_ID, DESIGN_NAME, FLOW_NAME, SHARE_TYPE, TYPE) VALUES (991303, 'appJobsTest.1', '外部账号审批', '1', 'appJobsTest')");
        String code = "app" + u;
        // The form is tied to the application table and the flow code, and its data is loaded from
        // the application's find endpoint.
        c.post("/GenForm/saveGenForm", "formCode", code, "formName", "外部账号审批" + u, "busiTable", "SYS_EXTERNAL_ACCOUNT_APPLY",
                "flowCode", "appJobsTest.1", "loaddataUrl", "/SysExternalAccountApply/findSysExternalAccountApply");
        String formId = jdbc.queryForObject("select ID from GEN_FORM where FORM_CODE = ?", String.class, code);
        // The new panel's id is read from the "o" object of the save answer.
        String panel = json(c, "/GenFormPanel/saveGenFormPanel", "formId", formId, "panelTitle", "基本信息", "panelType", "0", "displayNo", "1")
                .getJSONObject("o").getString("panelId");
        // Form items are generated from the columns of the application table and placed on the
        // panel.
        c.post("/GenPanelItem/genbyTable", "tablename", "SYS_EXTERNAL_ACCOUNT_APPLY", "panelid", panel);
        // Only the applyPersonName item is changed, looked up by its HTML name on this panel.
        c.post("/GenPanelItem/changeHidden", "type", "3", "id", jdbc.queryForObject(
                "select ITEM_ID from GEN_PANEL_ITEM where PANEL_ID = ? and ITEM_HTMLNAME = 'applyPersonName'", String.class, panel));
        return code;
    }

    /** An application saved and submitted (app=1): the administrator's to-do; its id. */
    private static String apply(WebClient c, String form, String name) throws Exception {
        // The new application's id is read from "o".externalAccountApplyId in the save answer.
        return json(c, "/SysExternalAccountApply/saveSysExternalAccountApply", "applyPersonName", name, "formcode", form, "app", "1")
                .getJSONObject("o").getString("externalAccountApplyId");
    }

    /**
     * Every call is a POST. A body that is not JSON, such as the login page, makes the parse
     * throw.
     */
    private static JSONObject json(WebClient c, String path, String... fields) throws Exception {
        return JSONObject.parseObject(c.post(path, fields).body());
    }

    private static String unique() {
        // System.nanoTime in base 36 gives a short upper-case code that differs between calls
        // within one run.
        return Long.toString(System.nanoTime(), 36).toUpperCase();
    }
}
