/*
 * Drives the running application over HTTP on a random port through WebClient, which keeps its
 * login between calls within one test. Each test builds its own client, so no login carries over
 * from one test to another. Every successful login uses admin with password 123. One test calls
 * the session listener directly on a mock session instead of going through HTTP.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;
import com.garvarel.imp.base.common.spring.CommonSessionListener;
import com.garvarel.imp.base.service.CommonService;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.mock.web.MockHttpSession;

/** The entry to the program: login page, login, main page with menus, pages, logout. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LoginTest {

    /**
     * Spring fills this with the port the embedded server picked, so each client reaches the
     * instance started for this class.
     */
    @LocalServerPort
    private int port;

    @Test
    void loginPageOpens() throws Exception {
        HttpResponse<String> page = new WebClient(port).get("/");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("loginForm"));
    }

    @Test
    void aSessionThatNeverLoggedInIsForgottenWhenItEnds() {
        MockHttpSession session = new MockHttpSession();
        CommonSessionListener listener = new CommonSessionListener();
        // A session is created and then destroyed without ever logging in; afterwards getSession
        // on its id must answer null, so nothing is left in CommonService's lookup.
        listener.sessionCreated(new HttpSessionEvent(session));
        listener.sessionDestroyed(new HttpSessionEvent(session));
        assertNull(CommonService.getSession(session.getId()));
    }

    @Test
    void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
        WebClient client = new WebClient(port);
        // A refusal comes back as a JSON body with success and msg fields, not as an HTTP error
        // status.
        JSONObject wrong = JSONObject.parseObject(client.login("admin", "wrong").body());
        assertEquals(false, wrong.getBoolean("success"));
        assertEquals("用户名或密码错误", wrong.getString("msg"));
        JSONObject unknown = JSONObject.parseObject(client.login("nobody", "123").body());
        assertEquals(false, unknown.getBoolean("success"));
        assertTrue(client.get("/").body().contains("loginForm"), "still on the login page");
    }

    @Test
    void administratorSeesMainPageWithMenus() throws Exception {
        WebClient client = new WebClient(port);
        assertTrue(JSONObject.parseObject(client.login("admin", "123").body()).getBoolean("success"));
        String main = client.get("/").body();
        assertTrue(main.contains("系统管理员"), main);
        assertTrue(main.contains("机构管理") && main.contains("/view/base/BasOrg"), main);
        // The (?s) flag lets dot match line breaks, because String.matches must cover the whole
        // multi-line page; one or more digits must follow the unread-messages label.
        assertTrue(main.matches("(?s).*未读消息 [0-9]+.*"), main);
    }

    @Test
    void everyMenuLinkOpensItsPage() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        String main = client.get("/").body();
        for (String screen : new String[] { "/view/pub/PubContract", "/view/workflow/StfBusinessProcess", "/view/base/BasBank",
                "/view/doc/DocCatalog", "/view/report/ReportBase", "/view/gen/GenForm" }) {
            assertTrue(main.contains("href=\"" + screen + "?menuId="), screen);
        }
        // Group 1 keeps the full link, path and query, so href="/view/base/BasRoles?menuId=4"
        // yields /view/base/BasRoles?menuId=4, which is fetched as it stands.
        List<String> links = Pattern.compile("href=\"([^\"]*menuId=[0-9]+)\"").matcher(main).results()
                .map(m -> m.group(1)).collect(Collectors.toList());
        for (String link : links) {
            HttpResponse<String> page = client.get(link);
            // A link fails if it answers anything but 200 or its page shows a template error, the
            // error page's back-home text or the login form; the login form would mean the session
            // was lost.
            assertTrue(page.statusCode() == 200 && !page.body().contains("FreeMarker template error")
                    && !page.body().contains("返回首页") && !page.body().contains("id=\"loginForm\""), link + " answered " + page.body());
        }
    }

    @Test
    void viewPagesRender() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        HttpResponse<String> page = client.get("/view/base/BasRoles?menuId=4");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("<h1>角色管理</h1>"), page.body());
    }

    @Test
    void logoutReturnsToLoginPage() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        HttpResponse<String> afterLogout = client.get("/logout");
        assertTrue(afterLogout.body().contains("loginForm"));
        // After logout the same client is sent back to the login form even for a view page.
        assertTrue(client.get("/view/base/BasRoles").body().contains("loginForm"), "pages need a login again");
    }
}
