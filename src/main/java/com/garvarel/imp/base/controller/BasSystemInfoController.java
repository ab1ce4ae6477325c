/*
 * Handles system information records under /basSystemInfo: a paged list filtered by a fuzzy term,
 * save, lookup by id and delete. Each passes straight to BasSystemInfoService. Only the save
 * endpoint adds logic, filling audit fields from the logged-in user before handing the entity on.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasSystemInfo;
import com.garvarel.imp.base.service.BasSystemInfoService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统信息管理
 *
 */
@Controller
@RequestMapping("/basSystemInfo")
public class BasSystemInfoController extends BaseController {
    @Autowired
    private BasSystemInfoService basSystemInfoService;

    /**
     * 分页查询
     *
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String fuzzy, int page, int rows, String sort, String order) {
        return basSystemInfoService.pageAll(fuzzy,page, rows, sort, order);
    }

    /**
     * 保存
     *
     * @param entity
     * @return
     */
    @PostMapping("/saveBasSystemInfo")
    @ResponseBody
    public JsonMsg saveBasSystemInfo(HttpServletRequest request,  BasSystemInfo entity) {
        JsonMsg msg = new JsonMsg();
        // Modify account and time are written on every save, and create account and time only when
        // id is null, meaning a new record. isUse is reset to Y each time, so a saved record is
        // always marked in use.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        if (entity.getId()==null) {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        basSystemInfoService.saveBasSystemInfo(entity);
        return msg;
    }

    /**
     * 查询
     *
     * @param id
     * @return
     */
    @PostMapping("/findBasSystemInfo")
    @ResponseBody
    public BasSystemInfo findBasSystemInfo(Long id) {
        BasSystemInfo entity;
        entity = basSystemInfoService.findBasSystemInfo(id);
        return entity;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @PostMapping("/delBasSystemInfo")
    @ResponseBody
    public JsonMsg delBasSystemInfo(Long id) {
        // A fresh default JsonMsg is returned whatever the delete did, so a failure reaches the
        // client only as an exception thrown by the service.
        basSystemInfoService.delBasSystemInfo(id);
        return new JsonMsg();
    }
}
