/*
 * Checks in a headless HtmlUnit browser that editing a contract on its page changes only what the
 * user edited. A contract is saved over HTTP with formcode PubContract, and its stored row is
 * captured with the STORED query. The browser then logs in, searches for the contract, clicks the
 * first grid row to load it into the form, renames it and submits. The row is read again and must
 * equal the first snapshot apart from the new name.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garvarel.imp.base.common.util.CryptoUtil;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** The contract page in a browser: a saved contract chosen in the list and renamed keeps its creator, time and approval, and
 * what it does not have stays empty. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContractPageTest {

    /** The program writes every date to JSON as yyyy-MM-dd, so the page carries the creation day. */
    private static final String STORED = "select CON_NAME, OTHER_COMPANYS, CREATE_ACCOUNT, date(CREATE_TIME) CREATE_DAY, PROCESSINSTID, "
            + "(select count(*) from WF_PROCESSINST_BIZ b where b.BUSI_MAIN_ID = t.ID and b.FORM_CODE = 'PubContract') PROCESSES from PUB_CONTRACT t where ID = ?";

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void editFromThePage() throws Exception {
        // Runs before the save, which passes formcode PubContract and so starts an approval.
        PubClient.approvalFlow(jdbc);
        String u = PubClient.unique();
        Long id = new PubClient(port).json("/PubContract/savePubContract", "conCode", "HT" + u, "conName", "合同" + u, "signDate", "2026-01-02",
                "formcode", "PubContract").getJSONObject("o").getLong("id");
        Map<String, Object> saved = jdbc.queryForMap(STORED, id);

        try (org.htmlunit.WebClient browser = new org.htmlunit.WebClient()) {
            // The page's scripts use fetch, which HtmlUnit supports only with this polyfill
            // switched on.
            browser.getOptions().setFetchPolyfillEnabled(true);
            String base = "http://127.0.0.1:" + port;
            WebRequest login = new WebRequest(new URL(base + "/login"), HttpMethod.POST);
            // The password goes through CryptoUtil.encryptData, the form in which the login
            // endpoint takes it.
            login.setRequestParameters(List.of(new NameValuePair("username", "admin"), new NameValuePair("password", CryptoUtil.encryptData("123"))));
            browser.getPage(login);
            HtmlPage page = browser.getPage(base + "/view/pub/PubContract");
            HtmlForm search = page.getHtmlElementById("searchForm");
            search.getInputByName("search").setValue("HT" + u);
            // Without a flowDone choice the list shows only contracts whose approval is done (see
            // PubContractTest), and this contract is still pending.
            search.getSelectByName("flowDone").setSelectedAttribute("2", true);
            ((HtmlElement) search.getFirstByXPath(".//button")).click();
            // Each click sends asynchronous requests; waiting up to five seconds lets the grid
            // fill and the form load before the next step.
            browser.waitForBackgroundJavaScript(5000);
            ((HtmlElement) page.getFirstByXPath("//table[@id='grid']/tbody/tr")).click();
            browser.waitForBackgroundJavaScript(5000);
            HtmlForm save = page.getFirstByXPath("//form[contains(@action, 'savePubContract')]");
            save.getInputByName("conName").setValue("改名" + u);
            ((HtmlElement) save.getFirstByXPath(".//button")).click();
            browser.waitForBackgroundJavaScript(5000);
        }

        // Only the name should differ, so the snapshot is patched with it and compared whole: the
        // creator, creation day, process instance and count of linked processes must all be
        // unchanged, null ones included.
        saved.put("CON_NAME", "改名" + u);
        assertEquals(saved, jdbc.queryForMap(STORED, id));
    }
}
