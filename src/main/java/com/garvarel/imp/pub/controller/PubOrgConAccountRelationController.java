/*
 * Web endpoints for links between organisations and accounts: paging, lookup, save, delete, an
 * edit view of the links for one organisation record, and a paged person picker. Saves stamp audit
 * fields from the logged-in user and key new records on relationId. The edit view passes dataList
 * as null when there is nothing to show, so its page must accept null.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubOrgConAccountRelation;
import com.garvarel.imp.pub.service.PubOrgConAccountRelationService;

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
 * 单位与账号联结表. controller class
 */
@Controller
@RequestMapping("/PubOrgConAccountRelation")
public class PubOrgConAccountRelationController extends BaseController {
    @Autowired
    private PubOrgConAccountRelationService pubOrgConAccountRelationService;

    /**
     * 单位与账号联结表.分页查询
     */
    @RequestMapping(value = "/pagePubOrgConAccountRelation" , method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubOrgConAccountRelation(HttpServletRequest request,Long flowDone,
                                               @RequestParam(value = "search", defaultValue = "") String search,
                                               @RequestParam(value = "page", defaultValue = "1")int page,
                                               @RequestParam(value = "rows", defaultValue = "50")int rows,
                                               String sort, String order ) {
        // search defaults to empty, page to 1 and rows to 50; flowDone, sort and order pass
        // through possibly null.
        return pubOrgConAccountRelationService.PageAll(flowDone,search,page,rows,sort,order);
    }

    /**
     * 单位与账号联结表.查询一个
     */
    @RequestMapping("/findPubOrgConAccountRelation")
    @ResponseBody
    public Object findPubOrgConAccountRelation(Long id) {
        PubOrgConAccountRelation entity = pubOrgConAccountRelationService.findPubOrgConAccountRelation(id);
        return entity;
    }

    /**
     * 保存单位与账号联结表.
     */
    @RequestMapping("/savePubOrgConAccountRelation")
    @ResponseBody
    public Object savePubOrgConAccountRelation(HttpServletRequest request, PubOrgConAccountRelation entity) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // The key here is relationId; a null value marks an insert, so only then are creator
        // account and time set, while modifier fields change on every save.
        if (entity.getRelationId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        pubOrgConAccountRelationService.savePubOrgConAccountRelation(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除单位与账号联结表.
     */
    @RequestMapping("/delPubOrgConAccountRelation")
    @ResponseBody
    public Object delPubOrgConAccountRelation(Long id) {
        pubOrgConAccountRelationService.delPubOrgConAccountRelation(id);
        return new JsonMsg();
    }

    @RequestMapping("/editPubOrgConAccountRelation")
    public Object editPubOrgConAccountRelation(Model model, Long id) {
        // dataList is null, not an empty list, when id is missing or the lookup returns null or no
        // rows; only a non-empty result is stored.
        if (id != null) {
            List<Map<String, Object>> list = pubOrgConAccountRelationService.findByForeignId(id);
            if (list != null && list.size() > 0) {
                model.addAttribute("dataList", list);
            } else {
                model.addAttribute("dataList", null);
            }
        } else {
            model.addAttribute("dataList", null);

        }

        return "/pub/PubOrgConAccountRelation";
    }

    /**
     * 单位选择人员.分页查询
     */
    @RequestMapping(value = "/pageConSelect" , method = RequestMethod.POST)
    @ResponseBody
    public Object pageConSelect(HttpServletRequest request,
                                 @RequestParam(value = "id", defaultValue = "") String id,
                                 @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "filterInfoId", defaultValue = "") String filterInfoId,
                                 @RequestParam(value = "page", defaultValue = "1") int page,
                                 @RequestParam(value = "rows", defaultValue = "50") int rows,
                                 String sort, String order) {
        // id arrives as a string defaulting to empty rather than a Long, and filterInfoId is
        // passed last, after sort and order, unlike its place in the request signature.
        return pubOrgConAccountRelationService.pageConSelect(id, search, page, rows, sort, order, filterInfoId);
    }

}
