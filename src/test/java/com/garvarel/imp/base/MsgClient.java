package com.garvarel.imp.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.springframework.jdbc.core.JdbcTemplate;

/** The browser of the message, portal, warning and information tests: the administrator (or another user) logged in. */
class MsgClient {

    private final WebClient web;

    MsgClient(int port) throws Exception {
        this(port, "admin");
    }

    MsgClient(int port, String user) throws Exception {
        web = new WebClient(port);
        web.login(user, "123");
    }

    /** A page (or a redirect's target); fails unless it answers 200. */
    String page(String path) throws Exception {
        HttpResponse<String> page = web.get(path);
        if (page.statusCode() != 200) {
            throw new AssertionError(path + " answered " + page.statusCode());
        }
        return page.body();
    }

    String post(String path, String... fields) throws Exception {
        return web.post(path, fields).body();
    }

    JSONObject json(String path, String... fields) throws Exception {
        return JSON.parseObject(post(path, fields));
    }

    JSONArray array(String path, String... fields) throws Exception {
        return JSON.parseArray(post(path, fields));
    }

    /** The rows of a page of a list. */
    JSONArray rows(String path, String... fields) throws Exception {
        return json(path, fields).getJSONArray("rows");
    }

    /** A stand-in server's record (SMS gateway, push service) as JSON. */
    static JSONArray stand(String url) throws Exception {
        return JSON.parseArray(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofString()).body());
    }

    /** A short unique suffix for names and codes. */
    static String unique() {
        return Long.toString(System.nanoTime(), 36).toUpperCase();
    }

    /** The rows of a list whose given field equals the value. */
    static long count(JSONArray rows, String field, Object value) {
        return rows.stream().filter(r -> String.valueOf(value).equals(String.valueOf(((JSONObject) r).get(field)))).count();
    }

    /**
     * The approval that saving a demand application starts: a published one-step flow handled by the
     * administrator, shared with every organisation, named by the demand form (as the flow designer and
     * the form settings store them).
     */
    static void approvalFlow(JdbcTemplate jdbc) {
        jdbc.update("INSERT IGNORE INTO WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, CURRENTSTATE, "
                + "VERSIONSIGN, PROCESSDEFCONTENT, CREATETIME, CREATOR) VALUES (990810, 'msgTest.1', '需求审批', '需求审批', 3, '1', ?, now(), 'admin')",
                "<ProcessDefine chname=\"需求审批\"><Activitys><Activity id=\"act_start\" name=\"开始\" type=\"start\"/>"
                        + "<Activity id=\"act_1\" name=\"审批\" type=\"manual\"><Participants><participant id=\"0\" name=\"系统管理员\" type=\"person\"/>"
                        + "</Participants></Activity><Activity id=\"act_finish\" name=\"结束\" type=\"finish\"/></Activitys><Transitions>"
                        + "<Transition id=\"t1\" from=\"act_start\" to=\"act_1\"/><Transition id=\"t2\" from=\"act_1\" to=\"act_finish\"/>"
                        + "</Transitions></ProcessDefine>");
        jdbc.update("INSERT IGNORE INTO STF_BUSINESS_PROCESS (RES_ID, DESIGN_NAME, FLOW_NAME, SHARE_TYPE, TYPE) VALUES (990810, 'msgTest.1', '需求审批', '1', 'msgTest')");
        jdbc.update("INSERT IGNORE INTO GEN_FORM (ID, FORM_CODE, FORM_NAME, BUSI_TABLE, FLOW_CODE, IS_USE) "
                + "VALUES ('msgtest-BasDemandApply', 'BasDemandApplyMsg', '需求申请', 'BAS_DEMAND_APPLY', 'msgTest.1', 'Y')");
    }

    /** An application saved from the demand page, its approval started: its id and process instance. */
    String[] demand(JdbcTemplate jdbc, String title) throws Exception {
        approvalFlow(jdbc);
        JSONObject apply = json("/basDemandApply/saveBasDemandApply", "demandTitle", title, "demandType", "1", "demandContent", "内容" + title,
                "orgId", "1", "deptId", "2", "applyMan", "0", "applyDate", "2026-01-05", "formcode", "BasDemandApplyMsg").getJSONObject("o");
        return new String[] { apply.getString("id"), apply.getString("processinstid") };
    }

    /**
     * A message to one account as the program writes them (BAS_MESSAGE and its receiver); for a to-do (type 1)
     * of a process, the open work item of that process. Answers the message id.
     */
    String message(JdbcTemplate jdbc, String title, String type, Long account, String processinstid, String url) throws Exception {
        String work = processinstid == null ? "" : jdbc.queryForObject(
                "select max(WORKITEMID) from WF_WORKITEM where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)", String.class, processinstid);
        String id = json("/BasMessage/saveBasMessage", "msgTitle", title, "msgType", type, "sender", "0", "isUse", "Y", "isPublic", "Y",
                "sendtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "msgUrl", url == null ? "" : url,
                "processinstid", processinstid == null ? "" : processinstid, "workitemid", work, "formCode", processinstid == null ? "" : "BasDemandApplyMsg",
                "busiMainId", processinstid == null ? "" : jdbc.queryForObject("select ID from BAS_DEMAND_APPLY where PROCESSINSTID = ?", String.class, processinstid))
                .getJSONObject("o").getString("msgId");
        post("/BasMessageReceive/saveBasMessageReceive", "msgId", id, "accountId", String.valueOf(account), "isDeal", "N", "isRead", "N");
        return id;
    }

    /** New staff in the sample department, as the staff page adds them (password 123): the account id. */
    long staff(JdbcTemplate jdbc, String login, String mobile) throws Exception {
        json("/basemp/saveemp", "empName", "员工" + login, "empCode", login, "loginName", login, "orgId", "1", "deptId", "2", "mobilephone", mobile);
        return jdbc.queryForObject("select a.ACCOUNT_ID from BAS_EMP_ACCOUNT a join BAS_EMP e on e.EMP_ID = a.EMP_ID where e.LOGIN_NAME = ?",
                Long.class, login);
    }
}
