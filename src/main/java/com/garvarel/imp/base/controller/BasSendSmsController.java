/*
 * Spring MVC endpoints for SMS records: paging, lookup, saving and deleting rows through
 * BasSendSmsService, plus a captcha sender that calls ISmsManagerService directly. Saving sends
 * the message before writing the row, so the row keeps the send result. The captcha flow keeps
 * state between requests only in the HTTP session, where it stores the last send time and the code
 * under keys built from typeCode.
 */
package com.garvarel.imp.base.controller;

import cn.hutool.core.date.DateBetween;
import cn.hutool.core.date.DateUnit;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasSendSms;
import com.garvarel.imp.base.service.BasSendSmsService;
import com.garvarel.imp.webservice.sms.ISmsManagerService;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 * <p>
 * 基础短信信息表 前端控制器
 * </p>
 *
 */
@Controller
@RequestMapping("/BasSendSms")
public class BasSendSmsController extends BaseController {

	@Autowired
	private BasSendSmsService bassendsmsService;
	/**
	 * Optional bean; when no ISmsManagerService is present this stays null and sendCaptcha answers
	 * with an error instead of sending.
	 */
	@Autowired(required = false)
	private ISmsManagerService smsManagerService; //短信（中间库）


	@RequestMapping(value="/pageBasSendSms",method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSendSms(HttpServletRequest request,
                                 @RequestParam(value = "formcode", defaultValue = "") String formcode,
                                 @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "page", defaultValue = "1") int page,
                                 @RequestParam(value = "rows", defaultValue = "50") int rows) {
		// The logged-in user's account id is passed to the service together with the client's
		// filters and paging values.
		return this.bassendsmsService.PageAll(formcode, getLoginUser(request).getAccountid(), search, page, rows);
	}


	@RequestMapping("/findBasSendSms")
	@ResponseBody
	public Object findBasSendSms(Long id) {
		return this.bassendsmsService.findBasSendSms(id);
	}


	/**
	 * 保存
	 * @param request
	 * @param entity
	 * @param smsType 短信（中间库）
	 * @return
	 */
	@RequestMapping("/saveBasSendSms")
	@ResponseBody
	public Object saveBasSendSms(HttpServletRequest request, BasSendSms entity,
                                 @RequestParam(value = "smsType", defaultValue = "")String smsType) {
		JsonMsg msg = new JsonMsg();
		entity.setSender(getLoginUser(request).getAccountid());
		entity.setSendertime(new Date());
		entity.setIsUse("Y");
		// Sending happens first so that its result message can be copied onto the entity; the row
		// is saved with that message whatever the send outcome, and the same JsonMsg goes back to
		// the client.
		msg = this.bassendsmsService.sendSMS(entity);//添加短信（平台）
		entity.setResultMsg(msg.getMsg().toString());
		this.bassendsmsService.saveBasSendSms(entity);
		return msg;
	}

	/**
	 * 发送通知短信（用于提醒个人待处理各种编辑表单）
	 * @param request
	 * @param smsType 短信（中间库）
	 * @param telephoneNums 手机号
	 * @param msgTitleType 主题类别
	 * @param ids 表id
	 * @param formCode 表编码
	 * @return
	 */
	@RequestMapping("/SendSmsMsg")
	@ResponseBody
	public Object SendSmsMsg(HttpServletRequest request,
							 @RequestParam(value = "smsType", defaultValue = "")String smsType,
							 String telephoneNums,
							 String checkMonth,
							 String msgTitleType,
							 String ids,
							 String formCode) {
		JsonMsg msg = new JsonMsg();
		msg = this.bassendsmsService.SendSmsMsg(telephoneNums,checkMonth,msgTitleType,ids,formCode);
		return msg;
	}


	@RequestMapping("/delBasSendSms")
	@ResponseBody
	public Object delBasSendSms(Long id) {
		this.bassendsmsService.delBasSendSms(id);
		return new JsonMsg();
	}

	/**
	 * 功能描述: 发送短信验证码
	 * @param [request, typeCode 验证码类型]
	 * @return java.lang.Object
	 */
	@RequestMapping("/sendCaptcha")
	@ResponseBody
	public Object sendCaptcha(HttpServletRequest request, String typeCode){
		// A blank type falls back to one shared key, so callers that give no type share a single
		// stored code and a single rate limit.
		if (StringUtils.isBlank(typeCode)) {
			typeCode = "commonCaptcha";
		}
		JsonMsg msg = new JsonMsg();
		//判断发送频率
		Date sendTime = (Date)request.getSession().getAttribute(typeCode +"Sendtime");
		if (sendTime != null) {
			if (DateBetween.create(sendTime, new Date()).between(DateUnit.SECOND) < 60){
				msg.setMsg("距离上次验证码发送还不足60秒，请稍后重试");
				msg.setSuccess(false);
				return msg;
			}
		}
		Map<String, Object> hrEmp = getLoginUser(request).getHrEmp();
		String mobilephone = Objects.toString(hrEmp == null ? null : hrEmp.get("mobilephone"), "");
		if (StringUtils.isBlank(mobilephone)){
			msg.setMsg("没有找到您的手机号信息，请联系人事录入");
			msg.setSuccess(false);
			return msg;
		}
		// 6位数字验证码
		String roundCode = String.format("%06d", new SecureRandom().nextInt(1000000));
		if (smsManagerService == null) {
			msg.setMsg("短信服务不可用，请联系管理员");
			msg.setSuccess(false);
			return msg;
		}
		// Session keys are written only after every check passes, so refused requests neither
		// restart the 60-second window nor replace the stored code.
		request.getSession().setAttribute(typeCode+"Sendtime", new Date());
		request.getSession().setAttribute(typeCode, roundCode);
		smsManagerService.sendSms(mobilephone, "您的验证码为"+ roundCode + ",10分钟内有效，请勿泄露给他人");
		// Only the last four digits of the phone number are echoed back.
		msg.setMsg("已向您尾号"+ mobilephone.substring(mobilephone.length()-4) +"发送验证码，请注意查收！");
		return msg;
	}


}
