/*
 * Drives the numbering-rule, numbering-sequence, system-setting and system-information endpoints
 * as a logged-in client, using the helpers and the `web`, `jdbc` and `sfx` members that this class
 * gets from `JobTest`. Each test tags its records with `sfx`, so a search by `sfx` finds only that
 * test's rows. The expected counts (2, then 1 after a delete) rely on that. Where an endpoint
 * cannot show an effect, the tests read or change the database through `jdbc`, or read the
 * in-memory settings map `MemCache.SysConfigMap`. Generated codes are checked in the exact order
 * they are handed out, so adding or moving a `gencode` call shifts every later expected value.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.MemCache;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Numbering rules and their sequences, system settings, system information records. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class NumberingAndSettingsJobsTest extends JobTest {

    /**
     * Rule 4 is a prefix plus a four-digit counter. Rule 6 with `monthclear` is a prefix plus the
     * current two-digit year and month plus a three-digit counter. Every `gencode` call advances
     * its rule's counter, so `HT0001` and `HT0002` come from the first two calls on `ht`.
     */
    @Test
    void numberingRulesGenerateCodes() throws Exception {
        page("/view/base/BasSysCode", "<h1>编码规则</h1>");
        String ht = "J7HT" + sfx, bx = "J7BX" + sfx;
        // The save response carries the new rule's `sysCodeId` under `o`; it is needed later for
        // the edit, the direct sequence update and the delete.
        String id = ok("/BasSysCode/saveBasSysCode", "gencode", ht, "gencodePrefix", "HT", "gencodeRule", "4", "memo", "合同")
                .getJSONObject("o").getString("sysCodeId");
        ok("/BasSysCode/saveBasSysCode", "gencode", bx, "gencodePrefix", "BX", "gencodeRule", "6", "monthclear", "1", "memo", "报销");
        assertEquals("HT0001", web.get("/BasSysCode/gencode?code=" + ht).body());
        assertEquals("HT0002", web.get("/BasSysCode/gencode?code=" + ht).body());
        // The month part is computed at test time in the same `yyMM` form, so the first `bx` code
        // reads as `BX` followed by those four digits and `001`.
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyMM"));
        assertEquals("BX" + month + "001", web.get("/BasSysCode/gencode?code=" + bx).body());
        // An unknown rule code answers an empty body rather than an error page.
        assertEquals("", web.get("/BasSysCode/gencode?code=NONE" + sfx).body(), "an unknown rule gives no code");

        // Both rule codes end in `sfx`, so this search finds exactly the two rules; list rows use
        // upper-case column names such as `GENCODE` and `CUR_NO`.
        JSONArray list = rows("/BasSysCode/pageBasSysCode", "search", sfx);
        assertEquals(2, list.size());
        JSONObject htRow = list.stream().map(r -> (JSONObject) r).filter(r -> ht.equals(r.getString("GENCODE"))).findFirst().get();
        // `CUR_NO` shows the last code given out, `HT0002`, after the two calls above.
        assertEquals("HT0002", htRow.getString("CUR_NO"));
        assertEquals("四位流水号", htRow.getString("GENCODE_RULE_TEXT_"));
        assertTrue(web.post("/BasSysCode/allcode").body().contains(ht + "-四位流水号"));
        // Seven rule kinds are offered, the same count as the `SYS_CODE` dictionary checked in
        // `systemConfiguration`.
        assertEquals(7, arr("/BasSysCode/allrule").size());
        assertEquals(ht, obj("/BasSysCode/findBasSysCode", "id", id).getString("gencode"));
        // Saving with `sysCodeId` edits the existing rule; the next code, `HT0003`, shows the
        // counter survived the edit.
        ok("/BasSysCode/saveBasSysCode", "sysCodeId", id, "gencode", ht, "gencodePrefix", "HT", "gencodeRule", "4", "memo", "合同2");
        assertEquals("HT0003", web.get("/BasSysCode/gencode?code=" + ht).body(), "editing keeps the count");
        // The counter is set straight in `BAS_SYS_CODE_SEQ` to 9999, so the next number is 10000
        // and the padding to four digits must not cut it: `HT10000`.
        jdbc.update("update BAS_SYS_CODE_SEQ set GENCODE_NO = 9999 where SYS_CODE_ID = ?", id);
        assertEquals("HT10000", web.get("/BasSysCode/gencode?code=" + ht).body(), "past 9999 the count grows a digit, it does not repeat");
        ok("/BasSysCode/delBasSysCode", "id", id);
        // Only the `bx` rule remains after the delete.
        assertEquals(1, rows("/BasSysCode/pageBasSysCode", "search", sfx).size());
    }

    /**
     * The sequence rows are keyed by a plain rule string, not by a saved rule's id; two rows are
     * added for two different months.
     */
    @Test
    void numberingSequences() throws Exception {
        page("/view/base/BasSysCodeSeq", "<h1>编码流水</h1>");
        String rule = "J7SEQ" + sfx;
        JSONObject first = ok("/BasSysCodeSeq/saveBasSysCodeSeq", "sysCodeId", rule, "gencodeNo", "5", "gencodeDate", "2026-01-01").getJSONObject("o");
        ok("/BasSysCodeSeq/saveBasSysCodeSeq", "sysCodeId", rule, "gencodeNo", "9", "gencodeDate", "2026-02-01");
        // The lower-cased search text still finds both rows, which the assertion relies on for
        // case-insensitive matching.
        assertEquals(2, rows("/BasSysCodeSeq/pageBasSysCodeSeq", "search", rule.toLowerCase()).size());
        assertEquals(2, rows("/BasSysCodeSeq/pageBasSysCodeSeq", "search", rule, "sort", "gencodeNo", "order", "desc").size());
        long seqId = first.getLongValue("id");
        // Saving with the row's `id` updates it in place; the find below reads back 6 instead of
        // 5.
        ok("/BasSysCodeSeq/saveBasSysCodeSeq", "id", "" + seqId, "sysCodeId", rule, "gencodeNo", "6", "gencodeDate", "2026-01-01");
        assertEquals(6, obj("/BasSysCodeSeq/findBasSysCodeSeq", "id", "" + seqId).getIntValue("gencodeNo"));
        ok("/BasSysCodeSeq/delBasSysCodeSeq", "id", "" + seqId);
        assertEquals(1, rows("/BasSysCodeSeq/pageBasSysCodeSeq", "search", rule).size());
        // Finding a deleted row is refused with the generic error message.
        refused("系统开个小差了,请联系系统管理员", "/BasSysCodeSeq/findBasSysCodeSeq", "id", "" + seqId);
    }

    @Test
    void systemConfiguration() throws Exception {
        page("/view/base/BasSystemConfig", "<h1>系统配置</h1>");
        String a = "J7A" + sfx, b = "J7B" + sfx;
        ok("/basSystemConfig/saveBasSystemConfig", "configCode", a, "configName", "参数A", "configContent", "1");
        ok("/basSystemConfig/saveBasSystemConfig", "configCode", b, "configName", "参数B", "configContent", "2");
        // The save response is not read, so the new setting's `id` is fetched by its code.
        long idA = obj("/basSystemConfig/getBasSysConfigByCode", "code", a).getLongValue("id");
        assertEquals("1", obj("/basSystemConfig/findBasSystemConfig", "id", "" + idA).getString("configContent"));
        // A page size of 100000 puts every setting on one page, so `b` is found no matter how many
        // settings exist.
        assertTrue(rows("/basSystemConfig/pageAll", "page", "1", "rows", "100000", "sort", "id", "order", "desc").toString().contains(b));
        // `getAllData` also lists `MESSAGE_DEADLINE_ENABLE`, which this test never creates.
        assertTrue(web.post("/basSystemConfig/getAllData").body().contains("\"configCode\":\"MESSAGE_DEADLINE_ENABLE\""));

        String c = "J7C" + sfx;
        // In one batch, `configType` `new` inserts `c` and `edit` updates `a` by `id`; both saved
        // rows come back as the `o` array.
        JSONArray saved = ok("/basSystemConfig/saveBasSystemConfigByJsonStr", "configs", "[{\"configType\":\"new\",\"configCode\":\"" + c
                + "\",\"configName\":\"参数C\",\"configContent\":\"x\"},{\"configType\":\"edit\",\"id\":" + idA + ",\"configCode\":\"" + a
                + "\",\"configName\":\"参数A\",\"configContent\":\"11\",\"isEnable\":\"Y\",\"isUse\":\"Y\"}]").getJSONArray("o");
        assertEquals(2, saved.size());
        assertEquals("11", obj("/basSystemConfig/getBasSysConfigByCode", "code", a).getString("configContent"));
        String d = "J7D" + sfx;
        // This batch carries no ids. `d` is new, while `c` already exists and gets content `y`.
        // The count below shows `c` was matched by its code and updated rather than inserted
        // twice.
        ok("/basSystemConfig/saveQueryVerifyDataByJsonStr", "configs", "[{\"configCode\":\"" + d + "\",\"configName\":\"稽核\",\"configContent\":\"N\",\"isEnable\":\"Y\",\"isUse\":\"Y\"},"
                + "{\"configCode\":\"" + c + "\",\"configName\":\"参数C\",\"configContent\":\"y\",\"isEnable\":\"Y\",\"isUse\":\"Y\"}]");
        assertEquals("y", obj("/basSystemConfig/getBasSysConfigByCode", "code", c).getString("configContent"));
        assertEquals(1L, id("select count(*) from BAS_SYSTEM_CONFIG where CONFIG_CODE = ?", c), "updated, not added again");

        // The flow switches are read first and written back in the `finally` block, so the shared
        // values are restored even when an assertion fails.
        JSONObject flow = ok("/basSystemConfig/findBasSystemConfigFlow").getJSONObject("o");
        try {
            ok("/basSystemConfig/saveBasSystemConfigFlow", "enableSet", "Y", "userSet", "N");
            JSONObject now = ok("/basSystemConfig/findBasSystemConfigFlow").getJSONObject("o");
            assertEquals(true, now.getBoolean("enableSet"));
            assertEquals(false, now.getBoolean("userSet"));
        } finally {
            ok("/basSystemConfig/saveBasSystemConfigFlow", "enableSet", flow.getBoolean("enableSet") ? "Y" : "N",
                    "userSet", flow.getBoolean("userSet") ? "Y" : "N");
        }
        // The `SYS_CODE` dictionary holds seven entries, one per rule kind listed by `allrule`.
        assertEquals(7, ok("/basSystemConfig/getDicInfo", "dicCode", "SYS_CODE").getJSONArray("msg").size());
        // The in-memory settings map already holds `11` for `a`, so the batch edit refreshed it
        // without a restart.
        assertEquals("11", MemCache.SysConfigMap.get(a));
        ok("/basSystemConfig/delBasSystemConfig", "id", "" + idA);
        // Deleting the setting also removes it from the in-memory map.
        assertFalse(MemCache.SysConfigMap.containsKey(a), "a deleted setting leaves the settings in use");
        // A lookup by the deleted code answers an empty body.
        assertEquals("", web.post("/basSystemConfig/getBasSysConfigByCode", "code", a).body());
        // Deleting id -1 is refused with the generic error message.
        refused("系统开个小差了,请联系系统管理员", "/basSystemConfig/delBasSystemConfig", "id", "-1");
    }

    @Test
    void systemInformationRecords() throws Exception {
        page("/view/base/BasSystemInfo", "<h1>系统信息</h1>");
        ok("/basSystemInfo/saveBasSystemInfo", "systemName", "OA系统" + sfx, "systemCode", "J7OA" + sfx, "systemUrl", "http://127.0.0.1/oa", "orderNum", "1");
        ok("/basSystemInfo/saveBasSystemInfo", "systemName", "财务系统" + sfx, "systemCode", "J7FI" + sfx, "systemUrl", "http://127.0.0.1/fi", "orderNum", "2");
        // The fuzzy search by `sfx` finds both records; the OA record comes first, having
        // `orderNum` 1 against 2.
        JSONArray both = rows("/basSystemInfo/pageAll", "page", "1", "rows", "10", "fuzzy", sfx);
        assertEquals(2, both.size());
        assertEquals("J7OA" + sfx, both.getJSONObject(0).getString("systemCode"));
        // A search by the full finance name narrows the list to that one record, whose `id` drives
        // the edit and the delete.
        long fi = rows("/basSystemInfo/pageAll", "page", "1", "rows", "10", "fuzzy", "财务系统" + sfx).getJSONObject(0).getLongValue("id");
        // Saving with the `id` edits the record and adds a `loginUrl`, which the find reads back.
        ok("/basSystemInfo/saveBasSystemInfo", "id", "" + fi, "systemName", "财务系统" + sfx, "systemCode", "J7FI" + sfx, "loginUrl", "/login");
        assertEquals("/login", obj("/basSystemInfo/findBasSystemInfo", "id", "" + fi).getString("loginUrl"));
        ok("/basSystemInfo/delBasSystemInfo", "id", "" + fi);
        assertEquals(1, rows("/basSystemInfo/pageAll", "page", "1", "rows", "10", "fuzzy", sfx).size());
        // `pageAll` sent without a `page` field is refused with the generic error message.
        refused("系统开个小差了,请联系系统管理员", "/basSystemInfo/pageAll", "rows", "10");
    }
}
