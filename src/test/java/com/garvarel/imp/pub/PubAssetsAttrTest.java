/*
 * Tests the extended attributes of an asset category over HTTP. It creates a category, saves two
 * attributes in one batch, lists them, renames one by saving it again with its attrId, and deletes
 * it. It then checks the category combo, which accepts either categoryId or detailId, and the
 * group account tree. The category id made at the start ties every later call to this run's
 * attributes.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/** Asset attributes of a category: save a batch, list, edit, delete, combo by category, group account tree. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubAssetsAttrTest {

    @LocalServerPort
    private int port;

    @Test
    void attributes() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubAssetsAttr").body().contains("<h1>资产扩展属性</h1>"));
        // The category id is used as categoryId in the batch, as mainId for the list and for the
        // combo lookups.
        String category = c.json("/PubAssetsCategory/savePubAssetsCategory", "categoryName", "车辆" + u).getJSONObject("o").getString("categoryId");
        // The data field is a JSON array, so one post saves several attributes. The id is inserted
        // unquoted as a number.
        c.post("/pubAssetsAttr/savePubAssetsAttr", "data", "[{\"categoryId\":" + category + ",\"attrName\":\"车牌" + u + "\",\"displayNo\":1},"
                + "{\"categoryId\":" + category + ",\"attrName\":\"颜色" + u + "\",\"displayNo\":2}]");
        // pageAll answers with a bare JSON array, not a paged object with rows and total.
        JSONArray attrs = JSON.parseArray(c.post("/pubAssetsAttr/pageAll", "mainId", category).body());
        assertEquals(2, attrs.size());
        // Takes the first row as the plate attribute, which relies on the list coming back in
        // displayNo order.
        String plate = attrs.getJSONObject(0).getString("attrId");

        // Including attrId in the batch makes this entry an update of the existing attribute
        // rather than a new one.
        c.post("/pubAssetsAttr/savePubAssetsAttr", "data", "[{\"attrId\":" + plate + ",\"categoryId\":" + category + ",\"attrName\":\"号牌" + u + "\",\"displayNo\":1}]");
        assertEquals("号牌" + u, c.json("/pubAssetsAttr/findPubAssetsAttr", "id", plate).getString("attrName"));
        c.post("/pubAssetsAttr/delPubAssetsAttr", "id", plate);
        JSONArray combo = JSON.parseArray(c.post("/pubAssetsAttr/getComboByCategoryId", "categoryId", category).body());
        assertEquals(1, combo.size());
        assertEquals("颜色" + u, combo.getJSONObject(0).getString("text"));
        // Passing the category as detailId must give the same combo as passing it as categoryId.
        assertEquals(combo, JSON.parseArray(c.post("/pubAssetsAttr/getComboByCategoryId", "detailId", category).body()));
        // neither a category nor a selection: nothing to offer
        assertEquals("[]", c.post("/pubAssetsAttr/getComboByCategoryId").body());
        assertTrue(c.post("/pubAssetsAttr/getGroupAccountTree").body().contains("\"text\":\"根节点\""));
    }
}
