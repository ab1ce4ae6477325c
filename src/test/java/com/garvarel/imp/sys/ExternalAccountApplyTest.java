/*
 * Exercises external account applications over HTTP after seeding a one-step approval flow and the
 * form that names it straight into the database. One application is saved with app=1 and goes
 * through its flow at once. The other is saved without app and stays a to-do. The listing returns
 * the first by default and the second only with flowDone=0. The printed sheet of the first is
 * checked for its fields and the applicant's step. An unknown form code is rejected with a
 * message, and deleting the pending application only sets IS_USE to N.
 */
package com.garvarel.imp.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * External account applications: saved and sent into their approval (one step, the applicant's own; submitted at
 * once with app=1, or left as a to-do), listed as approved or as to-dos, viewed, printed, deleted.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExternalAccountApplyTest {

    /**
     * Form code shared by the seeded GEN_FORM row and every save below; a save finds its flow
     * through this code.
     */
    private static final String FORM = "SysExternalAccountApply";

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void applications() throws Exception {
        // Seeding must come before the saves, since a save with formcode looks up this form and
        // the flow it names.
        approvalFlow();
        WebClient c = new WebClient(port);
        c.login("admin", "123");
        String u = Long.toString(System.nanoTime(), 36).toUpperCase();
        assertTrue(c.get("/view/sys/SysExternalAccountApply").body().contains("<h1>外部账号申请</h1>"));
        // With app=1 the application is submitted through the flow on save; managerAccountId 0
        // shows up later as the manager name the listing reports.
        String done = json(c, "/SysExternalAccountApply/saveSysExternalAccountApply", "applyPersonName", "审计" + u, "applyPersonPhone", "13900000001",
                "applyTime", "2026-03-01", "accountExpiryDate", "2026-12-31", "managerAccountId", "0", "remarks", "年审", "formcode", FORM, "app", "1")
                .getJSONObject("o").getString("externalAccountApplyId");
        // Without app the flow is started but not submitted, so this application stays as a to-do.
        String pending = json(c, "/SysExternalAccountApply/saveSysExternalAccountApply", "applyPersonName", "外包" + u, "applyTime", "2026-03-02",
                "formcode", FORM).getJSONObject("o").getString("externalAccountApplyId");

        // Without flowDone the listing counts only the application whose flow finished, here the
        // first one.
        JSONObject approved = json(c, "/SysExternalAccountApply/pageSysExternalAccountApply", "search", u);
        assertEquals(1, approved.getIntValue("total"));
        assertEquals("审计" + u, approved.getJSONArray("rows").getJSONObject(0).getString("applyPersonName"));
        assertEquals("系统管理员", approved.getJSONArray("rows").getJSONObject(0).getString("managerAccountName"));
        // flowDone=0 switches the listing to unfinished applications, so only the pending one is
        // found.
        JSONObject todo = json(c, "/SysExternalAccountApply/pageSysExternalAccountApply", "flowDone", "0", "search", u);
        assertEquals(1, todo.getIntValue("total"));
        assertEquals(pending, todo.getJSONArray("rows").getJSONObject(0).getString("externalAccountApplyId"));
        // The find returns the date as the same yyyy-MM-dd text it was saved with.
        assertEquals("2026-03-02", json(c, "/SysExternalAccountApply/findSysExternalAccountApply", "id", pending).getString("applyTime"));
        // The printed sheet is HTML; the whole sheet is the assertion message, so a failure shows
        // what was rendered.
        String sheet = c.get("/SysExternalAccountApply/SysExternalAccountApplyTable?id=" + done).body();
        assertTrue(sheet.contains("审计" + u) && sheet.contains("2026-12-31") && sheet.contains("示例机构"), sheet);
        // The seeded applyAdvice item appears as a labelled row spanning three columns, filled
        // from the applicant's step in the flow.
        assertTrue(sheet.contains("<th>申请人意见</th><td colspan=\"3\">上报 系统管理员"), "the applicant's step on the sheet");
        // A form code with no GEN_FORM row fails the flow start, and the error comes back in the
        // JSON reply's msg field.
        assertEquals("创建流程失败,未找到对应表单！", json(c, "/SysExternalAccountApply/saveSysExternalAccountApply", "applyPersonName", "错单" + u,
                "formcode", "No" + u).getString("msg"));

        // Deleting the pending application takes it out of the to-do listing.
        c.post("/SysExternalAccountApply/delSysExternalAccountApply", "id", pending);
        assertEquals(0, json(c, "/SysExternalAccountApply/pageSysExternalAccountApply", "flowDone", "0", "search", u).getIntValue("total"));
        // The row itself stays in the table with IS_USE set to N.
        assertEquals("N", jdbc.queryForObject("select IS_USE from SYS_EXTERNAL_ACCOUNT_APPLY where EXTERNAL_ACCOUNT_APPLY_ID = ?", String.class,
                Long.valueOf(pending)));
    }

    /**
     * A published flow the applicant submits to its end, shared with every organisation, and the form naming it, with
     * the applicant's opinion field (shown on the printed sheet).
     */
    private void approvalFlow() {
        // INSERT IGNORE keeps the seeding repeatable: on a later run the fixed ids already exist
        // and the rows are left as they are. The definition holds a single manual activity, act_1,
        // whose participant is the process starter; default transitions join it to start and
        // finish.
        jdbc.update("INSERT IGNORE INTO WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, DESCRIPTION, CURRENTSTATE, VERSIONSIGN, "
                + "PROCESSDEFCONTENT, CREATETIME, CREATOR) VALUES (991301, 'sysExtTest.1', '外部账号申请', '外部账号申请', 3, '1', ?, now(), 'admin')",
                "<ProcessDefine chname=\"外部账号申请\"><Activitys><Activity id=\"act_start\" name=\"开始\" type=\"start\"/>"
                        + "<Activity id=\"act_1\" name=\"申请\" type=\"manual\"><participantType>process-starter</participantType></Activity>"
                        + "<Activity id=\"act_finish\" name=\"结束\" type=\"finish\"/></Activitys><Transitions>"
                        + "<Transition id=\"t1\" from=\"act_start\" to=\"act_1\"><isDefault>true</isDefault></Transition>"
                        + "<Transition id=\"t2\" name=\"提交\" from=\"act_1\" to=\"act_finish\"><isDefault>true</isDefault></Transition>"
                        + "</Transitions></ProcessDefine>");
        // Ties the definition name sysExtTest.1 to a business process record; the form's FLOW_CODE
        // below refers to the same name.
        jdbc.update("INSERT IGNORE INTO STF_BUSINESS_PROCESS (RES_ID, DESIGN_NAME, FLOW_NAME, SHARE_TYPE, TYPE) VALUES (991301, 'sysExtTest.1', '外部账号申请', '1', 'sysExtTest')");
        // BUSI_TABLE points the form at the applications table, so saves through this form start
        // the seeded flow.
        jdbc.update("INSERT IGNORE INTO GEN_FORM (ID, FORM_CODE, FORM_NAME, BUSI_TABLE, FLOW_CODE, IS_USE) "
                + "VALUES ('systest-extapply', ?, '外部账号申请', 'SYS_EXTERNAL_ACCOUNT_APPLY', 'sysExtTest.1', 'Y')", FORM);
        // A panel on the seeded form, to hold the opinion item.
        jdbc.update("INSERT IGNORE INTO GEN_FORM_PANEL (PANEL_ID, FORM_ID, PANEL_TITLE, PANEL_TYPE, DISPLAY_NO, IS_USE) "
                + "VALUES ('systest-extapply', 'systest-extapply', '意见', '0', 1, 'Y')");
        // EDITABLE_ACT names act_1, the only manual activity of the seeded definition, so the
        // applyAdvice item belongs to the applicant's step.
        jdbc.update("INSERT IGNORE INTO GEN_PANEL_ITEM (ITEM_ID, PANEL_ID, ITEM_HTMLNAME, ITEM_HTMLID, ITEM_LABEL, ITEM_TYPE, EDITABLE_ACT, "
                + "DISPLAY_NO, HIDDEN, SINGLEROW, IS_USE) VALUES ('systest-extapply', 'systest-extapply', 'applyAdvice', 'applyAdvice', '申请人意见', '0', 'act_1', 1, 0, 0, 'Y')");
    }

    /**
     * Posts the name/value pairs as a form and parses the reply body as a JSON object.
     */
    private static JSONObject json(WebClient c, String path, String... fields) throws Exception {
        return JSONObject.parseObject(c.post(path, fields).body());
    }
}
