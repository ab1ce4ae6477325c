/*
 * Checks single sign-on end to end. The test creates an HR row and an employee whose login name is
 * a unique code, and registers an SSO user mapped to that code on the SSO server at port 8014. It
 * fetches a token from that server and hands the token to /saLogin/login. The signed-in client
 * must then see the employee's name, be on the online-user list and have exactly one login-log
 * row. A bad token, or no session at all, must land on the login form.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.WebClient;
import com.garvarel.imp.base.service.CommonService;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.sso.SaSsoServer;

/**
 * Single sign-on from the SA server (its stand-in on saLogin.serverUrl, http://127.0.0.1:8014).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SaLoginTest {

    /**
     * Static because JUnit makes a new instance for each test method, so the SSO server on port
     * 8014 is started at most once per JVM and then reused.
     */
    private static SaSsoServer sso;

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    private WebClient admin() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        return client;
    }

    @Test
    void singleSignOn() throws Exception {
        // Locking on the class keeps two concurrent runs from both seeing null and both starting a
        // server on port 8014.
        synchronized (SaLoginTest.class) {
            if (sso == null) {
                sso = SaSsoServer.start(8014);
            }
        }
        String code = "sso" + System.nanoTime();
        // The modulo keeps the HR id below one billion by keeping the last nine digits: a nanoTime
        // of 123456789012345 gives 789012345.
        long hrEmpId = System.nanoTime() % 1_000_000_000L;
        jdbc.update("insert into HR_EMP (HR_EMP_ID, EMP_NAME, EMP_CODE, ORG_ID, DEPT_ID, IS_USE) values (?, ?, ?, 1, 2, 'Y')",
                hrEmpId, "单点" + code, code);
        // The employee's login name is the code, which is the local name the SSO user is mapped to
        // below. hrEmpId links the employee to the HR row just inserted.
        admin().post("/basemp/saveemp", "empName", "单点" + code, "loginName", code, "empCode", code, "orgId", "1",
                "deptId", "2", "hrEmpId", String.valueOf(hrEmpId));
        // Looked up by login name so that the online-user and login-log checks below are tied to
        // the account the SSO login must resolve to.
        Long accountId = jdbc.queryForObject("select a.ACCOUNT_ID from BAS_EMP_ACCOUNT a join BAS_EMP e on e.EMP_ID = a.EMP_ID "
                + "where e.LOGIN_NAME = ?", Long.class, code);
        sso.addUser("u" + code, code);
        HttpResponse<String> signed = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:8014/oauth2/token?username=u" + code)).POST(HttpRequest.BodyPublishers.noBody())
                .build(), HttpResponse.BodyHandlers.ofString());
        // The token is read from the "data" field of the SSO server's JSON answer.
        String token = JSON.parseObject(signed.body()).getString("data");

        // A fresh client with no admin login, so the employee's name can only appear through the
        // SSO login.
        WebClient user = new WebClient(port);
        String page = user.get("/saLogin/login?accessToken=" + token + "&url=/view/base/BasEmpSetting").body();
        assertTrue(page.contains("单点" + code), page);
        assertTrue(user.get("/").body().contains("单点" + code));
        assertNotNull(CommonService.getLoginUserByAccountId(accountId), "on the online-user list");
        // A new account has no login-log rows, so a count of exactly 1 shows that the SSO path
        // records a login.
        assertEquals(1, jdbc.queryForObject("select count(*) from BAS_SYS_LOGINLOG where ACCOUNT_ID = ?", Integer.class, accountId));

        WebClient stranger = new WebClient(port);
        // An unrecognised token falls back to the login form rather than to an error page.
        assertTrue(stranger.get("/saLogin/login?accessToken=not-a-token").body().contains("loginForm"));
        assertTrue(stranger.get("/view/base/BasEmpSetting").body().contains("loginForm"), "not signed in");
    }
}
