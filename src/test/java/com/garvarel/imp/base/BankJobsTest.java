/*
 * Tests the bank-related base-data endpoints over HTTP: bank types, banks, the institution
 * look-up, bank accounts, accounting subjects and the binding of subjects to a bank account. The
 * calls go through helpers inherited from JobTest, such as ok, refused, rows, obj, arr and page.
 * Codes and names carry the shared sfx suffix, and every count filtered by sfx assumes only this
 * test's rows match it. Records are created before anything refers to them: a bank type before its
 * banks, a head bank before its branches, a bank before its accounts. Several deletes are then
 * checked through find calls that still return the row, marked isUse N.
 */
package com.garvarel.imp.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** Bank types, banks, the institution look-up, bank accounts, accounting subjects and their binding. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BankJobsTest extends JobTest {

    /**
     * Saves a bank and returns the bankId from the response's "o" object; pid "0" makes it a
     * top-level bank, otherwise pass the parent's id. The name is sent as both bankName and
     * bankAbbr.
     */
    private long bank(String pid, String code, String name, String type, String dataType) throws Exception {
        return ok("/BasBank/saveBasBank", "bankPid", pid, "bankCode", code, "bankName", name, "bankAbbr", name, "bankType", type,
                "dataType", dataType).getJSONObject("o").getLongValue("bankId");
    }

    /**
     * Saves an enabled account of type 1 under org 1 at the given bank and returns its
     * bankAccountId; each test then uses it as a foreign key for later calls.
     */
    private long account(String bankId, String no, String name) throws Exception {
        return ok("/BasBankAccount/saveBasBankAccount", "orgId", "1", "bankId", bankId, "accountNo", no, "accountName", name,
                "accountType", "1", "isEnable", "Y", "accountDate", "2026-01-01").getJSONObject("o").getLongValue("bankAccountId");
    }

    @Test
    void bankTypes() throws Exception {
        page("/view/base/BasBankMaintain", "<h1>银行类型</h1>");
        // The id is kept so the same row can be renamed and then deleted further down.
        long icbc = ok("/basBankMaintain/saveBasBankMaintain", "bankType", "J7G" + sfx, "bankTypeName", "工商" + sfx).getJSONObject("o").getLongValue("bankMaintainId");
        ok("/basBankMaintain/saveBasBankMaintain", "bankType", "J7J" + sfx, "bankTypeName", "建设" + sfx);
        // A second save with a bankType already used is expected to be turned away with the
        // duplicate-type message, even though its name differs.
        refused("银行类型重复!", "/basBankMaintain/saveBasBankMaintain", "bankType", "J7J" + sfx, "bankTypeName", "建设2");
        // Only the two saved types match the fuzzy filter on sfx, because the refused save added
        // no row.
        assertEquals(2, rows("/basBankMaintain/pageAll", "page", "1", "rows", "10", "fuzzy", sfx).size());
        // Sending bankMaintainId turns the save into an update of that row instead of an insert.
        ok("/basBankMaintain/saveBasBankMaintain", "bankMaintainId", "" + icbc, "bankType", "J7G" + sfx, "bankTypeName", "工商银行" + sfx);
        assertEquals("工商银行" + sfx, obj("/basBankMaintain/findBasBankMaintain", "id", "" + icbc).getString("bankTypeName"));
        // The list endpoint returns the types as text entries, so the renamed name must already
        // show there.
        assertTrue(web.post("/basBankMaintain/list").body().contains("\"text\":\"工商银行" + sfx + "\""));
        ok("/basBankMaintain/delBasBankMaintain", "id", "" + icbc);
        // After the delete, only the J7J type is left of the two.
        assertEquals(1, rows("/basBankMaintain/pageAll", "page", "1", "rows", "10", "fuzzy", sfx).size());
    }

    @Test
    void manageBanks() throws Exception {
        page("/view/base/BasBank", "<h1>银行管理</h1>");
        String type = "J7K" + sfx;
        ok("/basBankMaintain/saveBasBankMaintain", "bankType", type, "bankTypeName", "类型" + sfx);
        // Builds a three-level chain: head (dataType 1) → branch (dataType 2) → sub (dataType 2),
        // each under the previous bank's id.
        long head = bank("0", "J7B1" + sfx, "总行" + sfx, type, "1");
        long branch = bank("" + head, "J7B2" + sfx, "分行" + sfx, type, "2");
        long sub = bank("" + branch, "J7B3" + sfx, "支行" + sfx, type, "2");
        // Reusing the head bank's name at the top level is refused even though no code is sent.
        refused("银行名称重复,请核对后重新保存", "/BasBank/saveBasBank", "bankPid", "0", "bankName", "总行" + sfx);
        // The lower-cased suffix still finds all three banks, so the search does not depend on
        // letter case.
        JSONArray list = rows("/BasBank/pageBasBank", "search", sfx.toLowerCase());
        assertEquals(3, list.size());
        // The row order is fixed by the server, and here row 1 is the branch, whose parent name
        // comes back as pbankName.
        assertEquals("总行" + sfx, list.getJSONObject(1).getString("pbankName"));
        assertEquals("类型" + sfx, list.getJSONObject(0).getString("bankTypeName"));
        // pbankCode on the sub bank is its parent's code, J7B2.
        assertEquals("J7B2" + sfx, obj("/BasBank/findBasBank", "id", "" + sub).getString("pbankCode"));

        // The tree with a root wraps the banks of the type in one extra node, so the sub bank sits
        // three children deep: root → head → branch → sub.
        JSONObject root = arr("/BasBank/treeBasBankWithRoot", "bankType", type).getJSONObject(0);
        assertEquals("支行" + sfx, root.getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(0)
                .getJSONArray("children").getJSONObject(0).getString("text"));
        // With pid the tree gives only the direct children of that bank.
        assertEquals("分行" + sfx, arr("/BasBank/treeBasBank", "pid", "" + head).getJSONObject(0).getString("text"));
        // With detailId the tree gives the named bank itself as its first node.
        assertEquals("支行" + sfx, arr("/BasBank/treeBasBank", "detailId", "" + sub).getJSONObject(0).getString("text"));
        // Below the head bank, only the branch has dataType 2, so the filtered tree has one node.
        assertEquals(1, arr("/BasBank/treeBasBankWithDataType", "pid", "" + head, "dataType", "2").size());

        ok("/BasBank/delBasBank", "id", "" + sub);
        // Deleting only the sub bank leaves head and branch.
        assertEquals(2, rows("/BasBank/pageBasBank", "search", sfx).size());
        // Deleting with children removes the branch along with the head.
        ok("/BasBank/delBasBankAndChild", "id", "" + head);
        assertEquals(0, rows("/BasBank/pageBasBank", "search", sfx).size());
        // The branch can still be found after its delete, with isUse set to N instead of the row
        // being gone.
        assertEquals("N", obj("/BasBank/findBasBank", "id", "" + branch).getString("isUse"));
    }

    @Test
    void lookUpInstitutionsByName() throws Exception {
        // The look-up is used from the bank page, which also shows the institution-name field.
        assertTrue(page("/view/base/BasBank", "/BasBank/getOrgInfoByName").contains("机构名称"));
        // The look-up goes by part of a name: this fragment matches two institutions.
        JSONArray banks = ok("/BasBank/getOrgInfoByName", "name", "示例银行").getJSONArray("o");
        assertEquals(2, banks.size());
        assertEquals("华东示例银行股份有限公司", banks.getJSONObject(0).getString("name"));
        // Only the length of the credit code is checked, 18 characters.
        assertTrue(banks.getJSONObject(1).getString("creditCode").length() == 18);
        assertEquals(1, ok("/BasBank/getOrgInfoByName", "name", "科技").getJSONArray("o").size());
        assertEquals(0, ok("/BasBank/getOrgInfoByName", "name", "无此机构" + sfx).getJSONArray("o").size());
        // An empty name returns no "o" at all, not an empty list.
        assertEquals(null, ok("/BasBank/getOrgInfoByName", "name", "").get("o"), "no name, nothing looked up");
    }

    @Test
    void manageBankAccounts() throws Exception {
        page("/view/base/BasBankAccount", "<h1>银行账户</h1>");
        // These banks get an empty bank type; sub is a branch of head, and other is a second
        // top-level bank.
        long head = bank("0", "J7A1" + sfx, "总行A" + sfx, "", "1");
        long sub = bank("" + head, "J7A2" + sfx, "支行A" + sfx, "", "2");
        long other = bank("0", "J7A3" + sfx, "他行A" + sfx, "", "1");
        long basic = account("" + head, "62" + sfx + "1", "基本户" + sfx);
        long general = account("" + sub, "62" + sfx + "2", "一般户" + sfx);
        // An account number must be unique across banks: the same number at another bank is
        // refused.
        refused("银行账号重复,请核对后重新保存", "/BasBankAccount/saveBasBankAccount", "orgId", "1", "bankId", "" + other,
                "accountNo", "62" + sfx + "1", "accountName", "重复");
        // The same number at the same bank is refused with the same message.
        refused("银行账号重复,请核对后重新保存", "/BasBankAccount/saveBasBankAccount", "orgId", "1", "bankId", "" + head,
                "accountNo", "62" + sfx + "1", "accountName", "同行重复");
        // Re-saving basic with its own bankAccountId and its own number passes, so the duplicate
        // check leaves out the row being updated.
        ok("/BasBankAccount/saveBasBankAccount", "bankAccountId", "" + basic, "orgId", "1", "bankId", "" + head, "accountNo", "62" + sfx + "1",
                "accountName", "基本户" + sfx, "accountType", "1", "isEnable", "Y", "accountDate", "2026-01-01");
        // For an account, bankAccountNo comes back as the code of its bank, here the sub bank's
        // J7A2.
        assertEquals("J7A2" + sfx, obj("/BasBankAccount/findBasBankAccount", "id", "" + general).getString("bankAccountNo"));
        assertEquals("支行A" + sfx, obj("/BasBankAccount/findBasBankAccount", "id", "" + general).getString("bankId_TEXT_"));

        // Filtering by the head bank also counts the account at its branch, so both accounts
        // match.
        assertEquals(2, rows("/BasBankAccount/pageBasBankAccount", "search", sfx, "bankid", "" + head).size(), "the bank with its branches");
        assertEquals(1, rows("/BasBankAccount/pageBasBankAccount", "search", sfx, "bankid", "" + sub).size());
        // The deposit page for org 1 lists both accounts of this test.
        assertEquals(2, rows("/BasBankAccount/pageBasBankDeposit", "orgid", "1", "search", sfx).size());
        // types "1,2" asks for both dataType values, so both banks holding an account are listed.
        JSONArray banks = rows("/BasBankAccount/getBankList", "orgId", "1", "types", "1,2", "search", sfx);
        assertEquals(2, banks.size());
        // A search by account name returns the bank holding that account, here the head bank.
        assertEquals("总行A" + sfx, rows("/BasBankAccount/getBankList", "orgId", "1", "search", "基本户" + sfx).getJSONObject(0).getString("BANK_NAME"));
        // Tree nodes show an account as its name followed by its number in parentheses.
        assertTrue(arr("/BasBankAccount/treeBankAndBankAccount").toString().contains("基本户" + sfx + "(62" + sfx + "1)"));
        // Only the success of the XML generation is checked, not its content.
        ok("/BasBankAccount/genbankAccountXml", "bankAccountId", "" + basic);

        ok("/BasBankAccount/delBasBankAccount", "id", "" + basic);
        assertEquals(1, rows("/BasBankAccount/pageBasBankAccount", "search", sfx).size());
        // The deleted account stays findable with isUse N, and the page above no longer counts it.
        assertEquals("N", obj("/BasBankAccount/findBasBankAccount", "id", "" + basic).getString("isUse"));
    }

    @Test
    void accountingSubjects() throws Exception {
        page("/view/base/BasAccount", "<h1>会计科目</h1>");
        // Gives a fresh ledger book per run so the subject tree below holds only these subjects:
        // for a nanoTime of 123456, the value is 900000 + 123456 % 90000 = 900000 + 33456 =
        // 933456.
        String book = "" + (900_000 + System.nanoTime() % 90_000);
        // All three subjects share the fnumber J7S+sfx, so the page search on that value finds
        // exactly them.
        long cash = ok("/BasAccount/saveBasAccount", "orgId", "1", "pkGlorgbook", book, "pkSubjtype", "1", "subjcode", "1002",
                "subjname", "银行存款", "dispname", "银行存款", "fnumber", "J7S" + sfx).getJSONObject("o").getLongValue("accountId");
        long icbc = ok("/BasAccount/saveBasAccount", "orgId", "1", "pkGlorgbook", book, "pkSubjtype", "1", "subjcode", "1002001",
                "subjname", "工行", "dispname", "银行存款-工行", "fnumber", "J7S" + sfx).getJSONObject("o").getLongValue("accountId");
        ok("/BasAccount/saveBasAccount", "orgId", "1", "pkGlorgbook", book, "pkSubjtype", "2", "subjcode", "2202", "subjname", "应付账款",
                "dispname", "应付账款", "fnumber", "J7S" + sfx);
        // The lower-case search still finds the upper-case fnumber.
        assertEquals(3, rows("/BasAccount/pageBasAccount", "search", "j7s" + sfx).size());
        assertEquals("工行", obj("/BasAccount/findBasAccount", "id", "" + icbc).getString("subjname"));

        // The first array element is the book's node; its children are the top-level subjects.
        JSONArray roots = arr("/BasAccount/getAccountTree", "orgId", book).getJSONObject(0).getJSONArray("children");
        // 1002001 is expected nested under 1002, not as a third root, so the roots are 1002 and
        // 2202.
        assertEquals(2, roots.size());
        JSONObject cashNode = roots.getJSONObject(0);
        // Node text is the display name followed by the subject code in parentheses.
        assertEquals("银行存款(1002)", cashNode.getString("text"));
        assertEquals("银行存款-工行(1002001)", cashNode.getJSONArray("children").getJSONObject(0).getString("text"));
        // subjtype 2 leaves only the 2202 subject.
        assertEquals(1, arr("/BasAccount/getAccountTree", "orgId", book, "subjtype", "2").getJSONObject(0).getJSONArray("children").size());
        // Without an orgId the tree still has its top node but no subjects under it.
        assertEquals(0, arr("/BasAccount/getAccountTree").getJSONObject(0).getJSONArray("children").size(), "no book, no subjects");

        ok("/BasAccount/delBasAccount", "id", "" + cash);
        // Deleting 1002 leaves its child 1002001 and 2202, so the delete does not cascade to
        // children.
        assertEquals(2, rows("/BasAccount/pageBasAccount", "search", "J7S" + sfx).size());
    }

    @Test
    void subjectsOfBankAccounts() throws Exception {
        // The view page embeds the query URL with the bankAccountId taken from the page's own
        // query string.
        page("/view/base/BasAccountBaccount?bankAccountId=1", "/BasAccountBaccount/queryByBankAccount?bankAccountId=1");
        long bankId = bank("0", "J7Q" + sfx, "科目行" + sfx, "", "1");
        long acc = account("" + bankId, "63" + sfx, "科目户" + sfx);
        // Without a bankAccountId the query still returns one row per subject type, asset first
        // and liability second.
        JSONArray types = arr("/BasAccountBaccount/queryByBankAccount");
        assertEquals("资产", types.getJSONObject(0).getString("SUBJTYPENAME"));
        assertEquals("负债", types.getJSONObject(1).getString("SUBJTYPENAME"));
        // These subjects are saved without a ledger book; only their ids and display names matter
        // for the binding.
        long subject = ok("/BasAccount/saveBasAccount", "orgId", "1", "pkSubjtype", "1", "subjcode", "1002", "subjname", "银行存款",
                "dispname", "银行存款" + sfx).getJSONObject("o").getLongValue("accountId");
        long debt = ok("/BasAccount/saveBasAccount", "orgId", "1", "pkSubjtype", "2", "subjcode", "2001", "subjname", "短期借款",
                "dispname", "短期借款" + sfx).getJSONObject("o").getLongValue("accountId");
        // Binds the asset subject to the account; the binding id is kept for the find and delete
        // below.
        long asset = ok("/BasAccountBaccount/saveBasAccountBaccount", "bankAccountId", "" + acc, "pkSubjtype", "1", "accountId", "" + subject,
                "remark", "资产科目").getJSONObject("o").getLongValue("accountBaccountId");
        ok("/BasAccountBaccount/saveBasAccountBaccount", "bankAccountId", "" + acc, "pkSubjtype", "2", "accountId", "" + debt);
        // The rows come in subject-type order, each with the bound subject's display name as
        // ACCOUNT_ID_TEXT_.
        JSONArray bound = arr("/BasAccountBaccount/queryByBankAccount", "bankAccountId", "" + acc);
        assertEquals("银行存款" + sfx, bound.getJSONObject(0).getString("ACCOUNT_ID_TEXT_"));
        assertEquals("短期借款" + sfx, bound.getJSONObject(1).getString("ACCOUNT_ID_TEXT_"));
        assertEquals("资产科目", obj("/BasAccountBaccount/findBasAccountBaccount", "id", "" + asset).getString("remark"));
        ok("/BasAccountBaccount/delBasAccountBaccount", "id", "" + asset);
        bound = arr("/BasAccountBaccount/queryByBankAccount", "bankAccountId", "" + acc);
        // After unbinding, the asset row is still returned with no subject name, because there is
        // one row per type whether bound or not.
        assertEquals(null, bound.getJSONObject(0).get("ACCOUNT_ID_TEXT_"), "the asset row is unbound again");
        // Deleting id -1 fails with the generic system error message rather than a specific one.
        refused("系统开个小差了,请联系系统管理员", "/BasAccountBaccount/delBasAccountBaccount", "id", "-1");
    }
}
