/*
 * Saves two coordinate points for one record, identified by bizMainId, table and form code, and
 * checks search, the edit page, find and delete. The edit page is keyed by the record id plus the
 * form code, so the same id under another form code shows none of the points.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Coordinates of a record: add two, list and search, the edit page with the record's points, delete. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubCoordinateSystemTest {

    @LocalServerPort
    private int port;

    @Test
    void coordinates() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        // nanoTime modulo 10^9 gives a number of at most nine digits; paired with the F+u form
        // code it ties the points to this run.
        String biz = String.valueOf(System.nanoTime() % 1000000000L);
        assertTrue(c.get("/view/pub/PubCoordinateSystem").body().contains("<h1>坐标系管理</h1>"));
        String east = c.json("/PubCoordinateSystem/savePubCoordinateSystem", "bizMainId", biz, "bizTable", "PUB_CONTRACT", "formCode", "F" + u,
                "lng", "118.80", "lat", "32.05", "address", "东门" + u).getJSONObject("o").getString("id");
        c.post("/PubCoordinateSystem/savePubCoordinateSystem", "bizMainId", biz, "bizTable", "PUB_CONTRACT", "formCode", "F" + u,
                "lng", "118.70", "lat", "32.00", "address", "西门" + u);

        assertEquals(1, c.json("/PubCoordinateSystem/pagePubCoordinateSystem", "search", "东门" + u).getIntValue("total"));
        // A search by address finds one point and a search by form code finds both, so search
        // covers both fields.
        assertEquals(2, c.json("/PubCoordinateSystem/pagePubCoordinateSystem", "search", "F" + u).getIntValue("total"));
        // The aim parameter is carried into the heading text, in brackets.
        String edit = c.get("/PubCoordinateSystem/editPubCoordinateSystem?id=" + biz + "&formcode=F" + u + "&aim=map").body();
        assertTrue(edit.contains("单据坐标（map）") && edit.contains("<td>东门" + u + "</td>") && edit.contains("<td>西门" + u + "</td>"), edit);
        // another form's record has no points here
        assertFalse(c.get("/PubCoordinateSystem/editPubCoordinateSystem?id=" + biz + "&formcode=G" + u).body().contains(u));
        // The trailing zero in 118.80 survives the round trip through save and find.
        assertEquals("118.80", c.json("/PubCoordinateSystem/findPubCoordinateSystem", "id", east).getString("lng"));

        c.post("/PubCoordinateSystem/delPubCoordinateSystem", "id", east);
        assertFalse(c.get("/PubCoordinateSystem/editPubCoordinateSystem?id=" + biz + "&formcode=F" + u).body().contains("东门" + u));
    }
}
