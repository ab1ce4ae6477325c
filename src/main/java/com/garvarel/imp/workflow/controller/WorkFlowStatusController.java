/*
 * Serves the workflow status screens for one dynamic form. selectDate fills the model with the
 * form's business table, primary-key property, field list and an optional title, then returns the
 * selectData page path. getMyApplyList and editStatus return response-body data from
 * WorkFlowStatusService. The model attributes pkField, formCode, table and title have the same
 * names as getMyApplyList's parameters.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.service.GenFormService;
import com.garvarel.imp.gen.service.GeneratorService;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.workflow.service.WorkFlowStatusService;

import java.io.IOException;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WorkFlowStatus")
public class WorkFlowStatusController {
    @Autowired
    private GenFormService genFormService;
    @Autowired
    private GeneratorService generatorService;
    @Autowired
    private GenFormService genformService;
    @Autowired
    private WorkFlowStatusService workFlowStatusService;

    @RequestMapping("/selectDate")
    public Object selectDate(String fromCode, Model model, String flowCode) {
        // fromCode must name an existing form, because the result is dereferenced at once with no
        // null check.
        GenForm genfrom = genFormService.findGenFormByCode(fromCode);
        //主键字段
        String pkCol = generatorService.getPK(genfrom.getBusiTable());
        // The key column name of the business table is converted to a property name before it goes
        // into the model.
        model.addAttribute("pkField", DBPropertyUtil.columnToProperty2(pkCol));
        model.addAttribute("formCode", fromCode);
        model.addAttribute("table", genfrom.getBusiTable());
        model.addAttribute("field", workFlowStatusService.getFields(fromCode));
        // StringUtils.isEmpty is true for both null and "", so a blank title leaves the attribute
        // unset rather than empty.
        String title = workFlowStatusService.getTitle(fromCode);
        if (!StringUtils.isEmpty(title)) {
            model.addAttribute("title", title);
        }

        return "/business/workflow/selectData";
    }


    @RequestMapping("/getMyApplyList")
    @ResponseBody
    public Object getMyApplyList(String table, String pkField, String formCode, String title, String search) {
        return workFlowStatusService.getMyApplyNew(table, pkField, formCode, title, search);
    }

    @RequestMapping("/editStatus")
    @ResponseBody
    public Object editStatus(HttpServletRequest request, String formcode, Long id, Long createBy, Long status) throws ParseException, IOException {
        // The message is returned as constructed; if the service throws, the exception propagates
        // instead.
        JsonMsg msg = new JsonMsg();
        workFlowStatusService.editStatus(formcode, id, status);
        return msg;
    }
}
