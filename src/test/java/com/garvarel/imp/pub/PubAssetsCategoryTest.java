/*
 * Builds a three-level asset category tree: a top category saved with two attributes, a card child
 * and a leaf. All three share a run-unique bizType, so every tree query is limited to them. The
 * test checks the list's parent name, the tree with a root and a selection, the isCard filter and
 * the multi-select text. It then deletes the leaf and the top's subtree, and counts the flagged
 * rows with JdbcTemplate.
 */
package com.garvarel.imp.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Asset category tree: add with attributes, child, list, single/multi-select trees, delete, delete a subtree. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PubAssetsCategoryTest {

    @LocalServerPort
    private int port;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void categoryTree() throws Exception {
        PubClient c = new PubClient(port);
        String u = PubClient.unique();
        assertTrue(c.get("/view/pub/PubAssetsCategory").body().contains("<h1>资产分类</h1>"));
        // attrsStr is a JSON array of attributes saved together with the category.
        JSONObject top = c.json("/PubAssetsCategory/savePubAssetsCategory", "categoryName", "设备" + u, "categoryCode", "C" + u,
                "bizType", "B" + u, "isCard", "Y", "attrsStr", "[{\"attrName\":\"品牌\",\"displayNo\":1},{\"attrName\":\"型号\",\"displayNo\":2}]")
                .getJSONObject("o");
        long topId = top.getLongValue("categoryId");
        // Both attributes from attrsStr are stored against the new category with IS_USE 'Y'.
        assertEquals(2, jdbc.queryForObject("select count(*) from PUB_ASSETS_ATTR where CATEGORY_ID = ? and IS_USE = 'Y'", Integer.class, topId));
        // The child has isCard Y. The leaf below does not, which the card filter later relies on.
        long child = c.json("/PubAssetsCategory/savePubAssetsCategory", "categoryName", "电脑" + u, "categoryPid", String.valueOf(topId),
                "bizType", "B" + u, "isCard", "Y").getJSONObject("o").getLongValue("categoryId");
        long leaf = c.json("/PubAssetsCategory/savePubAssetsCategory", "categoryName", "笔记本" + u, "categoryPid", String.valueOf(child),
                "bizType", "B" + u).getJSONObject("o").getLongValue("categoryId");

        // The list shows each category's parent by name in categoryPidText.
        assertTrue(c.post("/PubAssetsCategory/pagePubAssetsCategory", "search", u).body().contains("\"categoryPidText\":\"设备" + u + "\""));
        String tree = c.post("/PubAssetsCategory/treePubAssetsCategoryWithRoot", "bizType", "B" + u).body();
        assertTrue(tree.contains("根节点") && tree.contains("笔记本" + u), tree);
        // "null" as the selection counts as none; a real one is added checked
        assertTrue(c.post("/PubAssetsCategory/treePubAssetsCategoryWithRoot", "bizType", "B" + u, "detailId", "null").body().contains("根节点"));
        // The selected category comes back as a node with checked true and empty attributes,
        // matched here as exact JSON text.
        assertTrue(c.post("/PubAssetsCategory/treePubAssetsCategoryWithRoot", "bizType", "B" + u, "detailId", String.valueOf(child)).body()
                .contains("{\"attributes\":{},\"checked\":true,\"id\":\"" + child + "\",\"text\":\"电脑" + u + "\"}"));
        String cards = c.post("/PubAssetsCategory/treePubAssetsCategory", "bizType", "B" + u, "isCard", "Y").body();
        // With isCard Y the child is listed and the leaf, saved without isCard, is not.
        assertTrue(cards.contains("电脑" + u) && !cards.contains("笔记本" + u), cards);
        // detailId holds two ids joined by a comma. The answer's text joins their names the same
        // way, in that order.
        assertTrue(c.post("/PubAssetsCategory/treePubAssetsCategoryMul", "detailId", topId + "," + child).body()
                .contains("\"text\":\"设备" + u + ",电脑" + u + "\""));

        c.post("/PubAssetsCategory/delPubAssetsCategory", "id", String.valueOf(leaf));
        assertFalse(c.post("/PubAssetsCategory/treePubAssetsCategory", "bizType", "B" + u).body().contains("笔记本" + u));
        c.post("/PubAssetsCategory/delPubAssetsCategoryAndChild", "id", String.valueOf(topId));
        // All three rows end with IS_USE 'N'. The leaf was flagged by the single delete and the
        // top and child by the subtree delete, so both deletes keep the rows and only flag them.
        assertEquals(3, jdbc.queryForObject("select count(*) from PUB_ASSETS_CATEGORY where BIZ_TYPE = ? and IS_USE = 'N'", Integer.class, "B" + u));
    }
}
