/*
 * Exercises the account-intake log endpoints. Two entries with log types XZ and XG are saved, then
 * listed, filtered by date and type, read back and deleted. Each query searches by the unique
 * suffix, so entries from earlier runs do not change the totals.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Log of bank-account intake: add two, list by type, text and creation dates, view, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgAccountMiddleLogTest {

    @LocalServerPort
    private int port;

    @Test
    void accountIntakeLog() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        // The creation-date filters take yyyy-MM-dd strings, which is what LocalDate.toString
        // yields.
        String today = LocalDate.now().toString();
        assertTrue(c.get("/view/pub/PubContactOrgAccountMiddleLog").body().contains("<h1>客商账号同步日志</h1>"));
        c.post("/pubContactOrgAccountMiddleLog/savePubContactOrgAccountMiddleLog", "logType", "XZ", "logMsg", "新建" + u);
        c.post("/pubContactOrgAccountMiddleLog/savePubContactOrgAccountMiddleLog", "logType", "XG", "logMsg", "修改" + u);
        // With both bounds set to today, the two entries just saved are in range.
        assertEquals(2, c.json("/pubContactOrgAccountMiddleLog/pageAll", "page", "1", "rows", "10", "search", u,
                "createTimeStart", today, "createTimeEnd", today).getIntValue("total"));
        // With only an end date of yesterday, entries created today fall outside the range, so the
        // total is 0.
        assertEquals(0, c.json("/pubContactOrgAccountMiddleLog/pageAll", "page", "1", "rows", "10", "search", u,
                "createTimeEnd", LocalDate.now().minusDays(1).toString()).getIntValue("total"));
        // Filtering on logType XG leaves one row, and its accountLogId is used for the view and
        // the delete.
        String id = c.json("/pubContactOrgAccountMiddleLog/pageAll", "page", "1", "rows", "10", "search", u, "logType", "XG")
                .getJSONArray("rows").getJSONObject(0).getString("accountLogId");
        assertEquals("修改" + u, c.json("/pubContactOrgAccountMiddleLog/findPubContactOrgAccountMiddleLog", "id", id).getString("logMsg"));
        c.post("/pubContactOrgAccountMiddleLog/delPubContactOrgAccountMiddleLog", "id", id);
        // The delete leaves the XZ entry, so the total without a type filter falls to 1.
        assertEquals(1, c.json("/pubContactOrgAccountMiddleLog/pageAll", "page", "1", "rows", "10", "search", u).getIntValue("total"));
    }
}
