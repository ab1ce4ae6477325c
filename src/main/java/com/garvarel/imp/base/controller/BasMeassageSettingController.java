/*
 * Offers CRUD endpoints for message settings, passing paging, lookup and delete straight to
 * BasMeassageSettingService. Saving stamps audit fields from the logged-in user before persisting
 * and returns the saved entity inside a JsonMsg.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasMeassageSetting;
import com.garvarel.imp.base.service.BasMeassageSettingService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 消息设置
 */
@Controller
@RequestMapping("/BasMeassageSetting")
public class BasMeassageSettingController extends BaseController {

    @Autowired
    private BasMeassageSettingService basmeassagesettingService;


    /**
     * @Description 分页查询
     * @param search
     * @param page
     * @param rows
     * @param sort
     * @param order
     * @return
     */
    @RequestMapping(value = "/pageBasMeassageSetting", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasMeassageSetting(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
                                       @RequestParam(value = "page", defaultValue = "1") int page,
                                       @RequestParam(value = "rows", defaultValue = "50") int rows,
                                       String sort, String order) {
        // Search, paging and sort values go unchanged to the service; page defaults to 1 and rows
        // to 50.
        return basmeassagesettingService.PageAll(search, page, rows, sort, order);
    }

    /**
     * @Description 获得一个对象
     * @param id
     * @return
     */
    @RequestMapping("/findBasMeassageSetting")
    @ResponseBody
    public Object findBasMeassageSetting(Long id) {
        // Returns whatever the service finds, possibly null for an unknown id.
        BasMeassageSetting entity = basmeassagesettingService.findBasMeassageSetting(id);
        return entity;
    }

    /**
     * @Description 保存对象
     * @param entity
     * @return
     */
    @RequestMapping("/saveBasMeassageSetting")
    @ResponseBody
    public Object saveBasMeassageSetting(HttpServletRequest request,BasMeassageSetting entity) {
        JsonMsg msg = new JsonMsg();
        // The modifier and modify time are set on every save, for both new and edited records.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());//修改人
        entity.setModifyTime(new Date());//修改时间
        // Every save marks the record as in use, so saving an entry also re-enables it.
        entity.setIsUse("Y");
        // A null id marks a new record, so creator fields are set only on insert and kept on
        // update.
        if (entity.getId() == null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());//创建人
            entity.setCreateTime(new Date());//创建时间
        }
        basmeassagesettingService.saveBasMeassageSetting(entity);
        // The entity is returned after the service call, so it carries any values the save filled
        // in.
        msg.setO(entity);
        return msg;
    }

    /**
     * @Description 删除对象
     * @param id
     * @return
     */
    @RequestMapping("/delBasMeassageSetting")
    @ResponseBody
    public Object delBasMeassageSetting(Long id) {
        // The empty JsonMsg is returned regardless of whether the id existed.
        basmeassagesettingService.delBasMeassageSetting(id);
        return new JsonMsg();
    }
}
