/*
 * Creates three messages that stand for contract approvals, links two of them to a record, and
 * checks the pick lists, pages and unlinking. The message type decides which picker shows a
 * message: the two of type 3 appear in the flow-relate picker and the one of type 1 appears in the
 * check picker. The record is a clock-derived id paired with form code F+u, and the pages, lists
 * and deletes below are keyed by that pair or by a returned id.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Related approvals: pick flows from the user's messages, link two to a record, edit/check pages, linked list, unlink. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubFlowRelateTest {

    @LocalServerPort
    private int port;

    @Test
    void relatedApprovals() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        String biz = String.valueOf(System.nanoTime() % 1000000000L);
        assertTrue(c.get("/view/pub/PubFlowRelate").body().contains("<h1>相关审批</h1>"));
        // Each message's busiMainId names a contract id, which the check picker uses to leave out
        // the record itself.
        String m1 = message(c, "采购审批" + u, "3", "101");
        String m2 = message(c, "付款审批" + u, "3", "102");
        String m3 = message(c, "合同审批" + u, "1", "103");

        assertEquals(2, c.json("/PubFlowRelate/pagePubFlowRelateWin", "search", u).getIntValue("total"));
        // Passing m1 as filterflowid leaves one of the two, so the named message is dropped from
        // the choices.
        assertEquals(1, c.json("/PubFlowRelate/pagePubFlowRelateWin", "search", u, "filterflowid", m1).getIntValue("total"));
        String check = c.post("/PubFlowRelate/pageCheckFlowRelateWin", "search", u).body();
        assertTrue(check.contains("\"total\":1") && check.contains("\"msgId\":" + m3), check);
        // conId 103 is the busiMainId of the type-1 message, so that message is filtered out and
        // none remains.
        assertEquals(0, c.json("/PubFlowRelate/pageCheckFlowRelateWin", "search", u, "conId", "103").getIntValue("total"), "not the record itself");

        String r1 = c.json("/PubFlowRelate/savePubFlowRelate", "relateBizId", biz, "relateFormCode", "F" + u, "msgId", m1).getJSONObject("o").getString("flowRelateId");
        c.post("/PubFlowRelate/savePubFlowRelate", "relateBizId", biz, "relateFormCode", "F" + u, "msgId", m2);
        String edit = c.get("/PubFlowRelate/editPubFlowRelate?id=" + biz + "&formcode=F" + u).body();
        assertTrue(edit.contains(">采购审批" + u + "</a>") && edit.contains(">付款审批" + u + "</a>"), edit);
        assertTrue(c.get("/PubFlowRelate/checkPubFlowRelate?id=" + biz + "&formcode=F" + u).body().contains(">付款审批" + u + "</a>"));
        // pagConnectFlow lists the links for a form code and record id pair; both saves above
        // count.
        assertEquals(2, c.json("/PubFlowRelate/pagConnectFlow", "formCode", "F" + u, "busiMainId", biz).getIntValue("total"));
        assertEquals("F" + u, c.json("/PubFlowRelate/findPubFlowRelate", "id", r1).getString("relateFormCode"));
        // without the record's form code there is nothing to show
        assertTrue(c.get("/PubFlowRelate/checkPubFlowRelate?id=" + biz).body().contains("没有相关审批"));

        // Unlinking by the link's own id leaves the other link in place, as the count of 1 that
        // follows confirms.
        c.post("/PubFlowRelate/delPubFlowRelate", "id", r1);
        assertFalse(c.get("/PubFlowRelate/editPubFlowRelate?id=" + biz + "&formcode=F" + u).body().contains("采购审批" + u));
        assertEquals(1, c.json("/PubFlowRelate/pagConnectFlow", "formCode", "F" + u, "busiMainId", biz).getIntValue("total"));
    }

    /**
     * Saves a message through the BasMessage endpoint with sender 0, form PubContract and a link
     * to the contract find page, and returns its new msgId.
     */
    private static String message(PubClient c, String title, String type, String busiMainId) throws Exception {
        return c.json("/BasMessage/saveBasMessage", "msgTitle", title, "msgType", type, "sender", "0", "formCode", "PubContract",
                "busiMainId", busiMainId, "isUse", "Y", "msgUrl", "/PubContract/findPubContract?id=" + busiMainId).getJSONObject("o").getString("msgId");
    }
}
