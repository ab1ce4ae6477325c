/*
 * Exercises the form designer's HTTP endpoints against a running application, building fixtures
 * and reading replies through helpers inherited from GenJobTest. Each test creates its own form
 * with dataSourceForm, adds panels to it, then takes one kind of designer object through create,
 * list, find, update, reorder and delete, asserting after each step. The inherited suffix sfx
 * keeps names and search terms apart from data left by other tests. The ids helper turns a
 * returned row array into a comma-joined string, so that one comparison checks both the order and
 * the membership of the rows.
 */
package com.garvarel.imp.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** The parts of a form the designer edits: panels, panel fields, field groups, attachment types, control types. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FormDesignerTest extends GenJobTest {

    /**
     * Joins the given field of each row in array order: rows with PANEL_ID 7 and 9 give "7,9", an
     * empty array gives "" and a row without the field adds "null"; each element must be a
     * JSONObject or the cast throws.
     */
    private static String ids(JSONArray rows, String field) {
        return rows.stream().map(r -> ((JSONObject) r).getString(field)).collect(Collectors.joining(","));
    }

    @Test
    void panelsOfAForm() throws Exception {
        page("/view/gen/GenForm", "<h2>面板</h2>");
        String formId = dataSourceForm("P" + sfx);
        // Panels are created with type "0" and then "1"; the list by form below expects them back
        // in that creation order.
        String main = panel(formId, "0", "基础" + sfx);
        String files = panel(formId, "1", "附件" + sfx);
        assertEquals(main + "," + files, ids(rows("/GenFormPanel/pageGenFormPanelByFormID", "formid", formId), "PANEL_ID"));
        assertEquals(main, rows("/GenFormPanel/pageGenFormPanel", "search", "基础" + sfx).getJSONObject(0).getString("PANEL_ID"));
        assertEquals("基础" + sfx, obj("/GenFormPanel/findGenFormPanel", "id", main).getString("panelTitle"));
        // The combo for the main panel lists the form's other panels, so here it holds only the
        // attachment panel.
        assertEquals(files, ids(JSONArray.parseArray(web.post("/GenFormPanel/getPanelCombox", "panelId", main).body()), "panelId"));
        ok("/GenFormPanel/delGenFormPanel", "id", files);
        assertEquals(main, ids(rows("/GenFormPanel/pageGenFormPanelByFormID", "formid", formId), "PANEL_ID"));
        // Deleting does not remove the row: the list by form drops it, but it can still be found
        // with isUse set to N.
        assertEquals("N", obj("/GenFormPanel/findGenFormPanel", "id", files).getString("isUse"), "kept, marked unused");
        // Saving again with the existing panelId updates that row instead of creating a new one,
        // and it shows up in the list again.
        ok("/GenFormPanel/saveGenFormPanel", "panelId", files, "formId", formId, "panelTitle", "附件" + sfx, "panelType", "1", "displayNo", "1");
        assertEquals(2, rows("/GenFormPanel/pageGenFormPanelByFormID", "formid", formId).size(), "saving it again brings it back");
        // Type "2" carries a tab group id and title; the field names are spelled panelGorupid and
        // panelGoruptitle, as the endpoint expects.
        ok("/GenFormPanel/saveGenFormPanel", "panelId", files, "formId", formId, "panelTitle", "附件" + sfx, "panelType", "2", "displayNo", "1",
                "panelGorupid", "g1", "panelGoruptitle", "合同附件");
        assertEquals("合同附件", obj("/GenFormPanel/findGenFormPanel", "id", files).getString("panelGoruptitle"), "a tab group's title");
    }

    @Test
    void fieldsOfAPanel() throws Exception {
        String code = "I" + sfx;
        String formId = dataSourceForm(code);
        String panelId = panel(formId, "0", "基础");
        page("/GenPanelItem/PanelItem?panelid=" + panelId, "<h1>面板数据项</h1>");
        // Generates one panel item per column of BAS_TEMPLATE_DS; the next assertion fixes both
        // the eight html names and their order.
        ok("/GenPanelItem/genbyTable", "tablename", "BAS_TEMPLATE_DS", "panelid", panelId);
        JSONArray items = arr("/GenPanelItem/pageGenPanelItemByPanelID", "panelid", panelId);
        assertEquals("id,createAccount,createTime,modifyTime,dsName,dsType,sqlScript,templateId", ids(items, "ITEM_HTMLNAME"));
        ok("/GenPanelItem/genbyTable", "tablename", "BAS_TEMPLATE_DS", "panelid", panelId);
        // A second generation over the same table leaves the count at eight, so columns that
        // already have items are skipped.
        assertEquals(8, arr("/GenPanelItem/pageGenPanelItemByPanelID", "panelid", panelId).size(), "existing fields are not added twice");

        // itemType 9 is the type whose text is checked below through the lookup by form code.
        JSONObject added = ok("/GenPanelItem/saveGenPanelItem", "panelId", panelId, "itemHtmlname", "memo" + sfx, "itemLabel", "备注",
                "itemType", "9", "hidden", "0", "required", "0", "editable", "1", "singlerow", "1", "disable", "0", "detailAsHref", "0", "displayNo", "9");
        String memo = added.getJSONObject("o").getString("itemId");
        // The saved item's html id is filled from its html name.
        assertEquals("memo" + sfx, obj("/GenPanelItem/findGenPanelItem", "id", memo).getString("itemHtmlid"), "the id follows the name");
        assertEquals(memo, rows("/GenPanelItem/pageGenPanelItem", "search", "memo" + sfx).getJSONObject(0).getString("ITEM_ID"));
        assertEquals("多行文本框", rows("/GenPanelItem/pageGenPanelItemWithFormCode", "formCode", code, "search", "memo" + sfx)
                .getJSONObject(0).getString("itemTypeText"));

        // memo was saved with hidden and required at 0; after the calls with types 1 and 2 both
        // read 1, and changeTitle sets isTitle to Y.
        ok("/GenPanelItem/changeHidden", "id", memo, "type", "1");
        ok("/GenPanelItem/changeHidden", "id", memo, "type", "2");
        ok("/GenPanelItem/changeTitle", "id", memo);
        JSONObject changed = obj("/GenPanelItem/findGenPanelItem", "id", memo);
        assertEquals(1, changed.getIntValue("hidden"));
        assertEquals(1, changed.getIntValue("required"));
        assertEquals("Y", changed.getString("isTitle"));

        String dsName = item(panelId, "dsName");
        // displayNo follows position in the posted array: memo first gets 1, dsName second gets 2.
        ok("/GenPanelItem/savePanelItemDisplayNo", "data", "[{\"ITEM_ID\":\"" + memo + "\"},{\"ITEM_ID\":\"" + dsName + "\"}]");
        assertEquals(1, obj("/GenPanelItem/findGenPanelItem", "id", memo).getIntValue("displayNo"));
        assertEquals(2, obj("/GenPanelItem/findGenPanelItem", "id", dsName).getIntValue("displayNo"));

        String other = panel(formId, "0", "其他");
        // Copying takes the two selected items into the new panel, so it holds exactly two, while
        // the source panel keeps its own.
        ok("/GenPanelItem/copyGenPanelItem", "panelId", other, "copyFields", memo + "," + dsName);
        assertEquals(2, arr("/GenPanelItem/pageGenPanelItemByPanelID", "panelid", other).size());
        ok("/GenPanelItem/delGenPanelItem", "id", memo);
        // The source panel had 8 generated items plus memo, 9 in all; deleting memo brings it back
        // to 8.
        assertEquals(8, arr("/GenPanelItem/pageGenPanelItemByPanelID", "panelid", panelId).size());
        page("/GenPanelItem/PanelFile?panelid=" + panelId, "<h1>面板附件类型</h1>");
    }

    @Test
    void groupsOfPanelFields() throws Exception {
        String panelId = panel(dataSourceForm("G" + sfx), "0", "基础" + sfx);
        ok("/GenPanelItem/genbyTable", "tablename", "BAS_TEMPLATE_DS", "panelid", panelId);
        String dsName = item(panelId, "dsName"), sqlScript = item(panelId, "sqlScript");
        // groupItems is a JSON array of item ids posted as one parameter; the reply carries the
        // new group's id under o.
        String groupId = ok("/GenPanelGroup/saveGenPanelGroup", "panelId", panelId, "groupTitle", "数据源", "displayNo", "1",
                "groupItems", "[{\"itemId\":\"" + dsName + "\"},{\"itemId\":\"" + sqlScript + "\"}]").getJSONObject("o").getString("groupId");
        JSONObject group = rows("/GenPanelGroup/pageGenPanelGroup", "panelId", panelId).getJSONObject(0);
        assertEquals(2, group.getIntValue("itemCount"));
        assertEquals("基础" + sfx, obj("/GenPanelGroup/findGenPanelGroup", "id", groupId).getString("panelTitle"));
        assertEquals("数据源", arr("/GenPanelGroup/getGroupCombo", "panelId", panelId).getJSONObject(0).getString("text"));
        assertEquals(dsName + "," + sqlScript, ids(rows("/GenPanelGroup/pageGourpItem", "groupId", groupId, "panelId", panelId), "itemId"));
        // Lists the panel's items that are in no group, also leaving out the id item through
        // fiterItems: 8 generated, minus dsName and sqlScript in the group, minus id, gives 5.
        JSONArray free = rows("/GenPanelGroup/searchItemList", "panelId", panelId, "filterGroup", groupId, "fiterItems", item(panelId, "id"));
        assertEquals("createAccount,createTime,modifyTime,dsType,templateId", ids(free, "itemHtmlname"));

        // Called without itemIds, the endpoint answers with a message instead of acting, which is
        // why the reply is read with obj here.
        JSONObject none = obj("/GenPanelGroup/removeItemId");
        assertEquals("请先选择数据", none.getString("msg"));
        // Only sqlScript leaves the group, so dsName remains its sole item.
        ok("/GenPanelGroup/removeItemId", "itemIds", sqlScript);
        assertEquals(dsName, ids(rows("/GenPanelGroup/pageGourpItem", "groupId", groupId, "panelId", panelId), "itemId"));
        ok("/GenPanelGroup/delGenPanelGroup", "id", groupId);
        // Once the group is deleted, the panel has no groups left.
        assertEquals(0, rows("/GenPanelGroup/pageGenPanelGroup", "panelId", panelId).size());
    }

    @Test
    void attachmentTypesOfAPanel() throws Exception {
        String panelId = panel(dataSourceForm("A" + sfx), "1", "附件");
        // The attachment page of a panel links to the list endpoint filtered by that panel's id.
        page("/GenPanelItem/PanelFile?panelid=" + panelId, "pageGenPanelFileByPanelID?panelid=" + panelId);
        String a = ok("/DocFileType/saveDocFileType", "fileTypeName", "申请书" + sfx, "fileNature", "1", "isUse", "Y").getJSONObject("o").getString("fileTypeId");
        String b = ok("/DocFileType/saveDocFileType", "fileTypeName", "附图" + sfx, "fileNature", "1", "isUse", "Y").getJSONObject("o").getString("fileTypeId");
        ok("/GenPanelFile/saveGenPanelFiles", "panelid", panelId, "filetypeids", a + "," + b);
        // Saving again with only the first type neither removes the second nor attaches the first
        // a second time, so the panel still has two.
        ok("/GenPanelFile/saveGenPanelFiles", "panelid", panelId, "filetypeids", a);
        JSONArray files = rows("/GenPanelFile/pageGenPanelFileByPanelID", "panelid", panelId);
        assertEquals(2, files.size(), "a type is attached once");
        assertTrue(ids(files, "FILE_TYPE_NAME").contains("申请书" + sfx) && ids(files, "FILE_TYPE_NAME").contains("附图" + sfx));
        // The list order is not tied to the order of a and b, so the second row's file type is
        // read back before that row is updated.
        String first = files.getJSONObject(0).getString("PANEL_FILE_ID"), second = files.getJSONObject(1).getString("PANEL_FILE_ID");
        // The general page search also matches on the panel id.
        assertEquals(2, rows("/GenPanelFile/pageGenPanelFile", "search", panelId).size());

        String secondType = obj("/GenPanelFile/findGenPanelFile", "id", second).getString("fileTypeId");
        ok("/GenPanelFile/saveGenPanelFile", "panelFileId", second, "panelId", panelId, "fileTypeId", secondType, "fileTypeName", "第二类" + sfx,
                "required", "1", "isUse", "Y", "displayNo", "2");
        assertEquals(1, obj("/GenPanelFile/findGenPanelFile", "id", second).getIntValue("required"));
        // As with panel items, the position in the posted array sets the display order, so the
        // list comes back reversed.
        ok("/GenPanelFile/savePanelFileDisplayNo", "data", "[{\"PANEL_FILE_ID\":\"" + second + "\"},{\"PANEL_FILE_ID\":\"" + first + "\"}]");
        assertEquals(second + "," + first, ids(rows("/GenPanelFile/pageGenPanelFileByPanelID", "panelid", panelId), "PANEL_FILE_ID"));
        ok("/GenPanelFile/delGenPanelFile", "id", first);
        assertEquals(second, ids(rows("/GenPanelFile/pageGenPanelFileByPanelID", "panelid", panelId), "PANEL_FILE_ID"));
    }

    @Test
    void controlTypes() throws Exception {
        page("/view/gen/GenPanleItemType", "<h1>控件类型</h1>");
        // The installed types can be found by the search term textbox.
        assertTrue(ids(rows("/GenPanleItemType/pageGenPanleItemType", "search", "textbox"), "itemName").contains("普通文本框"));
        // Newly created types get ids of 80 or more, above those of the installed types; the id is
        // passed back as a string in later requests.
        long id = ok("/GenPanleItemType/saveGenPanleItemType", "itemName", "签名" + sfx, "itemCode", "sign" + sfx, "ftlName", "signbox")
                .getJSONObject("o").getLongValue("id");
        assertTrue(id >= 80, "above the installed types");
        assertEquals("sign" + sfx, obj("/GenPanleItemType/findGenPanleItemType", "id", "" + id).getString("itemCode"));
        // The combo gives the id as its value field, as a string.
        assertEquals("" + id, arr("/GenPanleItemType/getItemTypeCombo", "search", "签名" + sfx).getJSONObject(0).getString("value"));
        // Posting the existing id renames the type instead of adding another.
        ok("/GenPanleItemType/saveGenPanleItemType", "id", "" + id, "itemName", "手写签名" + sfx, "itemCode", "sign" + sfx, "ftlName", "signbox");
        assertEquals("手写签名" + sfx, rows("/GenPanleItemType/pageGenPanleItemType", "search", "sign" + sfx).getJSONObject(0).getString("itemName"));
        ok("/GenPanleItemType/delGenPanleItemType", "id", "" + id);
        assertEquals(0, rows("/GenPanleItemType/pageGenPanleItemType", "search", "sign" + sfx).size());
    }
}
