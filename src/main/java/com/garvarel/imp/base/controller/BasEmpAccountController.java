/*
 * Serves employee account operations under /basEmpAccount through BasEmpAccountService: listing,
 * lookup, saving, soft deletion, choosing a default account, paged employee search, statistics and
 * an organization tree. Write endpoints wrap the result in a JsonMsg with a success flag, a fixed
 * message and, where there is one, the saved account. Deletion sets isUse to "N" and saves the
 * account rather than removing the row.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.service.BasEmpAccountService;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basEmpAccount")
public class BasEmpAccountController extends BaseController {

    @Autowired
    private BasEmpAccountService basEmpAccountService;

    /**
     * 获取所有员工账号信息
     *
     * @return
     */
    @RequestMapping(value = "/findAllEmpAccount")
    @ResponseBody
    public Object findAllEmpAccount() {
        return basEmpAccountService.findAllEmpAccountList();
    }

    /**
     * 根据员工ID获取所属账号信息
     *
     * @return
     */
    @RequestMapping(value = "/findEmpAccountByEmpId")
    @ResponseBody
    public Object findEmpAccountByEmpId(Long empId) {
        // A missing empId yields an empty list without calling the service.
        if (empId == null) {
            return new ArrayList<>();
        }
        return basEmpAccountService.findEmpAccountByEmpId(empId);
    }

    /**
     * 保存员工账号信息
     *
     * @param basEmpAccount
     * @return
     */
    @RequestMapping(value = "/saveEmpAccount")
    @ResponseBody
    public Object saveEmpAccount(HttpServletRequest request, BasEmpAccount basEmpAccount) throws RemoteException {
        // Accounts saved through this endpoint are always marked in use.
        basEmpAccount.setIsUse("Y");
        // The account returned by the service replaces the bound one, so the response carries what
        // the service stored.
        basEmpAccount = basEmpAccountService.saveBasEmpAccount(basEmpAccount);
        return new JsonMsg(true, "\u64cd\u4f5c\u6210\u529f", basEmpAccount);
    }

    /**
     * 重新保存已有的员工账号信息
     *
     * @param basEmpAccount
     * @return
     */
    @RequestMapping(value = "/saveEmpAccountInt")
    @ResponseBody
    public Object saveEmpAccountInt(BasEmpAccount basEmpAccount) throws RemoteException {
        // Only accountId is taken from the request. The stored account is loaded and saved again
        // as it is, so other submitted fields have no effect.
        BasEmpAccount account = basEmpAccountService.findById(basEmpAccount.getAccountId());
        account = basEmpAccountService.saveBasEmpAccount(account);
        return new JsonMsg(true, "\u64cd\u4f5c\u6210\u529f", account);
    }

    /**
     * 删除员工账号（置为不可用）
     *
     * @param empAccountId
     * @return
     */
    @RequestMapping(value = "/delEmpAccount")
    @ResponseBody
    public Object delEmpAccount(String empAccountId) {
        // empAccountId arrives as text and is parsed with Long.parseLong; non-numeric text throws
        // NumberFormatException.
        BasEmpAccount basEmpAccount = basEmpAccountService.findEmpAccountById(Long.parseLong(empAccountId));
        // Soft delete: the account is kept but marked not in use, then saved.
        basEmpAccount.setIsUse("N");
        basEmpAccountService.saveBasEmpAccount(basEmpAccount);
        return new JsonMsg(true, "\u64cd\u4f5c\u6210\u529f", basEmpAccount);
    }

    /**
     * 设置默认账号
     *
     * @param empAccountId
     * @return
     */
    @RequestMapping(value = "/setEmpAccountDefault")
    @ResponseBody
    public Object setEmpAccountDefault(Long empAccountId) {
        // Which account becomes the default, and what happens to the user's other accounts, is
        // decided by the service.
        basEmpAccountService.setEmpAccountDefault(empAccountId);
        return new JsonMsg(true, "\u64cd\u4f5c\u6210\u529f");
    }

    /**
     * 查询用户信息by账号id
     *
     * @param accountId
     * @return
     */
    @RequestMapping(value = "/queryEmpAccountById")
    @ResponseBody
    public Object queryEmpAccountById(Long accountId) {
        BasEmpAccount account = basEmpAccountService.findEmpAccountById(accountId);
        return account;
    }

    /**
     * 根据逗号分隔的账号id查询账号名称
     *
     * @param accountId
     * @return
     */
    @RequestMapping(value = "/queryAccountNameById")
    @ResponseBody
    public Object queryEmpAccountById(String accountId) {
        // Each comma-separated id is looked up and the found names are joined with commas; ids
        // with no account are skipped. Example: for "3,7,9" where 7 is missing, the loop builds
        // ",name3,name9".
        String[] ids = accountId.split(",");
        String accountName = "";

        for (String id : ids) {
            BasEmpAccount account = basEmpAccountService.findEmpAccountById(Long.parseLong(id));
            if (account != null) {
                accountName = accountName + "," + account.getAccountName();
            }
        }
        // The leading comma is stripped only if at least one name was added; with none, the result
        // stays "".
        if (StringUtils.isNotBlank(accountName)) {
            accountName = accountName.substring(1);
        }
        return accountName;
    }

    /**
     * 员工分页查询
     *
     * @param request
     * @param filterDeptIds 需要过滤的部门
     * @param orgidNew
     * @param orgid         部门id
     * @param deptid        发起部门
     * @param processinstid 流程实例id
     * @param toActId       目标任务id
     * @param isCopy        是否传阅
     * @param search        查询条件
     * @param page
     * @param rows
     * @param isViceStation 是否初始化兼职任职部门
     * @return
     */
    @RequestMapping(value = "/pageall")
    @ResponseBody
    public Object quertAllEmp(HttpServletRequest request, String filterDeptIds, Long orgidNew, Long orgid, Long deptid,
            Long processinstid, String toActId, String isCopy, String formCode, String isSort, String search,
            int page, int rows, @RequestParam(value = "isViceStation", defaultValue = "") String isViceStation, String showVisual, String roleId,
            String isHaveOrgAndRole, String selectPerson, String accountId, String notInAccountId) {
        // The filters reach the service in its own parameter order, which differs from this
        // method's (roleId, isHaveOrgAndRole, showVisual and accountId come before isSort).
        // isViceStation is "" when the request omits it.
        return (PageObject) basEmpAccountService.pageall(filterDeptIds, orgidNew, orgid, deptid, processinstid, toActId, isCopy, formCode, search, page, rows, isViceStation, roleId, isHaveOrgAndRole, showVisual, accountId, isSort, selectPerson, notInAccountId);
    }

    /**
     * 账号统计信息
     *
     * @return
     */
    @RequestMapping("/getEmpStatisticsMap")
    @ResponseBody
    public Map<String, Object> getEmpStatisticsMap() {
        // Returns the service's statistics map as the response body.
        return basEmpAccountService.getEmpStatisticsMap();
    }

    /**
     * 根据等级/部门名称/职责去查询对应的任职员工
     *
     * @param id     (部门/任职表的id)
     * @param search
     * @return
     */
    @RequestMapping(value = "/findByOrgOrBizId")
    @ResponseBody
    public List findByOrgOrBizId(Long id, String search) {
        // Forwards id and search to the service's findByOrgOrBizIdnew and returns its list as is.
        return basEmpAccountService.findByOrgOrBizIdnew(id, search);
    }

    @RequestMapping(value = "/findEmpAccountByAccountIds")
    @ResponseBody
    public Object findEmpAccountByAccountIds(String accountIds) {
        JsonMsg msg = new JsonMsg();
        List<Map<String, Object>> data = basEmpAccountService.findEmpAccountByAccountIds(accountIds);
        // The rows go into the JsonMsg payload, unlike findEmpByAccountIds below, which returns
        // the bare list.
        msg.setO(data);
        return msg;
    }

    @RequestMapping("/findEmpByAccountIds")
    @ResponseBody
    public List<Map<String, Object>> findEmpByAccountIds(String accountIds) {
        // accountIds is passed to the service as the raw string; any splitting happens there.
        return basEmpAccountService.findEmpByAccountIds(accountIds);
    }

    /**
     * 获取组织树
     *
     * @param processinstid 流程实例id
     * @param toActId       目标任务id
     * @param isCopy        是否传阅
     * @param formCode      表单编码
     * @param particType    参与权限
     * @return
     */
    @RequestMapping(value = "/accountOrgTree")
    @ResponseBody
    public Object accountOrgTree(Long processinstid, String toActId, String isCopy, String formCode, String particType, String treetype, Long orgId, String type, String showCancel) {
        // All tree parameters are forwarded unchanged; the service builds the tree.
        return basEmpAccountService.accountOrgTree(processinstid, toActId, isCopy, formCode, particType, treetype, orgId, type, showCancel);
    }

}
