/*
 * Serves the user rows attached to a signing template under /basTemplateUser: listing them by
 * parent id, loading one and deleting one, each handed to BasTemplateUserService. No save endpoint
 * exists here; rows are written as a batch by BasTemplateController when a template is saved.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasTemplateUser;
import com.garvarel.imp.base.service.BasTemplateUserService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 签署模板用户配置
 * 
 *
 */
@Controller
@RequestMapping("/basTemplateUser")
public class BasTemplateUserController extends BaseController {
    @Autowired
    private BasTemplateUserService basTemplateUserService;

    /**
     * 分页查询
     *
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public List<Map<String, Object>> pageAll(Long mainId) {
        // No paging parameters are taken despite the path. The service returns the rows for mainId
        // as a list of column maps.
        return basTemplateUserService.pageAll(mainId);
    }

    /**
     * 查询
     *
     * @param id
     * @return
     */
    @PostMapping("/findBmBasTemplateUser")
    @ResponseBody
    public BasTemplateUser findBmBasTemplateUser(Long id) {
        BasTemplateUser entity;
        entity = basTemplateUserService.findBmBasTemplateUser(id);
        return entity;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @PostMapping("/deleteBasTemplateUser")
    @ResponseBody
    public JsonMsg deleteBasTemplateUser(Long id) {
        basTemplateUserService.deleteBasTemplateUser(id);
        return new JsonMsg();
    }
}
