/*
 * Endpoints under /BasAppHomeMenu for configuring app home-screen icons: sortable paged search,
 * fetch, save and delete, each delegating to BasAppHomeMenuService. Unlike the bank account
 * controllers, save here stamps no audit fields, and delete passes only the id.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasAppHomeMenu;
import com.garvarel.imp.base.service.BasAppHomeMenuService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * APP首页图标配置
 */
@Controller
@RequestMapping("/BasAppHomeMenu")
public class BasAppHomeMenuController extends BaseController {

    @Autowired
    private BasAppHomeMenuService basapphomemenuService;

    /**
     * 分页查询
     */
    @RequestMapping(value = "/pageBasAppHomeMenu", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasAppHomeMenu(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
        // sort and order are forwarded as given and are null when absent. Paging defaults to page
        // 1 with 50 rows.
        return basapphomemenuService.PageAll(search, page, rows, sort, order);
    }

    /**
     * 获取一个单据数据
     */
    @RequestMapping("/findBasAppHomeMenu")
    @ResponseBody
    public Object findBasAppHomeMenu(Long id) {
        BasAppHomeMenu entity = basapphomemenuService.findBasAppHomeMenu(id);
        return entity;
    }

    /**
     * 保存
     */
    @RequestMapping("/saveBasAppHomeMenu")
    @ResponseBody
    public Object saveBasAppHomeMenu(HttpServletRequest request, BasAppHomeMenu entity) {
        JsonMsg msg = new JsonMsg();
        // The entity is saved exactly as bound from the request, with no defaults filled in here.
        basapphomemenuService.saveBasAppHomeMenu(entity);
        msg.setO(entity);
        return msg;
    }

    /**
     * 删除
     */
    @RequestMapping("/delBasAppHomeMenu")
    @ResponseBody
    public Object delBasAppHomeMenu(Long id) {
        // Only the id is passed; no account is recorded for the removal.
        basapphomemenuService.delBasAppHomeMenu(id);
        return new JsonMsg();
    }
}
