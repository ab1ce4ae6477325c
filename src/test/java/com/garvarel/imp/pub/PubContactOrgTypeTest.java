/*
 * Drives the counterparty-type endpoints over HTTP against a server on a random port, and checks
 * the results both in the responses and by direct SQL on PUB_CONTACT_ORG_TYPE. One test builds a
 * parent type with an explicit code, then adds children without codes to check the generated code
 * scheme. It reads the page, tree and checked-tree views, soft-deletes one child, and finally
 * removes the parent with its subtree. The steps must run in this order, because later assertions
 * use ids returned by earlier saves.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Counterparty type tree: add parent and child, list, trees, soft delete, delete a subtree. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubContactOrgTypeTest {

    /**
     * The random port the test server listens on; every PubClient here is built with it.
     */
    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void typeTree() throws Exception {
        PubClient c = new PubClient(port);
        // Appended to every name and code, so the exact totals asserted below rely on this suffix
        // not occurring in rows from other runs.
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubContactOrgType").body().contains("<h1>往来单位类型</h1>"));
        JSONObject parent = c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "客户" + u,
                "contactOrgTypeCode", "T" + u, "type", "1").getJSONObject("o");
        long pid = parent.getLongValue("contactOrgTypeId");
        // No code is sent for the child, so the server derives it from the parent's code plus a
        // two-digit sequence: parent T+u gives T+u01 for the first child.
        JSONObject child = c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "供应商" + u,
                "contactOrgTypePid", String.valueOf(pid), "type", "1").getJSONObject("o");
        long cid = child.getLongValue("contactOrgTypeId");
        assertEquals("T" + u, child.getString("pCode"), "the child takes its parent's code");
        assertEquals("T" + u + "01", child.getString("contactOrgTypeCode"));
        // A sibling saved with the explicit code T+u99 fills the last two-digit slot, so the loop
        // checks that the next generated codes go on to 100 and 101.
        c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "九九" + u, "contactOrgTypePid", String.valueOf(pid),
                "contactOrgTypeCode", "T" + u + "99", "type", "1");
        for (String next : new String[] { "100", "101" }) {
            assertEquals("T" + u + next, c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", next + u,
                    "contactOrgTypePid", String.valueOf(pid), "type", "1").getJSONObject("o").getString("contactOrgTypeCode"), "past 99");
        }

        // The page view resolves each row's parent id to the parent's name in
        // contactOrgTypePidText.
        String page = c.post("/PubContactOrgType/pagePubContactOrgType", "search", u).body();
        assertTrue(page.contains("\"contactOrgTypePidText\":\"客户" + u + "\""), page);
        // The tree with root is expected as a JSON array whose top node carries the fixed root
        // text, with the child's name somewhere below it.
        String tree = c.post("/PubContactOrgType/treePubContactOrgTypeWithRoot", "pid", String.valueOf(pid)).body();
        assertTrue(tree.startsWith("[{") && tree.contains("\"text\":\"单位类型\"") && tree.contains("供应商" + u), tree);
        // Passing detailId asks the tree to mark that node, so the child's id should come back
        // with checked set to true.
        assertTrue(c.post("/PubContactOrgType/treePubContactOrgType", "detailId", String.valueOf(cid)).body().contains("\"checked\":true"));

        // deleting keeps the row, under its own id, as no longer in use
        c.post("/PubContactOrgType/delPubContactOrgType", "id", String.valueOf(cid));
        assertEquals("N", jdbc.queryForObject("select IS_USE from PUB_CONTACT_ORG_TYPE where CONTACT_ORG_TYPE_ID = ?", String.class, cid));
        // No in-use row with the child's name may remain, so the delete neither left an active row
        // nor created an active copy.
        assertEquals(0, jdbc.queryForObject("select count(*) from PUB_CONTACT_ORG_TYPE where CONTACT_ORG_TYPE_NAME = ? and IS_USE = 'Y'",
                Integer.class, "供应商" + u));
        // The soft-deleted child must no longer appear in the parent's branch of the tree.
        assertFalse(c.post("/PubContactOrgType/treePubContactOrgType", "pid", String.valueOf(pid)).body().contains("供应商" + u));

        // Another child under the parent gives the subtree delete something to remove besides the
        // parent itself.
        JSONObject grandchild = c.json("/PubContactOrgType/savePubContactOrgType", "contactOrgTypeName", "工程" + u,
                "contactOrgTypePid", String.valueOf(pid), "type", "1").getJSONObject("o");
        assertTrue(c.json("/PubContactOrgType/delPubContactOrgTypeAndChild", "id", String.valueOf(pid)).getBooleanValue("success"));
        // Unlike the single delete, the subtree delete removes rows outright: neither the parent's
        // id nor this child's id is left in the table, active or not.
        assertEquals(0, jdbc.queryForObject("select count(*) from PUB_CONTACT_ORG_TYPE where CONTACT_ORG_TYPE_ID in (?, ?)",
                Integer.class, pid, grandchild.getLongValue("contactOrgTypeId")));
        // A total of 0 shows that every type saved here under the parent, the coded siblings
        // included, is gone from the list.
        assertEquals(0, JSON.parseObject(c.post("/PubContactOrgType/pagePubContactOrgType", "search", u).body()).getIntValue("total"));
    }
}
