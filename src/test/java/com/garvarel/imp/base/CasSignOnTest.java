/*
 * Creates an employee through the web as admin, reads the new account's id, and logs a Shiro web
 * subject in with that id as username over a mock request on the application's servlet context.
 * The filter is then run inside that subject, and the test checks the session's LOGIN_USER, the
 * online-user list and, after a second sign-on as account 0, that the first user was logged out
 * and the logout recorded. The shared request keeps one session across both passes, which is what
 * lets the second pass see and replace the first user.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garvarel.imp.WebClient;
import com.garvarel.imp.base.common.cas.CasSetUserAdapterFilter;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.service.CommonService;

import javax.servlet.ServletContext;

import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.subject.WebSubject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * CAS sign-on (cas.enabled): the user comes back from the sign-on server as a Shiro principal only (as a CAS realm
 * would sign it on); the filter after Shiro gives the session the matching LOGIN_USER, and replaces it when the
 * principal changes.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "cas.enabled=true")
class CasSignOnTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * The application's own security manager, so the subject built here goes through the realms
     * configured for the running app.
     */
    @Autowired
    private SecurityManager securityManager;
    /**
     * The mock request is built on this context so its session belongs to the running web
     * application.
     */
    @Autowired
    private ServletContext servletContext;

    @Test
    void sessionFollowsTheSignedOnUser() throws Exception {
        WebClient admin = new WebClient(port);
        admin.login("admin", "123");
        assertEquals("CP=CAO PSA OUR", admin.get("/").headers().firstValue("P3P").orElse(""), "the filter is in the chain");
        // A base-36 rendering of nanoTime keeps the login name short and different between runs.
        String login = "cas" + Long.toString(System.nanoTime(), 36);
        admin.post("/basemp/saveemp", "empName", "单点" + login, "loginName", login, "orgId", "1", "deptId", "2", "empCode", login);
        // The account id is found by joining the account to its employee on the login name.
        Long account = jdbc.queryForObject("select a.ACCOUNT_ID from BAS_EMP_ACCOUNT a join BAS_EMP e on e.EMP_ID = a.EMP_ID where e.LOGIN_NAME = ?",
                Long.class, login);

        MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
        Subject subject = new WebSubject.Builder(securityManager, request, new MockHttpServletResponse()).buildWebSubject();
        // Only the account id, as a string, identifies the user; no LOGIN_USER exists until the
        // filter runs.
        subject.login(new UsernamePasswordToken(account.toString(), "cas"));
        assertNull(request.getSession().getAttribute("LOGIN_USER"));
        pass(subject, request);
        LoginUser user = (LoginUser) request.getSession().getAttribute("LOGIN_USER");
        assertEquals(account, user.getAccountid());
        assertEquals("单点" + login, user.getEmp().getEmpName());
        assertNotNull(CommonService.getLoginUserByAccountId(account), "on the online-user list");

        // signed on again as another user in the same session: the previous one is logged out
        subject.login(new UsernamePasswordToken("0", "cas"));
        pass(subject, request);
        assertEquals(0L, ((LoginUser) request.getSession().getAttribute("LOGIN_USER")).getAccountid());
        assertNull(CommonService.getLoginUserByAccountId(account));
        // Exactly one logout time is recorded for the first account.
        assertEquals(1, jdbc.queryForObject("select count(*) from BAS_SYS_LOGINLOG where ACCOUNT_ID = ? and LOGOUT_TIME is not null",
                Integer.class, account));
    }

    /**
     * Runs a new filter instance inside subject.execute so that Shiro code called from the filter
     * finds this subject bound to the thread; the MockFilterChain ends the chain after the filter.
     */
    private static void pass(Subject subject, MockHttpServletRequest request) {
        subject.execute(() -> {
            new CasSetUserAdapterFilter().doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
            return null;
        });
    }
}
