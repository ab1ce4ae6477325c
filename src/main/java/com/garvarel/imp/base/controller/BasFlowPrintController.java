/*
 * Exposes endpoints for workflow print records and the process definitions they are chosen from,
 * passing request parameters straight to BasFlowPrintService. Saving runs no duplicate check and
 * takes no detail JSON. It only forces the in-use flag before delegating.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasFlowPrint;
import com.garvarel.imp.base.service.BasFlowPrintService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 工作流打印主表数据
 */
@Controller
@RequestMapping("/basFlowPrint")
public class BasFlowPrintController extends BaseController {

    @Autowired
    private BasFlowPrintService basFlowPrintService;

    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String createTimeStart, String createTimeEnd, String search, int page, int rows, String sort, String order){
        // Both creation-time strings are forwarded unparsed together with search and paging, so
        // their format is whatever the service accepts.
        return basFlowPrintService.pageAll(createTimeStart, createTimeEnd, search, page, rows, sort, order);
    }

    @PostMapping("/saveBasFlowPrint")
    @ResponseBody
    public JsonMsg saveBasFlowPrint(HttpServletRequest request, BasFlowPrint entity){
        JsonMsg msg=new JsonMsg();
        // Set unconditionally, so every save, new or update, stores the record as in use.
        entity.setIsUse("Y");
        basFlowPrintService.saveBasFlowPrint(entity);
        return msg;
    }

    @PostMapping("/findBasFlowPrint")
    @ResponseBody
    public BasFlowPrint findBasFlowPrint(Long id){
        BasFlowPrint entity = basFlowPrintService.findBasFlowPrint(id);
        return entity;
    }

    @PostMapping("/delBasFlowPrint")
    @ResponseBody
    public JsonMsg delBasFlowPrint(Long id){
        basFlowPrintService.delBasFlowPrint(id);
        return new JsonMsg();
    }

    @PostMapping("/pageFlowDeFine")
    @ResponseBody
    public PageObject pageFlowDeFine(String search, int page, int rows, String sort, String order){
        // Pages process definitions rather than print records. page and rows are primitive ints
        // and must be present in the request.
        return basFlowPrintService.pageFlowDeFine(search, page, rows, sort, order);
    }

    @PostMapping("/findActListByFlowName")
    @ResponseBody
    public List<Map<String, Object>> findActListByFlowName(String flowName){
        // Looks nodes up by flow name, whereas the node-print controller's endpoint with the same
        // path takes a process definition id.
        return basFlowPrintService.findActListByFlowName(flowName);
    }
}
