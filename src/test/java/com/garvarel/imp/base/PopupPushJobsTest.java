/*
 * Covers two delivery paths. In the first, a `Page` logs in with its own cookie-keeping HTTP
 * client, gets a DWR id, sets it as the `DWRSESSIONID` cookie and registers a script session.
 * After `MessageJob.sendMain` runs, polling reverse Ajax returns the pop-up script. In the second,
 * devices are registered through `/BasDeviceUser/save`, and pushes are read back from the JSON
 * list at `PUSHED`. That list is shared by every test, so each test tags its titles with
 * `MsgClient.unique()` and matches deliveries by client id or content. The notices are deleted
 * afterwards because the job sends the latest notice still to come.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.quartz.MessageJob;
import com.garvarel.imp.base.common.util.CryptoUtil;
import com.garvarel.imp.base.service.BasMessageService;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * Browser pop-ups (DWR reverse Ajax) of the maintenance-notice job, and the app push it and the messages send
 * (to the push service's stand-in on this machine, setting appPush.serverUrl).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PopupPushJobsTest {

    /**
     * This is the list of recorded pushes read by `MsgClient.stand`. It is not cleared between
     * tests, so lookups filter it by their own tag.
     */
    private static final String PUSHED = "http://127.0.0.1:8048/pushed";

    @LocalServerPort
    private int port;

    @Autowired
    private MessageJob messageJob;

    @Autowired
    private BasMessageService basMessageService;

    /** A browser page of the main frame: logged in, its DWR script session registered for pop-ups. */
    private class Page {
        /**
         * One cookie store keeps both the login session and the `DWRSESSIONID` cookie across every
         * request of this page.
         */
        final CookieManager cookies = new CookieManager();
        final HttpClient http = HttpClient.newBuilder().cookieHandler(cookies).build();
        String scriptSession;
        /**
         * Each DWR call takes the next batch id, starting at 0, so `generateId` is batch 0 and the
         * first call made by a test is batch 1.
         */
        int batch;

        /**
         * The order matters: the id request needs the logged-in session, and every later call
         * needs the cookie and the script session built from that id.
         */
        Page() throws Exception {
            // The password goes through `CryptoUtil.encryptData` and is URL-encoded as a form
            // field value.
            send("/login", "application/x-www-form-urlencoded", "username=admin&password="
                    + URLEncoder.encode(CryptoUtil.encryptData("123"), StandardCharsets.UTF_8));
            String id = callback(dwr("/dwr/call/plaincall/__System.generateId.dwr", "c0-scriptName=__System\nc0-methodName=generateId\nc0-id=0\n"));
            HttpCookie cookie = new HttpCookie("DWRSESSIONID", id);
            cookie.setPath("/");
            cookies.getCookieStore().add(URI.create("http://127.0.0.1:" + port + "/"), cookie);
            // The script session is the DWR id plus a base-36 nano-time suffix.
            scriptSession = id + "/" + Long.toString(System.nanoTime(), 36);
        }

        String send(String path, String type, String body) throws Exception {
            return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).header("Content-Type", type)
                    .header("X-Requested-With", "XMLHttpRequest").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString()).body();
        }

        String get(String path) throws Exception {
            return http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).build(), HttpResponse.BodyHandlers.ofString()).body();
        }

        /** A DWR call as engine.js sends it (plain text batch). */
        String dwr(String path, String call) throws Exception {
            // The body is newline-separated `key=value` lines, as `engine.js` sends them. Before
            // the script session exists, during `generateId`, `scriptSessionId` is sent empty.
            return send(path, "text/plain", "callCount=1\nnextReverseAjaxIndex=0\n" + call + "batchId=" + (batch++) + "\ninstanceId=0\npage=%2F\nscriptSessionId="
                    + (scriptSession == null ? "" : scriptSession) + "\n");
        }

        String poll() throws Exception {
            // This reads the reverse-Ajax scripts waiting for this page's script session.
            return dwr("/dwr/call/plainpoll/ReverseAjax.dwr", "partialResponse=0\n");
        }
    }

    /** A notice time later than any notice made before: the job sends the latest one still to come. */
    private static String latest() {
        // Adds the current milliseconds divided by 100 as seconds to the start of 2100. For
        // example, a clock of 12,345 ms adds 123 seconds, so calls 0.1 s or more apart give later
        // times.
        return java.time.LocalDateTime.of(2100, 1, 1, 0, 0).plusSeconds(System.currentTimeMillis() / 100)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String callback(String reply) {
        // This captures the third argument of a `handleCallback` whose second argument is `"0"`. A
        // reply carrying `null` there does not match and fails the test.
        Matcher m = Pattern.compile("handleCallback\\(\"\\d+\",\"0\",\"([^\"]*)\"\\)").matcher(reply);
        assertTrue(m.find(), reply);
        return m.group(1);
    }

    @Test
    void browserPopups() throws Exception {
        Page page = new Page();
        assertTrue(page.get("/dwr/engine.js").contains("dwr.engine"));
        assertTrue(page.get("/dwr/interface/SystemMessage.js").contains("existsUsereEndLogin"));
        assertTrue(page.get("/js/systemMessage.js").contains("window.MessageMaintain"));
        // Registering the page runs as batch 1 and answers a `null` result.
        String registered = page.dwr("/dwr/call/plaincall/SystemMessage.existsUsereEndLogin.dwr",
                "c0-scriptName=SystemMessage\nc0-methodName=existsUsereEndLogin\nc0-id=0\n");
        assertTrue(registered.contains("handleCallback(\"1\",\"0\",null)"), registered);
        // only the pages' own method is remote
        assertTrue(page.dwr("/dwr/call/plaincall/SystemMessage.sendMaintain.dwr", "c0-scriptName=SystemMessage\nc0-methodName=sendMaintain\nc0-id=0\n")
                .contains("Exception"));

        String u = MsgClient.unique();
        // `msgId=0` saves a new notice whose title carries the tag and whose time is later than
        // earlier notices.
        page.send("/BasMessage/saveBasSysMessage", "application/x-www-form-urlencoded", "msgId=0&msgTitle=Upgrade" + u + "&sendtime="
                + URLEncoder.encode(latest(), StandardCharsets.UTF_8));
        // The job is run directly rather than on its schedule, so the poll right after it already
        // holds the `MessageMaintain` call with the title.
        messageJob.sendMain();
        String pushed = page.poll();
        assertTrue(pushed.contains("MessageMaintain({") && pushed.contains("msgTitle:\"Upgrade" + u + "\""), pushed);
        removeNotices(new MsgClient(port), u);
    }

    /** The test's notices are withdrawn, so the job stops sending them. */
    private static void removeNotices(MsgClient c, String u) throws Exception {
        // Notices are found by the tag on page 1, up to 10 rows, and deleted by their `MSG_ID`
        // column.
        for (Object row : c.rows("/BasMessage/pageBasSysMessage", "search", u, "page", "1", "rows", "10")) {
            c.post("/BasMessage/delBasMessage", "id", ((JSONObject) row).getString("MSG_ID"));
        }
    }

    @Test
    void maintenanceNoticeJob() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // The device is registered under the logged-in administrator, so pushes to that account
        // are recorded under this client id.
        c.post("/BasDeviceUser/save", "clientId", "phone-" + u);
        c.post("/BasMessage/saveBasSysMessage", "msgId", "0", "msgTitle", "Restart" + u, "sendtime", latest());
        // The second notice's time has passed, and the assertion below expects it never to be
        // pushed.
        c.post("/BasMessage/saveBasSysMessage", "msgId", "0", "msgTitle", "Past" + u, "sendtime", "2020-01-01 00:00:00");
        messageJob.sendMain();
        // The delivery must match both this device and the future notice's title. Its
        // `transmissionContent` is itself a JSON string, parsed below to read `content.title`.
        JSONObject delivery = MsgClient.stand(PUSHED).stream().map(o -> (JSONObject) o)
                .filter(d -> ("phone-" + u).equals(d.getString("clientId")) && d.getString("transmissionContent").contains("Restart" + u))
                .findFirst().orElseThrow(() -> new AssertionError("no push to the device"));
        assertEquals("系统通知", JSONObject.parseObject(delivery.getString("transmissionContent")).getJSONObject("content").getString("title"));
        // a notice whose time has passed is not sent again
        assertFalse(MsgClient.stand(PUSHED).toJSONString().contains("Past" + u));
        removeNotices(c, u);
    }

    @Test
    void appPushOfMessages() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        c.post("/BasDeviceUser/save", "clientId", "pad-" + u);
        // The message goes to account 0, tagged through `checkMonth`. Its push shows up later, so
        // the loop below checks the record up to 50 times, 100 ms apart.
        c.post("/BasMessage/SendMessageToHr", "accountIds", "0", "checkMonth", "2026-03" + u, "msgTitleType", "考核指标");
        JSONObject note = null;
        for (int i = 0; i < 50 && note == null; i++) {
            note = MsgClient.stand(PUSHED).stream().map(o -> (JSONObject) o).filter(d -> d.getString("content") != null && d.getString("content").contains("2026-03" + u))
                    .findFirst().orElse(null);
            Thread.sleep(100);
        }
        assertTrue(note != null, "no push of the message");
        assertEquals("您有一条新的消息", note.getString("title"));
        assertEquals("notification", note.getString("kind"));
        // leave no unread notices behind
        c.post("/BasMessage/setMsgIsRead");
    }

    @Test
    void urgeOfAnUrgentToDo() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        c.post("/BasDeviceUser/save", "clientId", "watch-" + u);
        // This is a to-do (type 1) at level 1 whose send time is three hours ago; it is saved with
        // `isUse` set to `N` and `busiMainId` set to 1.
        String id = c.json("/BasMessage/saveBasMessage", "msgTitle", "催办" + u, "msgType", "1", "msgLevel", "1", "sender", "0", "isUse", "N",
                "busiMainId", "1", "sendtime", java.time.LocalDateTime.now().minusHours(3).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .getJSONObject("o").getString("msgId");
        c.post("/BasMessageReceive/saveBasMessageReceive", "msgId", id, "accountId", "0", "isDeal", "N", "isRead", "Y");
        // The reminder push is called on the service directly, with the message loaded by its id.
        basMessageService.pushMsgReminde(basMessageService.findBasMessage(Long.valueOf(id)));
        JSONObject urge = null;
        // The record is polled up to 50 times, 100 ms apart, for a push whose content equals the
        // tagged title.
        for (int i = 0; i < 50 && urge == null; i++) {
            urge = MsgClient.stand(PUSHED).stream().map(o -> (JSONObject) o).filter(d -> ("催办" + u).equals(d.getString("content"))).findFirst().orElse(null);
            Thread.sleep(100);
        }
        assertTrue(urge != null, "the urge of a to-do past its reminder time is pushed");
        assertEquals("您有一条加急待办半小时后即将到期", urge.getString("title"));
    }
}
