/*
 * Exercises staff management over HTTP as the admin and as newly created users. Results are
 * checked through the JSON answers and directly in the database through JdbcTemplate. manageStaff
 * covers creating staff, duplicate login names, paging by org, editing, lookups, the app flag,
 * cancelling and deleting. passwordsAndPersonalSettings takes a new user through the login, second
 * and transaction passwords, theme and signature, then the admin's password change, unlock and
 * reset. manageAccounts gives one employee a second account and lists, defaults and deletes it.
 * Names carry nanoTime so each run can find its own rows by search.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Staff, their login accounts and their own passwords and settings. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class StaffTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Fails the test at once, with the user and the answer in the message, if the login is
     * refused. Later calls reuse the returned client.
     */
    private WebClient login(String user, String password) throws Exception {
        WebClient client = new WebClient(port);
        JSONObject answer = JSON.parseObject(client.login(user, password).body());
        assertTrue(answer.getBooleanValue("success"), user + ": " + answer);
        return client;
    }

    /**
     * Parses a response body as a JSON object.
     */
    private static JSONObject json(String body) {
        return JSON.parseObject(body);
    }

    /** Adds an employee (and so its account) in org 1, dept 2 and gives back its id. */
    private Long addEmp(WebClient c, String name) throws Exception {
        assertTrue(json(c.post("/basemp/saveemp", "empName", name, "loginName", name, "empCode", name,
                "orgId", "1", "deptId", "2", "displayNo", "9").body()).getBooleanValue("success"));
        // Looks the id up by login name among rows in use. This relies on login names being
        // unique, which manageStaff checks with a duplicate save.
        return jdbc.queryForObject("select EMP_ID from BAS_EMP where LOGIN_NAME = ? and IS_USE = 'Y'", Long.class, name);
    }

    @Test
    void manageStaff() throws Exception {
        WebClient c = login("admin", "123");
        assertTrue(c.get("/view/base/BasEmp").body().contains("/basemp/saveemp"));
        String name = "emp" + System.nanoTime();
        Long a = addEmp(c, name + "a");
        Long b = addEmp(c, name + "b");
        // A second save with an existing login name is refused with the "login name exists"
        // message.
        assertEquals("登陆名已存在，请尝试其他登陆名", json(c.post("/basemp/saveemp", "empName", "x",
                "loginName", name + "a", "orgId", "1", "deptId", "2").body()).getString("msg"));
        // Saving an employee creates exactly one active account for it.
        assertEquals(1, jdbc.queryForObject("select count(*) from BAS_EMP_ACCOUNT where EMP_ID = ? and IS_USE = 'Y'",
                Integer.class, a));

        // Org 1 plus the run's name prefix matches exactly the two employees added above.
        JSONArray rows = json(c.post("/basemp/pageall", "orgid", "1", "search", name, "page", "1", "rows", "10").body())
                .getJSONArray("rows");
        assertEquals(2, rows.size());
        assertEquals("示例机构.综合部", rows.getJSONObject(0).getString("ORG_DEPT_NAME"));
        // Without an org id the list is empty (total 0) rather than unfiltered.
        assertEquals(0, json(c.post("/basemp/pageall", "search", name).body()).getIntValue("total"), "no org chosen");

        // Passing empId turns the save into an update of employee b. Its login name stays the
        // same, so the duplicate check does not fire.
        assertTrue(json(c.post("/basemp/saveemp", "empId", b.toString(), "empName", name + "改", "loginName", name + "b",
                "orgId", "1", "deptId", "2", "status", "01").body()).getBooleanValue("success"));
        JSONObject found = json(c.post("/basemp/queryEmpById", "empId", b.toString()).body());
        assertEquals(name + "改", found.getString("empName"));
        // The _TEXT_ field carries the department name for deptId 2.
        assertEquals("综合部", found.getString("deptId_TEXT_"));
        String detail = c.get("/basemp/basempdetail?id=" + b).body();
        assertTrue(detail.contains(name + "改") && detail.contains(name + "b"), detail);
        assertTrue(c.post("/basemp/queryByName", "orgId", "1", "empName", name + "改").body().contains(name + "b"));
        // The answer to setApp is checked only for the "set" wording; the next call shows that a
        // missing empId is refused.
        assertTrue(c.post("/basemp/setApp", "empId", a.toString(), "isApp", "Y").body().contains("已设置"));
        assertEquals("请先选择用户", json(c.post("/basemp/setApp", "isApp", "Y").body()).getString("msg"));

        // Cancelling keeps the row and sets STATUS to 03.
        c.post("/basemp/cancelemp", "empId", a.toString());
        assertEquals("03", jdbc.queryForObject("select STATUS from BAS_EMP where EMP_ID = ?", String.class, a));
        // Deleting marks both the employee and its account IS_USE = 'N' instead of removing the
        // rows.
        c.post("/basemp/delemp", "empId", b.toString());
        assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_EMP where EMP_ID = ?", String.class, b));
        assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_EMP_ACCOUNT where EMP_ID = ?", String.class, b));
    }

    @Test
    void passwordsAndPersonalSettings() throws Exception {
        WebClient admin = login("admin", "123");
        String name = "pw" + System.nanoTime();
        Long empId = addEmp(admin, name);
        // A new employee can sign in with "123" as the password.
        WebClient user = login(name, "123");
        assertTrue(user.get("/view/base/BasEmpSetting").body().contains(name));
        // A wrong current password is refused before the two new entries are compared.
        assertEquals("当前密码不正确", json(user.post("/basemp/changePassword", "oldpassword", "bad",
                "newpassword1", "abc456", "newpassword2", "abc456").body()).getString("msg"));
        // a mistyped repetition changes nothing: the old password still works below
        assertEquals("两次输入的密码不一致", json(user.post("/basemp/changePassword", "oldpassword", "123",
                "newpassword1", "abc456", "newpassword2", "abc465").body()).getString("msg"));
        // theme and fontSize are sent with this change; the call's message is the only part
        // checked here.
        assertEquals("密码修改成功", json(user.post("/basemp/changePassword", "oldpassword", "123",
                "newpassword1", "abc456", "newpassword2", "abc456", "themes", "blue", "fontSize", "14").body()).getString("msg"));
        // A fresh client is used so the check does not depend on the current session: after the
        // change the old password no longer logs in.
        assertFalse(json(new WebClient(port).login(name, "123").body()).getBooleanValue("success"));
        user = login(name, "abc456");

        // The second password is set by giving the current login password as oldpassword.
        assertEquals("二次密码 设置成功", json(user.post("/basemp/changePasswordTwice", "oldpassword", "abc456",
                "newTwicePassword1", "q1", "newTwicePassword2", "q1").body()).getString("msg"));
        assertTrue(json(user.post("/basemp/checkPasswordTwice", "twicePassword", "q1").body()).getBooleanValue("success"));
        assertFalse(json(user.post("/basemp/checkPasswordTwice", "twicePassword", "q2").body()).getBooleanValue("success"));
        // The change from "000000" to "654321" succeeds just below, so the transaction password
        // was "000000". Setting it to the same value again is refused.
        assertEquals("新密码与原密码重复！", json(user.post("/basemp/changeTransactionPwd", "oldPassword", "000000",
                "newPassword", "000000").body()).getString("msg"));
        assertTrue(json(user.post("/basemp/changeTransactionPwd", "oldPassword", "000000",
                "newPassword", "654321").body()).getBooleanValue("success"));
        // The answer is not checked; the theme is confirmed through the themes field returned by
        // loadSign.
        user.post("/basemp/changeTheme", "theme", "green", "menuStyle", "left");
        user.post("/basemp/saveSign", "sign", "SIGN-1");
        // Saving a second signature keeps both rows (count 2 below), and loadSign returns the
        // latest one.
        user.post("/basemp/saveSign", "sign", "SIGN-2");
        JSONObject account = json(user.post("/basemp/loadSign").body());
        assertEquals("SIGN-2", account.getString("sign"));
        assertEquals("green", account.getString("themes"));
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_SIGNATURE_PERSONAL where ACCOUNT_ID = ?",
                Integer.class, account.getLong("accountId")));

        // Only the presence of "true" in the answer is checked; the login that follows proves the
        // new password works.
        assertTrue(admin.post("/basemp/adminChangePassword", "empId", empId.toString(), "loginPassword", "zz9")
                .body().contains("true"));
        login(name, "zz9");
        // every password the user or the administrator chose is kept as a salted, iterated digest
        jdbc.queryForMap("select LOGIN_PASSWORD, LOGIN_PASSWORD_TWICE, TRADE_PASS_WORD from BAS_EMP where EMP_ID = ?", empId)
                .forEach((column, digest) -> assertTrue(String.valueOf(digest).startsWith("$shiro1$SHA-256$"), column + ": " + digest));
        // Forces a locked state directly in the database, then expects unlock to bring LOCK_COUNT
        // back to 0.
        jdbc.update("update BAS_EMP set LOCK_COUNT = 5, LOCK_TIME = now() where EMP_ID = ?", empId);
        admin.post("/basemp/unlock", "empId", empId.toString());
        assertEquals(0, jdbc.queryForObject("select LOCK_COUNT from BAS_EMP where EMP_ID = ?", Integer.class, empId));
        // After the reset, "123" logs in again.
        admin.post("/basemp/resetPassword", "empId", empId.toString());
        login(name, "123");
    }

    @Test
    void manageAccounts() throws Exception {
        WebClient c = login("admin", "123");
        // The accounts page must contain the URL of the account save endpoint.
        assertTrue(c.get("/view/base/BasEmpAccount").body().contains("/basEmpAccount/saveEmpAccount"));
        String name = "acc" + System.nanoTime();
        Long empId = addEmp(c, name);
        // Adds a second account to the same employee. Its id is read from the "o" object of the
        // answer.
        JSONObject second = json(c.post("/basEmpAccount/saveEmpAccount", "empId", empId.toString(),
                "accountName", name + "兼", "orgId", "1", "deptId", "2", "displayNo", "2").body());
        Long accountId = second.getJSONObject("o").getLong("accountId");
        JSONArray accounts = JSON.parseArray(c.post("/basEmpAccount/findEmpAccountByEmpId", "empId", empId.toString()).body());
        // Two accounts: the one created by addEmp plus the one just saved.
        assertEquals(2, accounts.size());

        c.post("/basEmpAccount/setEmpAccountDefault", "empAccountId", accountId.toString());
        assertEquals("Y", jdbc.queryForObject("select IS_DEFAULT from BAS_EMP_ACCOUNT where ACCOUNT_ID = ?", String.class, accountId));
        assertEquals(name + "兼", c.post("/basEmpAccount/queryAccountNameById", "accountId", accountId.toString()).body());
        JSONArray page = json(c.post("/basEmpAccount/pageall", "orgid", "1", "deptid", "2", "search", name,
                "page", "1", "rows", "10").body()).getJSONArray("rows");
        // Filtering by org 1, dept 2 and the name returns both of this employee's accounts.
        assertEquals(2, page.size());
        assertTrue(c.post("/basEmpAccount/accountOrgTree", "treetype", "org").body().contains(name + "兼"));
        JSONObject stats = json(c.post("/basEmpAccount/getEmpStatisticsMap").body());
        // num1 is a count over the whole database, so only a lower bound holds across runs.
        assertTrue(stats.getIntValue("num1") >= 1, stats.toString());

        c.post("/basEmpAccount/delEmpAccount", "empAccountId", accountId.toString());
        // Deleting the second account leaves only the one created with the employee.
        assertEquals(1, JSON.parseArray(c.post("/basEmpAccount/findEmpAccountByEmpId", "empId", empId.toString()).body()).size());
        // With no empId the answer is an empty array, not an error.
        assertEquals(0, JSON.parseArray(c.post("/basEmpAccount/findEmpAccountByEmpId").body()).size(), "no employee given");
    }
}
