/*
 * Checks the endpoints for the workflow's side records: paging, lookup, delete, and the messages
 * given when an action is refused. Most tests log in as admin; prepareUser saves a new employee
 * through admin and looks up the account that comes with it, for tests that need a second person
 * or a non-admin login. JdbcTemplate reads ids and IS_USE flags that the HTTP answers don't show.
 * myApplications builds a published flow and a form on BAS_DEMAND_APPLY with
 * WorkflowDefinitionTest's XML and saveForm, then follows a record's status through the
 * my-applications list.
 */
package com.garvarel.imp.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** The workflow's own records: agents, common phrases, reviewers, and the logs of links, rollbacks, co-signers, hand-overs. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WorkflowRecordsTest {

    @LocalServerPort
    private int port;
    /**
     * Reads ids, counts and IS_USE flags straight from the tables.
     */
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void agents() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/WfAgent").contains("<h1>流程代理</h1>"));
        String content = "3";
        // Account 0 to itself is the account the page search by the name 系统管理员 finds; this agent
        // runs to 2099 and carries agentContent, read back unchanged below.
        String id = c.<JSONObject>json("/WfAgent/saveWfAgent", "agentAccount", "0", "agentToAccount", "0", "agentType", "1", "agentContent", content,
                "startDate", "2020-01-01", "endDate", "2099-12-31").getJSONObject("o").getString("agentId");
        // An agent whose end date has passed, used to check that cancelling an ended agent is
        // refused.
        String ended = c.<JSONObject>json("/WfAgent/saveWfAgent", "agentAccount", "0", "agentToAccount", "0", "agentType", "2",
                "startDate", "2020-01-01", "endDate", "2020-12-31").getJSONObject("o").getString("agentId");
        // 500 rows put both agents on one page.
        JSONArray rows = c.<JSONObject>json("/WfAgent/pageWfAgent", "agentAccountName", "系统管理员", "rows", "500").getJSONArray("rows");
        // Each id is matched with a following comma so that, e.g., id 12 doesn't match inside 123.
        assertTrue(rows.toString().contains("\"agentId\":" + id + ",") && rows.toString().contains("\"agentId\":" + ended + ","), rows.toString());
        assertEquals(content, c.<JSONObject>json("/WfAgent/findWfAgent", "id", id).getString("agentContent"));

        // Cancelling is refused for an ended agent, sets cancelDate on a running one, and is
        // refused a second time once cancelled.
        assertEquals("已经结束不能取消", c.<JSONObject>json("/WfAgent/cancelWfAgent", "id", ended).getString("msg"));
        assertTrue(c.<JSONObject>json("/WfAgent/cancelWfAgent", "id", id).getJSONObject("o").containsKey("cancelDate"));
        assertEquals("已经取消不能再次取消", c.<JSONObject>json("/WfAgent/cancelWfAgent", "id", id).getString("msg"));
        assertTrue(c.post("/WfAgent/pageWfAgent", "rows", "500").contains("\"agentStatus\":\"已取消\""));

        c.post("/WfAgent/delWfAgent", "id", id);
        c.post("/WfAgent/delWfAgent", "id", ended);
        // Delete is soft: IS_USE turns to N and the row drops out of the list.
        assertEquals("N", jdbc.queryForObject("select IS_USE from WF_AGENT where AGENT_ID = ?", String.class, Long.valueOf(id)));
        assertFalse(c.post("/WfAgent/pageWfAgent", "rows", "500").contains("\"agentId\":" + id + ","));
    }

    @Test
    void commonPhrases() throws Exception {
        // A fresh user, so that the numbering of personal phrases and the personal-only check
        // below see just this test's phrases.
        WfClient c = new WfClient(port, prepareUser()[0]);
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/WfCommonphrase").contains("<h1>常用语</h1>"));
        // The number the next personal phrase of this user will get.
        long next = c.<JSONObject>json("/WfCommonphrase/getMaxDisplayNo").getLongValue("o");
        // no type given: a personal phrase, numbered after the user's last one
        JSONObject mine = c.<JSONObject>json("/WfCommonphrase/saveWfCommonphrase", "commonPhrase", "同意" + u).getJSONObject("o");
        assertEquals("2", mine.getString("phraseType"));
        assertEquals(next, mine.getLongValue("displayNo"));
        String other = c.<JSONObject>json("/WfCommonphrase/saveWfCommonphrase", "commonPhrase", "不同意" + u).getJSONObject("o").getString("phraseId");
        String shared = c.<JSONObject>json("/WfCommonphrase/saveWfCommonphrase", "commonPhrase", "公共" + u, "phraseType", "1")
                .getJSONObject("o").getString("phraseId");
        // All three phrases carry u; the shared one comes first, named by its type.
        JSONArray page = c.<JSONObject>json("/WfCommonphrase/pageWfCommonphrase", "search", u).getJSONArray("rows");
        assertEquals(3, page.size());
        assertEquals("公共", page.getJSONObject(0).getString("phraseTypeName"));
        // The user's list holds the user's own phrases plus shared ones.
        assertTrue(c.post("/WfCommonphrase/findByAccountOrCommon").contains("公共" + u));

        // data lists phrase ids in the wanted order, and the position gives displayNo, so other,
        // listed first, gets 1 and mine 2.
        c.post("/WfCommonphrase/saveWfCommonphraseDisplayNo", "data", "[{\"phraseId\":" + other + "},{\"phraseId\":" + mine.getString("phraseId") + "}]");
        assertEquals(1, c.<JSONObject>json("/WfCommonphrase/findWfCommonphrase", "id", other).getIntValue("displayNo"));
        c.post("/WfCommonphrase/delWfCommonphrase", "id", shared);
        // With the two personal phrases at 1 and 2 and the shared one deleted, the next number is
        // 3.
        assertEquals(3L, c.<JSONObject>json("/WfCommonphrase/getMaxDisplayNo").getLongValue("o"));
        assertFalse(c.post("/WfCommonphrase/findByAccountOrCommon").contains("公共" + u));
        // 同意+u is also part of 不同意+u, so this one check shows that neither of the user's phrases
        // reaches admin.
        assertFalse(new WfClient(port, "admin").post("/WfCommonphrase/findByAccountOrCommon").contains("同意" + u), "personal phrases stay personal");
    }

    @Test
    void confirmPersons() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/WfConfirmPersons").contains("<h1>审核人设置</h1>"));
        long reviewer = Long.parseLong(prepareUser()[1]);
        // "7" followed by the reviewer's account id gives a process id unlikely to be in use by
        // any other test run, since the account is new.
        String flow = "7" + reviewer;
        // userId holds picker entries as kind:id pairs separated by commas; it is stored and read
        // back verbatim, and the user entry is the one findAffirmWayByAccountId matches below.
        String id = c.<JSONObject>json("/wfConfirmPersons/saveWfConfirmPersons", "groupName", "复核" + u, "affirmWay", "password", "flowList", flow,
                "userId", "user:" + reviewer + ",dept:999999").getJSONObject("o").getString("confirmId");
        // nothing chosen in the person picker: a group without reviewers
        String empty = c.<JSONObject>json("/wfConfirmPersons/saveWfConfirmPersons", "groupName", "空组" + u, "affirmWay", "msg", "userId", ":")
                .getJSONObject("o").getString("confirmId");
        // The empty group saves no detail rows.
        assertEquals(0, jdbc.queryForObject("select count(*) from WF_CONFIRM_PERSONS_DETIL where CONFIRM_ID = ?", Integer.class, Long.valueOf(empty)));
        JSONArray rows = c.<JSONObject>json("/wfConfirmPersons/pageAll", "groupName", u, "page", "1", "rows", "10").getJSONArray("rows");
        assertEquals(2, rows.size());
        // Filtering by affirmWay narrows the two groups to the one saved with msg.
        assertEquals(1, c.<JSONObject>json("/wfConfirmPersons/pageAll", "groupName", u, "affirmWay", "msg", "page", "1", "rows", "10").getIntValue("total"));
        JSONObject found = c.json("/wfConfirmPersons/findWfConfirmPersons", "id", id);
        assertEquals("user:" + reviewer + ",dept:999999", found.getString("userId"));

        // For the reviewer on that flow the answer is the group's affirm way; for account 0, not
        // in the group, it is an empty string.
        assertEquals("password", c.post("/wfConfirmPersons/findAffirmWayByAccountId", "accountId", String.valueOf(reviewer), "businessProcessId", flow));
        assertEquals("", c.post("/wfConfirmPersons/findAffirmWayByAccountId", "accountId", "0", "businessProcessId", flow));
        c.post("/wfConfirmPersons/delWfConfirmPersons", "id", id);
        c.post("/wfConfirmPersons/delWfConfirmPersons", "id", empty);
        assertEquals(0, c.<JSONObject>json("/wfConfirmPersons/pageAll", "groupName", u, "page", "1", "rows", "10").getIntValue("total"));
        // With the group deleted, the reviewer gets an empty string too.
        assertEquals("", c.post("/wfConfirmPersons/findAffirmWayByAccountId", "accountId", String.valueOf(reviewer), "businessProcessId", flow));
    }

    @Test
    void processLinks() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/WfProcessinstBiz").contains("<h1>业务关联流程</h1>"));
        // Two links under one form code, told apart by busiMainId.
        c.post("/wfProcessinstBiz/saveWfProcessinstBiz", "formCode", "F" + u, "busiMainId", "1", "processinstid", "-1");
        c.post("/wfProcessinstBiz/saveWfProcessinstBiz", "formCode", "F" + u, "busiMainId", "2", "processinstid", "-2");
        // max(ID) picks the second save, provided ids rise with each save, which the busiMainId
        // check below confirms.
        String id = jdbc.queryForObject("select max(ID) from WF_PROCESSINST_BIZ where FORM_CODE = ?", String.class, "F" + u);
        assertTrue(c.post("/wfProcessinstBiz/pageAll", "page", "1", "rows", "50").contains("\"formCode\":\"F" + u + "\""));
        assertEquals("2", c.<JSONObject>json("/wfProcessinstBiz/findWfProcessinstBiz", "id", id).getString("busiMainId"));
        c.post("/wfProcessinstBiz/delWfProcessinstBiz", "id", id);
        // Delete is soft: one of the two rows is still IS_USE = 'Y'.
        assertEquals(1, jdbc.queryForObject("select count(*) from WF_PROCESSINST_BIZ where FORM_CODE = ? and IS_USE = 'Y'", Integer.class, "F" + u));
        // Looking up an id that doesn't exist answers success false rather than an error.
        assertFalse(c.<JSONObject>json("/wfProcessinstBiz/findWfProcessinstBiz", "id", "-5").getBooleanValue("success"));
    }

    @Test
    void rollbackRecords() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/WfProcessinstRoll").contains("<h1>撤回撤销记录</h1>"));
        String withdrawn = c.<JSONObject>json("/WfProcessinstRoll/saveWfProcessinstRoll", "processinstid", "-1", "msgId", "-1", "workmemory", "撤回" + u)
                .getJSONObject("o").getString("id");
        // Saved without msgId, unlike the first record.
        c.post("/WfProcessinstRoll/saveWfProcessinstRoll", "processinstid", "-1", "workmemory", "撤销" + u);
        JSONArray rows = c.<JSONObject>json("/WfProcessinstRoll/pageWfProcessinstRoll", "search", u).getJSONArray("rows");
        assertEquals(2, rows.size());
        // Newest first: the second save reads 撤销, the first, saved with a msgId, reads 撤回.
        assertEquals("撤销", rows.getJSONObject(0).getString("rollTypeText"));
        assertEquals("撤回", rows.getJSONObject(1).getString("rollTypeText"));
        assertEquals("撤回" + u, c.<JSONObject>json("/WfProcessinstRoll/findWfProcessinstRoll", "id", withdrawn).getString("workmemory"));
        c.post("/WfProcessinstRoll/delWfProcessinstRoll", "id", withdrawn);
        assertEquals(1, c.<JSONObject>json("/WfProcessinstRoll/pageWfProcessinstRoll", "search", u).getIntValue("total"));
        // After delete the lookup answers success false.
        assertFalse(c.<JSONObject>json("/WfProcessinstRoll/findWfProcessinstRoll", "id", withdrawn).getBooleanValue("success"));
    }

    @Test
    void coSigners() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/WfWorkitemAdd").contains("<h1>加签记录</h1>"));
        String[] signer = prepareUser();
        String id = c.<JSONObject>json("/WfWorkitemAdd/saveWfWorkitemAdd", "processinstid", "-1", "workitemid", "-1", "addType", "1", "addPersons", signer[1])
                .getJSONObject("o").getString("id");
        // Two persons, account 0 and the new user, comma-separated; the first save names only the
        // new user.
        c.post("/WfWorkitemAdd/saveWfWorkitemAdd", "processinstid", "-1", "workitemid", "-1", "addType", "2", "addPersons", "0," + signer[1]);
        // rows 2 keeps the two newest records, listed newest first.
        JSONArray rows = c.<JSONObject>json("/WfWorkitemAdd/pageWfWorkitemAdd", "startDate", "2020-01-01", "applyPerson", "系统管理员", "rows", "2")
                .getJSONArray("rows");
        // The list of two resolves to both names, so account 0 resolves to 系统管理员.
        assertTrue(rows.getJSONObject(0).getString("addPersonsName").contains(signer[2]) && rows.getJSONObject(0).getString("addPersonsName").contains("系统管理员"));
        assertEquals(signer[2], rows.getJSONObject(1).getString("addPersonsName"));
        assertEquals(signer[1], c.<JSONObject>json("/WfWorkitemAdd/findWfWorkitemAdd", "id", id).getString("addPersons"));
        c.post("/WfWorkitemAdd/delWfWorkitemAdd", "id", id);
        // Delete is soft: the record is still found, with isUse N.
        assertEquals("N", c.<JSONObject>json("/WfWorkitemAdd/findWfWorkitemAdd", "id", id).getString("isUse"));
        // Negating the id gives an id that doesn't exist, and deleting it answers success false.
        assertFalse(c.<JSONObject>json("/WfWorkitemAdd/delWfWorkitemAdd", "id", "-" + id).getBooleanValue("success"));
    }

    @Test
    void handOvers() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        assertTrue(c.get("/view/workflow/WfWorkitemTransfer").contains("<h1>流程移交</h1>"));
        String[] to = prepareUser();
        c.post("/wfWorkitemTransfer/saveWfWorkitemTransfer", "processinstid", "-1", "fromWorkitemid", "-1", "fromPerson", "0", "toPerson", to[1], "remark", "出差" + u);
        c.post("/wfWorkitemTransfer/saveWfWorkitemTransfer", "processinstid", "-1", "fromWorkitemid", "-2", "fromPerson", "0", "toPerson", to[1], "remark", "休假" + u);
        // Both remarks carry u; rows come back newest first, so row 0 is the second save.
        JSONArray rows = c.<JSONObject>json("/wfWorkitemTransfer/pageAll", "search", u, "page", "1", "rows", "10").getJSONArray("rows");
        assertEquals(2, rows.size());
        // The toPerson account id is resolved to the new employee's name.
        assertEquals(to[2], rows.getJSONObject(0).getString("toPersonName"));
        String id = rows.getJSONObject(0).getString("workitemTransferId");
        assertEquals("休假" + u, c.<JSONObject>json("/wfWorkitemTransfer/findWfWorkitemTransfer", "id", id).getString("remark"));
        c.post("/wfWorkitemTransfer/delWfWorkitemTransfer", "id", id);
        // One of the two hand-overs remains.
        assertEquals(1, c.<JSONObject>json("/wfWorkitemTransfer/pageAll", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        assertFalse(c.<JSONObject>json("/wfWorkitemTransfer/findWfWorkitemTransfer", "id", "-1").getBooleanValue("success"));
    }

    @Test
    void myApplications() throws Exception {
        WfClient c = new WfClient(port, "admin");
        String u = WfClient.unique();
        c.post("/StfBusinessProcess/saveStfBusinessProcess", "text", "申请" + u, "type", "4", "shareType", "1");
        String code = "flow." + c.<JSONObject>json("/StfBusinessProcess/findAll", "search", "申请" + u).getJSONArray("rows").getJSONObject(0).getString("id");
        String def = c.post("/pd/saveFlow", "processDefName", code, "versionSign", "1", "processDefContent", String.format(WorkflowDefinitionTest.XML, "申请" + u));
        // The flow is published before the form that starts it is saved.
        c.post("/pd/publishWorkFlow", "flowName", code, "processDefId", def);
        String form = WorkflowDefinitionTest.saveForm(c, "st" + u, code);
        String formId = jdbc.queryForObject("select ID from GEN_FORM where FORM_CODE = ?", String.class, form);
        String panel = c.<JSONObject>json("/GenFormPanel/saveGenFormPanel", "formId", formId, "panelTitle", "基本信息", "panelType", "0")
                .getJSONObject("o").getString("panelId");
        // isTitle Y marks demandTitle as the form's title field, which the status page below picks
        // up.
        c.post("/GenPanelItem/saveGenPanelItem", "panelId", panel, "itemHtmlname", "demandTitle", "itemLabel", "需求标题", "itemType", "1",
                "singlerow", "0", "hidden", "0", "isTitle", "Y");
        String page = c.get("/WorkFlowStatus/selectDate?fromCode=" + form);
        // The page for the form must carry title=demandTitle and the item's label.
        assertTrue(page.contains("title=demandTitle") && page.contains("需求标题"), page);

        // formcode ties the new application record to the form, and through it to the flow.
        String id = c.<JSONObject>json("/basDemandApply/saveBasDemandApply", "demandTitle", "申请" + u, "formcode", form).getJSONObject("o").getString("id");
        // The path first, then field-name and value pairs; the search value is last so that it can
        // be swapped in place below.
        String[] list = {"/WorkFlowStatus/getMyApplyList", "table", "BAS_DEMAND_APPLY", "pkField", "id", "formCode", form, "title", "demandTitle", "search", u};
        JSONArray mine = c.json(list[0], java.util.Arrays.copyOfRange(list, 1, list.length));
        assertEquals(1, mine.size());
        assertEquals("系统管理员", mine.getJSONObject(0).getString("createAccount"));
        // A record saved but not started shows as 草稿, created by the logged-in admin.
        assertEquals("草稿", mine.getJSONObject(0).getString("workflowStatus"));
        c.post("/WorkFlowStatus/editStatus", "formcode", form, "id", id, "status", "99");
        // Status 99 is expected to show as 已终止 in the same list.
        assertEquals("已终止", c.<JSONArray>json(list[0], java.util.Arrays.copyOfRange(list, 1, list.length)).getJSONObject(0).getString("workflowStatus"));
        list[list.length - 1] = "无此" + u;
        // A search that matches nothing gives an empty list, not an error.
        assertEquals(0, c.<JSONArray>json(list[0], java.util.Arrays.copyOfRange(list, 1, list.length)).size());
    }

    /** A new staff member with an account (password 123): login name, account id, account name. */
    private String[] prepareUser() throws Exception {
        String u = WfClient.unique();
        // The login name is also used as the employee code; the answer of the save isn't read.
        new WfClient(port, "admin").post("/basemp/saveemp", "empName", "W" + u, "loginName", "j12w" + u, "orgId", "1", "deptId", "2", "empCode", "j12w" + u);
        // Saving an employee also gives it an account, found by joining on the login name.
        String id = jdbc.queryForObject("select a.ACCOUNT_ID from BAS_EMP_ACCOUNT a join BAS_EMP e on e.EMP_ID = a.EMP_ID where e.LOGIN_NAME = ?",
                String.class, "j12w" + u);
        // The order callers index by: [0] login name, [1] account id, [2] the employee's name,
        // which the lists show as the account's name.
        return new String[] {"j12w" + u, id, "W" + u};
    }
}
