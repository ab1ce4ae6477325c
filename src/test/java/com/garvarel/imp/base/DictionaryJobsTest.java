/*
 * Runs the dictionary type and entry endpoints against the application on a random port, and
 * builds every type it checks through the type helper, so each test starts from data it saved
 * itself. Every type code ends with the inherited sfx value. The first test edits, searches and
 * deletes entries and checks the user-editable page for list, tree and closed types. The second
 * checks the look-ups that forms call, over a three-entry list and a two-level tree. The third
 * manages types and round-trips two of them through JSON export and import.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Dictionary types and entries: management, the user-editable pages, the look-ups forms use. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DictionaryJobsTest extends JobTest {

    /** A type with entries; returns the type id. */
    private long type(String code, String attr, String userEdit, String... valueTexts) throws Exception {
        // The type is saved first and its id read back by code, because each entry save below
        // needs that typeId; reusing a code that already exists is refused, as the third test
        // shows.
        ok("/BasDicType/saveBasDicType", "dicCode", code, "dicName", "名称" + code, "dataAttr", attr, "userEdit", userEdit, "ordBy", "1");
        long typeId = id("select ID from BAS_DIC_TYPE where DIC_CODE = ?", code);
        // valueTexts is read in pairs, value then text, so an odd count throws on valueTexts[i +
        // 1]; for "red", "红", "blue", "蓝" two entries are saved with displayNo 0 and 2.
        for (int i = 0; i < valueTexts.length; i += 2) {
            ok("/dic/saveDic", "typeId", "" + typeId, "dicCode", code, "dicName", "名称" + code, "dicValue", valueTexts[i],
                    "dicText", valueTexts[i + 1], "displayNo", "" + i, "isEnable", "1");
        }
        // Entries are not returned; callers list them or query BAS_DIC when they need entry ids.
        return typeId;
    }

    @Test
    void manageDictionaryEntries() throws Exception {
        String code = "J7C" + sfx;
        // userEdit "Y" is what lets the type's user-edit page open later; the "N" type further
        // down gets a 403 page.
        long typeId = type(code, "list", "Y", "red", "红", "blue", "蓝");
        page("/view/base/BasDic?typeId=" + typeId, "/dic/getalltype?typeId=" + typeId);
        // " red " is refused as a duplicate of "red", so the value comparison ignores surrounding
        // spaces.
        refused("字典值重复,请核对后重新保存", "/dic/saveDic", "typeId", "" + typeId, "dicCode", code, "dicName", "x",
                "dicValue", " red ", "dicText", "红色", "isEnable", "1");
        JSONArray entries = rows("/dic/getalltype", "typeId", "" + typeId);
        // Only the two entries from type exist, so the refused save stored nothing.
        assertEquals(2, entries.size());
        // The test relies on the first row being red, the entry saved with displayNo 0.
        long red = entries.getJSONObject(0).getLongValue("dicId");
        assertEquals("红", obj("/dic/findDic", "dicId", "" + red).getString("dicText"));
        assertEquals("red", arr("/dic/findDicDB", "dicId", "" + red).getString(4));
        // Passing dicId turns the save into an update of that entry, so keeping the value "red" is
        // not refused as a duplicate.
        ok("/dic/saveDic", "dicId", "" + red, "typeId", "" + typeId, "dicCode", code, "dicName", "x", "dicValue", "red",
                "dicText", "大红", "isEnable", "1");
        // The search term matches the new text "大红", so this also confirms the update was stored.
        assertEquals("大红", rows("/dic/getalltype", "typeId", "" + typeId, "search", "大").getJSONObject(0).getString("dicText"));
        assertEquals(2, rows("/dic/findDicByDicCode", "menuid", "6", "dicCode", code).size());
        assertTrue(JSON.parseObject(web.get("/dic/delDic?dicids=" + red).body()).getBoolean("success"));
        // One entry is left after the delete, out of the two.
        assertEquals(1, rows("/dic/getalltype", "typeId", "" + typeId).size());

        String editable = web.get("/dic/userEditDic?dicTypeId=" + typeId).body();
        // An editable list type's page embeds the type name and the entry list URL for that type.
        assertTrue(editable.contains("名称" + code) && editable.contains("/dic/getalltype?typeId=" + typeId), editable);
        long treeId = type("J7T" + sfx, "tree", "Y", "east", "华东");
        // A tree type's page points at the combo-tree look-up by type code instead of the plain
        // list.
        assertTrue(web.get("/dic/userEditDic?dicTypeId=" + treeId).body().contains("/dic/getDicComboTreeWithId?typeCode=J7T" + sfx));
        long closed = type("J7N" + sfx, "list", "N");
        assertTrue(web.get("/dic/userEditDic?dicTypeId=" + closed).body().contains("<h1>403</h1>"));
    }

    @Test
    void dictionaryLookUpsForForms() throws Exception {
        String code = "J7L" + sfx;
        // Values "1", "2", "3" are what dicPart and findByDicCodeAndValue match on below.
        type(code, "list", "N", "1", "一", "2", "二", "3", "三");
        String tree = "J7R" + sfx;
        long treeId = type(tree, "tree", "N", "east", "华东");
        // The tree type has only the "east" entry at this point, so this query returns a single
        // id.
        long east = id("select DIC_ID from BAS_DIC where TYPE_ID = ?", treeId);
        // pdicId makes 上海 a child of 华东, which gives the tree its second level.
        ok("/dic/saveDic", "typeId", "" + treeId, "dicCode", tree, "dicName", "x", "dicValue", "sh", "dicText", "上海",
                "pdicId", "" + east, "isEnable", "1");

        assertEquals("[一, 二, 三]", texts(arr("/dic/dic", "typeCode", code)));
        // dicwithall puts 全部 before the entries, and dicempty puts a placeholder first.
        assertEquals("[全部, 一, 二, 三]", texts(arr("/dic/dicwithall", "typeCode", code)));
        assertEquals("---请选择---", arr("/dic/dicempty", "typeCode", code).getJSONObject(0).getString("text"));
        assertEquals(3, arr("/dic/dicdefault", "typeCode", code).size());
        // includeValue "1,3" keeps only the entries with those values, in their saved order.
        assertEquals("[一, 三]", texts(arr("/dic/dicPart", "typeCode", code, "includeValue", "1,3")));
        assertEquals(2, arr("/dic/findTop", "typeCode", code).size());
        // dics answers one array per requested code, keyed by the code; multdics puts all 3 + 2 =
        // 5 in one array.
        JSONObject both = obj("/dic/dics", "dicType", code + "," + tree);
        assertEquals(3, both.getJSONArray(code).size());
        assertEquals(2, both.getJSONArray(tree).size());
        assertEquals(5, arr("/dic/multdics", "dicType", code + "," + tree).size());
        assertEquals("二", ok("/dic/findByDicCodeAndValue", "dicCode", code, "dicValue", "2").getString("o"));
        // An unknown value is answered with success false rather than an empty text.
        assertEquals(false, obj("/dic/findByDicCodeAndValue", "dicCode", code, "dicValue", "9").getBoolean("success"));

        JSONObject eastNode = arr("/dic/dic", "typeCode", tree).getJSONObject(0);
        assertEquals("上海", eastNode.getJSONArray("children").getJSONObject(0).getString("text"));
        // This look-up wraps the entries in a root node named after the type; the WithOutRoot
        // variant starts at 华东, whose id is the entry id.
        JSONObject root = arr("/dic/getDicComboTreeWithId", "typeCode", tree).getJSONObject(0);
        assertEquals("名称" + tree, root.getString("text"));
        assertEquals("华东", root.getJSONArray("children").getJSONObject(0).getString("text"));
        assertEquals("" + east, arr("/dic/getDicComboTreeWithIdWithOutRoot", "typeCode", tree).getJSONObject(0).getString("id"));
        assertEquals("上海", arr("/dic/dicTree", "typeCode", tree, "detailId", "sh").getJSONObject(0).getString("text"));
        // The code list shows each type as "code(name)".
        assertTrue(web.post("/dic/alldiccode").body().contains(code + "(名称" + code + ")"));
        assertTrue(arr("/dic/getEnumType", "type", "item").size() > 0);
        assertEquals(0, arr("/dic/getEnumType", "type", "none").size());
        assertTrue(web.post("/dic/findPayAndReceiveBills").body().startsWith("["));
    }

    @Test
    void manageExportAndImportDictionaryTypes() throws Exception {
        page("/view/base/BasDicType", "<h1>字典类型</h1>");
        String code = "J7E" + sfx;
        long typeId = type(code, "list", "N", "a", "甲", "b", "乙");
        long other = type("J7F" + sfx, "list", "N", "x", "X");
        refused("字典编码重复,请核对后重新保存", "/BasDicType/saveBasDicType", "dicCode", code, "dicName", "重复");
        // The search is given in lower case and still finds the type, so it ignores case.
        assertEquals(1, rows("/BasDicType/pageBasDicType", "search", code.toLowerCase()).size());
        // Both types made here end with sfx, so searching for sfx finds exactly these two.
        assertEquals(2, rows("/BasDicType/pageDicType", "search", sfx).size());
        assertEquals(code, obj("/BasDicType/findBasDicType", "id", "" + typeId).getString("dicCode"));

        // Ids are joined by ";" and the export body is a JSON array of types, each carrying its
        // entries under "dics".
        JSONArray exported = JSON.parseArray(web.get("/BasDicType/exportDicTypeXml?ids=" + typeId + ";" + other).body());
        assertEquals(2, exported.size());
        JSONObject first = exported.getJSONObject(0);
        assertEquals(2, first.getJSONArray("dics").size());
        first.put("dicName", "改名" + code);
        // The first type is renamed and loses its second entry, so the import can be checked to
        // update both.
        first.getJSONArray("dics").remove(1);
        String imported = upload("/BasDicType/importDicType", "file", "d.json", exported.toJSONString().getBytes("UTF-8"));
        assertEquals("2个字典导入成功", JSON.parseObject(imported).getString("msg"));
        // The import updated the existing type instead of adding another one.
        assertEquals("改名" + code, obj("/BasDicType/findBasDicType", "id", "" + typeId).getString("dicName"));
        // The entry removed from the file is gone after import, so imported entries replace the
        // stored ones.
        assertEquals(1, rows("/dic/getalltype", "typeId", "" + typeId).size());

        ok("/BasDicType/delBasDicType", "id", "" + other);
        assertEquals(0, rows("/BasDicType/pageDicType", "search", "J7F" + sfx).size());
    }

    /**
     * The "text" field of each node is collected into a list whose toString reads "[一, 二, 三]",
     * which compares against the literal in one assertion.
     */
    private static String texts(JSONArray nodes) {
        return nodes.stream().map(n -> ((JSONObject) n).getString("text")).collect(java.util.stream.Collectors.toList()).toString();
    }
}
