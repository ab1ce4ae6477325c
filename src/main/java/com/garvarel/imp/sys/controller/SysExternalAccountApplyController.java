/*
 * Handles external account applications: paged listing, lookup, save, delete and a printable form
 * view. Saving stamps audit fields, stores the entity with any uploaded form file and then starts
 * a workflow process when the entity has none. The print view fills a template model with the
 * application's row, the current user's organization, department and account names, and the
 * opinions the workflow recorded.
 */
package com.garvarel.imp.sys.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.service.BasDeptService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasOrgService;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.sys.entity.SysExternalAccountApply;
import com.garvarel.imp.sys.service.SysExternalAccountApplyService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/SysExternalAccountApply")
public class SysExternalAccountApplyController extends BaseController {

    @Autowired
    private SysExternalAccountApplyService sysexternalaccountapplyService;
    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private BasOrgService basOrgService;
    @Autowired
    private BasDeptService basDeptService;

    /**
     * 分页
     *
     * @return
     */
    @RequestMapping(value = "/pageSysExternalAccountApply", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageSysExternalAccountApply(HttpServletRequest request, Long flowDone, @RequestParam(value = "search", defaultValue = "") String search,
                                              @RequestParam(value = "page", defaultValue = "1") int page,
                                              @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
        // flowDone is passed through unchanged and is null when the request omits it. page
        // defaults to 1 and rows to 50.
        return sysexternalaccountapplyService.PageAll(flowDone, search, page, rows, sort, order);
    }

    /**
     * 查询画面
     *
     * @param id
     * @return
     */
    @RequestMapping("/findSysExternalAccountApply")
    @ResponseBody
    public Object findSysExternalAccountApply(Long id) {
        SysExternalAccountApply entity = sysexternalaccountapplyService.findSysExternalAccountApply(id);
        return entity;
    }

    /**
     * 保存
     *
     * @param formcode
     * @param formfile
     * @param entity
     * @return
     */
    @RequestMapping("/saveSysExternalAccountApply")
    @ResponseBody
    public Object saveSysExternalAccountApply(HttpServletRequest request, SysExternalAccountApply entity, String formcode, FormFileBean formfile) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null id marks a new application, so the creation fields are set only then. The
        // modification fields are set on every save.
        if (entity.getExternalAccountApplyId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        // The uploaded form file is handed to the service together with the entity.
        sysexternalaccountapplyService.saveSysExternalAccountApply(entity, formfile);

        // Runs after the save, so the process receives the application's id as it stands once
        // saved. An application that already has a process instance is not started again, and the
        // optional app request parameter is passed through.
        if (entity.getProcessinstid() == null) {
            flowUtilService.createAndStartProcess(this.getLoginUser(request).getAccountid(), formcode, entity.getExternalAccountApplyId(), "", request.getParameter("app"));
        }
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @RequestMapping("/delSysExternalAccountApply")
    @ResponseBody
    public Object delSysExternalAccountApply(Long id) {
        sysexternalaccountapplyService.delSysExternalAccountApply(id);
        return new JsonMsg();
    }

    /**
     * 报表
     *
     * @param model
     * @param id
     * @return
     */
    @RequestMapping(value = "/SysExternalAccountApplyTable")
    public String SysExternalAccountApplyTable(Model model, Long id) {
        Map<String, Object> entity = sysexternalaccountapplyService.findOneById(id);
        model.addAttribute("entity", entity);
        // These come from SysUtils.getLoginUser() rather than from the request, so they describe
        // the user viewing the page, who need not be the applicant.
        Long orgid = SysUtils.getLoginUser().getOrgid();
        Long deptid = SysUtils.getLoginUser().getDeptid();
        Long accountid = SysUtils.getLoginUser().getAccountid();
        model.addAttribute("orgName", basOrgService.findByOrgId(orgid).getOrgName());
        model.addAttribute("deptName", basDeptService.findByDeptId(deptid).getDeptName());
        model.addAttribute("empName", basEmpAccountService.findEmpAccountById(accountid).getAccountName());

        // processinstid is read through toString() and parsed, so any numeric type in the map
        // works. A missing value throws NullPointerException, and non-integer text throws
        // NumberFormatException. Opinions are looked up under the SysExternalAccountApply key.
        model.addAttribute("advices", flowUtilService.queryWorkMemory("SysExternalAccountApply", Long.valueOf(Long.parseLong(entity.get("processinstid").toString()))));
        // The returned name selects the print template, which is filled from the model attributes
        // set above.
        return "business/print/OuterAccountApplyTable";
    }
}
