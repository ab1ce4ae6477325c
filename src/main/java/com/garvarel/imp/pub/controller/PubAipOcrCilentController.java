/*
 * Reads and changes two switches held as static fields on AipOcrCilentUtils, one for invoice OCR
 * and one for invoice verification. getAipOcr reports each switch's state, together with the
 * opposite value and a label a client can use to flip it. The two update endpoints overwrite the
 * fields directly, so any code reading them sees the new value until the next update.
 */
package com.garvarel.imp.pub.controller;

import cn.hutool.core.util.ObjectUtil;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.common.ocr.AipOcrCilentUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 发票ocr与发票验真开关
 */
@Controller
@RequestMapping("/PubOcrCilentController")
public class PubAipOcrCilentController extends BaseController {
    /**
     * 获取ocr和发票验真的开关状态
     */
    @RequestMapping(value = "/getAipOcr")
    @ResponseBody
    public Map getAipOcr(HttpServletRequest request) {
        // Capacity 8 covers the six keys put below.
        Map map = new HashMap<>(8);
        // Only the exact string "off" counts as off; any other value, including null, is reported
        // as on.
        if ("off".equals(AipOcrCilentUtils.SWITCH)) {
            map.put("SWITCH_TEXT", "发票ocr已关闭");
            // The UPDATE key holds the opposite of the current state, for example "on" when the
            // switch is "off", ready to send back as uSwitch.
            map.put("SWITCH_UPDATE", "on");
            map.put("SWITCH_UPDATE_TEXT", "开启发票ocr");
        } else {
            map.put("SWITCH_TEXT", "发票ocr已开启");
            map.put("SWITCH_UPDATE", "off");
            map.put("SWITCH_UPDATE_TEXT", "关闭发票ocr");
        }
        if ("off".equals(AipOcrCilentUtils.VERIFICATION_SWITCH)) {
            map.put("VERIFICATION_SWITCH_TEXT", "发票验真已关闭");
            map.put("VERIFICATION_SWITCH_UPDATE", "on");
            map.put("VERIFICATION_SWITCH_UPDATE_TEXT", "开启发票验真");
        } else {
            map.put("VERIFICATION_SWITCH_TEXT", "发票验真已开启");
            map.put("VERIFICATION_SWITCH_UPDATE", "off");
            map.put("VERIFICATION_SWITCH_UPDATE_TEXT", "关闭发票验真");
        }
        return map;
    }

    /**
     * 对发票ocr开关进行赋值
     */
    @RequestMapping(value = "/updateSwitch")
    @ResponseBody
    public JsonMsg updateSwitch(HttpServletRequest request,String uSwitch) {
        JsonMsg msg = new JsonMsg();
        // A null or empty value leaves the switch unchanged and returns a message with no text.
        // Any other value is stored as given, so "OFF" is stored and then reported as on, because
        // the comparison is case-sensitive.
        if (ObjectUtil.isNotEmpty(uSwitch)) {
            AipOcrCilentUtils.SWITCH = uSwitch;
            if ("off".equals(AipOcrCilentUtils.SWITCH)) {
                msg.setMsg("关闭发票ocr成功");
            } else {
                msg.setMsg("开启发票ocr成功");
            }
        }
        return msg;
    }

    /**
     * 对发票验真开关进行赋值
     */
    @RequestMapping(value = "/updateVerificationSwitch")
    @ResponseBody
    public JsonMsg updateVerificationSwitch(HttpServletRequest request,String verificationSwitch) {
        JsonMsg msg = new JsonMsg();
        // Follows the same rules as updateSwitch, applied to the verification switch.
        if (ObjectUtil.isNotEmpty(verificationSwitch)) {
            AipOcrCilentUtils.VERIFICATION_SWITCH = verificationSwitch;
            if ("off".equals(AipOcrCilentUtils.VERIFICATION_SWITCH)) {
                msg.setMsg("关闭发票验真成功");
            } else {
                msg.setMsg("开启发票验真成功");
            }
        }
        return msg;
    }

}
