/*
 * Runs a whole approval on a form against the running application. Five new staff accounts are
 * made through the admin pages. A business type, process record, definition, form, reviewer group
 * and agent are then set up, and the form's save with app=1 starts the process. Each flow step
 * then calls FlowUtilService inside a Shiro subject logged in as that participant. To-dos are read
 * back over HTTP, and process and form states straight from the database. Each to-do id is taken
 * before the step that consumes it, so the order of calls matters.
 */
package com.garvarel.imp.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.CryptoUtil;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.LoginController;
import com.garvarel.imp.workflow.service.FlowUtilService;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.ExecutionException;
import org.apache.shiro.web.subject.WebSubject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * One approval on a form from definition to history: a flow defined and published here, started from a form,
 * approved, withdrawn, returned, handed over, co-signed, signed by an agent, finished; its history and flow view;
 * a second one terminated. The pages and the start go over HTTP; the steps of the flow go through the program's
 * FlowUtilService, as its users. Participants come from CommonSqlParticipant and CommonTableField, the creator's roles from
 * BasRolesLevelParams, the reviewers from WfConfirmPersons; an activity trigger fires when the first approval starts.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FlowOnFormTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private FlowUtilService flow;
    @Autowired
    private LoginController loginController;
    @Autowired
    private SecurityManager securityManager;

    @Test
    void approvalOnAFormFromStartToHistory() throws Exception {
        WfClient admin = new WfClient(port, "admin");
        // This run's suffix, put into every name and login so searches and to-do lookups match
        // only what this run made.
        String u = WfClient.unique();
        // Each array holds login name, account id and display name. B approves at act_2, C is the
        // form's handler at act_3, D receives C's hand-over, E is co-signer and F signs for E.
        String[] b = user(admin, u, "b"), c = user(admin, u, "c"), d = user(admin, u, "d"), e = user(admin, u, "e"), f = user(admin, u, "f");

        // the definition: starter fills in, B approves (SQL participant), C decides (the form's HANDLE_MAN field)
        String type = admin.<JSONObject>json("/StfBusinessType/saveStfBusinessType", "name", "请假" + u, "parentId", "0").getJSONObject("o").getString("id");
        admin.post("/StfBusinessProcess/saveStfBusinessProcess", "text", "请假" + u, "type", "4", "businessTypeId", type, "shareType", "1");
        // The process record's id becomes part of the flow code flow.<id>, which ties together the
        // definition, the form and the reviewer group.
        String bp = admin.<JSONObject>json("/StfBusinessProcess/findAll", "businessTypeId", type).getJSONArray("rows").getJSONObject(0).getString("id");
        String code = "flow." + bp;
        // saveFlow answers with the new definition id as plain text; publishWorkFlow needs it, and
        // the flow view later shows it.
        String def = admin.post("/pd/saveFlow", "processDefName", code, "versionSign", "1", "processDefContent", definition(u, b[1]));
        admin.post("/pd/publishWorkFlow", "flowName", code, "processDefId", def);
        String form = "qj" + u;
        // The form's busiTable is BAS_DEMAND_APPLY, whose HANDLE_MAN column act_3 reads for its
        // participant and whose WORKFLOW_STATUS status() reads.
        admin.post("/GenForm/saveGenForm", "formCode", form, "formName", "请假单", "busiTable", "BAS_DEMAND_APPLY", "flowCode", code, "flowCatId", type);
        // B joins a reviewer group for this process with password confirmation, which is why
        // secondCheck is true while B handles act_2.
        admin.post("/wfConfirmPersons/saveWfConfirmPersons", "groupName", "复核" + u, "affirmWay", "password", "flowList", bp, "userId", "user:" + b[1]);
        // Saved while logged in as E: F is set as agent for E's work of this business type, over a
        // span wide enough to cover the run.
        new WfClient(port, e[0]).post("/WfAgent/saveWfAgent", "agentAccount", f[1], "agentToAccount", e[1], "agentType", "1", "agentContent", type,
                "startDate", "2020-01-01", "endDate", "2099-12-31");

        // started from the form: the first approval is B's to-do
        JSONObject saved = admin.<JSONObject>json("/basDemandApply/saveBasDemandApply", "demandTitle", "年假" + u, "handleMan", c[1], "formcode", form, "app", "1")
                .getJSONObject("o");
        // The process instance id and the saved row's id drive every later call.
        String p = saved.getString("processinstid"), id = saved.getString("id");
        WfClient wb = new WfClient(port, b[0]), wc = new WfClient(port, c[0]), wd = new WfClient(port, d[0]);
        // B has a to-do now because act_2's participant SQL selects B's account id.
        String bMsg = todo(wb, p);
        // The condition JSON feeds t5's expression: urgent is true and businessMainId is the saved
        // id, so the non-default line to act_finish is offered as well.
        JSONObject lines = wb.json("/WorkFlow/getLineConditionDD", "processInstId", p, "formCode", form, "conditon", "{\"businessMainId\":" + id + ",\"urgent\":true}");
        // Each line is an array whose third entry is the target activity; the first is the default
        // line to act_3.
        assertEquals("act_3", lines.getJSONArray("lines").getJSONArray(0).getString(2));
        assertTrue(lines.getJSONArray("lines").toString().contains("\"act_finish\""), "the line whose condition holds is offered: " + lines);
        assertTrue(lines.getJSONObject("params").getBooleanValue("secondCheck"), "B is a reviewer of this flow");
        assertEquals("Y", lines.getJSONObject("params").getJSONObject("params").getString("admin"), "the creator's role");
        // act_2 is marked as a free activity, so the selection page also offers act_1 as a target.
        assertTrue(wb.get("/viewwf/selecFlow?processInstId=" + p).contains("value=\"act_1\""), "free activity: back to the starter");

        // approved to C; withdrawn by B; approved again; C returns it to B; B approves
        submit(b[0], p, form, id, "act_3", null, "同意");
        String cMsg = todo(wc, p);
        // The withdrawal uses B's original message id. Afterwards C has no to-do, and B's to-do is
        // back with that same id.
        as(b[0], user -> flow.rollbackFlow(Long.valueOf(bMsg), "撤回", null));
        assertEquals("", todoOrEmpty(wc, p));
        assertEquals(bMsg, todo(wb, p));
        submit(b[0], p, form, id, "act_3", null, "同意");
        // back=act_2 returns C's item to B; the form row's status becomes 2.
        submit(c[0], p, form, id, null, "act_2", "请补充");
        assertEquals("2", status(id));
        submit(b[0], p, form, id, "act_3", null, "已补充");
        // C's new to-do replaces the withdrawn one, so cMsg is read again.
        cMsg = todo(wc, p);

        // C hands it to D; B can no longer withdraw; D adds E, whose agent F signs; D approves to the end
        String handedOver = cMsg;
        as(c[0], user -> flow.transferWorkitem(Long.valueOf(handedOver), Long.valueOf(d[1]), "转交"));
        // After the hand-over, withdrawing B's newest message of this process fails with
        // GEPSBisException, which as() passes on unwrapped.
        assertThrows(GEPSBisException.class, () -> as(b[0], user -> flow.rollbackFlow(Long.valueOf(lastMsg(b[1], p)), "撤回", null)));
        String dMsg = todo(wd, p);
        // D adds E as co-signer on D's own work item.
        as(d[0], user -> flow.addSign(Long.valueOf(dMsg), e[1], "2"));
        // F signs in E's place; the added work item then records F as the participant who acted.
        submit(f[0], p, form, id, "act_finish", null, "代签同意");
        assertEquals(f[1], jdbc.queryForObject("select AGENT_PARTICIPANT from WF_WORKITEM where PROCESSINSTID = ? and ISADD = 'Y'", String.class, Long.valueOf(p)));
        // F's signature alone leaves the process at 10. Only D's approval moves it to 12 and the
        // form's status to 3.
        assertEquals(10, state(p));
        submit(d[0], p, form, id, "act_finish", null, "批准");
        assertEquals(12, state(p));
        assertEquals("3", status(id));

        // the finished process: history and flow view
        String history = admin.get("/viewwf/viewProcessApp?processInstId=" + p);
        // The history must show B's name, the return advice, the hand-over and co-sign markers,
        // the agent mark and the final approval.
        for (String s : new String[] {"W" + u + "b", "请补充", "【转办】", "【加签】", "(代)", "批准"}) {
            assertTrue(history.contains(s), s + " in " + history);
        }
        // No work item of the finished process is left at state 10.
        assertEquals(0, admin.<JSONObject>json("/viewwf/getAppList", "processinstid", p, "start", "0", "limit", "50").getJSONArray("rows")
                .stream().filter(r -> "10".equals(((JSONObject) r).getString("CURRENTSTATE"))).count());
        String view = admin.get("/viewwf/viewFlow?processInstId=" + p);
        assertTrue(view.contains("<span id=\"processDefId\">" + def + "</span>"), view);
        // The recorded transitions include both the return from act_3 to act_2 and the final step
        // from act_3 to act_finish.
        String trans = admin.post("/viewwf/queryTransctrls", "id", p);
        assertTrue(trans.contains("srcId=\"act_3\" destId=\"act_2\"") && trans.contains("srcId=\"act_3\" destId=\"act_finish\""), trans);
        assertTrue(admin.post("/viewwf/queryFlowContent", "processInstId", p).contains("部门审批"));
        assertTrue(admin.post("/viewwf/queryActivityinsts", "processinstid", p).contains("activitydefid=\"act_finish\""));
        // The advice from B's resubmission is stored on act_2's work item.
        assertTrue(admin.post("/viewwf/queryFlowAdvice", "processInstId", p, "actID", "act_2").contains("workmemory=\"已补充\""));
        assertTrue(admin.post("/viewwf/queryWorkItemByDefid", "processinstid", p, "activitydefid", "act_3").contains("workmemory=\"批准\""));
        // The withdrawal appears in the withdrawal list with its type text.
        assertTrue(admin.post("/WfProcessinstRoll/pageWfProcessinstRoll", "search", "请假" + u).contains("\"rollTypeText\":\"撤回\""));
        // The co-sign record lists E by name.
        assertTrue(admin.post("/WfWorkitemAdd/pageWfWorkitemAdd", "search", "请假" + u).contains(e[2]));

        // a second request, terminated
        JSONObject second = admin.<JSONObject>json("/basDemandApply/saveBasDemandApply", "demandTitle", "事假" + u, "handleMan", c[1], "formcode", form, "app", "1")
                .getJSONObject("o");
        // Terminated as admin with the form code and row id, so the form row changes too: process
        // state 7, row status 0, and no work item left at 4 or 10.
        as("admin", user -> flow.terminateProcess(second.getLong("processinstid"), second.getString("id"), form, "不再需要"));
        assertEquals(7, state(second.getString("processinstid")));
        assertEquals("0", status(second.getString("id")));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from WF_WORKITEM where PROCESSINSTID = ? and CURRENTSTATE in (4, 10)", Integer.class,
                Long.valueOf(second.getString("processinstid"))));
    }

    /** The flow's XML, as the designer saves it. */
    private static String definition(String u, String approver) {
        // act_2 picks its participant with SQL that selects the approver's account id for this
        // instance, names a parameter class and fires an event after it starts. t5 leads from
        // act_2 to act_finish only when urgent holds and businessMainId is above 0, with && and >
        // escaped for XML.
        return "<ProcessDefine chname=\"请假" + u + "\"><Activitys><Activity id=\"act_start\" name=\"开始\" type=\"start\"/>"
                + "<Activity id=\"act_1\" name=\"填写申请\" type=\"manual\"><participantType>process-starter</participantType></Activity>"
                + "<Activity id=\"act_2\" name=\"部门审批\" type=\"manual\"><participantType>act-logic</participantType>"
                + "<particiLogic>CommonSqlParticipant(sql参与者，扩展属性配置partSql，可用参数processinstid)</particiLogic>"
                + "<isFreeActivity>true</isFreeActivity><allowWorkitemTransfer>Y</allowWorkitemTransfer>"
                + "<Properties><Property name=\"partSql\" value=\"select '" + approver + "' from WF_PROCESSINST where PROCESSINSTID = #processinstid#\"/>"
                + "<Property name=\"paramsClass\" value=\"BasRoles(角色层级节点参数类)\"/></Properties>"
                + "<Events><Event eventType=\"after-start-act\" action=\"com.garvarel.imp.workflow.service.triggerEvent.TestActivityTriggerEvent\"/></Events>"
                + "</Activity>"
                + "<Activity id=\"act_3\" name=\"领导审批\" type=\"manual\"><participantType>act-logic</participantType>"
                + "<particiLogic>CommonTableField(表字段通用逻辑，需配置扩展属性partfield-即字段名)</particiLogic>"
                + "<Properties><Property name=\"partfield\" value=\"HANDLE_MAN\"/></Properties></Activity>"
                + "<Activity id=\"act_finish\" name=\"结束\" type=\"finish\"/></Activitys><Transitions>"
                + "<Transition id=\"t1\" from=\"act_start\" to=\"act_1\"><isDefault>true</isDefault></Transition>"
                + "<Transition id=\"t2\" name=\"提交\" from=\"act_1\" to=\"act_2\"><isDefault>true</isDefault></Transition>"
                + "<Transition id=\"t3\" name=\"送领导\" from=\"act_2\" to=\"act_3\"><isDefault>true</isDefault></Transition>"
                + "<Transition id=\"t5\" name=\"加急办结\" from=\"act_2\" to=\"act_finish\"><isDefault>false</isDefault>"
                + "<complexExpressionValue>urgent &amp;&amp; businessMainId &gt; 0</complexExpressionValue></Transition>"
                + "<Transition id=\"t4\" name=\"办结\" from=\"act_3\" to=\"act_finish\"><isDefault>true</isDefault></Transition>"
                + "</Transitions></ProcessDefine>";
    }

    /** A new staff member with an account (password 123): login name, account id, name. */
    private String[] user(WfClient admin, String u, String who) throws Exception {
        // Login name and employee code share one value. The account id is then read by joining on
        // that login, since saveemp's reply is not used.
        String login = "j12x" + u + who;
        admin.post("/basemp/saveemp", "empName", "W" + u + who, "loginName", login, "orgId", "1", "deptId", "2", "empCode", login);
        String id = jdbc.queryForObject("select a.ACCOUNT_ID from BAS_EMP_ACCOUNT a join BAS_EMP e on e.EMP_ID = a.EMP_ID where e.LOGIN_NAME = ?",
                String.class, login);
        return new String[] {login, id, "W" + u + who};
    }

    /** Submits (approves) or, with back given, returns the user's work item, as the flow's own submit does. */
    private void submit(String login, String p, String form, String id, String to, String back, String advice) throws Exception {
        // to is the target activity for an approval and back is the activity to return to;
        // whichever is null goes in as an empty string. The account and organisation ids come from
        // the logged-in user.
        as(login, user -> flow.excuteFlow(Long.valueOf(p), user.getAccountid(), user.getOrgid(), form, id, "", to == null ? "" : to, "TG",
                advice, "", 1L, "", null, back == null ? "" : back, null, null, null, null, null));
    }

    /** A step of the flow through the program's FlowUtilService, run as the user logged in with the program's own login. */
    private void as(String login, Step step) throws Exception {
        // A mock request is bound both to a Shiro subject and to Spring's RequestContextHolder, so
        // the login and SysUtils.getLoginUser() find a request and session during the step.
        MockHttpServletRequest request = new MockHttpServletRequest();
        WebSubject subject = new WebSubject.Builder(securityManager, request, new MockHttpServletResponse()).buildWebSubject();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            // execute binds the subject to this thread while the step runs, so the login and the
            // step both see the same user.
            subject.execute(() -> {
                assertTrue(loginController.login(request, request.getSession(), login, CryptoUtil.encryptData("123")).isSuccess(), login);
                step.run(SysUtils.getLoginUser());
                return null;
            });
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        } finally {
            // Reset in finally, so a failing step does not leave the mock request bound to the
            // test thread.
            RequestContextHolder.resetRequestAttributes();
        }
    }

    /**
     * Like a Runnable but taking the logged-in user and allowed to throw checked exceptions.
     */
    private interface Step {
        void run(LoginUser user) throws Exception;
    }

    /** The id of the user's to-do message of that process, from the to-do list. */
    private static String todo(WfClient w, String p) throws Exception {
        String msg = todoOrEmpty(w, p);
        assertFalse(msg.isEmpty(), "a to-do of process " + p);
        return msg;
    }

    private static String todoOrEmpty(WfClient w, String p) throws Exception {
        // The to-do list may answer as a bare array or as an object with rows; both shapes are
        // accepted.
        Object list = JSON.parse(w.post("/BasMessage/pageToDoList", "page", "1", "rows", "50"));
        JSONArray rows = list instanceof JSONArray ? (JSONArray) list : ((JSONObject) list).getJSONArray("rows");
        return rows.stream().map(r -> (JSONObject) r).filter(r -> p.equals(r.getString("processinstid")))
                .map(r -> r.getString("msgId")).findFirst().orElse("");
    }

    private String lastMsg(String account, String p) {
        // The highest message id of type 1 sent to that account for the process, read straight
        // from the database.
        return jdbc.queryForObject("select max(m.MSG_ID) from BAS_MESSAGE m join BAS_MESSAGE_RECEIVE r on r.MSG_ID = m.MSG_ID "
                + "where m.PROCESSINSTID = ? and m.MSG_TYPE = 1 and r.ACCOUNT_ID = ?", String.class, Long.valueOf(p), Long.valueOf(account));
    }

    private int state(String p) {
        // The process instance's CURRENTSTATE, read straight from the database.
        return jdbc.queryForObject("select CURRENTSTATE from WF_PROCESSINST where PROCESSINSTID = ?", Integer.class, Long.valueOf(p));
    }

    private String status(String id) {
        // The form row's WORKFLOW_STATUS, which the flow updates as it moves.
        return jdbc.queryForObject("select WORKFLOW_STATUS from BAS_DEMAND_APPLY where ID = ?", String.class, Long.valueOf(id));
    }
}
