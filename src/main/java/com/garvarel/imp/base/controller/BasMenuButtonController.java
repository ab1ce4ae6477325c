/*
 * Manages the buttons attached to a menu: paging per menu, single lookup, save, delete, reordering
 * and bulk creation of base form buttons. Display order lives in displayNo: new buttons get 100,
 * edits keep the stored value, and saveBasMenuButtonDisplayNo rewrites it as 1..n from the order
 * posted by the page. Bulk creation reads indexed rows[i][FIELD] parameters and builds HTML ids by
 * appending the menu's form code.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasMenuButton;
import com.garvarel.imp.base.service.BasMenuButtonService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 业务菜单配置
 */
@Controller
@RequestMapping("/BasMenuButton")
public class BasMenuButtonController extends BaseController {

    @Autowired
    private BasMenuButtonService basmenubuttonService;


    /**
     * @Description 分页查询
     * @param menuid
     * @param page
     * @param rows
     * @return
     */
    @RequestMapping(value = "/pageBasMenuButton", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasMenuButton(@RequestParam(value = "menuid", defaultValue = "0",required = true) Long menuid,
                             @RequestParam(value = "page", defaultValue = "1") int page,
                             @RequestParam(value = "rows", defaultValue = "50") int rows
                             ) {
        // menuid defaults to 0 when absent, which scopes the page to menu id 0.
        return basmenubuttonService.PageAll(menuid, page, rows);
    }

    /**
     * @Description 获得一个对象
     * @param id
     * @return
     */
    @RequestMapping("/findBasMenuButton")
    @ResponseBody
    public Object findBasMenuButton(Long id) {
        return basmenubuttonService.findBasMenuButton(id);
    }

    /**
     * @Description 保存对象
     * @param request
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasMenuButton")
    @ResponseBody
    public Object saveBasMenuButton(HttpServletRequest request, BasMenuButton entity) {
        JsonMsg msg = new JsonMsg();
        entity.setIsUse("Y");
        // A present buttonId means an edit: the stored displayNo is copied over so that a form
        // save cannot change the order set by reordering.
        if (entity.getButtonId() != null) {
            //修改
            BasMenuButton oldentity = basmenubuttonService.findBasMenuButton(entity.getButtonId());
            entity.setDisplayNo(oldentity.getDisplayNo());
        } else {
            //新增
            entity.setDisplayNo(100L);
        }
        basmenubuttonService.saveBasMenuButton(entity);
        return msg;
    }

    /**
     * @Description 删除对象
     * @param id
     * @return
     */
    @RequestMapping("/delBasMenuButton")
    @ResponseBody
    public Object delBasMenuButton(Long id) {
        basmenubuttonService.delBasMenuButton(id);
        return new JsonMsg();
    }


    /**
     * @Description 保存功能排序
     * @param request
     * @return
     */
    @RequestMapping("/saveBasMenuButtonDisplayNo")
    @ResponseBody
    public Object saveBasMenuButtonDisplayNo(HttpServletRequest request) {
        String data = request.getParameter("data");
        // data is a JSON array of objects with BUTTON_ID, in the desired order;
        // [{"BUTTON_ID":7},{"BUTTON_ID":3}] gives button 7 displayNo 1 and button 3 displayNo 2.
        List listData = JSON.parseArray(data);
        for (int i = 0; i < listData.size(); i++) {
            Map m = (Map) listData.get(i);
            String id = m.get("BUTTON_ID").toString();
            // Each button is loaded and saved one at a time, so a list of n entries costs n
            // lookups and n saves.
            BasMenuButton item = basmenubuttonService.findBasMenuButton(Long.parseLong(id));
            item.setDisplayNo(i + 1L);
            basmenubuttonService.saveBasMenuButton(item);
        }
        return new JsonMsg();
    }


    /**
     * @Description 生成表单的基础按钮
     * @param request
     * @return
     */
    @RequestMapping("/saveBasMenuButtonByType")
    @ResponseBody
    public Object saveBasMenuButtonByType(HttpServletRequest request) {
        JsonMsg jsonMsg = new JsonMsg();
        // Rows arrive as form fields like rows[0][MENU_ID]; the menu id is read from the first row
        // only and applied to every button.
        long menuId = Long.parseLong(request.getParameter("rows[0][MENU_ID]"));
        String type=request.getParameter("type");
        String formcode = basmenubuttonService.findFormCodeById(menuId);
        // An empty form code means the menu has no page chosen, so the request fails before any
        // button is created.
        if ("".equals(formcode)){
            jsonMsg.setSuccess(false);
            jsonMsg.setMsg("您还没有选择对应页面");
            return jsonMsg;
        }

        // size gives the number of rows; a missing or non-numeric value makes parseInt throw.
        for (int i = 0; i < Integer.parseInt(request.getParameter("size")); i++) {
            BasMenuButton entity = new BasMenuButton();
            entity.setButtonText(request.getParameter("rows[" + i + "][BUTTON_TEXT]"));
            entity.setMenuId(menuId);
            entity.setMemo(request.getParameter("rows[" + i + "][MEMO]"));
            entity.setType(type);
            String ischeck = request.getParameter("rows[" + i + "][IS_CHECK]");
            String buttonHtmlidPart = request.getParameter("rows[" + i + "][BUTTON_HTMLID]");
            // The HTML id is the row's part plus the form code, so "btnAdd" with form code "F01"
            // becomes "btnAddF01".
            entity.setButtonHtmlid(buttonHtmlidPart + formcode);
            entity.setIsControl("Y");//受控
            // The IS_CHECK value is passed separately, and the service decides how it affects the
            // saved button.
            basmenubuttonService.saveBasMenuButtonByType(entity,ischeck);
        }
        return new JsonMsg();
    }
}
