/*
 * Maintains ukey records under /basUkey: paged search with a fuzzy term and a production date
 * range, save, lookup, delete and enable. Save, delete and enable return the service's own
 * JsonMsg, so outcomes reported by BasUkeyService reach the client unchanged.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasUkey;
import com.garvarel.imp.base.service.BasUkeyService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * ukey统计表
 * 
 *
 */
@Controller
@RequestMapping("/basUkey")
public class BasUkeyController extends BaseController {
    @Autowired
    private BasUkeyService basUkeyService;

    /**
     * 分页查询
     *
     * @return
     */
    @PostMapping("/pageAll")
    @ResponseBody
    public PageObject pageAll(String fuzzy, String produceDateStart, String produceDateEnd, int page, int rows,
            String sort, String order) {
        // produceDateStart and produceDateEnd are passed as strings, and parsing them is left to
        // the service.
        return basUkeyService.pageAll(fuzzy, produceDateStart, produceDateEnd, page, rows, sort, order);
    }

    /**
     * 保存
     *
     * @param entity
     * @return
     */
    @PostMapping("/saveBasUkey")
    @ResponseBody
    public JsonMsg saveBasUkey(HttpServletRequest request, BasUkey entity, Boolean isChangeOwnUser) {
        JsonMsg msg = new JsonMsg();
        // A missing picture URL rejects the save before the service is called. Only null triggers
        // this, so an empty string passes through. isChangeOwnUser is a boxed Boolean and is null
        // when the parameter is absent.
        if (entity.getPicUrl() == null) {
            return new JsonMsg(false, "请添加设备图片");
        }
        return basUkeyService.saveBasUkey(entity, isChangeOwnUser);
    }

    /**
     * 查询
     *
     * @param id
     * @return
     */
    @PostMapping("/findBasUkey")
    @ResponseBody
    public BasUkey findBasUkey(Long id) {
        BasUkey entity;
        entity = basUkeyService.findBasUkey(id);
        return entity;
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @PostMapping("/delBasUkey")
    @ResponseBody
    public JsonMsg delBasUkey(Long id) {
        return basUkeyService.delBasUkey(id);
    }

    /**
     * 启用ukey
     *
     * @param id
     * @return
     */
    @PostMapping("/enableBasUkey")
    @ResponseBody
    public JsonMsg enableBasUkey(Long id) {
        return basUkeyService.enableUkey(id);
    }
}
