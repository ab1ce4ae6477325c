/*
 * Covers information publishing end to end through MsgClient sessions. This includes columns
 * (GmInfoType) with their managers, content items saved as drafts or published, the notice
 * messages sent when a pushing column publishes, read counters, like records, attached files, read
 * records and recalls. The column and publish helpers are the shared set-up: publish saves with
 * workflowStatus '3' to the scope org:1, and a recall returns an item to '1'. JdbcTemplate checks
 * rows the web layer writes, such as manager rows, notice messages and process instance ids. Each
 * test tags its titles with MsgClient.unique() so that its searches see only its own items.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Information publishing: columns, authoring and publishing, reading, files, likes, read records and recalls. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class InfoPublishJobsTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Saves a column managed by 'emp:0' and returns its new typeId from 'o'. isPush decides
     * whether publishing sends notice messages, and a non-empty flowCode gives the column an
     * approval flow.
     */
    private static String column(MsgClient c, String name, String isPush, String flowCode) throws Exception {
        return c.json("/GmInfoType/saveGmInfoType", "typeName", name, "isPush", isPush, "flowCode", flowCode, "userId", "emp:0")
                .getJSONObject("o").getString("typeId");
    }

    /** An item published in the column to the sample organisation; its id. */
    private static String publish(MsgClient c, String type, String title, String notice, String picNews) throws Exception {
        // workflowStatus '3' is the published state the other tests start from; isNotice and
        // isPicNews are passed through as 'Y' or 'N'.
        return c.json("/GmInfoContent/saveGmInfoContent", "contentTitle", title, "typeId", type, "content", "<p>正文" + title + "</p>",
                "workflowStatus", "3", "isNotice", notice, "isPicNews", picNews, "publishScope", "org:1").getJSONObject("o").getString("infoId");
    }

    @Test
    void columns() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        assertTrue(c.page("/view/base/GmInfoType").contains("<h1>信息栏目</h1>"));
        String news = column(c, "新闻" + u, "Y", "");
        column(c, "公告" + u, "N", "");
        JSONArray rows = c.rows("/GmInfoType/pageGmInfoType", "search", u, "page", "1", "rows", "10");
        assertEquals(2, rows.size());
        // The first row shows the manager list as it was saved.
        assertEquals("emp:0", rows.getJSONObject(0).getString("userId"));
        // The tree and the combo both list columns with a text field holding the name.
        assertTrue(c.post("/GmInfoType/infoTypeTree").contains("\"text\":\"新闻" + u + "\""));
        assertTrue(c.post("/GmInfoType/getInfoTypeCombo").contains("\"text\":\"公告" + u + "\""));
        // Renames the column and adds a second manager.
        c.post("/GmInfoType/saveGmInfoType", "typeId", news, "typeName", "要闻" + u, "isPush", "Y", "userId", "emp:0,dept:2");
        assertEquals("要闻" + u, c.json("/GmInfoType/findGmInfoType", "id", news).getString("typeName"));
        // Two active manager rows follow the update, one per entry in userId.
        assertEquals(2, jdbc.queryForObject("select count(1) from GM_INFO_TYPE_MANAGERS where TYPE_ID = ? and IS_USE = 'Y'", Integer.class, news));
        c.post("/GmInfoType/delGmInfoType", "id", news);
        assertEquals(1, c.rows("/GmInfoType/pageGmInfoType", "search", u, "page", "1", "rows", "10").size());
        // An unknown id fails.
        assertFalse(c.json("/GmInfoType/findGmInfoType", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void authorAndPublish() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // Called before any item here uses flowCode msgTest.1.
        MsgClient.approvalFlow(jdbc);
        assertTrue(c.page("/view/business/gm/GmInfoContent").contains("<h1>信息发布</h1>"));
        assertTrue(c.page("/GmInfoContent/viewGmInfoContent").contains("<h1>信息编辑</h1>"));
        String type = column(c, "通知" + u, "Y", "");
        String quiet = column(c, "内部" + u, "N", "");
        // Published as a notice in a pushing column.
        String notice = publish(c, type, "放假通知" + u, "Y", "N");
        // the publish scope is told: a notice message to the administrator
        assertEquals(1, jdbc.queryForObject("select count(1) from BAS_MESSAGE m join BAS_MESSAGE_RECEIVE r on r.MSG_ID = m.MSG_ID "
                + "where m.FORM_CODE = 'GmInfoContent' and m.BUSI_MAIN_ID = ? and r.ACCOUNT_ID = 0", Integer.class, notice));
        // a column that does not push: published without notice messages
        String inner = publish(c, quiet, "内部通知" + u, "Y", "N");
        // The item in the non-pushing column produces no notice messages.
        assertEquals(0, jdbc.queryForObject("select count(1) from BAS_MESSAGE where FORM_CODE = 'GmInfoContent' and BUSI_MAIN_ID = ?", Integer.class, inner));
        // workflowStatus '1' leaves the item as a draft.
        String draft = c.json("/GmInfoContent/saveGmInfoContent", "contentTitle", "草稿" + u, "typeId", type, "content", "草稿",
                "workflowStatus", "1").getJSONObject("o").getString("infoId");
        // With myPublish the listing counts two items.
        assertEquals(2, c.json("/GmInfoContent/pageGmInfoContent", "search", u, "myPublish", "true", "page", "1", "rows", "10").getIntValue("total"));
        // flowDone 0 lists the draft first.
        assertEquals(draft, c.rows("/GmInfoContent/pageGmInfoContent", "search", u, "flowDone", "0", "page", "1", "rows", "10").getJSONObject(0).getString("infoId"));
        // The edit view puts the title in an input value; with isdetail it is shown as a heading
        // instead.
        assertTrue(c.page("/GmInfoContent/viewGmInfoContent?id=" + notice).contains("value=\"放假通知" + u + "\""));
        assertTrue(c.page("/GmInfoContent/viewGmInfoContent?id=" + notice + "&isdetail=true").contains("<h2 id=\"contentTitle\">放假通知" + u + "</h2>"));
        // The body may be escaped or raw, so either form passes.
        assertTrue(c.page("/GmInfoContent/viewEdit?id=" + notice).contains("&lt;p&gt;正文") || c.page("/GmInfoContent/viewEdit?id=" + notice).contains("<p>正文放假通知"));
        // a published item edited again: the old version is kept in its history
        c.post("/GmInfoContent/saveGmInfoContent", "infoId", notice, "contentTitle", "放假通知(更正)" + u, "typeId", type, "text", "<p>更正</p>",
                "workflowStatus", "3", "isNotice", "N", "publishScope", "org:1");
        // The corrected body was posted as 'text' and is read back as content.
        JSONObject current = c.json("/GmInfoContent/findGmInfoContent", "id", notice);
        assertEquals("<p>更正</p>", current.getString("content"));
        // At least one history row exists; the exact count is not fixed.
        assertTrue(c.json("/GmInfoContent/pageHistoryGmInfoContent", "infoId", notice, "page", "1", "rows", "10").getIntValue("total") >= 1);
        // a draft approved and published
        assertEquals("提交成功", c.json("/GmInfoContent/updateGmInfoContent", "businessMainId", draft).getString("msg"));
        // Submitting the draft gives it version 1.0.
        assertEquals("1.0", c.json("/GmInfoContent/findGmInfoContent", "id", draft).getString("versionNo"));
        // an item sent for approval starts the column's flow
        String approved = c.json("/GmInfoContent/saveGmInfoContent", "contentTitle", "待审" + u, "typeId", type, "content", "待审",
                "workflowStatus", "1", "isApprove", "Y", "flowCode", "msgTest.1").getJSONObject("o").getString("infoId");
        // A positive PROCESSINSTID shows the flow was started when the item was saved.
        assertTrue(jdbc.queryForObject("select PROCESSINSTID from GM_INFO_CONTENT where INFO_ID = ?", Long.class, approved) > 0);
        assertTrue(c.page("/GmInfoContent/toContentFormView?type=WORD&id=" + notice).contains("<h1>Word 正文</h1>"));
        // The default listing holds three items before the draft is deleted.
        assertEquals(3, c.json("/GmInfoContent/pageGmInfoContent", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        c.post("/GmInfoContent/delGmInfoContent", "id", draft);
        assertEquals(2, c.json("/GmInfoContent/pageGmInfoContent", "search", u, "page", "1", "rows", "10").getIntValue("total"));
        // leave no unread notices behind
        c.post("/BasMessage/setMsgIsRead");
    }

    @Test
    void readNews() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String type = column(c, "新闻" + u, "N", "");
        // Only the first item is a picture item.
        String first = publish(c, type, "第一条" + u, "N", "Y");
        publish(c, type, "第二条" + u, "N", "N");
        // Both items are unread for this session before any preview.
        JSONArray ten = c.rows("/GmInfoContent/pageTenContent", "typeIds", type, "page", "1", "rows", "10");
        assertEquals(2, ten.size());
        assertEquals(2, MsgClient.count(ten, "isRead", "N"));
        // Each preview raises the read count by one (1 after the first, 2 after the second) and
        // marks the item read.
        String article = c.page("/GmInfoContent/previewGmInfoContent?id=" + first);
        assertTrue(article.contains("<h1>第一条" + u + "</h1>") && article.contains("<span id=\"readNum\">1</span>"), article);
        assertTrue(c.page("/GmInfoContent/previewGmInfoContent?id=" + first).contains("<span id=\"readNum\">2</span>"));
        assertEquals(1, MsgClient.count(c.rows("/GmInfoContent/pageTenContent", "typeIds", type, "page", "1", "rows", "10"), "isRead", "Y"));
        // Marking all read covers the column's other item as well.
        c.json("/GmInfoContent/markAllRead", "typeId", type);
        assertEquals(2, MsgClient.count(c.rows("/GmInfoContent/pageTenContent", "typeIds", type, "page", "1", "rows", "10"), "isRead", "Y"));
        // The column appears once by name.
        assertEquals(1, MsgClient.count(c.json("/GmInfoContent/findTypeList", "typeId", type).getJSONArray("o"), "typeName", "新闻" + u));
        assertEquals(2, c.json("/GmInfoContent/findContentById", "typeId", type).getJSONArray("o").size());
        assertTrue(c.page("/GmInfoContent/previewList?typeId=" + type).contains("<h1>信息列表</h1>"));
        assertTrue(c.page("/GmInfoContent/gmInfoContentSearch").contains(">新闻" + u + "</option>"));
        assertTrue(c.page("/GmInfoContent/viewContentListByIds?typeIds=" + type).contains("pageTenContent?typeIds=" + type));
        // The image view shows only the picture item, as a figure.
        assertTrue(c.page("/GmInfoContent/findImgContent?typeIds=" + type).contains("<figcaption>第一条" + u + "</figcaption>"));
        String pic = c.page("/GmInfoContent/findPicNewsContent?typeIds=" + type);
        // The picture-news view shows the picture item as a figure and the other item as a link.
        assertTrue(pic.contains("<figcaption>第一条" + u + "</figcaption>") && pic.contains(">第二条" + u + "</a>"), pic);
        // Both the picture-news page and the app page count both items.
        assertEquals(2, c.json("/GmInfoContent/pagePicNewsContent", "typeIds", type, "page", "1", "rows", "10").getIntValue("total"));
        assertEquals(2, c.json("/GmInfoContent/pageTenContentApp", "infoTypeId", type, "page", "1", "rows", "10").getIntValue("total"));
        // no such item
        assertTrue(c.page("/GmInfoContent/previewGmInfoContent").contains("信息不存在"));
    }

    @Test
    void referenceFiles() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        // A fresh column and item, so the files belong to this test alone.
        String info = publish(c, column(c, "文件" + u, "N", ""), "制度" + u, "N", "N");
        assertTrue(c.page("/view/business/gm/GmInfoRecords").contains("<h1>信息阅读与点赞</h1>"));
        // infoApplyId ties the file to the item.
        String a = c.json("/GmInfoFile/saveGmInfoFile", "infoApplyId", info, "fileName", "甲" + u + ".docx").getJSONObject("o").getString("infoFileId");
        c.post("/GmInfoFile/saveGmInfoFile", "infoApplyId", info, "fileName", "乙" + u + ".pdf");
        // At least two files match; other files may match as well.
        assertTrue(c.json("/GmInfoFile/pageGmInfoFile", "search", u, "page", "1", "rows", "10").getIntValue("total") >= 2);
        String page = c.page("/GmInfoFile/editGmInfoFile?id=" + info);
        assertTrue(page.contains("甲" + u + ".docx") && page.contains("乙" + u + ".pdf"), page);
        // Re-saving with infoFileId renames the same file.
        c.post("/GmInfoFile/saveGmInfoFile", "infoFileId", a, "infoApplyId", info, "fileName", "丙" + u + ".docx");
        assertEquals("丙" + u + ".docx", c.json("/GmInfoFile/findGmInfoFile", "id", a).getString("fileName"));
        c.post("/GmInfoFile/delGmInfoFile", "id", a);
        assertFalse(c.page("/GmInfoFile/editGmInfoFile?id=" + info).contains("丙" + u));
        // Without an id the page shows the no-files text.
        assertTrue(c.page("/GmInfoFile/editGmInfoFile").contains("暂无文件"));
    }

    @Test
    void likesAndFavourites() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String info = publish(c, column(c, "点赞" + u, "N", ""), "好消息" + u, "N", "N");
        // One preview by this session.
        c.page("/GmInfoContent/previewGmInfoContent?id=" + info);
        JSONArray rows = c.rows("/GmInfoPraise/pageGmInfoPraise", "search", "好消息" + u, "page", "1", "rows", "10");
        // Two praise rows exist for the item after the preview; the one with praiseType '1' is the
        // like.
        assertEquals(2, rows.size());
        String like = rows.stream().map(r -> (JSONObject) r).filter(r -> "1".equals(r.getString("praiseType"))).findFirst().get().getString("praiseId");
        // Liking sets isPraise to Y, and the preview's count shows 1.
        assertEquals("Y", c.json("/GmInfoPraise/updatePraiseData", "id", like, "praiseType", "1").getJSONObject("o").getString("isPraise"));
        assertTrue(c.page("/GmInfoContent/previewGmInfoContent?id=" + info).contains("<span id=\"praiseCount\">1</span>"));
        // liking twice
        JSONObject again = c.json("/GmInfoPraise/updatePraiseData", "id", like, "praiseType", "1");
        // A second like on the same row is refused with the already-liked message.
        assertFalse(again.getBooleanValue("success"));
        assertEquals("已赞", again.getString("msg"));
        // Saving isPraise N takes the like back, and the count drops to 0.
        c.post("/GmInfoPraise/saveGmInfoPraise", "praiseId", like, "infoId", info, "accountId", "0", "praiseType", "1", "isPraise", "N");
        assertEquals("N", c.json("/GmInfoPraise/findGmInfoPraise", "id", like).getString("isPraise"));
        assertTrue(c.page("/GmInfoContent/previewGmInfoContent?id=" + info).contains("<span id=\"praiseCount\">0</span>"));
        c.post("/GmInfoPraise/delGmInfoPraise", "id", like);
        // One praise row is left after the like is deleted.
        assertEquals(1, c.rows("/GmInfoPraise/pageGmInfoPraise", "search", "好消息" + u, "page", "1", "rows", "10").size());
    }

    @Test
    void recallPublished() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        MsgClient.approvalFlow(jdbc);
        String plain = publish(c, column(c, "撤回" + u, "N", ""), "撤回甲" + u, "N", "N");
        // Recalling a published item returns the recall record in 'o'.
        JSONObject quit = c.json("/GmInfoQuitcommit/quitcommit", "infoId", plain).getJSONObject("o");
        JSONObject after = c.json("/GmInfoContent/findGmInfoContent", "id", plain);
        // The item goes back to draft status '1' and loses its publish date.
        assertEquals("1", after.getString("workflowStatus"));
        assertNull(after.get("publishDate"));
        assertEquals(plain, c.json("/GmInfoQuitcommit/findGmInfoQuitcommit", "id", quit.getString("gmInfoQuitId")).getString("infoId"));
        // an item of a column with an approval flow: the recall goes through that flow
        String flowed = column(c, "审批撤回" + u, "N", "msgTest.1");
        // Saved for approval in a column that has a flow, then submitted.
        String item = c.json("/GmInfoContent/saveGmInfoContent", "contentTitle", "撤回乙" + u, "typeId", flowed, "content", "乙",
                "workflowStatus", "1", "isApprove", "Y", "flowCode", "msgTest.1").getJSONObject("o").getString("infoId");
        c.post("/GmInfoContent/updateGmInfoContent", "businessMainId", item);
        // The recall carries the process instance id, which is stored with the recall record as
        // well.
        JSONObject recall = c.json("/GmInfoQuitcommit/quitcommit", "infoId", item).getJSONObject("o");
        assertTrue(recall.getLongValue("processinstid") > 0);
        assertEquals(recall.getString("processinstid"), c.json("/GmInfoQuitcommit/findGmInfoQuitcommit", "id", recall.getString("gmInfoQuitId")).getString("processinstid"));
        // An unknown recall id fails.
        assertFalse(c.json("/GmInfoQuitcommit/findGmInfoQuitcommit", "id", "987654321").getBooleanValue("success"));
    }

    @Test
    void readRecords() throws Exception {
        MsgClient c = new MsgClient(port);
        String u = MsgClient.unique();
        String info = publish(c, column(c, "阅读" + u, "N", ""), "阅读记录" + u, "N", "N");
        // Two read records for the same item and account, from different sources.
        String read = c.json("/GmInfoRead/saveGmInfoRead", "infoId", info, "accountId", "0", "infoSource", "APP").getJSONObject("o").getString("readId");
        c.post("/GmInfoRead/saveGmInfoRead", "infoId", info, "accountId", "0", "infoSource", "PC");
        JSONArray rows = c.rows("/GmInfoRead/pageGmInfoRead", "search", "阅读记录" + u, "page", "1", "rows", "10");
        assertEquals(2, rows.size());
        // The first row carries org '1'.
        assertEquals("1", rows.getJSONObject(0).getString("orgId"));
        assertEquals("APP", c.json("/GmInfoRead/findGmInfoRead", "id", read).getString("infoSource"));
        c.post("/GmInfoRead/delGmInfoRead", "id", read);
        assertEquals(1, c.rows("/GmInfoRead/pageGmInfoRead", "search", "阅读记录" + u, "page", "1", "rows", "10").size());
        // Finding a deleted record fails.
        assertFalse(c.json("/GmInfoRead/findGmInfoRead", "id", read).getBooleanValue("success"));
    }
}
