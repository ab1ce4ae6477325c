/*
 * Web endpoints for related-approval links: lookup, save, delete, two views that show the
 * approvals tied to a business record, and three paged pickers. The edit and check views both read
 * through the same findByRelateBizId call and need an id plus a non-blank formcode. Saves stamp
 * audit fields from the logged-in user before the service persists them. The paged pickers pass
 * filters such as filterflowid, conId, formCode and busiMainId straight to the service.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubFlowRelate;
import com.garvarel.imp.pub.service.PubFlowRelateService;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 相关审批表. controller class
 */
@Controller
@RequestMapping("/PubFlowRelate")
public class PubFlowRelateController extends BaseController {
    @Autowired
    private PubFlowRelateService pubflowrelateService;

    /**
     * 相关审批表.查询一个
     */
    @RequestMapping("/findPubFlowRelate")
    @ResponseBody
    public Object findPubFlowRelate(Long id) {
        PubFlowRelate entity = pubflowrelateService.findPubFlowRelate(id);
        return entity;
    }

    /**
     * 保存相关审批表.
     */
    @RequestMapping("/savePubFlowRelate")
    @ResponseBody
    public Object savePubFlowRelate(HttpServletRequest request, PubFlowRelate entity) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // This entity's key is flowRelateId, so a null there marks a new record and only then are
        // creator account and time set; modifier fields are refreshed on every save.
        if (entity.getFlowRelateId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        pubflowrelateService.savePubFlowRelate(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除相关审批表.
     */
    @RequestMapping("/delPubFlowRelate")
    @ResponseBody
    public Object delPubFlowRelate(Long id) {
        pubflowrelateService.delPubFlowRelate(id);
        return new JsonMsg();
    }

    @RequestMapping("/editPubFlowRelate")
    public Object editPubFlowRelate(Model model, Long id, String formcode) {
        // Both an id and a non-blank formcode are required; if either is missing the page gets the
        // empty list, not a lookup.
        if (id != null && StrKit.notBlank(formcode)) {
            List<Map<String, Object>> pfrList = pubflowrelateService.findByRelateBizId(id, formcode);
            // The service result is stored as returned, with no null or empty check.
            model.addAttribute("pfrList", pfrList);
        } else {
            model.addAttribute("pfrList", Collections.EMPTY_LIST);
        }
        return "/pub/PubFlowRelate";
    }
    /**
     * 查看相关审批
     */
    @RequestMapping("/checkPubFlowRelate")
    public Object checkPubFlowRelate(Model model, Long id, String formcode) {
        // Unlike the edit view, no checkFlowList is added when id or formcode is missing, so the
        // page must handle the attribute being absent.
        if (id != null && StrKit.notBlank(formcode)) {
            List<Map<String, Object>> checkFlowList = pubflowrelateService.findByRelateBizId(id, formcode);
            model.addAttribute("checkFlowList", checkFlowList);
        }
        return "/pub/PubFlowRelateForCheck";
    }


    /**
     * filterflowid and search default to empty strings, page to 1 and rows to 50; all are
     * forwarded unchanged.
     */
    @RequestMapping(value = "/pagePubFlowRelateWin", method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubFlowRelateWin(HttpServletRequest request,
                                       @RequestParam(value = "filterflowid", defaultValue = "") String filterflowid,
                                       @RequestParam(value = "search", defaultValue = "") String search,
                                       @RequestParam(value = "page", defaultValue = "1") int page,
                                       @RequestParam(value = "rows", defaultValue = "50") int rows,
                                       String sort, String order) {
        return pubflowrelateService.pagePubFlowRelateWin(filterflowid, search, page, rows, sort, order);
    }

    /**
     * Same defaults as the picker above, with conId as an extra filter that may be null.
     */
    @RequestMapping(value = "/pageCheckFlowRelateWin", method = RequestMethod.POST)
    @ResponseBody
    public Object pageCheckFlowRelateWin(HttpServletRequest request,
                                       @RequestParam(value = "filterflowid", defaultValue = "") String filterflowid,
                                         String conId,
                                       @RequestParam(value = "search", defaultValue = "") String search,
                                       @RequestParam(value = "page", defaultValue = "1") int page,
                                       @RequestParam(value = "rows", defaultValue = "50") int rows,
                                       String sort, String order) {
        return pubflowrelateService.pageCheckFlowRelateWin(filterflowid, conId, search, page, rows, sort, order);
    }

    /**
     * 相关流程-关联已选流程
     */
    @RequestMapping(value = "/pagConnectFlow", method = RequestMethod.POST)
    @ResponseBody
    public Object pagConnectFlow(HttpServletRequest request,
                                 String formCode,String busiMainId,
                                 @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "page", defaultValue = "1") int page,
                                 @RequestParam(value = "rows", defaultValue = "50") int rows,
                                 String sort, String order) {
        // formCode and busiMainId have no defaults and may reach the service as null.
        return pubflowrelateService.pagConnectFlow(formCode, busiMainId, search, page, rows, sort, order);
    }
}
