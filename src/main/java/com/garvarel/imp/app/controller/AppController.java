/*
 * Serves the mobile app's JSON endpoints: to-do and alert counts for the logged-in account,
 * building a form for a to-do item, pushing a notification to employees' devices, a receipt reply
 * and checking a temporary token. Each handler reads request parameters, delegates to an injected
 * service and returns either the service result or a JsonMsg, which Spring writes out as the
 * response body. A push resolves employee ids to accounts, accounts to registered devices and
 * devices to client ids before handing the list to AppPush.
 */
package com.garvarel.imp.app.controller;

import cn.dev33.satoken.temp.SaTempUtil;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.app.common.AppPush;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.entity.BasDeviceUser;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.BasDeviceUserService;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasMessageService;
import com.garvarel.imp.gen.entity.GenAppForm;
import com.garvarel.imp.gen.service.GenFormService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/app")
public class AppController extends BaseController {
	private static final Logger logger = LoggerFactory.getLogger(AppController.class);
	@Autowired
	private BasMessageService basmessageService;
	@Autowired
	private GenFormService genformService;
	
    @Autowired
    private BasDeviceUserService basDeviceUserService;
    @Autowired
    private AppPush appPush;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
	/**
	 * 待办
	 * 
	 * @param itemTypeId
	 * @return
	 */
	@RequestMapping(value = "/tododd")
	@ResponseBody
	public  Object tododd(HttpServletRequest request,String itemTypeId) {
		PageObject<BasMessage> pageobject = new PageObject<BasMessage>();
		// msgsize is the total reported by the to-do page for the account and item type, not the
		// number of rows on one page.
		pageobject = basmessageService.PageToDoListApp(this.getLoginUser(request).getAccountid(), itemTypeId, null, null,
				null);
		LoginUser loginUser = super.getLoginUser(request);
		// ammsgsize and awmmsgsize are plain list sizes: the account's messages of type MSG_ALERT,
		// and its warnings with no extra filter.
		List<BasMessage> ammsglist = basmessageService.getAccountMessageList(loginUser.getAccountid(), SysContent.MSG_ALERT);
		List<BasMessage> awmmsglist = basmessageService.findAccountWarningList(loginUser.getAccountid(), null);
		JSONObject msgjson = new JSONObject();
		msgjson.put("msgsize", pageobject.getTotal());
		msgjson.put("ammsgsize", ammsglist.size());
		msgjson.put("awmmsgsize", awmmsglist.size());
		return msgjson;
	}
	
	
	/**
	 * 待办APPform表单
	 * 
	 * @param request
	 * @param formcode
	 * @param mainid
	 * @param isdetail
	 * @return
	 */
	@RequestMapping(value = "/tododdfrom")
	@ResponseBody
	public Object gettodoDdForm(HttpServletRequest request, HttpServletResponse response, String formcode,
			String mainid,@RequestParam(value = "isdetail", defaultValue = "true") boolean isdetail
			 ) {
		GenAppForm form = null;
		try {
			
			// isdetail is true when the client omits it. Any exception from building the form is
			// logged and turned into a failure JsonMsg, so the client gets either the form or that
			// message.
			form = genformService.buildAppForm(formcode, mainid, request, response, isdetail);
		}catch (Exception e) {
            logger.error("app端form表单请求失败", e);
            return new JsonMsg(false,"app端form表单请求失败");
        }
		
		return form;
	}

	
	@RequestMapping(value = "/pushMsgByUserIds")
    @ResponseBody
    public Object pushMsgByUserIds(HttpServletRequest request, HttpServletResponse response,
    		String title, String sender,
    		String content,String params,String receiver) {
        JsonMsg msg = new JsonMsg();
        // receiver is a comma-separated list of employee ids; it and content are required, while a
        // blank title falls back to a default text.
        if(StringUtils.isBlank(receiver)){
        	msg.setSuccess(false);
            msg.setMsg("receiver不能为空");
            return msg;
        }
        if(StringUtils.isBlank(content)){
        	msg.setSuccess(false);
            msg.setMsg("content不能为空");
            return msg;
        }
        if(StringUtils.isBlank(title)){
        	title="你收到了一条新的消息";
        }
        
        // The capacity is only a hint, since one employee may own several accounts that each add a
        // client id. An id that is not a number makes Long.parseLong throw, which leaves the
        // method before anything is pushed.
        List<String> clientIds = new ArrayList<String>(receiver.split(",").length + 1);
        
        for (String userId : receiver.split(",")){
        	List<Map> accounts = basEmpAccountService.findAccountByEmpId(Long.parseLong(userId));
        	for (Map o : accounts){
        		List<BasDeviceUser> devs = basDeviceUserService.findByAccountId(Long.parseLong(o.get("ACCOUNT_ID").toString()));
        		// Only the first device of an account is used, and an account with no device adds
        		// nothing. Example: receiver "12,34", where employee 12 has two accounts with
        		// devices and 34 has none, gives two client ids.
        		if(!devs.isEmpty()){
        			clientIds.add(devs.get(0).getClientId());
        		}
        	}
        }
        // The push is sent even when no client id was found.
        appPush.pushToList(title, content, params, clientIds);

        
        
        return msg;
    }

	@RequestMapping(value = "/receipt")
	@ResponseBody
	public Object receipt(HttpServletRequest request, HttpServletResponse response) {
		// Acknowledges the call without reading or storing anything.
		return new JsonMsg();
	}

	/**
	 * 给app端提供token校验服务，如果该token有效，返回token中的值。
	 * @param request
	 * @param response
	 * @param token
	 * @return
	 */
	@RequestMapping(value = "/validateToken")
	@ResponseBody
	public Object validateToken(HttpServletRequest request, HttpServletResponse response,String token) {
		 try {
			 // parseToken reads back the Long stored in the temporary token; a null value and a
			 // parse exception both end in the same failure reply, the exception being logged only
			 // as a warning.
			 Long versionid = SaTempUtil.parseToken(token, Long.class);
			 if (versionid != null) {
				 return new JsonMsg(true,"",versionid);
			 }
		 }catch (Exception e) {
			 logger.warn("获取token参数失败，错误原因：" + e.getMessage());
		 }

		return new JsonMsg(false,"token解析失败");
	}

}
