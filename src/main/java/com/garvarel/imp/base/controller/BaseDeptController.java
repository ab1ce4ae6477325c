/*
 * Spring MVC controller under /basdept that serves department data to the UI: trees, combo lists,
 * paging, single lookups, save and delete, through BasDeptService. Many endpoints first choose an
 * organisation id, from an explicit orgId parameter or from the session's login user, and an
 * isdetail flag changes that choice differently per endpoint. Deleting through deleDept is a soft
 * delete: it sets isUse to "N" and saves again, and it is refused while employee accounts still
 * belong to the department.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.CollectionUtils;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.entity.BasDept;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.service.BasDeptService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasRolesAccountService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 部门管理
 *
 */
@Controller
@RequestMapping("/basdept")
public class BaseDeptController extends BaseController {
    @Autowired
    private BasDeptService basDeptService;
    @Autowired
    private BasRolesAccountService basRolesAccountService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;

    // 查询部门菜单
    @RequestMapping(value = "/queryDeptmenu", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptmenu(HttpServletRequest request, String pid,
                                String orgId,
                                @RequestParam(value = "isTree", required = false, defaultValue = "false") String isTree) {
        // A missing pid means 0, and a missing orgId falls back to the login user's org. For
        // example, empty pid and orgId call getDeptMenu(0, user's org id).
        long searchPid = 0l;
        long searchOrgId = 0l;
        if (! StringUtils.isEmpty(pid)) {
            searchPid = Long.parseLong(pid);
        }
        if (! StringUtils.isEmpty(orgId)) {
            searchOrgId = Long.parseLong(orgId);
        } else {
            LoginUser user = getLoginUser(request);
            searchOrgId = user.getOrgid();
        }

        List<ComBoxTreeNode> deptlist = basDeptService.getDeptMenu(searchPid, searchOrgId);
        // Only the exact string "true" wraps the list under a synthetic unchecked root with id "0"
        // and the label meaning "department system"; any other value returns the flat list.
        if ("true".equals(isTree)) {
            ComBoxTreeNode root = new ComBoxTreeNode();
            root.setId("0");
            root.setText("部门体系");
            root.setChecked(false);
            root.setChildren(deptlist);
            List<ComBoxTreeNode> list = new ArrayList<>();
            list.add(root);
            return list;
        }
        return deptlist;
    }

    // 查询部门菜单
    @RequestMapping(value = "/queryDeptdefault", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptmenu() {
        // Overload that needs no parameters or session and always queries with pid 0 and the fixed
        // org 10001.
        long searchPid = 0l;
        long searchOrgId = 10001l;

        List<ComBoxTreeNode> deptlist = basDeptService.getDeptMenu(searchPid, searchOrgId);
        return deptlist;
    }

    // 查询部门下拉框
    @RequestMapping(value = "/queryDeptCombox", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptCombox(HttpServletRequest request, String deptLevel,
                                  @RequestParam(value = "showBusinessUnit", defaultValue = "false") boolean showBusinessUnit,
                                  @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) {
        LoginUser user = getLoginUser(request);
        Long searchOrgId = null;
        // Reads orgId straight from the request. When isdetail is false, a given orgId is parsed
        // and an empty one means the user's org; when isdetail is true, the org stays null
        // whatever orgId holds.
        String orgId = request.getParameter("orgId");
        if (! isdetail && ! StringUtils.isEmpty(orgId)) {
            searchOrgId = Long.parseLong(orgId);
        } else if (! isdetail) {
            searchOrgId = user.getOrgid();
        }
        List<ComboxNode> deptlist = basDeptService.getDeptCombo(searchOrgId, deptLevel, showBusinessUnit);
        return deptlist;
    }

    // 查询部门下拉框(全部)
    @RequestMapping(value = "/queryDeptComboxAll", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptComboxAll(HttpServletRequest request, String deptLevel,
                                     @RequestParam(value = "showBusinessUnit", defaultValue = "false") boolean showBusinessUnit,
                                     @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) {
        LoginUser user = getLoginUser(request);
        Long searchOrgId = null;
        // Same org resolution as queryDeptCombox; only the service call differs, getDeptComboAll
        // instead of getDeptCombo.
        String orgId = request.getParameter("orgId");
        if (! isdetail && ! StringUtils.isEmpty(orgId)) {
            searchOrgId = Long.parseLong(orgId);
        } else if (! isdetail) {
            searchOrgId = user.getOrgid();
        }
        List<ComboxNode> deptlist = basDeptService.getDeptComboAll(searchOrgId, deptLevel, showBusinessUnit);
        return deptlist;
    }

    // 查询指定机构的所有部门
    @RequestMapping(value = "/queryAllDept", method = RequestMethod.POST)
    @ResponseBody
    public Object queryAllDept(Long orgId) {
        // Uses the two-argument getDeptCombo with a null department level, so no level filter is
        // passed.
        List<ComboxNode> deptlist = basDeptService.getDeptCombo(orgId, null);
        return deptlist;
    }

    // 查询指定机构的所有部门
    @RequestMapping(value = "/queryAllDeptAndAll", method = RequestMethod.POST)
    @ResponseBody
    public Object queryAllDeptAndAll(Long orgId) {
        List<ComboxNode> deptlist = basDeptService.getDeptComboAll(orgId);
        return deptlist;
    }

    // 根据机构和部门级别获取部门
    @Deprecated
    @RequestMapping(value = "/queryDeptCombo", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptCombo(Long orgId, String deptLevel) {
        // Falls back to SysContent.GROUP_ORG when no orgId is sent.
        Long searchOrgId = SysContent.GROUP_ORG;
        if (orgId != null) {
            searchOrgId = orgId;
        }
        List<ComboxNode> deptlist = basDeptService.getDeptCombo(searchOrgId, deptLevel);
        return deptlist;
    }

    // 查询部门信息
    @RequestMapping(value = "/queryDeptInfo", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptInfo(String deptId) {
        BasDept entity = basDeptService.findByDeptId(Long.parseLong(deptId));
        return entity;
    }

    @RequestMapping("/saveDept")
    @ResponseBody
    public Object saveDept(BasDept basDept) {
        // The duplicate check runs before saving; the message says name, code and short name must
        // not repeat. Otherwise the service's own JsonMsg is returned.
        if (basDeptService.hasRepeat(basDept)) {
            return new JsonMsg(false, "部门名称、编码和简称不能重复，请核对后重新录入");
        }
        return basDeptService.saveDept(basDept);
    }

    // 删除部门
    @RequestMapping(value = "/deleDept", method = RequestMethod.POST)
    @ResponseBody
    public Object deleDept(String deptId) {
        JsonMsg msg = new JsonMsg();
        // Loads the department first, then refuses while any employee account lists this dept id.
        // Otherwise it sets isUse to "N" and returns saveDept's result, so the row is kept but
        // marked unused.
        BasDept basDept = basDeptService.findByDeptId(Long.parseLong(deptId));
        List<BasEmpAccount> list = basEmpAccountService.findByDeptId(Long.valueOf(deptId));
        if (CollectionUtils.isNotEmpty(list)) {
            msg.setMsg("部门存在人员数据，无法删除");
            msg.setSuccess(false);
            return msg;
        }
        basDept.setIsUse("N");
        msg = basDeptService.saveDept(basDept);
        return msg;
    }

    // 查询档案部门
    @RequestMapping(value = "/findArchivesDept", method = RequestMethod.POST)
    @ResponseBody
    public Object findArchivesDept() {
        return basDeptService.findArchivesDept();
    }

    // 根据id删除部门
    @RequestMapping(value = "/deleDepts", method = RequestMethod.POST)
    @ResponseBody
    public Object deleOrgs(Long deptId) {
        // The service's boolean maps to a success or failure JsonMsg with the fixed texts
        // "operation succeeded" and "operation failed".
        if(basDeptService.delDepts(deptId)){
            return new JsonMsg(true,"操作成功");
        }else{
            return new JsonMsg(false,"操作失败");
        }
    }

    // 部门分页
    @RequestMapping(value = "/pageBasDept", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasDept(@RequestParam(value = "orgId", defaultValue = "0") Long orgId,Long bizOrgId,
                              @RequestParam(value = "search", defaultValue = "") String search,
                              @RequestParam(value = "page", defaultValue = "1") int page,
                              @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // orgId defaults to 0 when absent, while bizOrgId stays null; both go to PageAll
        // unchanged.
        return basDeptService.PageAll(orgId,bizOrgId, search, page, rows);
    }

    //查询部门下拉框 通过orgId
    @RequestMapping(value = "/queryDeptComboxByOrgId", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptComboxByOrgId(HttpServletRequest request, String deptLevel,
                                         @RequestParam(value = "showBusinessUnit", defaultValue = "false") boolean showBusinessUnit,
                                         @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail,Long orgId) {
        getLoginUser(request);
        // A missing orgId yields an empty list without calling the service. When isdetail is true,
        // a given orgId is cleared to null before querying, and getDeptCombo receives a null
        // department level.
        if (orgId!=null){
            if (isdetail){
                orgId = null;
            }
        }else {
            List<ComboxNode> deptlist = new ArrayList<>();
            return deptlist;
        }
        List<ComboxNode> deptlist = basDeptService.getDeptCombo(orgId, null, showBusinessUnit);
        return deptlist;
    }

    //根据部门id查询部门和机构的combox
    @RequestMapping(value = "/queryDeptAndOrgCombo", method = RequestMethod.POST)
    @ResponseBody
    public Object queryDeptAndOrgCombo(Long deptId) {
        // Builds the combo list for the department and its organisation from the dept id alone.
        List<ComboxNode> deptlist = basDeptService.getComboxListForDeptAndOrg(deptId);
        return deptlist;
    }

    //根据id查询部门和机构名称
    @RequestMapping(value = "/queryDeptAndOrgNameById", method = RequestMethod.POST)
    @ResponseBody
    public String queryDeptAndOrgNameById(Long id) {
        // Returns the service's name string as the response body.
        return basDeptService.queryDeptAndOrgNameById(id);
    }


    // 查询部门下拉框
    @RequestMapping(value = "/queryOrgDeptCombox", method = RequestMethod.POST)
    @ResponseBody
    public Object queryOrgDeptCombox(HttpServletRequest request, String deptLevel,
                                     @RequestParam(value = "showBusinessUnit", defaultValue = "false") boolean showBusinessUnit,
                                     @RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) {

        // isAll is passed on as the raw parameter, null if absent.
        String isAll = request.getParameter("isAll");
        LoginUser user = getLoginUser(request);
        Long searchOrgId = null;
        String orgId = request.getParameter("orgId");
        // The isdetail test is the reverse of queryDeptCombox: orgId is used only when isdetail is
        // true; with isdetail false the user's org applies, and isdetail true with an empty orgId
        // leaves null.
        if (isdetail && ! StringUtils.isEmpty(orgId)) {
            searchOrgId = Long.parseLong(orgId);
        } else if (! isdetail) {
            searchOrgId = user.getOrgid();
        }
        List<ComboxNode> deptlist = basDeptService.queryOrgDeptCombox(searchOrgId, deptLevel, showBusinessUnit,isAll);
        return deptlist;
    }
}
