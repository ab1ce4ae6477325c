/*
 * Drives the interface-type tree, the register of outside interfaces and the interface call log
 * through the running server's HTTP endpoints, as the administrator logged in by JobTest before
 * each test. Every code or name a test creates carries the per-run suffix, so a search by that
 * suffix finds only this run's rows. Each test creates rows, then reads, edits and deletes them,
 * and checks the row count after each change. The tests share no state apart from the database.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** The register of outside interfaces, their type tree and their call log. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InterfaceJobsTest extends JobTest {

    /**
     * Saves a new type under parent pid and returns the id from the answer's "o" object; a pid of
     * "0" makes it a top-level type.
     */
    private long type(String pid, String code, String name) throws Exception {
        return ok("/BasInterfaceType/saveBasInterfaceType", "pid", pid, "typeCode", code, "typeName", name).getJSONObject("o").getLongValue("id");
    }

    @Test
    void interfaceTypeTree() throws Exception {
        page("/view/base/BasInterfaceType", "<h1>接口分类</h1>");
        // Builds a three-level chain: finance at the top, bank under finance, ebank under bank.
        long finance = type("0", "J7T1" + sfx, "财务" + sfx);
        long bank = type("" + finance, "J7T2" + sfx, "银行" + sfx);
        long ebank = type("" + bank, "J7T3" + sfx, "网银" + sfx);
        // The codes carry the suffix in upper case, yet a lower-case search still finds all three,
        // so the search here ignores case.
        JSONArray list = rows("/BasInterfaceType/pageBasInterfaceType", "search", sfx.toLowerCase());
        assertEquals(3, list.size());
        // The second row is bank, and its ptypeName must be finance's name, so each page row
        // carries its parent's name and bank sorts second.
        assertEquals("财务" + sfx, list.getJSONObject(1).getString("ptypeName"));
        // The tree answer's first element is a "根节点" node that wraps the types; the third-level
        // name must appear somewhere beneath it.
        JSONObject root = arr("/BasInterfaceType/treeBasInterfaceTypeWithRoot").getJSONObject(0);
        assertEquals("根节点", root.getString("text"));
        assertTrue(root.toString().contains("网银" + sfx));
        // Asked with finance as pid, the first node is bank, and ebank is its first child, so
        // deeper levels come back nested.
        JSONObject sub = arr("/BasInterfaceType/treeBasInterfaceType", "pid", "" + finance).getJSONObject(0);
        assertEquals("网银" + sfx, sub.getJSONArray("children").getJSONObject(0).getString("text"));
        // Passing an existing id makes the save an update; the next line reads back the new name.
        ok("/BasInterfaceType/saveBasInterfaceType", "id", "" + ebank, "pid", "" + bank, "typeCode", "J7T3" + sfx, "typeName", "企业网银" + sfx);
        assertEquals("企业网银" + sfx, obj("/BasInterfaceType/findBasInterfaceType", "id", "" + ebank).getString("typeName"));

        // A plain delete keeps the row and only sets isUse to "N", and the paging query leaves it
        // out, so two rows remain.
        ok("/BasInterfaceType/delBasInterfaceType", "id", "" + ebank);
        assertEquals("N", obj("/BasInterfaceType/findBasInterfaceType", "id", "" + ebank).getString("isUse"), "kept, not in use");
        assertEquals(2, rows("/BasInterfaceType/pageBasInterfaceType", "search", sfx).size());
        // Deleting with children takes finance and everything under it, including ebank, which was
        // already marked unused; the SQL count below checks all three ids are gone from the table.
        ok("/BasInterfaceType/delBasInterfaceTypeAndChild", "id", "" + finance);
        assertEquals(0, rows("/BasInterfaceType/pageBasInterfaceType", "search", sfx).size());
        assertEquals(0L, id("select count(*) from BAS_INTERFACE_TYPE where ID in (?, ?, ?)", finance, bank, ebank), "removed with its children");
    }

    @Test
    void registerOfOutsideInterfaces() throws Exception {
        page("/view/base/BasInterfaceInfo", "<h1>接口配置</h1>");
        long type = type("0", "J7IT" + sfx, "分类" + sfx);
        // The first interface is enabled and carries parameters that must parse as JSON; the
        // second is disabled and has none.
        JSONObject pay = ok("/BasInterfaceInfo/saveBasInterfaceInfo", "interfaceCode", "J7I1" + sfx, "interfaceName", "付款接口",
                "interfaceTypeId", "" + type, "isEnable", "1", "interfaceParams", "{\"url\":\"http://127.0.0.1\"}").getJSONObject("o");
        ok("/BasInterfaceInfo/saveBasInterfaceInfo", "interfaceCode", "J7I2" + sfx, "interfaceName", "回单接口", "interfaceTypeId", "" + type, "isEnable", "0");
        // A second save with an existing code is refused with this message, and the parameter
        // check below refuses "abc" as not JSON.
        refused("接口编码不可重复！", "/BasInterfaceInfo/saveBasInterfaceInfo", "interfaceCode", "J7I1" + sfx, "interfaceName", "重复");
        refused("接口参数不是标准json字符串，请检查", "/BasInterfaceInfo/saveBasInterfaceInfo", "interfaceCode", "J7I3" + sfx,
                "interfaceName", "坏参数", "interfaceParams", "abc");
        // startDate set to today keeps only rows created today, which covers both rows made above.
        JSONArray list = rows("/BasInterfaceInfo/pageBasInterfaceInfo", "search", sfx.toLowerCase(), "startDate", java.time.LocalDate.now().toString());
        assertEquals(2, list.size());
        // The rename is done after list was fetched, so the checks on list below still see the
        // values from before the update.
        ok("/BasInterfaceInfo/saveBasInterfaceInfo", "id", pay.getString("id"), "interfaceCode", "J7I1" + sfx, "interfaceName", "付款接口2",
                "interfaceTypeId", "" + type, "isEnable", "1");
        // Each row is joined with its type's name and with the name of the account that created
        // it.
        assertEquals("分类" + sfx, list.getJSONObject(0).getString("interfaceTypeName"));
        assertEquals("系统管理员", list.getJSONObject(0).getString("createAccountName"));
        // isEnable "0" comes back shown as the disabled text.
        assertEquals("停用", rows("/BasInterfaceInfo/pageBasInterfaceInfo", "search", "J7I2" + sfx).getJSONObject(0).getString("isEnableText"));
        // The lookup by code sees the name written by the update.
        assertEquals("付款接口2", obj("/BasInterfaceInfo/findBasInterfaceInfoByinterfaceCode", "interfaceCode", "J7I1" + sfx).getString("interfaceName"));
        assertEquals("J7I1" + sfx, obj("/BasInterfaceInfo/findBasInterfaceInfo", "id", pay.getString("id")).getString("interfaceCode"));
        // The type list answer is read as text, and it must include the type created above.
        assertTrue(web.post("/BasInterfaceInfo/getInterfaceType").body().contains("分类" + sfx));
        // Deleting the enabled interface leaves only the disabled one under the suffix.
        ok("/BasInterfaceInfo/delBasInterfaceInfo", "id", pay.getString("id"));
        assertEquals(1, rows("/BasInterfaceInfo/pageBasInterfaceInfo", "search", sfx).size());
    }

    @Test
    void interfaceCallLog() throws Exception {
        page("/view/base/BasInterfaceLog", "<h1>接口调用日志</h1>");
        // The first log has the later call time of the two, so the paging order can be checked.
        JSONObject first = ok("/BasInterfaceLog/saveBasInterfaceLog", "interfaceCode", "J7L1" + sfx, "interfaceName", "付款", "requestParams", "{\"a\":1}",
                "responseResult", "ok", "applyPerson", "0", "applyDept", "2", "callTime", "2026-03-02 10:00:00").getJSONObject("o");
        ok("/BasInterfaceLog/saveBasInterfaceLog", "interfaceCode", "J7L2" + sfx, "interfaceName", "回单", "requestParams", "{\"a\":2}",
                "responseResult", "fail", "applyPerson", "0", "applyDept", "2", "callTime", "2026-03-01 09:00:00");
        JSONArray list = rows("/BasInterfaceLog/pageBasInterfaceLog", "search", sfx.toLowerCase());
        assertEquals(2, list.size());
        // Paging sorts by call time, newest first.
        assertEquals("J7L1" + sfx, list.getJSONObject(0).getString("interfaceCode"), "newest call first");
        assertEquals("系统管理员", list.getJSONObject(0).getString("applyPersonName"));
        // callTimeText gives the call time formatted as year-month-day hours:minutes:seconds.
        assertEquals("2026-03-02 10:00:00", list.getJSONObject(0).getString("callTimeText"));
        // The same start and end day covers that whole day, so only the call made on it is
        // counted.
        assertEquals(1, rows("/BasInterfaceLog/pageBasInterfaceLog", "search", sfx, "startDate", "2026-03-02", "endDate", "2026-03-02").size());
        assertEquals("ok", obj("/BasInterfaceLog/findBasInterfaceLog", "id", first.getString("id")).getString("responseResult"));
        ok("/BasInterfaceLog/delBasInterfaceLog", "id", first.getString("id"));
        assertEquals(1, rows("/BasInterfaceLog/pageBasInterfaceLog", "search", sfx).size());
        // Deleting a log that is already gone answers with the generic error message instead of
        // success.
        refused("系统开个小差了,请联系系统管理员", "/BasInterfaceLog/delBasInterfaceLog", "id", first.getString("id"));
    }
}
