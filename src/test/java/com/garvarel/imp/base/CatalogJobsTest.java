/*
 * Extends JobTest and uses its inherited web client, jdbc, suffix sfx and helpers page, ok,
 * refused, obj, rows and arr to drive catalogue endpoints. It covers funding channels with their
 * trees and monthly allotments per organisation, units of measure, the business-process catalogue
 * with its nested codes, the data-model tree and the SQL built from it, home-search query settings
 * and their data permissions. Each test names its rows with sfx so suffix searches see only its
 * own rows, then removes them through the delete endpoints and checks what is left. fund and model
 * are shortcuts that save a record and return its id.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Funding channels, units of measure, the business-process catalogue, data models and query settings. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class CatalogJobsTest extends JobTest {

    /**
     * Saves a channel of type "1" with display number 1 under the given parent and returns its id;
     * repay and system type are what the tests vary.
     */
    private long fund(String pid, String code, String name, String repay, String systemType) throws Exception {
        return ok("/BasFundSource/saveBasFundSource", "fundSourcePid", pid, "fundSourceCode", code, "fundSource", name,
                "fundSourceType", "1", "isRepay", repay, "systemType", systemType, "displayNo", "1").getJSONObject("o").getLongValue("fundSourceId");
    }

    @Test
    void fundingChannels() throws Exception {
        page("/view/base/BasFundSource", "<h1>资金渠道</h1>");
        // The fiscal channel is a top channel with the central one beneath it; the loan channel is
        // a separate top channel with repayment and its own system type.
        long fiscal = fund("0", "J7F1" + sfx, "财政" + sfx, "N", "S" + sfx);
        long central = fund("" + fiscal, "J7F2" + sfx, "中央" + sfx, "N", "S" + sfx);
        long loan = fund("0", "J7F3" + sfx, "贷款" + sfx, "Y", "T" + sfx);
        assertEquals(3, rows("/BasFundSource/pageBasFundSource", "search", sfx).size());
        assertEquals("中央" + sfx, obj("/BasFundSource/findBasFundSource", "id", "" + central).getString("fundSource"));
        // Filtering by system type "S" gives one root, the fiscal channel, with the central
        // channel as its child.
        JSONArray bySystem = arr("/BasFundSource/treeBasFundSource", "systemType", "S" + sfx);
        assertEquals(1, bySystem.size());
        assertEquals("中央" + sfx, bySystem.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("text"));
        // With pid the tree returns the children of that channel; with detailId it returns the
        // channel itself.
        assertEquals("中央" + sfx, arr("/BasFundSource/treeBasFundSource", "pid", "" + fiscal).getJSONObject(0).getString("text"));
        assertEquals("贷款" + sfx, arr("/BasFundSource/treeBasFundSource", "detailId", "" + loan).getJSONObject(0).getString("text"));
        // Asking for two ids yields a single root whose children are those two channels.
        assertEquals(2, arr("/BasFundSource/treeBasFundSourceWithRootPart", "pids", fiscal + "," + loan).getJSONObject(0).getJSONArray("children").size());
        assertTrue(arr("/BasFundSource/treeBasFundSourceWithRoot").toString().contains("中央" + sfx));
        // With isRepay "N" the list holds the central channel but not its fiscal parent, so only
        // channels below the top are offered.
        String comb = arr("/BasFundSource/getBasFundSourceComb", "isRepay", "N").toString();
        assertTrue(comb.contains("中央" + sfx) && !comb.contains("财政" + sfx), "channels below the top");
        assertTrue(arr("/BasFundSource/getBasFundSourceComb", "isdetail", "true").toString().contains("贷款" + sfx));

        // The organisation id falls between 800,000 and 899,999; allot ids are the org id times
        // ten plus 0 or 1, so for org 812,345 they are 8,123,450 and 8,123,451.
        long org = 800_000 + System.nanoTime() % 100_000;
        // The first seven characters of an ISO date give the year and month in YYYY-MM form.
        String month = LocalDate.now().toString().substring(0, 7);
        // The central channel gets 100 and the loan channel 30 for this organisation and month.
        jdbc.update("insert into BAS_FUND_SOURCE_ALLOT (ALLOT_ID, ORG_ID, FUND_SOURCE_ID, ALLOT_MONTH, ALLOT_MONEY) values (?, ?, ?, ?, 100), (?, ?, ?, ?, 30)",
                org * 10, org, central, month, org * 10 + 1, org, loan, month);
        JSONArray allot = arr("/BasFundSource/treeBasFundSourceAllot", "orgid", "" + org);
        // get() fails the test if the loan channel is missing from the allotment tree.
        JSONObject loanNode = allot.stream().map(n -> (JSONObject) n).filter(n -> n.getLongValue("id") == loan).findFirst().get();
        assertEquals(true, loanNode.getBoolean("checked"), "allotted to the organisation");
        JSONArray monthly = rows("/BasFundSource/queryFundSourceMonth", "orgId", "" + org, "month", month);
        // The fiscal channel has no allotment of its own; its 100 comes from the central channel
        // beneath it, while the loan's 30 is not under it.
        JSONObject fiscalRow = monthly.stream().map(r -> (JSONObject) r).filter(r -> r.getLongValue("id") == fiscal).findFirst().get();
        assertEquals(100, fiscalRow.getIntValue("monthMoney"), "a channel counts its children");
        JSONArray count = rows("/BasFundSource/countFundSourceMonth", "orgId", "" + org, "month", month);
        // Two channels were allotted, for 100 + 30 = 130 in all.
        assertEquals(2, count.getJSONObject(0).getIntValue("fundSourceNum"));
        assertEquals(130, count.getJSONObject(0).getIntValue("allotMoney"));
        assertEquals(0, rows("/BasFundSource/queryFundSourceMonth", "orgId", "" + org).size(), "no month, no rows");

        // Deleting the loan channel leaves two; deleting the fiscal channel with its children
        // removes the central one too.
        ok("/BasFundSource/delBasFundSource", "id", "" + loan);
        assertEquals(2, rows("/BasFundSource/pageBasFundSource", "search", sfx).size());
        ok("/BasFundSource/delBasFundSourceAndChild", "id", "" + fiscal);
        assertEquals(0, rows("/BasFundSource/pageBasFundSource", "search", sfx).size());
    }

    @Test
    void unitsOfMeasure() throws Exception {
        page("/view/base/BasMeasureUnit", "<h1>计量单位</h1>");
        // Only the first unit's id is kept, since it is the one later renamed and deleted.
        long kg = ok("/BasMeasureUnit/saveBasMeasureUnit", "measureUnitName", "千克" + sfx, "measureUnitAlias", "kg" + sfx, "displayNo", "1")
                .getJSONObject("o").getLongValue("measureUnitId");
        ok("/BasMeasureUnit/saveBasMeasureUnit", "measureUnitName", "吨" + sfx, "measureUnitAlias", "t" + sfx, "displayNo", "2");
        // Searching with the lower-cased suffix still finds both units.
        assertEquals(2, rows("/BasMeasureUnit/pageBasMeasureUnit", "search", sfx.toLowerCase()).size());
        // Passing the existing id makes the save update that unit instead of adding one.
        ok("/BasMeasureUnit/saveBasMeasureUnit", "measureUnitId", "" + kg, "measureUnitName", "公斤" + sfx, "measureUnitAlias", "kg" + sfx);
        assertEquals("公斤" + sfx, obj("/BasMeasureUnit/findBasMeasureUnit", "id", "" + kg).getString("measureUnitName"));
        assertTrue(web.post("/BasMeasureUnit/getComboxListAll").body().contains("\"text\":\"吨" + sfx + "\""));
        ok("/BasMeasureUnit/delBasMeasureUnit", "id", "" + kg);
        assertEquals(1, rows("/BasMeasureUnit/pageBasMeasureUnit", "search", sfx).size());
        // Once deleted, finding the unit by id is refused with the generic error message.
        refused("系统开个小差了,请联系系统管理员", "/BasMeasureUnit/findBasMeasureUnit", "id", "" + kg);
    }

    @Test
    void businessProcessCatalogue() throws Exception {
        page("/view/base/BasBusinessProcess", "<h1>业务流程</h1>");
        String code = "J7P" + sfx;
        // Codes nest by appending "01" at each level, and each saved child reports its parent's
        // code as businessPidCode.
        long top = ok("/BasBusinessProcess/saveBasBusinessProcess", "businessPid", "0", "businessCode", code, "businessName", "采购" + sfx,
                "businessType", "1").getJSONObject("o").getLongValue("businessId");
        JSONObject apply = ok("/BasBusinessProcess/saveBasBusinessProcess", "businessPid", "" + top, "businessCode", code + "01",
                "businessName", "申请" + sfx, "businessType", "3").getJSONObject("o");
        assertEquals(code, apply.getString("businessPidCode"));
        JSONObject flow = ok("/BasBusinessProcess/saveBasBusinessProcess", "businessPid", apply.getString("businessId"), "businessCode", code + "0101",
                "businessName", "审批流程" + sfx, "businessType", "4").getJSONObject("o");
        assertEquals(code + "01", flow.getString("businessPidCode"));
        assertEquals(3, rows("/BasBusinessProcess/pageBasBusinessProcess", "search", sfx.toLowerCase()).size());
        // Filtering by businessId returns just that one row.
        assertEquals(1, rows("/BasBusinessProcess/pageBasBusinessProcess", "businessId", "" + top).size());
        assertEquals("申请" + sfx, arr("/BasBusinessProcess/treeBasBusinessProcess", "pid", "" + top).getJSONObject(0).getString("text"));
        assertTrue(arr("/BasBusinessProcess/treeBasBusinessProcessWithRoot").toString().contains("审批流程" + sfx));
        // IsBusinessType answers "Y" for the type-3 entry and "N" for the type-4 flow; an unknown
        // code is refused.
        assertEquals("Y", ok("/BasBusinessProcess/IsBusinessType", "code", code + "01").getString("msg"));
        assertEquals("N", ok("/BasBusinessProcess/IsBusinessType", "code", code + "0101").getString("msg"));
        refused("业务流程设计异常，请检查后再操作", "/BasBusinessProcess/IsBusinessType", "code", "NONE" + sfx);
        // childDetail lists the entries under the given parent code, here the application entry.
        assertEquals("申请" + sfx, ok("/BasBusinessProcess/childDetail", "businessCode", code).getJSONArray("o").getJSONObject(0).getString("businessName"));
        assertEquals("采购" + sfx, ok("/BasBusinessProcess/findBusinessById", "id", "" + top).getJSONObject("o").getString("businessName"));
        refused("未查找到数据", "/BasBusinessProcess/findBusinessById", "id", "-1");

        // The flow board shows each entry as its name followed by its code in brackets.
        String board = web.get("/BasBusinessProcess/businessFlow?businessCode=" + code).body();
        assertTrue(board.contains("申请" + sfx + "(" + code + "01)") && board.contains("审批流程" + sfx), board);

        // Deleting the flow is soft: it can still be found, with isUse 'N'; deleting the top with
        // its children then empties the suffix search.
        ok("/BasBusinessProcess/delBasBusinessProcess", "id", flow.getString("businessId"));
        assertEquals("N", obj("/BasBusinessProcess/findBasBusinessProcess", "id", flow.getString("businessId")).getString("isUse"));
        ok("/BasBusinessProcess/delBasBusinessProcessAndChild", "id", "" + top);
        assertEquals(0, rows("/BasBusinessProcess/pageBasBusinessProcess", "search", sfx).size());
    }

    @Test
    void dataModelCatalogue() throws Exception {
        page("/view/base/BasModelManage", "<h1>数据模型</h1>");
        // The tree is built as workspace, theme, main table FM_PAY, then two data columns under
        // the table and a condition under the theme.
        long ws = model("0", "J7WS" + sfx, "空间" + sfx, "workspace");
        long theme = model("" + ws, "J7TH" + sfx, "主题" + sfx, "theme");
        long table = model("" + theme, "FM_PAY", "付款单", "mainTable");
        ok("/basModelManage/saveBasModelManage", "modelPid", "" + table, "modelCode", "ORG_ID", "modelName", "付款单位", "modelType", "dataColumn", "dataCat", "org", "orderNum", "1");
        ok("/basModelManage/saveBasModelManage", "modelPid", "" + table, "modelCode", "PAY_MONEY", "modelName", "金额", "modelType", "dataColumn", "orderNum", "2");
        ok("/basModelManage/saveBasModelManage", "modelPid", "" + theme, "modelCode", "c1", "modelName", "有效", "modelType", "condition", "express", "IS_USE = 'Y'");

        assertTrue(arr("/basModelManage/treeBasModelManageWithRoot").toString().contains("主题" + sfx));
        // Columns are found from the theme down through its table, two of them, each reporting
        // FM_PAY as its table code.
        JSONArray columns = arr("/basModelManage/getDataColumns", "modelPid", "" + theme);
        assertEquals(2, columns.size());
        assertEquals("FM_PAY", columns.getJSONObject(0).getString("tableCode"));
        // Searching for a character in the column names narrows the two columns to one.
        assertEquals(1, arr("/basModelManage/getDataColumns", "modelPid", "" + theme, "search", "金").size());
        // Looking up by the workspace's code gives the workspace node with the theme beneath it.
        JSONObject wsNode = arr("/basModelManage/treeBasModelManageWithNameSpace", "themeCode", "J7WS" + sfx).getJSONObject(0);
        assertEquals("主题" + sfx, wsNode.getJSONArray("children").getJSONObject(0).getString("text"));
        assertEquals("空间" + sfx, arr("/basModelManage/treeBasModelManageWithNameSpace", "detailId", "" + ws).getJSONObject(0).getString("text"));
        assertEquals("空间" + sfx, arr("/basModelManage/findThemeListByWorkspace", "modelId", "" + ws).getJSONObject(0).getString("workspaceName"));
        assertTrue(arr("/basModelManage/findThemeListByWorkspaceNew", "modelId", "0").toString().contains("主题" + sfx));
        // The built SQL names the column as the table followed by the back-quoted column and
        // includes the condition's expression.
        String sql = ok("/basModelManage/findModelManageSqlInfo", "themeId", "" + theme).getJSONObject("o").getString("finalSql");
        assertTrue(sql.contains("FM_PAY.`ORG_ID`") && sql.contains("IS_USE = 'Y'"), sql);
        // Without a theme id the SQL lookup is refused.
        refused("未获取到业务主题主键ID", "/basModelManage/findModelManageSqlInfo");
        // Only the column marked with dataCat "org" is returned as a data category for the theme.
        assertEquals("ORG_ID", arr("/basModelManage/findDataCatListByThemeId", "themeId", "" + theme).getJSONObject(0).getString("modelCode"));
        assertEquals("数据对应人员", rows("/basModelManage/pageBasRoles", "roleType", "person").getJSONObject(0).getString("ROLE_NAME"));
        assertTrue(rows("/basModelManage/pageBasRoles", "search", "超级管理员").toString().contains("\"ROLE_ID\":1"));

        // Deleting the table is soft (isUse 'N') and its columns no longer show under the theme.
        ok("/basModelManage/delBasModelManage", "id", "" + table);
        assertEquals(0, arr("/basModelManage/getDataColumns", "modelPid", "" + theme).size(), "the table went with its columns");
        assertEquals("N", obj("/basModelManage/findBasModelManage", "id", "" + table).getString("isUse"));
    }

    /**
     * Saves a model node with order 1 under the given parent and returns its modelId.
     */
    private long model(String pid, String code, String name, String type) throws Exception {
        return ok("/basModelManage/saveBasModelManage", "modelPid", pid, "modelCode", code, "modelName", name, "modelType", type, "orderNum", "1")
                .getJSONObject("o").getLongValue("modelId");
    }

    @Test
    void homeSearchQuerySettings() throws Exception {
        page("/view/base/BasQuerySetting", "<h1>查询设置</h1>");
        ok("/basQuerySetting/saveBasQuerySetting", "settingName", "合同查询" + sfx, "settingCode", "J7CON" + sfx, "settingUrl", "/view/x", "showInHome", "N", "enable", "Y");
        ok("/basQuerySetting/saveBasQuerySetting", "settingName", "项目查询" + sfx, "settingCode", "J7PRJ" + sfx, "settingUrl", "/view/y", "showInHome", "N", "enable", "Y");
        // The lower-cased suffix finds both settings; row 0 is the one edited and deleted below.
        JSONArray list = rows("/basQuerySetting/pageAll", "search", sfx.toLowerCase());
        assertEquals(2, list.size());
        long id = list.getJSONObject(0).getLongValue("id");
        // The creator is filled in from the signed-in admin.
        assertEquals("系统管理员", list.getJSONObject(0).getString("createName"));
        // Saving with the existing id renames the setting in place.
        ok("/basQuerySetting/saveBasQuerySetting", "id", "" + id, "settingName", "合同台账" + sfx, "settingCode", "J7CON" + sfx, "settingUrl", "/view/x", "showInHome", "N");
        assertEquals("合同台账" + sfx, obj("/basQuerySetting/findBasQuerySetting", "id", "" + id).getString("settingName"));
        ok("/basQuerySetting/delBasQuerySetting", "id", "" + id);
        // After the delete one setting remains, also when sorted by code in descending order.
        assertEquals(1, rows("/basQuerySetting/pageAll", "search", sfx, "sort", "settingCode", "order", "desc").size());
    }

    @Test
    void dataPermissionsOfQuerySettings() throws Exception {
        String code = "J7Q" + sfx;
        ok("/basQuerySetting/saveBasQuerySetting", "settingName", "查询" + sfx, "settingCode", code, "settingUrl", "/view/q", "showInHome", "N");
        // The setting's id is the typeId that its data permissions hang on.
        String type = "" + rows("/basQuerySetting/pageAll", "search", code).getJSONObject(0).getLongValue("id");
        page("/view/base/BasQuerySettingd?typeId=" + type, "/basQuerySettingd/pageAll?typeId=" + type);
        // The user entry gets company scope and the role entry group scope.
        ok("/basQuerySettingd/saveBasQuerySettingd", "typeId", type, "participantType", "user", "participantId", "0", "participantName", "系统管理员", "dataPerm", "company");
        ok("/basQuerySettingd/saveBasQuerySettingd", "typeId", type, "participantType", "role", "participantId", "1", "participantName", "超级管理员", "dataPerm", "group");
        // The same participant with the same scope is refused as a duplicate.
        refused("请勿重复添加相同数据权限", "/basQuerySettingd/saveBasQuerySettingd", "typeId", type, "participantType", "user", "participantId", "0", "dataPerm", "company");
        JSONArray list = rows("/basQuerySettingd/pageAll", "typeId", type);
        assertEquals(2, list.size());
        // Row 0 is the user entry, shown with its participant type as text.
        assertEquals("人员", list.getJSONObject(0).getString("participantTypeText"));
        assertEquals(1, rows("/basQuerySettingd/pageAll", "typeId", type, "dataPerm", "group").size());
        // Listed by setting code, the scopes come back as group then company texts.
        assertEquals("[集团, 公司]", arr("/basQuerySettingd/listDataPerm", "code", code).stream()
                .map(r -> ((JSONObject) r).getString("dataPermText")).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals(0, arr("/basQuerySettingd/listDataPerm", "code", "NONE" + sfx).size());
        // Organisations and departments can be listed through the setting's code, departments
        // within organisation 1.
        assertTrue(arr("/basQuerySettingd/getOrgByDataperm", "code", code).toString().contains("示例机构"));
        assertTrue(arr("/basQuerySettingd/getDeptByDataperm", "code", code, "orgId", "1").toString().contains("综合部"));
        // Row 0 is the user entry with company scope; deleting it leaves the role entry alone.
        long first = list.getJSONObject(0).getLongValue("id");
        assertEquals("company", obj("/basQuerySettingd/findBasQuerySettingd", "id", "" + first).getString("dataPerm"));
        ok("/basQuerySettingd/delBasQuerySettingd", "id", "" + first);
        assertEquals(1, rows("/basQuerySettingd/pageAll", "typeId", type).size());
    }
}
