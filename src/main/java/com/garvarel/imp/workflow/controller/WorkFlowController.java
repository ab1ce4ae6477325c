/*
 * Answers the mobile request that asks how a process instance may move on for the logged-in
 * account. It first resolves the optional to-do message, because that lookup can end the request
 * and also supplies defaults: the message level and the business main id. It then builds a
 * condition map from the JSON argument and those defaults, and passes it to
 * FlowUtilService.getLineCondition. The answer is either a failing JsonMsg or a map holding the
 * lines, the handling parameters and the level.
 */
package com.garvarel.imp.workflow.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.workflow.entity.WfActivityParams;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 移动端(钉钉)流程办理
 */
@Controller
@RequestMapping("/WorkFlow")
public class WorkFlowController extends BaseController {

    @Autowired
    private FlowUtilService flowUtilService;
    @Autowired
    private BasMessageService basmessageService;

    /**
     * 获取当前登录人在流程实例上可选的流转线路及办理参数
     *
     * @param formCode      表单编码
     * @param processInstId 流程实例ID
     * @param conditon      流转条件(JSON)，含 businessMainId、formCode
     * @param msgid         待办消息ID，给出时须为本人(或被代理人)未办理的待办
     * @param showtodo      是否一并返回待办消息
     * @param msglevel      下一步消息紧急程度，0 时沿用待办消息的紧急程度
     * @return lines 线路列表, params 办理参数, msglevel；不可办理时返回 JsonMsg
     */
    @RequestMapping("/getLineConditionDD")
    @ResponseBody
    public Object getLineConditionDD(HttpServletRequest request, HttpServletResponse response, String formCode,
                                     Long processInstId, String conditon, Long msgid,
                                     @RequestParam(value = "showtodo", defaultValue = "false") boolean showtodo,
                                     @RequestParam(value = "msglevel", defaultValue = "0") Long msglevel) {
        LoginUser user = getLoginUser(request);
        BasMessage message = null;
        if (msgid != null) {
            // The lookup uses both the message id and the caller's account id. Any msgid that is
            // given must resolve here, or the request stops before the flow is consulted.
            message = basmessageService.findBasMessageByAccountId(msgid, user.getAccountid());
            if (message == null) {
                return new JsonMsg(false, "该待办已办理或已失效");
            }
            // A null level, or the default 0, means none was chosen, so the to-do's own level is
            // used. For example, msglevel=0 with a message at level 2 returns 2, while msglevel=1
            // stays 1.
            if ((msglevel == null || msglevel == 0L) && message.getMsgLevel() != null) {
                msglevel = message.getMsgLevel();
            }
        }
        Map<String, Object> cond;
        // A missing or empty condition becomes an empty map, so the defaults below are still
        // filled in.
        if (StringUtils.isEmpty(conditon)) {
            cond = new HashMap<String, Object>();
        } else {
            cond = JSON.parseObject(conditon, Map.class);
        }
        // Values already present in the condition win. The formCode argument and the message's
        // business id only fill keys that are missing.
        if (cond.get("formCode") == null) {
            cond.put("formCode", formCode);
        }
        if (cond.get("businessMainId") == null && message != null) {
            cond.put("businessMainId", message.getBusiMainId());
        }
        WfActivityParams params = flowUtilService.getLineCondition(processInstId, user.getAccountid(), cond, formCode);
        // When the service marks the parameters invalid, its own message is passed back and no
        // lines are returned.
        if (!params.isValidate()) {
            return new JsonMsg(false, params.getUnvalidateMsg());
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lines", params.getLines());
        map.put("params", params);
        map.put("msglevel", msglevel);
        // The message is only added on request. With no msgid it is null even when showtodo is
        // true.
        if (showtodo) {
            map.put("msg", message);
        }
        return map;
    }
}
