/*
 * Exposes endpoints for configuring printing per workflow node and passes storage work to
 * BasFlowActPrintService. Only save has logic of its own. It marks the record in use, refuses a
 * second new configuration for the same process definition, and rejects detail rows with repeated
 * node codes. Only then does it hand the entity and the raw detail JSON to the service. The other
 * endpoints forward their arguments unchanged.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasFlowActPrint;
import com.garvarel.imp.base.entity.BasFlowActPrintDetail;
import com.garvarel.imp.base.service.BasFlowActPrintService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.htmlunit.jetty.util.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 工作流节点表单打印控制器
 */
@Controller
@RequestMapping("/basFlowActPrint")
public class BasFlowActPrintController extends BaseController {

    @Autowired
    private BasFlowActPrintService basFlowActPrintService;

    /**
     * 分页列表查询
     * @param search
     * @param page
     * @param rows
     * @param sort
     * @param order
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String search, int page, int rows, String sort, String order){
        // page and rows are primitive ints, so a request without them cannot be bound rather than
        // defaulting to zero.
        return basFlowActPrintService.pageAll(search, page, rows, sort, order);
    }

    /**
     * 保存时判断是否重复，重复直接返回错误信息，保存通过后保存数据，同时生成子表数据
     * @param entity
     * @return
     */
    @PostMapping("/saveBasFlowActPrint")
    @ResponseBody
    public JsonMsg saveBasFlowActPrint(HttpServletRequest request, BasFlowActPrint entity){
        JsonMsg msg=new JsonMsg();
        // Forced before the duplicate check and save, so a submitted isUse value is always
        // overwritten.
        entity.setIsUse("Y");
        String detailList = request.getParameter("detailList");
        //只允许新增一条主表数据，但是不允许新增重复的数据如果id为空，就判断如果该version中已经有一条isuse为Y的数据的时候，那就不能新增
        if (entity.getPrintId() == null && basFlowActPrintService.findByProcessdefidAndIsUse(entity.getProcessdefid())) {
            msg.setSuccess(false);
            msg.setMsg("该流程版本已配置");
            return msg;
        }

        // Null, blank or literal "[]" detail JSON skips the duplicate check and still reaches the
        // service as is. Malformed JSON throws from parseArray before anything is saved.
        if (StringUtil.isNotBlank(detailList) && !"[]".equals(detailList)) {
            List<BasFlowActPrintDetail> list = JSON.parseArray(detailList, BasFlowActPrintDetail.class);
            // Null or empty act codes are dropped first, so rows without a code never count as
            // duplicates. For example, codes A, A and "" give a list of 2 and a set of 1, so the
            // save is rejected.
            List<String> list1 = list.stream().filter(e -> !StringUtil.isEmpty(e.getActCode())).map(BasFlowActPrintDetail::getActCode).collect(Collectors.toList());
            // 去重并创建新的列表
            Set<String> set = new HashSet<>(list1);

            // 如果原始列表的大小大于去重后列表的大小，则存在重复元素
            if (list1.size() > set.size()) {
                msg.setSuccess(false);
                msg.setMsg("节点调用名称重复，请检查");
                return msg;
            }
        }

        // The service gets the unparsed detail JSON, not the list parsed above.
        basFlowActPrintService.saveBasFlowActPrint(entity,detailList);
        return msg;
    }

    /**
     * 根据表单中的打印id获取当前表单详情
     * @param id
     * @return
     */
    @PostMapping("/findBasFlowActPrint")
    @ResponseBody
    public BasFlowActPrint findBasFlowActPrint(Long id){
        BasFlowActPrint entity = basFlowActPrintService.findBasFlowActPrint(id);
        return entity;
    }

    /**
     * 根据id来删除表单
     * @param id
     * @return
     */
    @PostMapping("/delBasFlowActPrint")
    @ResponseBody
    public JsonMsg delBasFlowActPrint(Long id){
        basFlowActPrintService.delBasFlowActPrint(id);
        return new JsonMsg();
    }

    @PostMapping("/findActListByFlowName")
    @ResponseBody
    public List<Map<String, Object>> findActListByFlowName(String processdefid){
        return basFlowActPrintService.findActListByFlowName(processdefid);
    }

    /**
     * Mapped for any HTTP method, unlike the POST-only endpoints, and returns a new JsonMsg
     * whatever the service does.
     */
    @RequestMapping("/loadFlowInfo")
    @ResponseBody
    public JsonMsg loadFlowInfo(Long processinstid) {
        basFlowActPrintService.loadFlowInfo(processinstid);
        return new JsonMsg() ;
    }
}
