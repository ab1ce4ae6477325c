/*
 * Exposes HTTP endpoints for court records, each delegating to BasCourtService: paged search,
 * fetch by id, save with audit stamping, and delete. Every handler writes its result as the
 * response body, and save and delete wrap it in JsonMsg.
 */
package com.garvarel.imp.sys.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.sys.entity.BasCourt;
import com.garvarel.imp.sys.service.BasCourtService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasCourt")
public class BasCourtController extends BaseController {
    @Autowired
    private BasCourtService bascourtService;

    /**
     * 分页
     *
     * @return
     */
    @RequestMapping(value = "/pageBasCourt", method = {RequestMethod.POST})
    @ResponseBody
    public Object pageBasCourt(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
                               @RequestParam(value = "page", defaultValue = "1") int page,
                               @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
        // Only POST is mapped. page defaults to 1 and rows to 50, and sort and order bind from
        // same-named request parameters, null when absent.
        return bascourtService.PageAll(search, page, rows, sort, order);
    }

    /**
     * 查询画面
     *
     * @param id
     * @return
     */
    @RequestMapping("/findBasCourt")
    @ResponseBody
    public Object findBasCourt(Long id) {
        BasCourt entity = bascourtService.findBasCourt(id);
        return entity;
    }

    /**
     * 保存
     *
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasCourt")
    @ResponseBody
    public Object saveBasCourt(HttpServletRequest request, BasCourt entity) {
        JsonMsg msg = new JsonMsg();
        // Every save, new or existing, is stamped with the logged-in account and the current time,
        // and is set to in use 'Y' whatever the client sent.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        if (entity.getCourtId() == null) {
        }
        bascourtService.saveBasCourt(entity);
        // The saved entity is returned in the message's o field.
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @RequestMapping("/delBasCourt")
    @ResponseBody
    public Object delBasCourt(Long id) {
        bascourtService.delBasCourt(id);
        // An empty JsonMsg signals completion; a failure in the service propagates as an exception
        // instead.
        return new JsonMsg();
    }

}
