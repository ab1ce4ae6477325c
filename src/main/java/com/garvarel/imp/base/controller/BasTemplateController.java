/*
 * Manages signing templates under /basTemplate, along with the user rows attached to each template
 * through BasTemplateUserService. Saving takes two steps: the template entity is stored first,
 * then the JSON array of user rows in the data parameter is bound to the template's id and saved
 * as a batch. The other endpoints page, load, delete or toggle a template through
 * BasTemplateService.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasTemplate;
import com.garvarel.imp.base.entity.BasTemplateUser;
import com.garvarel.imp.base.service.BasTemplateService;
import com.garvarel.imp.base.service.BasTemplateUserService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 签署模板配置
 * 
 *
 */
@Controller
@RequestMapping("/basTemplate")
public class BasTemplateController extends BaseController {
    @Autowired
    private BasTemplateService basTemplateService;
    @Autowired
    private BasTemplateUserService basTemplateUserService;

    /**
     * 分页查询
     *
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String fuzzy, int page, int rows, String sort, String order) {
        return basTemplateService.pageAll(fuzzy, page, rows, sort, order);
    }

    /**
     * 保存
     *
     * @param entity
     * @return
     */
    @PostMapping("/saveBasTemplate")
    @ResponseBody
    public JsonMsg saveBasTemplate(HttpServletRequest request, BasTemplate entity, String data) {
        JsonMsg msg = new JsonMsg();
        // data is parsed with fastjson before anything is stored, so a malformed string throws and
        // neither the template nor its users are saved.
        List<BasTemplateUser> list = JSON.parseArray(data, BasTemplateUser.class);
        entity.setIsUse("Y");
        basTemplateService.saveBasTemplate(entity);
        // templateId is read only after saveBasTemplate returns, so the user rows take whatever id
        // the entity holds after the save. For a new template this depends on the service filling
        // that id in.
        Long templateId = entity.getTemplateId();
        // When parsing yields null, only the template is saved. Each parsed row gets the template
        // id and is marked in use before the batch save.
        if (list != null) {
            list.forEach(x -> {
                x.setTemplateId(templateId);
                x.setIsUse("Y");
            });
            basTemplateUserService.savemBasTemplateUserList(list);
        }
        return msg;
    }

    /**
     * 查询
     *
     * @param id
     * @return
     */
    @PostMapping("/findBasTemplate")
    @ResponseBody
    public BasTemplate findBasTemplate(Long id) {
        BasTemplate entity;
        entity = basTemplateService.findBasTemplate(id);
        return entity;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @PostMapping("/delBasTemplate")
    @ResponseBody
    public JsonMsg delBasTemplate(Long id) {
        basTemplateService.delBasTemplate(id);
        return new JsonMsg();
    }

    /**
     * 模板启用或停用
     *
     * @param id
     * @return
     */
    @PostMapping("/enableTemplate")
    @ResponseBody
    public JsonMsg enableTemplate(Long id, String enable) {
        // enable is passed through unchanged, so which values count as on or off is decided by the
        // service.
        basTemplateService.enableTemplate(id, enable);
        return new JsonMsg();
    }

    /**
     * 登录人员签章预览
     *
     * @return
     */
    @PostMapping("/preview")
    @ResponseBody
    public JsonMsg preview(HttpServletRequest request) {
        return new JsonMsg();
    }
}
