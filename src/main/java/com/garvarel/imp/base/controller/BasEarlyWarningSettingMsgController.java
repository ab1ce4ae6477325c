/*
 * Serves the message sub-table of an early-warning setting under /basEarlyWarningSettingMsg. It
 * offers an edit page listing a setting's message rows, plus JSON endpoints to save, load and
 * delete single BasEarlyWarningSettingMsg records. The edit page reads the parent setting through
 * BasEarlyWarningSettingService and the rows through BasEarlyWarningSettingMsgService, exposing
 * them to the view as msgData.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasEarlyWarningSetting;
import com.garvarel.imp.base.entity.BasEarlyWarningSettingMsg;
import com.garvarel.imp.base.service.BasEarlyWarningSettingMsgService;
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
@RequestMapping(value = "/basEarlyWarningSettingMsg")
public class BasEarlyWarningSettingMsgController extends BaseController {

    @Autowired
    private BasEarlyWarningSettingMsgService basEarlyWarningSettingMsgService;
    
    @Autowired
    private BasEarlyWarningSettingService basEarlyWarningSettingService;

    /**
     * 编辑子表
     *
     * @param id
     * @return
     */
    @RequestMapping(value = "/editWarningSettingMsg")
    public Object editWarningSettingMsg(Model model,Long id,String isdetail) {
        // isdetail is passed to the view unchanged in every case.
        model.addAttribute("isdetail", isdetail);
        if (id != null) {
            // id is the parent setting's id; its businessType is exposed as businessTypeId so the
            // page can work with that business type.
            BasEarlyWarningSetting settingInfo = basEarlyWarningSettingService.findBasEarlyWarningSetting(id);
            model.addAttribute("businessTypeId", settingInfo.getBusinessType());
            List<Map<String, Object>> list =basEarlyWarningSettingMsgService.findDetailList(id);

            // A null or empty detail list and a missing id all yield an empty msgData, so the
            // template never receives null.
            if (list != null && !list.isEmpty()) {
                model.addAttribute("msgData", list);
            } else {
                model.addAttribute("msgData", Collections.emptyList());
            }
        } else {
            model.addAttribute("msgData", Collections.emptyList());
        }
        // Name of the view that renders the message rows.
        return "/base/basEarlyWarningSettingMsg";
    }

    /**
     * 保存预警配置
     *
     * @param entity
     * @return
     */
    @PostMapping(value = "/saveBasEarlyWarningSettingMsg")
    @ResponseBody
    public JsonMsg saveBasEarlyWarningSettingMsg(HttpServletRequest request, BasEarlyWarningSettingMsg entity) {
        JsonMsg msg = new JsonMsg();
        // Message rows saved here are always marked in use ("Y").
        entity.setIsUse("Y");
        basEarlyWarningSettingMsgService.saveBasEarlyWarningSettingMsg(entity);
        return msg;
    }

    /**
     * 查询预警配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/findBasEarlyWarningSettingMsg")
    @ResponseBody
    public BasEarlyWarningSettingMsg findBasEarlyWarningSettingMsg(Long id) {
        // Returned as loaded by the service and serialized as JSON.
        BasEarlyWarningSettingMsg entity = basEarlyWarningSettingMsgService.findBasEarlyWarningSettingMsg(id);
        return entity;
    }

    /**
     * 删除预警配置
     *
     * @param id
     * @return
     */
    @PostMapping(value = "/delBasEarlyWarningSettingMsg")
    @ResponseBody
    public JsonMsg delBasEarlyWarningSettingMsg(Long id) {
        // Deletion is left to the service; an empty JsonMsg signals completion.
        basEarlyWarningSettingMsgService.delBasEarlyWarningSettingMsg(id);
        return new JsonMsg();
    }

}
