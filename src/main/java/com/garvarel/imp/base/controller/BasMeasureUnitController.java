/*
 * Exposes measurement unit endpoints that hand paging, lookup, save, delete and combo-list
 * requests directly to BasMeasureUnitService. Save binds the entity from request parameters and
 * stores it as submitted, adding no audit fields.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasMeasureUnit;
import com.garvarel.imp.base.service.BasMeasureUnitService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 计量单位
 */
@Controller
@RequestMapping("/BasMeasureUnit")
public class BasMeasureUnitController extends BaseController {

    @Autowired
    private BasMeasureUnitService basmeasureunitService;


    /**
     * @Description 分页查询
     * @return
     */
    @RequestMapping(value = "/pageBasMeasureUnit", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasMeasureUnit( @RequestParam(value = "search", defaultValue = "") String search,
                             @RequestParam(value = "page", defaultValue = "1") int page,
                             @RequestParam(value = "rows", defaultValue = "50") int rows
                             ) {
        // search defaults to empty, page to 1 and rows to 50; no sort parameters are accepted
        // here.
        return basmeasureunitService.PageAll(search, page, rows);
    }

    /**
     * @Description 获得一个对象
     * @param id
     * @return
     */
    @RequestMapping("/findBasMeasureUnit")
    @ResponseBody
    public Object findBasMeasureUnit(Long id) {
        return basmeasureunitService.findBasMeasureUnit(id);
    }

    /**
     * @Description 保存对象
     * @return
     */
    @RequestMapping("/saveBasMeasureUnit")
    @ResponseBody
    public Object saveBasMeasureUnit(HttpServletRequest request, BasMeasureUnit entity) {
        JsonMsg msg = new JsonMsg();
        // The entity goes to the service exactly as bound from the request, with no user or time
        // stamps added.
        basmeasureunitService.saveBasMeasureUnit(entity);
        // The saved entity is echoed back in the message's O field for the page to use.
        msg.setO(entity);
        return msg;
    }

    /**
     * @Description 删除对象
     * @param id
     * @return
     */
    @RequestMapping("/delBasMeasureUnit")
    @ResponseBody
    public Object delBasMeasureUnit(Long id) {
        basmeasureunitService.delBasMeasureUnit(id);
        return new JsonMsg();
    }


    /**
     * @Description 获取combo下拉列表的对象
     * @param request
     * @return
     */
    @RequestMapping(value = "/getComboxListAll", method = RequestMethod.POST)
    @ResponseBody
    public Object getComboxListAll(HttpServletRequest request) {
        // Feeds dropdown lists; the request is accepted but not read.
        return basmeasureunitService.getComboxList();
    }
}
