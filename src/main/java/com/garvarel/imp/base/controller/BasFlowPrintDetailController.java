/*
 * Serves the detail rows of a workflow print record through BasFlowPrintDetailService. It lists
 * rows by parent id, loads and deletes single rows, and renders the edit page. It matches the
 * node-print detail controller endpoint for endpoint, with its own service and view.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasFlowPrintDetail;
import com.garvarel.imp.base.service.BasFlowPrintDetailService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 工作流打印从表数据
 */
@Controller
@RequestMapping("/basFlowPrintDetail")
public class BasFlowPrintDetailController extends BaseController {

    @Autowired
    private BasFlowPrintDetailService basFlowPrintDetailService;

    @PostMapping("/pageAll")
    @ResponseBody
    public List<Map<String, Object>> pageAll(String search, Long mainId){
        // Rows come back as plain maps filtered by mainId and search, with both passed unchanged.
        return basFlowPrintDetailService.pageAll(search,mainId);
    }

    @PostMapping("/saveBasFlowPrintDetail")
    @ResponseBody
    public JsonMsg saveBasFlowPrintDetail(String data){
        return new JsonMsg();
    }

    @PostMapping("/findBasFlowPrintDetail")
    @ResponseBody
    public BasFlowPrintDetail findBasFlowPrintDetail(Long id){
        BasFlowPrintDetail entity = basFlowPrintDetailService.findBasFlowPrintDetail(id);
        return entity;
    }

    @PostMapping("/delBasFlowPrintDetail")
    @ResponseBody
    public JsonMsg delBasFlowPrintDetail(Long id){
        basFlowPrintDetailService.delBasFlowPrintDetail(id);
        return new JsonMsg();
    }

    /**
     * Fills the /base/basFlowPrintDetail view. dataList gets the rows for id only when at least
     * one exists, so a null id and an empty result both give null. isdetail and id are copied in
     * as received.
     */
    @RequestMapping("/editBasFlowPrintDetail")
    public Object editBasFlowPrintDetail(Model model, Long id, String isdetail) {
        // 查询明细
        if (id != null) {
            List<Map<String,Object>> list = basFlowPrintDetailService.findByForeignId(id);
            if (list != null && list.size() > 0) {
                model.addAttribute("dataList", list);
            } else {
                model.addAttribute("dataList", null);
            }
        } else {
            model.addAttribute("dataList", null);
        }

        // 标记明细
        model.addAttribute("isdetail", isdetail);

        // id
        model.addAttribute("id", id);
        return "/base/basFlowPrintDetail";

    }
}
