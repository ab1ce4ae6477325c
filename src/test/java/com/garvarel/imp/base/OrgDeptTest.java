/*
 * Drives the organisation and department endpoints as the administrator through `WebClient`,
 * parsing each reply with fastjson and using `JdbcTemplate` to check and set rows the endpoints do
 * not return. Names carry `System.nanoTime()`, so a search by name matches only the current test's
 * rows. Deletes are checked as `IS_USE` turning to `N`, not as removed rows. The tests rely on
 * organisation 1, named `示例机构`, and department 2, named `综合部`, which already has staff.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.WebClient;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/** Organisations and departments: the pages, their lists, saves, deletes, trees and combos. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class OrgDeptTest {

    @LocalServerPort
    private int port;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Each call opens a new session logged in as `admin`, so every test has its own cookies.
     */
    private WebClient admin() throws Exception {
        WebClient client = new WebClient(port);
        client.login("admin", "123");
        return client;
    }

    private static JSONObject json(String body) {
        return JSON.parseObject(body);
    }

    /**
     * Saves an organisation under parent `porgId`, using `name` as its name, abbreviation and
     * code. It fails the test unless `success` is true and answers the new `orgId` from `o`.
     */
    private Long saveOrg(WebClient c, String porgId, String name) throws Exception {
        JSONObject saved = json(c.post("/basorg/saveOrg", "porgId", porgId, "orgName", name, "abbr", name,
                "orgCode", name, "type", "0", "taxpayerType", "1", "sort", "9").body());
        assertTrue(saved.getBooleanValue("success"), saved.toString());
        return saved.getJSONObject("o").getLong("orgId");
    }

    @Test
    void manageOrganisations() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasOrg").body().contains("/basorg/saveOrg"));
        String name = "机构" + System.nanoTime();
        Long parent = saveOrg(c, "1", name);
        Long child = saveOrg(c, parent.toString(), name + "子");
        // This repeats only the name, with a different abbreviation and code, yet it is still
        // rejected, so a duplicate name alone is enough.
        JSONObject twice = json(c.post("/basorg/saveOrg", "porgId", "1", "orgName", name, "abbr", "x" + name,
                "orgCode", "x" + name).body());
        assertEquals("机构名称、编码、简称和助记码不能重复，请核对后重新录入", twice.getString("msg"));

        // The search matches both rows because the child's name starts with the parent's. Sorting
        // names in descending order puts the longer child name first.
        JSONArray rows = json(c.post("/basorg/pageBasOrg", "search", name, "sort", "orgName", "order", "desc").body())
                .getJSONArray("rows");
        assertEquals(2, rows.size());
        assertEquals(name + "子", rows.getJSONObject(0).getString("ORG_NAME"));
        assertEquals(name, json(c.post("/basorg/queryOrgInfo", "orgId", parent.toString()).body()).getString("orgName"));
        // The taxpayer type reads back as `1`, the value `saveOrg` sent.
        assertEquals("1", json(c.post("/basorg/findTaxTypeByOrgId", "orgId", parent.toString()).body())
                .getJSONObject("o").getString("taxpayerType"));

        assertTrue(json(c.post("/basorg/deleOrg", "orgId", child.toString()).body()).getBooleanValue("success"));
        assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_ORG where ORG_ID = ?", String.class, child));
        // The child is switched back on, so the next step shows that `deleOrgs` on the parent
        // switches off both the parent and its child.
        jdbc.update("update BAS_ORG set IS_USE = 'Y' where ORG_ID = ?", child);
        assertTrue(json(c.post("/basorg/deleOrgs", "orgId", parent.toString()).body()).getBooleanValue("success"));
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_ORG where IS_USE = 'N' and ORG_ID in (?, ?)",
                Integer.class, parent, child));
        // Switched-off organisations no longer appear in the list.
        assertEquals(0, json(c.post("/basorg/pageBasOrg", "search", name).body()).getIntValue("total"));
    }

    @Test
    void organisationTreesAndCombos() throws Exception {
        WebClient c = admin();
        String name = "树" + System.nanoTime();
        Long org = saveOrg(c, "1", name);
        // The department belongs to the new organisation; its `deptId` is used by the employee row
        // below.
        JSONObject dept = json(c.post("/basdept/saveDept", "orgId", org.toString(), "deptName", name + "部",
                "abbr", name + "部", "deptCode", name + "D").body());
        Long deptId = dept.getJSONObject("o").getLong("deptId");
        // Taking the nano time modulo 1,000,000,000 keeps the employee id below ten digits.
        Long hrEmpId = System.nanoTime() % 1_000_000_000L;
        // The employee is written straight into `HR_EMP` so the staff trees below have a person in
        // the new department.
        jdbc.update("insert into HR_EMP (HR_EMP_ID, EMP_NAME, EMP_CODE, ORG_ID, DEPT_ID, ORDER_NUM, IS_USE) "
                + "values (?, ?, ?, ?, ?, 1, 'Y')", hrEmpId, name + "员", "H" + hrEmpId, org, deptId);

        // With `showDept` set, the full tree holds the existing organisation and department as
        // well as the new department.
        String tree = c.post("/basorg/getOrgDeptTree", "showDept", "true").body();
        assertTrue(tree.contains("示例机构") && tree.contains("综合部") && tree.contains(name + "部"), tree);
        String deptTree = c.post("/basorg/queryOrgAndDeptTree", "id", org.toString()).body();
        assertTrue(deptTree.contains(name + "部"), deptTree);
        assertTrue(c.post("/basorg/queryOrgAndDeptTreeWb", "orgId", org.toString()).body().contains(name + "部"));
        assertTrue(c.post("/basorg/getComboOrg").body().contains(name));
        assertTrue(c.post("/basorg/getComboxListForApplyOrg", "orgId", org.toString()).body().contains(name + "部"));
        assertTrue(c.post("/basorg/getOrgTreeByDataPerm", "dataPerm", "company").body().contains("综合部"));
        String contacts = c.post("/basorg/queryEmpOrgTree", "id", org.toString()).body();
        assertTrue(contacts.contains(name + "部") && contacts.contains(name + "员"), contacts);
        // The staff tree from root `pid` 1 reaches the new employee under the new organisation.
        String staffed = c.post("/basorg/queryEmpOrgTreeForTimeMultiJob", "pid", "1").body();
        assertTrue(staffed.contains(name + "员"), staffed);
        // a picker sends detailId "null" when nothing is chosen yet: the whole tree comes back
        JSONArray chosen = JSON.parseArray(c.post("/basorg/getOrgDeptTree", "detailId", org.toString()).body());
        assertEquals(name, chosen.getJSONObject(0).getString("text"));
        // The string `null` for `detailId` leaves the first node unchecked.
        assertFalse(JSON.parseArray(c.post("/basorg/getOrgDeptTree", "detailId", "null").body())
                .getJSONObject(0).getBooleanValue("checked"));
        // The employee is switched off so it no longer counts as active staff.
        jdbc.update("update HR_EMP set IS_USE = 'N' where HR_EMP_ID = ?", hrEmpId);
    }

    @Test
    void manageDepartments() throws Exception {
        WebClient c = admin();
        assertTrue(c.get("/view/base/BasDept").body().contains("/basdept/saveDept"));
        String name = "部" + System.nanoTime();
        // The department sits under organisation 1 with parent department 2; a sub-department is
        // then saved under it.
        JSONObject saved = json(c.post("/basdept/saveDept", "orgId", "1", "pdeptId", "2", "deptName", name,
                "abbr", name, "deptCode", name, "displayNo", "5").body());
        Long deptId = saved.getJSONObject("o").getLong("deptId");
        Long sub = json(c.post("/basdept/saveDept", "orgId", "1", "pdeptId", deptId.toString(), "deptName", name + "子",
                "abbr", name + "子", "deptCode", name + "子").body()).getJSONObject("o").getLong("deptId");
        // Only the name repeats, with a different abbreviation and code, and the save is refused
        // with the duplicate message.
        assertEquals("部门名称、编码和简称不能重复，请核对后重新录入", json(c.post("/basdept/saveDept", "orgId", "1",
                "deptName", name, "abbr", "y" + name, "deptCode", "y" + name).body()).getString("msg"));

        JSONArray rows = json(c.post("/basdept/pageBasDept", "orgId", "1", "search", name).body()).getJSONArray("rows");
        assertEquals(2, rows.size());
        // The menu for `pid` set to the new department lists its sub-department.
        assertTrue(c.post("/basdept/queryDeptmenu", "pid", deptId.toString(), "orgId", "1").body().contains(name + "子"));
        assertTrue(c.post("/basdept/queryDeptCombo", "orgId", "1").body().contains(name));
        assertEquals(name, json(c.post("/basdept/queryDeptInfo", "deptId", deptId.toString()).body()).getString("deptName"));
        // This answers plain text of the form `organisation-department`, not JSON.
        assertEquals("示例机构-" + name, c.post("/basdept/queryDeptAndOrgNameById", "id", deptId.toString()).body());

        // Department 2 has staff, so it cannot be deleted.
        assertEquals("部门存在人员数据，无法删除", json(c.post("/basdept/deleDept", "deptId", "2").body()).getString("msg"));
        // `deleDepts` switches off the department and its sub-department together, which the count
        // of 2 confirms.
        assertTrue(json(c.post("/basdept/deleDepts", "deptId", deptId.toString()).body()).getBooleanValue("success"));
        assertEquals(2, jdbc.queryForObject("select count(*) from BAS_DEPT where IS_USE = 'N' and DEPT_ID in (?, ?)",
                Integer.class, deptId, sub));
    }
}
