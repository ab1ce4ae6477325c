/*
 * Drives the code generator over HTTP: table and column lookups, the SQL helpers, and source
 * generation for BAS_TEMPLATE_DS into a temporary directory. The generated form is then opened
 * through the running application, and it must save into the real table and show the saved record.
 * Generated files are only read back and checked for key lines. A second test starts process
 * instances of a flow made by publishedFlow, and it checks that getFormKey finds the instance
 * recorded on a business row.
 */
package com.garvarel.imp.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** The code generator: code, pages and a working form from a table of the database; its workflow helpers. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class GeneratorTest extends GenJobTest {

    @Test
    void generatesCodeAndAFormThatSavesIntoTheTable() throws Exception {
        // Table names come back lower-case, and alltableAndView matches part of a name.
        page("/gen/alltable", "bas_template_ds");
        assertTrue(web.post("/gen/alltableAndView", "tableName", "template_ds").body().contains("\"TABLE_NAME\":\"bas_template_ds\""));
        // Columns come back with camel-case field names, dsName for DS_NAME.
        assertTrue(web.post("/gen/loadtablecolumns", "tablename", "BAS_TEMPLATE_DS").body().contains("\"fieldName\":\"dsName\""));
        assertEquals("ID", ok("/gen/getPk", "tableName", "BAS_TEMPLATE_DS").getString("o"));
        // The query's column names come back as JSON array text in o.
        assertEquals("[\"DS_NAME\"]", ok("/gen/getsqlColumn", "sql", "select DS_NAME from BAS_TEMPLATE_DS").getString("o"));
        assertEquals(403, web.post("/gen/exesql", "sql", "delete from BAS_TEMPLATE_DS").statusCode(), "only queries run");
        // Select queries run paged; with rows 1 a single record comes back.
        assertEquals(1, rows("/gen/exesql", "sql", "select ID, DS_NAME from BAS_TEMPLATE_DS", "page", "1", "rows", "1").size());
        // The search matches sequence names.
        assertEquals(1, rows("/gen/findHibernateSequences", "page", "1", "rows", "5", "search", "gen_panle_item_type").size());

        // earlier runs made forms of the same code: the newest one is the one to open
        JSONObject old;
        // Deletes forms of that code until the lookup returns null, so the form generated below is
        // the only one with that code.
        while ((old = obj("/GenForm/findGenFormByFormCode", "formCode", "BasTemplateDs")) != null) {
            ok("/GenForm/delGenForm", "id", old.getString("id"));
        }
        // Generated sources go under this temporary directory rather than into the project.
        Path dir = Files.createTempDirectory("gen");
        // Three columns, each with a title and shown in the grid; the checks below expect a
        // case-insensitive like clause on DS_NAME and its title as the form label.
        String rowlist = "[{\"fieldDbName\":\"DS_NAME\",\"fieldTitle\":\"数据源名称\",\"isGridCol\":\"1\",\"queryCondition\":\"0\"},"
                + "{\"fieldDbName\":\"SQL_SCRIPT\",\"fieldTitle\":\"查询语句\",\"isGridCol\":\"1\"},"
                + "{\"fieldDbName\":\"TEMPLATE_ID\",\"fieldTitle\":\"模板\",\"isGridCol\":\"1\",\"queryCondition\":\"1\"}]";
        // genobjs names the artefacts to write; form also registers the form code BasTemplateDs
        // that is opened afterwards.
        ok("/gen/gensrc", "tablename", "BAS_TEMPLATE_DS", "bizpackage", "demo", "pagetype", "0", "rowlist", rowlist, "type", "",
                "gensrc", dir.toString(), "genobjs", "entity,dao,beetsql,controller,service,jsp,js,form", "menuName", "模板数据源");
        // bizpackage demo puts the Java sources under com/garvarel/imp/demo and the pages, scripts
        // and SQL files under demo folders.
        Path main = dir.resolve("src/main");
        assertTrue(Files.readString(main.resolve("java/com/garvarel/imp/demo/entity/BasTemplateDs.java")).contains("@Table(name = \"BAS_TEMPLATE_DS\")"));
        assertTrue(Files.readString(main.resolve("java/com/garvarel/imp/demo/dao/BasTemplateDsDao.java")).contains("JpaRepository<BasTemplateDs, Long>"));
        assertTrue(Files.readString(main.resolve("java/com/garvarel/imp/demo/controller/BasTemplateDsController.java")).contains("@RequestMapping(\"/basTemplateDs\")"));
        assertTrue(Files.readString(main.resolve("java/com/garvarel/imp/demo/service/BasTemplateDsService.java")).contains("\"demo.BasTemplateDs.pageAll\""));
        assertTrue(Files.readString(main.resolve("resources/beetlsql/demo/BasTemplateDs.md")).contains("upper(t.DS_NAME) like #search#"));
        assertTrue(Files.readString(main.resolve("webapp/WEB-INF/view/demo/basTemplateDs.html")).contains("${ctx}/basTemplateDs/pageAll"));
        assertTrue(Files.exists(main.resolve("webapp/WEB-INF/js/demo/basTemplateDsExtra.js")));

        // the generated form: open it, save into the table through its submit address, open the record again
        String empty = page("/GenForm/form?formcode=BasTemplateDs", "<h1>模板数据源</h1>");
        // The form posts to the table's save address and labels dsName with its fieldTitle,
        // without an asterisk.
        assertTrue(empty.contains("action=\"/basTemplateDs/saveBasTemplateDs\"") && empty.contains("<label for=\"dsName\">数据源名称</label>"), empty);
        // Saves through the generated address; the answer's o carries the new id.
        JSONObject saved = ok("/basTemplateDs/saveBasTemplateDs", "dsName", "部门" + sfx, "sqlScript", "select 1", "templateId", "7");
        long id = saved.getJSONObject("o").getLongValue("id");
        assertEquals("部门" + sfx, jdbc.queryForObject("select DS_NAME from BAS_TEMPLATE_DS where ID = ?", String.class, id));
        // DS_NAME is drawn as a textarea, and the record id is held in a field named id.
        String shown = page("/GenForm/form?formcode=BasTemplateDs&id=" + id, ">部门" + sfx + "</textarea>");
        assertTrue(shown.contains("name=\"id\" value=\"" + id + "\""), shown);
        page("/GenForm/form?formcode=BasTemplateDs&id=" + id + "&isdetail=true", "<span id=\"dsName\" class=\"value\">部门" + sfx + "</span>");
    }

    @Test
    void startsProcessInstancesAndFindsTheInstanceOfARecord() throws Exception {
        String flow = publishedFlow();
        // Starts liuchengnum instances and answers with their ids joined by commas; each instance
        // is named after the flow code.
        String ids = ok("/gen/createLiuChengShili", "liuchengId", flow, "liuchengnum", "2").getString("o");
        String[] instances = ids.split(",");
        assertEquals(2, instances.length, ids);
        assertEquals(flow, jdbc.queryForObject("select PROCESSINSTNAME from WF_PROCESSINST where PROCESSINSTID = ?", String.class, Long.valueOf(instances[1])));
        // The given accountid does not become the creator; removing the commas leaves the single
        // id.
        String mine = ok("/gen/createLiuChengShili", "liuchengId", flow, "liuchengnum", "1", "accountid", "77").getString("o").replace(",", "");
        assertEquals("0", jdbc.queryForObject("select CREATOR from WF_PROCESSINST where PROCESSINSTID = ?", String.class, Long.valueOf(mine)),
                "started by the logged-in user");

        // A form on EDOC_APPLY bound to the flow, so getFormKey can reach the business row through
        // the form code.
        ok("/GenForm/saveGenForm", "formCode", "Edoc" + sfx, "formName", "公文" + sfx, "busiTable", "EDOC_APPLY", "formType", "1", "flowCode", flow);
        // An id in the 700,000,000 range, kept apart from the 800,000,000 range that publishedFlow
        // uses.
        long record = 700_000_000L + System.nanoTime() % 100_000_000L;
        jdbc.update("insert into EDOC_APPLY (ID, SUBJECT, PROCESSINSTID) values (?, ?, ?)", record, "公文" + sfx, Long.valueOf(instances[0]));
        // getFormKey reads the row with that id from the form's table and returns its
        // PROCESSINSTID.
        JSONObject key = ok("/gen/getFormKey", "formCode", "Edoc" + sfx, "id", "" + record).getJSONObject("o");
        assertEquals(Long.valueOf(instances[0]), key.getLong("processinstid"));
        // For a missing record the answer still reports success, with no processinstid in o.
        assertNull(ok("/gen/getFormKey", "formCode", "Edoc" + sfx, "id", "-1").getJSONObject("o").get("processinstid"), "no such record");
    }
}
