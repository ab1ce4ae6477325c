/*
 * Tests signing templates, their user lists and data sources, and scheduled tasks with their log.
 * It uses the helpers inherited from JobTest (ok, obj, arr, rows, page, refused, id, jdbc) and the
 * run suffix sfx that tags every record. template() saves a template with a JSON user list and
 * returns its database id, which the other tests pass on as mainId or templateId.
 * scheduledJobsRunBeanMethods writes a dictionary row straight to the database and polls until the
 * cache-refresh task makes it visible, which proves that a task really calls a bean method.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Signing templates with their users and data sources; scheduled jobs and their log. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TemplateAndTaskJobsTest extends JobTest {

    /**
     * users is a JSON array with one {"accountId":…} object per user row. The id is then read back
     * by the template code.
     */
    private long template(String code, String users) throws Exception {
        ok("/basTemplate/saveBasTemplate", "templateName", "模板" + code, "templateCode", code, "data", users);
        return id("select TEMPLATE_ID from BAS_TEMPLATE where TEMPLATE_CODE = ?", code);
    }

    @Test
    void signingTemplates() throws Exception {
        page("/view/base/BasTemplate", "<h1>签章模板</h1>");
        // Account id 0 comes back below as the system administrator's name.
        long contract = template("J7TA" + sfx, "[{\"accountId\":0}]");
        long document = template("J7TB" + sfx, "[]");
        // The % wildcards around sfx match both templates saved by this run.
        JSONArray list = rows("/basTemplate/pageAll", "page", "1", "rows", "10", "fuzzy", "%" + sfx + "%");
        assertEquals(2, list.size());
        assertEquals("N", list.getJSONObject(0).getString("enable"), "a new template starts disabled");
        assertEquals("系统管理员", arr("/basTemplateUser/pageAll", "mainId", "" + contract).getJSONObject(0).getString("accountName"));
        ok("/basTemplate/enableTemplate", "id", "" + document, "enable", "Y");
        assertEquals("Y", obj("/basTemplate/findBasTemplate", "id", "" + document).getString("enable"));
        // Saving again with the id replaces the user list: the template saved with [] now has one
        // user.
        ok("/basTemplate/saveBasTemplate", "templateId", "" + document, "templateName", "公文" + sfx, "templateCode", "J7TB" + sfx,
                "enable", "Y", "data", "[{\"accountId\":0}]");
        assertEquals("公文" + sfx, obj("/basTemplate/findBasTemplate", "id", "" + document).getString("templateName"));
        assertEquals(1, arr("/basTemplateUser/pageAll", "mainId", "" + document).size());
        ok("/basTemplate/preview");
        // Deleting one of the two templates leaves one match.
        ok("/basTemplate/delBasTemplate", "id", "" + contract);
        assertEquals(1, rows("/basTemplate/pageAll", "page", "1", "rows", "10", "fuzzy", "%" + sfx + "%").size());
        // An unknown id gets the generic error answer.
        refused("系统开个小差了,请联系系统管理员", "/basTemplate/findBasTemplate", "id", "-1");
    }

    @Test
    void usersOfSigningTemplates() throws Exception {
        // Two user entries in the list give two user rows.
        long tpl = template("J7TU" + sfx, "[{\"accountId\":0},{\"accountId\":0}]");
        page("/view/base/BasTemplateUser?mainId=" + tpl, "/basTemplateUser/pageAll?mainId=" + tpl);
        JSONArray users = arr("/basTemplateUser/pageAll", "mainId", "" + tpl);
        assertEquals(2, users.size());
        long user = users.getJSONObject(0).getLongValue("id");
        assertEquals(tpl, obj("/basTemplateUser/findBmBasTemplateUser", "id", "" + user).getLongValue("templateId"));
        // The id passed here is the template's. Afterwards no user rows remain for that template.
        ok("/basTemplateUser/deleteBasTemplateUser", "id", "" + tpl);
        assertEquals(0, arr("/basTemplateUser/pageAll", "mainId", "" + tpl).size());
        // Without mainId no users are listed.
        assertEquals(0, arr("/basTemplateUser/pageAll").size(), "no template, no users");
    }

    @Test
    void dataSourcesOfTemplates() throws Exception {
        page("/view/base/BasTemplateDs", "<h1>模板数据源</h1>");
        long tpl = template("J7TD" + sfx, "[]");
        // :empId is a named parameter in the query. The new data source's id is read from the "o"
        // object.
        long emp = ok("/basTemplateDs/saveBasTemplateDs", "templateId", "" + tpl, "dsName", "emp" + sfx,
                "sqlScript", "select EMP_NAME, LOGIN_NAME from BAS_EMP where EMP_ID = :empId").getJSONObject("o").getLongValue("id");
        ok("/basTemplateDs/saveBasTemplateDs", "templateId", "" + tpl, "dsName", "org" + sfx, "sqlScript", "select ORG_NAME from BAS_ORG");
        // A statement that is not a query is refused with the "illegal characters" message.
        assertEquals("sql包含非法字符", obj("/basTemplateDs/saveBasTemplateDs", "templateId", "" + tpl, "dsName", "bad",
                "sqlScript", "delete from BAS_ORG").getString("msg"));
        assertEquals("sql包含非法字符", obj("/basTemplateDs/saveBasTemplateDs", "templateId", "" + tpl, "dsName", "set",
                "sqlScript", "set @a = 1").getString("msg"), "a data source is one query");
        // rows=100000 fetches every data source in one page, so this run's row is found whatever
        // other data exists.
        assertTrue(rows("/basTemplateDs/pageAll", "page", "1", "rows", "100000").toString().contains("emp" + sfx));
        JSONArray tree = arr("/basTemplateDs/treeBasTemplateDs", "templateId", "" + tpl);
        assertEquals(2, tree.size());
        // The first tree node's children are the query's column names, in the order they are
        // selected.
        assertEquals("[EMP_NAME, LOGIN_NAME]", tree.getJSONObject(0).getJSONArray("children").stream()
                .map(c -> ((JSONObject) c).getString("text")).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals("emp" + sfx, obj("/basTemplateDs/findBasTemplateDs", "id", "" + emp).getString("dsName"));
        ok("/basTemplateDs/delBasTemplateDs", "id", "" + emp);
        // Deleting one of the two data sources leaves one tree node.
        assertEquals(1, arr("/basTemplateDs/treeBasTemplateDs", "templateId", "" + tpl).size());
    }

    @Test
    void scheduledJobsRunBeanMethods() throws Exception {
        page("/view/base/BasTimedTask", "<h1>定时任务</h1>");
        String dic = "J7TT" + sfx;
        ok("/BasDicType/saveBasDicType", "dicCode", dic, "dicName", "任务字典" + sfx, "dataAttr", "list");
        // Inserted with jdbc, not through the API, so the dictionary cache does not hold it until
        // a refresh. The id falls between 700000000 and 799999999.
        jdbc.update("insert into BAS_DIC (DIC_ID, TYPE_ID, DIC_CODE, DIC_NAME, DIC_TEXT, DIC_VALUE, IS_ENABLE) values (?, 0, ?, '任务字典', '直写', 'v', '1')",
                700_000_000L + System.nanoTime() % 100_000_000L, dic);
        assertEquals("", arr("/dic/dicTree", "typeCode", dic, "detailId", "v").getJSONObject(0).getString("text"), "not in the cache yet");

        // In the six-field cron format (second, minute, hour, day of month, month, weekday), "0 0
        // 3 1 1 ?" fires at 03:00 on 1 January. taskAble N keeps it from running on schedule, and
        // the run is started by doOnce below.
        JSONObject refresh = ok("/BasTimedTask/saveBasTimedTask", "taskName", "刷新字典" + sfx, "className", "MemCacheService",
                "methodName", "setDicCache", "timingExpression", "0 0 3 1 1 ?", "taskAble", "N").getJSONObject("o");
        ok("/BasTimedTask/saveBasTimedTask", "taskName", "示例" + sfx, "className", "demoTask", "methodName", "taskNoParams",
                "timingExpression", "0 0 4 1 1 ?", "taskAble", "Y");
        // A text that is not a cron expression makes the save fail with the generic error.
        refused("系统开个小差了,请联系系统管理员", "/BasTimedTask/saveBasTimedTask", "taskName", "坏表达式" + sfx, "className", "demoTask",
                "methodName", "taskNoParams", "timingExpression", "every day", "taskAble", "Y");
        // A lower-cased suffix must still match both saved tasks; the refused one was never
        // stored.
        assertEquals(2, rows("/BasTimedTask/pageBasTimedTask", "search", sfx.toLowerCase()).size());
        // isAbleOrNo=Y keeps only the demo task saved with taskAble Y.
        assertEquals(1, rows("/BasTimedTask/pageBasTimedTask", "search", sfx, "isAbleOrNo", "Y").size());

        String task = refresh.getString("taskId");
        // The run finishes asynchronously, so the loop below polls for its effect.
        ok("/BasTimedTask/doOnceBasTimedTask", "id", task, "className", "MemCacheService", "methodName", "setDicCache");
        String text = "";
        // Up to 100 tries, with a 200 ms sleep after each one, give the job about 20 seconds.
        for (int i = 0; i < 100 && text.isEmpty(); i++, Thread.sleep(200)) {
            text = arr("/dic/dicTree", "typeCode", dic, "detailId", "v").getJSONObject(0).getString("text");
        }
        assertEquals("直写", text, "the job ran the bean method");

        // option sets taskAble. It is set back to N before the task is deleted.
        ok("/BasTimedTask/optionUseBasTimedTask", "taskId", task, "option", "Y");
        assertEquals("Y", obj("/BasTimedTask/findBasTimedTask", "id", task).getString("taskAble"));
        ok("/BasTimedTask/optionUseBasTimedTask", "taskId", task, "option", "N");
        // Deletes every task this run saved.
        for (Object row : rows("/BasTimedTask/pageBasTimedTask", "search", sfx)) {
            ok("/BasTimedTask/delBasTimedTask", "id", ((JSONObject) row).getString("taskId"));
        }
        assertEquals(0, rows("/BasTimedTask/pageBasTimedTask", "search", sfx).size());
    }

    @Test
    void scheduledJobLog() throws Exception {
        page("/view/base/BasTimedTaskLog", "<h1>定时任务日志</h1>");
        // Saved disabled, so only the log entries written below refer to it.
        long task = ok("/BasTimedTask/saveBasTimedTask", "taskName", "日志任务" + sfx, "className", "demoTask", "methodName", "taskNoParams",
                "timingExpression", "0 0 4 1 1 ?", "taskAble", "N").getJSONObject("o").getLongValue("taskId");
        long done = ok("/BasTimedTaskLog/saveBasTimedTaskLog", "taskId", "" + task, "logContent", "执行成功" + sfx).getJSONObject("o").getLongValue("taskLogId");
        ok("/BasTimedTaskLog/saveBasTimedTaskLog", "taskId", "" + task, "logContent", "执行失败" + sfx);
        JSONArray list = rows("/BasTimedTaskLog/pageBasTimedTaskLog", "search", "日志任务" + sfx);
        assertEquals(2, list.size());
        // The log row reports the task's className even though the log was saved with only taskId.
        assertEquals("demoTask", list.getJSONObject(0).getString("className"));
        // The search also matches log content: only the entry with "失败" and the suffix is found.
        assertEquals(1, rows("/BasTimedTaskLog/pageBasTimedTaskLog", "search", "失败" + sfx).size());
        // Passing taskLogId updates the existing log entry instead of adding one.
        ok("/BasTimedTaskLog/saveBasTimedTaskLog", "taskLogId", "" + done, "taskId", "" + task, "logContent", "重试成功" + sfx);
        assertEquals("重试成功" + sfx, obj("/BasTimedTaskLog/findBasTimedTaskLog", "id", "" + done).getString("logContent"));
        ok("/BasTimedTaskLog/delBasTimedTaskLog", "id", "" + done);
        assertEquals(1, rows("/BasTimedTaskLog/pageBasTimedTaskLog", "search", "日志任务" + sfx).size());
        // Removes the task once its log has been checked.
        ok("/BasTimedTask/delBasTimedTask", "id", "" + task);
    }
}
