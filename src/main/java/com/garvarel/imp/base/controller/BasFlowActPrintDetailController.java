/*
 * Serves the detail rows of a node-print configuration through BasFlowActPrintDetailService. It
 * lists rows by parent id, loads and deletes single rows, and renders the edit page.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasFlowActPrintDetail;
import com.garvarel.imp.base.service.BasFlowActPrintDetailService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 工作流节点表单从表数据
 */
@Controller
@RequestMapping("/basFlowActPrintDetail")
public class BasFlowActPrintDetailController extends BaseController {

    @Autowired
    private BasFlowActPrintDetailService basFlowActPrintDetailService;

    /**
     * 根据id来查询明细列表
     * @param search
     * @param mainId
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public List<Map<String, Object>> pageAll(String search, Long mainId){
        // mainId selects the parent configuration, and search is forwarded unchanged. Rows come
        // back as plain maps, not entities.
        return basFlowActPrintDetailService.pageAll(search,mainId);
    }

    @PostMapping("/saveBasFlowActPrintDetail")
    @ResponseBody
    public JsonMsg saveBasFlowActPrintDetail(String data){
        return new JsonMsg();
    }

    @PostMapping("/findBasFlowActPrintDetail")
    @ResponseBody
    public BasFlowActPrintDetail findBasFlowActPrintDetail(Long id){
        BasFlowActPrintDetail entity = basFlowActPrintDetailService.findBasFlowActPrintDetail(id);
        return entity;
    }

    @PostMapping("/delBasFlowActPrintDetail")
    @ResponseBody
    public JsonMsg delBasFlowActPrintDetail(Long id){
        basFlowActPrintDetailService.delBasFlowActPrintDetail(id);
        return new JsonMsg();
    }

    /**
     * Builds the model for the /base/basFlowActPrintDetail view. dataList holds the rows found for
     * id, or null when id is null or no rows come back, so the view sees a single null case for
     * both. isdetail and id are copied in as received, and id may be null.
     */
    @RequestMapping("/editBasFlowActPrintDetail")
    public Object editBasFlowActPrintDetail(Model model, Long id, String isdetail) {
        // 查询明细
        if (id != null) {
            List<Map<String,Object>> list = basFlowActPrintDetailService.findByForeignId(id);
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
        return "/base/basFlowActPrintDetail";

    }
}
