/*
 * Serves the filter sub-table of an early-warning setting under /basEarlyWarningSettingFilter. It
 * offers an edit page listing a setting's filter rows, plus JSON endpoints to save, load and
 * delete single BasEarlyWarningSettingFilter records and to list data models for a model id. The
 * edit page reads the parent setting through BasEarlyWarningSettingService for its business type,
 * and reads the rows through BasEarlyWarningSettingFilterService. The other endpoints call the
 * filter service alone.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasEarlyWarningSetting;
import com.garvarel.imp.base.entity.BasEarlyWarningSettingFilter;
import com.garvarel.imp.base.service.BasEarlyWarningSettingFilterService;
import com.garvarel.imp.base.service.BasEarlyWarningSettingService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/basEarlyWarningSettingFilter")
public class BasEarlyWarningSettingFilterController extends BaseController {

    @Autowired
    private BasEarlyWarningSettingFilterService basEarlyWarningSettingFilterService;
    
    @Autowired
    private BasEarlyWarningSettingService basEarlyWarningSettingService;

    /**
     * 获取数据模型
     *
     * @param modelId
     * @return
     */
    @RequestMapping(value = "/findDataModelList")
    @ResponseBody
    public Object findDataModelList(Long modelId) {
        // Returns the service's data-model list for modelId as the response body.
        return basEarlyWarningSettingFilterService.findDataModelList(modelId);
    }
    
    /**
     * 编辑子表
     *
     * @param id
     * @return
     */
    @RequestMapping(value = "/editWarningSettingFilter")
    public Object editWarningSettingFilter(Model model,Long id,String isdetail) {
        // isdetail is passed to the view unchanged, whether or not an id is given.
        model.addAttribute("isdetail", isdetail);
        if (id != null) {
            // id is the parent setting's id; that setting's businessType is exposed to the view as
            // businessTypeId.
            BasEarlyWarningSetting settingInfo = basEarlyWarningSettingService.findBasEarlyWarningSetting(id);
            model.addAttribute("businessTypeId", settingInfo.getBusinessType());
            List<Map<String, Object>> list =basEarlyWarningSettingFilterService.findDetailList(id);

            // A null or empty result and a missing id all give the view an empty dataList, so the
            // template always has a list to iterate.
            if (list != null && !list.isEmpty()) {
                model.addAttribute("dataList", list);
            } else {
                model.addAttribute("dataList", Collections.emptyList());
            }
        } else {
            model.addAttribute("dataList", Collections.emptyList());
        }
        // Name of the view that renders the filter rows.
        return "/base/basEarlyWarningSettingFilter";
    }

    /**
     * 保存预警配置
     *
     * @param entity
     * @return
     */
    @PostMapping(value = "/saveBasEarlyWarningSettingFilter")
    @ResponseBody
    public JsonMsg saveBasEarlyWarningSettingFilter(HttpServletRequest request, BasEarlyWarningSettingFilter entity) {
        JsonMsg msg = new JsonMsg();
        // Filter rows saved here are always marked in use ("Y") before the service stores them.
        entity.setIsUse("Y");
        basEarlyWarningSettingFilterService.saveBasEarlyWarningSettingFilter(entity);
        return msg;
    }

    /**
     * 查询预警配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/findBasEarlyWarningSettingFilter")
    @ResponseBody
    public BasEarlyWarningSettingFilter findBasEarlyWarningSettingFilter(Long id) {
        // The entity is returned as loaded by the service and serialized as the response body.
        BasEarlyWarningSettingFilter entity = basEarlyWarningSettingFilterService.findBasEarlyWarningSettingFilter(id);
        return entity;
    }

    /**
     * 删除预警配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/delBasEarlyWarningSettingFilter")
    @ResponseBody
    public JsonMsg delBasEarlyWarningSettingFilter(Long id) {
        // Deletion is left entirely to the service; the caller gets an empty JsonMsg back.
        basEarlyWarningSettingFilterService.delBasEarlyWarningSettingFilter(id);
        return new JsonMsg();
    }

}
