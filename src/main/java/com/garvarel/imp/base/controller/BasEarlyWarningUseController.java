/*
 * Provides the JSON endpoints under /basEarlyWarningUse to list, save, load and delete the usage
 * rows of early-warning settings. Each endpoint forwards to BasEarlyWarningUseService. Saving
 * marks the row in use first.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasEarlyWarningUse;
import com.garvarel.imp.base.service.BasEarlyWarningUseService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/basEarlyWarningUse")
public class BasEarlyWarningUseController extends BaseController {

    @Autowired
    private BasEarlyWarningUseService basEarlyWarningUseService;

    /**
     * 查询全部预警使用配置
     *
     * @return
     */
    @PostMapping(value = "/pageAll")
    @ResponseBody
    public List<Map<String, Object>> pageAll(Long mainId) {
        // Returns the service's rows for mainId as a list of maps; no page number or row count is
        // taken.
        return basEarlyWarningUseService.pageAll(mainId);
    }

    /**
     * 保存预警使用配置
     *
     * @param entity
     * @return
     */
    @PostMapping(value = "/saveBasEarlyWarningUse")
    @ResponseBody
    public JsonMsg saveBasEarlyWarningUse(HttpServletRequest request, BasEarlyWarningUse entity) {
        JsonMsg msg = new JsonMsg();
        // Usage rows saved here are always marked in use ("Y"), whatever the client sent.
        entity.setIsUse("Y");
        basEarlyWarningUseService.saveBasEarlyWarningUse(entity);
        return msg;
    }

    /**
     * 查询预警使用配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/findBasEarlyWarningUse")
    @ResponseBody
    public BasEarlyWarningUse findBasEarlyWarningUse(Long id) {
        // The entity is returned as loaded by the service and serialized as the response body.
        BasEarlyWarningUse entity = basEarlyWarningUseService.findBasEarlyWarningUse(id);
        return entity;
    }

    /**
     * 删除预警使用配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/delBasEarlyWarningUse")
    @ResponseBody
    public JsonMsg delBasEarlyWarningUse(Long id) {
        // Deletion is left to the service; an empty JsonMsg is returned.
        basEarlyWarningUseService.delBasEarlyWarningUse(id);
        return new JsonMsg();
    }

}
