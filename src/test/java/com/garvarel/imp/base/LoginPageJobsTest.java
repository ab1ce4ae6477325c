package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** The login page's settings and themes, holiday backgrounds on it, the holiday list. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LoginPageJobsTest extends JobTest {

    @Test
    void configureTheLoginPage() throws Exception {
        String settings = page("/loginPage/config", "<h1>登录页面配置</h1>");
        // The settings page embeds the current configuration as a script variable, and a custom
        // row must already be in it.
        assertTrue(settings.contains("var config = {") && settings.contains("\"type\":\"custom\""), settings);
        // Cuts out the JSON between "var config = " and ";\nvar form"; the offset 13 is the length
        // of "var config = ", so parsing starts at the opening brace.
        JSONObject saved = JSON.parseObject(settings.substring(settings.indexOf("var config = ") + 13, settings.indexOf(";\nvar form")));
        // The configuration may have no id yet; an empty id then makes the save create the row.
        String id = saved.getString("id") == null ? "" : saved.getString("id");
        try {
            ok("/loginPage/save", "id", id, "type", "custom", "themeNo", "1", "title", "系统" + sfx, "copyright", "版权" + sfx, "picSwitchSpeed", "3");
            // A new WebClient without a login sees the public login page, showing what a visitor
            // gets.
            String login = new WebClient(port).get("/").body();
            assertTrue(login.contains("<title>系统" + sfx + "</title>") && login.contains("版权" + sfx) && login.contains("loginForm"), login);
            assertTrue(new WebClient(port).login("admin", "123").body().contains("\"success\":true"), "the themed page logs in as before");

            // The upload answers with the stored file name in "o", and the catalog field picks the
            // folder under /loginImg.
            String pic = JSON.parseObject(upload("/loginPage/uploadBgPic", "bgPic", "bg.gif", gif(), "catalog", "loginBg")).getString("o");
            assertTrue(new WebClient(port).get("/").body().contains("/loginImg/loginBg/" + pic));
            assertEquals(200, bytes("/loginImg/loginBg/" + pic).statusCode());
            assertTrue(web.post("/loginPage/getLoginBg").body().contains(pic));
            // A catalog that climbs out of the folder is refused with the upload-failed message.
            assertEquals("上传失败", JSON.parseObject(upload("/loginPage/uploadBgPic", "bgPic", "x.gif", gif(), "catalog", "../..")).getString("msg"));
            ok("/loginPage/deleteBgPic", "filename", pic);
            assertFalse(web.post("/loginPage/getLoginBg").body().contains(pic));
            // The favicon is always stored as favicon.ico, whatever name was uploaded.
            assertEquals("favicon.ico", JSON.parseObject(upload("/loginPage/uploadFavicon", "favicon", "f.ico", gif())).getString("o"));

            // refreshSession keeps the preview settings in this session only; getTemplate renders
            // theme 2 with them and adds the previewNote marker.
            ok("/loginPage/refreshSession", "themeNo", "2", "title", "预览" + sfx);
            String preview = web.get("/loginPage/getTemplate?themeNo=2").body();
            assertTrue(preview.contains("<title>预览" + sfx + "</title>") && preview.contains("previewNote"), preview);
            assertTrue(new WebClient(port).get("/").body().contains("<title>系统" + sfx + "</title>"), "a preview saves nothing");
        } finally {
            // By now the custom row exists even if it did not at the start, so its id is read from
            // the table instead of reusing the id parsed above.
            String custom = "" + id("select ID from BAS_LOGIN_PAGE_CONFIG where TYPE = 'custom'");
            ok("/loginPage/save", "id", custom, "type", "custom", "themeNo", "", "title", "");
        }
        // With an empty theme and title saved, the public page goes back to the default "登录"
        // title.
        assertTrue(new WebClient(port).get("/").body().contains("<title>登录</title>"), "back to the default login page");
    }

    @Test
    void holidayBackgroundsOfTheLoginPage() throws Exception {
        page("/view/base/BasHolidayBackgroud", "<h1>节假日登录背景</h1>");
        // The multiupload answer body is used as it stands as the picture's version id.
        String picture = upload("/file/multiupload", "file", "holiday.gif", gif());
        // Today's holiday is enabled and shown from one day before until two days after; the
        // second one is disabled and on another date.
        ok("/basHolidayBackgroud/saveBasHolidayBackgroud", "holidayName", "J7春节" + sfx, "holidayDate", LocalDate.now().toString(),
                "advanceDays", "1", "delayDays", "2", "levleNo", "1", "isEnable", "Y", "photoVersionId", picture);
        ok("/basHolidayBackgroud/saveBasHolidayBackgroud", "holidayName", "J7国庆" + sfx, "holidayDate", "2026-10-01",
                "isEnable", "N", "photoVersionId", picture);
        // This list takes its search text as "fuzzy" and returns raw column names such as
        // BACKGROUD_ID.
        JSONArray list = rows("/basHolidayBackgroud/pageAll", "page", "1", "rows", "10", "fuzzy", sfx.toLowerCase());
        assertEquals(2, list.size());
        // The first row is expected to be today's holiday.
        long today = list.getJSONObject(0).getLongValue("BACKGROUD_ID");
        assertEquals("J7春节" + sfx, obj("/basHolidayBackgroud/findBasHolidayBackgroud", "id", "" + today).getString("holidayName"));
        assertEquals(1, rows("/basHolidayBackgroud/pageAll", "page", "1", "rows", "10", "fuzzy", "国庆" + sfx, "sort", "holidayDate", "order", "desc").size());

        // The count comes first because id() throws when the query finds no row.
        long custom = id("select count(*) from BAS_LOGIN_PAGE_CONFIG where TYPE = 'custom'");
        String id = custom == 0 ? "" : "" + id("select ID from BAS_LOGIN_PAGE_CONFIG where TYPE = 'custom'");
        try {
            ok("/loginPage/save", "id", id, "type", "custom", "themeNo", "1");
            // The login page links today's enabled holiday picture through /file/download, and the
            // disabled one plays no part.
            assertTrue(new WebClient(port).get("/").body().contains("/file/download?versionid=" + picture), "today's holiday picture");
        } finally {
            // Clears the theme and deletes both holiday rows even when the check above failed.
            ok("/loginPage/save", "id", "" + id("select ID from BAS_LOGIN_PAGE_CONFIG where TYPE = 'custom'"), "type", "custom", "themeNo", "");
            for (Object row : list) {
                ok("/basHolidayBackgroud/delBasHolidayBackgroud", "id", ((JSONObject) row).getString("BACKGROUD_ID"));
            }
        }
        assertEquals(0, rows("/basHolidayBackgroud/pageAll", "page", "1", "rows", "10", "fuzzy", sfx).size());
        // Finding an id that does not exist gives an empty body, not a JSON object.
        assertEquals("", web.post("/basHolidayBackgroud/findBasHolidayBackgroud", "id", "-1").body());
    }

    @Test
    void listHolidays() throws Exception {
        page("/view/base/BasHoliday", "<h1>节假日</h1>");
        int year = LocalDate.now().getYear();
        // Ids start at 900,000,000 plus (nanoTime mod 1,000,000) × 10; a remainder of 4,321 gives
        // 900,043,210, and the step of 10 leaves room for base + 1 and base + 2.
        long base = 900_000_000L + (System.nanoTime() % 1_000_000L) * 10;
        jdbc.update("insert into BAS_HOLIDAY (HOLIDAY_ID, HOLIDAY_NAME, CURRENT_YEAR, START_DATE, END_DATE, IS_USE) values (?, ?, ?, ?, ?, 'Y')",
                base, "J7元旦" + sfx, "" + year, year + "-01-01", year + "-01-03");
        jdbc.update("insert into BAS_HOLIDAY (HOLIDAY_ID, HOLIDAY_NAME, CURRENT_YEAR, START_DATE, END_DATE, IS_USE) values (?, ?, ?, ?, ?, 'Y')",
                base + 1, "J7春节" + sfx, "" + year, year + "-02-10", year + "-02-16");
        // This row is in the previous year, so the list must leave it out.
        jdbc.update("insert into BAS_HOLIDAY (HOLIDAY_ID, HOLIDAY_NAME, CURRENT_YEAR, START_DATE, END_DATE, IS_USE) values (?, ?, ?, ?, ?, 'Y')",
                base + 2, "J7旧" + sfx, "" + (year - 1), (year - 1) + "-05-01", (year - 1) + "-05-05");
        JSONArray list = rows("/basHoliday/pageAll", "page", "1", "rows", "10", "search", sfx.toLowerCase());
        assertEquals(2, list.size(), "only this year and later");
        assertEquals("J7元旦" + sfx, list.getJSONObject(0).getString("holidayName"));
        // Days count both ends: the first to the third is 3 days, and the tenth to the sixteenth
        // is 7.
        assertEquals(3, list.getJSONObject(0).getIntValue("days"));
        assertEquals(7, list.getJSONObject(1).getIntValue("days"));
        // A descending sort on startDate puts the later February holiday first.
        assertEquals("J7春节" + sfx, rows("/basHoliday/pageAll", "page", "1", "rows", "10", "search", sfx, "sort", "startDate", "order", "desc")
                .getJSONObject(0).getString("holidayName"));
        // A page size of 0 is refused with the generic error message.
        refused("系统开个小差了,请联系系统管理员", "/basHoliday/pageAll", "page", "1", "rows", "0");
    }

    @Test
    void requestTextNeverReachesTheSqlOfAList() throws Exception {
        int year = LocalDate.now().getYear();
        for (int i = 0; i < 2; i++) {
            // The rows start in March (i = 0) and April (i = 1) and have no end date.
            jdbc.update("insert into BAS_HOLIDAY (HOLIDAY_ID, HOLIDAY_NAME, CURRENT_YEAR, START_DATE, END_DATE, IS_USE) values (?, ?, ?, ?, ?, 'Y')",
                    910_000_000L + (System.nanoTime() % 1_000_000L) * 10 + i, "J7排序" + i + sfx, "" + year, year + "-0" + (i + 3) + "-01", null);
        }
        long start = System.nanoTime();
        // The order text carries a SQL fragment that would sleep for one second if it reached the
        // query.
        JSONArray list = rows("/basHoliday/pageAll", "page", "1", "rows", "10", "search", sfx, "sort", "startDate", "order", "desc, (select sleep(1))");
        // Taking less than a second shows the fragment never ran.
        assertTrue(System.nanoTime() - start < 1_000_000_000L, "the order was dropped, nothing slept");
        // The March row comes first, so the default ascending order was used, not the descending
        // one asked for.
        assertEquals("J7排序0" + sfx, list.getJSONObject(0).getString("holidayName"), "as if no order were given");
        // An order text with "limit 0" still returns both rows, so the limit never took effect.
        assertEquals(2, rows("/basHoliday/pageAll", "page", "1", "rows", "10", "search", sfx, "order", "desc limit 0").size());
        // A sort that is a subquery instead of a column name is ignored, and both rows still come
        // back.
        assertEquals(2, rows("/basHoliday/pageAll", "page", "1", "rows", "10", "search", sfx, "sort", "(select sleep(1))").size());
    }
}
