/*
 * Web endpoints for former-name records: a paged list filtered by organisation, lookup by id, save
 * and delete, each delegating to the former-name service.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubNameUsed;
import com.garvarel.imp.pub.service.PubNameUsedService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 曾用名信息表. controller class
 */
@Controller
@RequestMapping("/PubNameUsed")
public class PubNameUsedController extends BaseController {
    @Autowired
    private PubNameUsedService pubnameusedService;

    /**
     * 曾用名信息表.分页查询
     */
    @RequestMapping(value = "/pagePubNameUsed" , method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubNameUsed(HttpServletRequest request,
                                  @RequestParam(value = "search", defaultValue = "") String search,
                                  @RequestParam(value = "page", defaultValue = "1") int page,
                                  @RequestParam(value = "rows", defaultValue = "50") int rows,
                                  Long contactOrgId,
                                  String sort, String order) {
        // contactOrgId is the last argument to PageAll, after sort and order, though it comes
        // earlier in the request signature; it may be null.
        return pubnameusedService.PageAll(search,page,rows,sort,order,contactOrgId);
    }

    /**
     * 曾用名信息表.查询一个
     */
    @RequestMapping("/findPubNameUsed")
    @ResponseBody
    public Object findPubNameUsed(Long id){
        PubNameUsed entity = pubnameusedService.findPubNameUsed(id);
        return entity;
    }

    /**
     * 保存曾用名信息表.
     */
    @RequestMapping("/savePubNameUsed")
    @ResponseBody
    public Object savePubNameUsed(HttpServletRequest request,PubNameUsed entity){
        JsonMsg msg = new JsonMsg();
        // Only isUse is forced to Y here; no creator or modifier fields are stamped, unlike the
        // other controllers in this package.
        entity.setIsUse("Y");
        pubnameusedService.savePubNameUsed(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除曾用名信息表.
     */
    @RequestMapping("/delPubNameUsed")
    @ResponseBody
    public Object delPubNameUsed(Long id){
        pubnameusedService.delPubNameUsed(id);
        // An empty JsonMsg is returned whatever the delete did, unless the service throws.
        return new JsonMsg();
    }
}
