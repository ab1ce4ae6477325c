/*
 * Tests two grant pages that share one life cycle, record-query grants and e-signature grants,
 * through the generic grants helper. It also covers personal signatures looked up by date, and
 * UKey device records. Each test logs in as admin over WebClient and creates employees through
 * /basemp/saveemp when it needs accounts, reading their account ids from the database. Grant
 * scopes are comma-separated 'user:<accountId>' entries. The helper expects an enable to be
 * refused while another enabled grant already covers one of its people, and a check to succeed
 * only for a person under an enabled grant.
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

/** Grants to people (record queries, e-signatures), personal signatures and UKey devices. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GrantsTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every call logs in afresh as admin with a new client.
     */
    private WebClient admin() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        return client;
    }

    /**
     * Responses are parsed as JSON objects; the one empty body is compared as text instead.
     */
    private static JSONObject json(String body) {
        return JSON.parseObject(body);
    }

    /** A new employee's account id. */
    private Long account(WebClient c, String name) throws Exception {
        // Org 1 and dept 2 are fixed, and the same value serves as employee name and login name.
        c.post("/basemp/saveemp", "empName", name, "loginName", name, "orgId", "1", "deptId", "2");
        // The account is found by joining to the employee on the login name, which carries
        // nanoTime and so differs per run.
        return jdbc.queryForObject("select a.ACCOUNT_ID from BAS_EMP_ACCOUNT a join BAS_EMP e on e.EMP_ID = a.EMP_ID "
                + "where e.LOGIN_NAME = ?", Long.class, name);
    }

    /**
     * A grant page: save two grants, enable the first, refuse the second while it overlaps, check who
     * holds the grant, disable, delete.
     */
    private void grants(String ctl, String save, String enable, String check, String idField) throws Exception {
        WebClient c = admin();
        // nanoTime keeps names apart between runs; the two accounts get the suffixes a and b.
        String name = "g" + System.nanoTime();
        Long a = account(c, name + "a");
        Long b = account(c, name + "b");
        // The save returns the new row in 'o'; idField names its key, which differs from page to
        // page.
        Long first = json(c.post(ctl + save, "scope", "user:" + a).body()).getJSONObject("o").getLong(idField);
        // The second grant overlaps the first on account a.
        Long second = json(c.post(ctl + save, "scope", "user:" + a + ",user:" + b).body()).getJSONObject("o").getLong(idField);
        assertEquals("操作成功", json(c.post(ctl + enable, "id", first.toString(), "status", "Y").body()).getString("msg"));
        // Account a is now covered; b is in no enabled grant.
        assertTrue(json(c.post(ctl + check, "accountId", a.toString()).body()).getBooleanValue("success"));
        assertFalse(json(c.post(ctl + check, "accountId", b.toString()).body()).getBooleanValue("success"));

        // Enabling the second grant is refused with the already-granted message, because a is
        // covered by the enabled first grant.
        assertEquals("已存在授权的人员", json(c.post(ctl + enable, "id", second.toString(), "status", "Y").body()).getString("msg"));
        assertFalse(json(c.post(ctl + check, "accountId", b.toString()).body()).getBooleanValue("success"), "refused stays off");
        // Disabling the first grant frees a, so the same enable now succeeds.
        c.post(ctl + enable, "id", first.toString(), "status", "N");
        assertFalse(json(c.post(ctl + check, "accountId", a.toString()).body()).getBooleanValue("success"));
        assertEquals("操作成功", json(c.post(ctl + enable, "id", second.toString(), "status", "Y").body()).getString("msg"));
        assertTrue(json(c.post(ctl + check, "accountId", b.toString()).body()).getBooleanValue("success"));
        // The list path is built from ctl: '/BasSignature' gives '/BasSignature/pageBasSignature'.
        String list = c.post(ctl + "/page" + ctl.substring(1), "search", name).body();
        assertEquals(2, json(list).getIntValue("total"), list);
        // The scope is shown as login names joined by commas in the order they were given.
        assertTrue(list.contains(name + "a," + name + "b"), list);
        c.post(ctl + "/del" + ctl.substring(1), "id", second.toString());
        assertFalse(json(c.post(ctl + check, "accountId", b.toString()).body()).getBooleanValue("success"));
        // The first grant is disabled but still listed.
        assertEquals(1, json(c.post(ctl + "/page" + ctl.substring(1), "search", name).body()).getIntValue("total"));
    }

    @Test
    void recordQueryGrants() throws Exception {
        // The view page must point at the status endpoint the helper calls.
        assertTrue(admin().get("/view/base/BasEmprecordQuery").body().contains("/BasEmprecordQuery/updateStatus"));
        grants("/BasEmprecordQuery", "/saveBasEmprecordQuery", "/updateStatus", "/checkHavePermit", "emprecordQueryId");
    }

    @Test
    void signatureGrants() throws Exception {
        assertTrue(admin().get("/view/base/BasSignature").body().contains("/BasSignature/updateBasSignature"));
        grants("/BasSignature", "/saveBasSignature", "/updateBasSignature", "/checkSignPerm", "signatureId");
    }

    @Test
    void personalSignatures() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasSignaturePersonal").body().contains("/BasSignaturePersonal/saveBasSignaturePersonal"));
        String name = "s" + System.nanoTime();
        String account = account(c, name).toString();
        // The first signature has an end date; the second starts on that same day and has no end.
        Long old = json(c.post("/BasSignaturePersonal/saveBasSignaturePersonal", "accountId", account, "sign", "OLD",
                "startDate", "2001-01-01", "endDate", "2001-07-01").body()).getJSONObject("o").getLong("signaturePersonalId");
        c.post("/BasSignaturePersonal/saveBasSignaturePersonal", "accountId", account, "sign", "NEW", "startDate", "2001-07-01");
        JSONArray rows = json(c.post("/BasSignaturePersonal/pageBasSignaturePersonal", "search", name).body()).getJSONArray("rows");
        assertEquals(2, rows.size());
        // The first listed row is marked current.
        assertEquals("当前", rows.getJSONObject(0).getString("stateText"));
        // A date inside the first period gives OLD, and a later date gives NEW.
        assertEquals("OLD", json(c.post("/BasSignaturePersonal/findByAccountIdAndDate", "accountId", account,
                "date", "2001-03-01").body()).getString("sign"));
        assertEquals("NEW", json(c.post("/BasSignaturePersonal/findByAccountIdAndDate", "accountId", account,
                "date", "2002-01-01").body()).getString("sign"));
        // Before the first start date the body is empty rather than JSON, so it is compared as
        // text.
        assertEquals("", c.post("/BasSignaturePersonal/findByAccountIdAndDate", "accountId", account, "date", "2000-01-01").body(),
                "none before the first");
        assertEquals("OLD", json(c.post("/BasSignaturePersonal/findBasSignaturePersonal", "id", old.toString()).body()).getString("sign"));
        c.post("/BasSignaturePersonal/delBasSignaturePersonal", "id", old.toString());
        assertEquals(1, json(c.post("/BasSignaturePersonal/pageBasSignaturePersonal", "search", name).body()).getIntValue("total"));
    }

    @Test
    void ukeyDevices() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasUkey").body().contains("/basUkey/saveBasUkey"));
        String chip = "chip" + System.nanoTime();
        // A device without a picture URL is refused before the other fields are looked at.
        assertEquals("请添加设备图片", json(c.post("/basUkey/saveBasUkey", "deviceChipId", chip).body()).getString("msg"));
        // Two devices: a is produced on the first day of the month and b on the next day.
        for (String n : new String[] {"a", "b"}) {
            assertTrue(json(c.post("/basUkey/saveBasUkey", "ownUser", "0", "deviceChipId", chip + n, "picUrl", "1",
                    "manufacturer", "M", "deviceModel", "K" + n, "produceDate", "2020-05-0" + (n.equals("a") ? 1 : 2)).body())
                    .getBooleanValue("success"));
        }
        // Reusing a chip id is refused with the duplicate message.
        assertEquals("设备芯片id重复！", json(c.post("/basUkey/saveBasUkey", "deviceChipId", chip + "a", "picUrl", "1").body())
                .getString("msg"));
        // A produceDateStart equal to b's day keeps b and drops a, so the bound includes that day.
        JSONArray rows = json(c.post("/basUkey/pageAll", "fuzzy", chip, "produceDateStart", "2020-05-02",
                "page", "1", "rows", "10").body()).getJSONArray("rows");
        assertEquals(1, rows.size());
        // Owner 0 is shown as the system administrator.
        assertEquals("系统管理员", rows.getJSONObject(0).getString("ownUserText"));
        String id = rows.getJSONObject(0).getString("ukeyId");
        // Enabling sets isEnable to Y.
        c.post("/basUkey/enableBasUkey", "id", id);
        assertEquals("Y", json(c.post("/basUkey/findBasUkey", "id", id).body()).getString("isEnable"));
        c.post("/basUkey/delBasUkey", "id", id);
        assertEquals(1, json(c.post("/basUkey/pageAll", "fuzzy", chip, "page", "1", "rows", "10").body()).getIntValue("total"));
    }
}
