/*
 * Pushes browser notifications over DWR reverse Ajax to users held in CommonService's online-user
 * map, and binds each login to the script session of the page that made the DWR call.
 * existsUsereEndLogin must run first, from a DWR call on the user's page: it hands any earlier
 * entry for the same account to delOnlineUser and stores the current ScriptSession on the
 * LoginUser. The static send methods later read those sessions back, for one account id or by
 * walking every online user, and queue a named JavaScript function call carrying the payload,
 * mostly serialised by fastjson. Users with no stored script session are skipped silently.
 */
package com.garvarel.imp.base.common.util.dwr;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.entity.BasMessage;
import com.garvarel.imp.base.service.CommonService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.ScriptSession;
import org.directwebremoting.WebContextFactory;
import org.directwebremoting.proxy.dwr.Util;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * 系统消息，动态响应(DWR)
 */
public class SystemMessage extends BaseController {

	/**
	 * Registers a Date editor for request binding with the pattern yyyy-MM-dd HH:mm:ss; allowEmpty
	 * is true, so a blank parameter binds to null, while text that does not parse with the pattern
	 * is rejected as a binding error.
	 */
	@Override
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		binder.registerCustomEditor(Date.class, new CustomDateEditor(
				dateFormat, true));
	}

	/**
	 * 存在用户时，结束登录用户
	 * 
	 * @param request
	 */
	public void existsUsereEndLogin(HttpServletRequest request) {
		// getLoginUser comes from BaseController; when it returns null, nothing is removed and no
		// session is bound.
		LoginUser loginUser = this.getLoginUser(request);
		if (null != loginUser) {
			// Looks up the entry already stored for the same account, and only an entry that has a
			// script session is passed to delOnlineUser, so a login from a newer page displaces
			// the older page's entry.
			LoginUser loginOldUser = CommonService
					.getLoginUserByAccountId(loginUser.getAccountid());
			if (loginOldUser != null && loginOldUser.getScriptSession() != null) {
				// 存在，则结束其登录
				CommonService.delOnlineUser(loginOldUser);
			}
			// Runs after the removal so that the entry left for this account carries the current
			// page's script session.
			updateUsersList(loginUser);
		}
	}

	private void updateUsersList(LoginUser loginUser) {
		// WebContextFactory.get() has a context only on a DWR request thread, so this must be
		// reached from a DWR remote call, and the session found is the calling page's.
		ScriptSession scriptSession = WebContextFactory.get().getScriptSession();
		loginUser.setScriptSession(scriptSession);
		CommonService.updateOnlineUser(loginUser);
	}

	/**
	 * 测试消息
	 */
	public static void testMsg() {
		// Builds two fixed sample messages and pushes them as one JSON array to the account
		// SysContent.ADMIN_ACCOUNT_ID; if that account has no stored session, nothing is sent.
		List<BasMessage> msglist = new ArrayList<BasMessage>();
        BasMessage msg = new BasMessage();
        msg.setMsgTitle("测试消息标题001");
        msg.setMsgUrl("/view/base/basdept");
        msg.setSendtime(new Date());
        
        BasMessage msg1 = new BasMessage();
        msg1.setMsgTitle("测试消息标题002");
        msg1.setMsgUrl("/view/base/basdept");
        msg1.setSendtime(new Date());
        
        msglist.add(msg);
        msglist.add(msg1);
		
		//测试页面仅存在超级管理员
		LoginUser loginUser = CommonService
				.getLoginUserByAccountId(SysContent.ADMIN_ACCOUNT_ID);
		if (loginUser != null && loginUser.getScriptSession() != null) {
	        Util util = new Util(loginUser.getScriptSession());
	        util.addFunctionCall("MessageAlert", JSON.toJSON(msglist));
		}
	}
	
	/**
	 * 向单个用户发送业务类消息（待办）
	 * @param msg
	 */
	public static void sendMsgCopy(String receiverId, List<BasMessage> msg) {
		// receiverId must be decimal account-id text: Long.parseLong throws NumberFormatException
		// for null or non-numeric input, and it propagates to the caller. The list reaches
		// MessageAlert as a JSON array.
		LoginUser loginUser = CommonService
				.getLoginUserByAccountId(Long.parseLong(receiverId));
		if (loginUser != null && loginUser.getScriptSession() != null) {
	        Util util = new Util(loginUser.getScriptSession());
	        util.addFunctionCall("MessageAlert", JSON.toJSON(msg));
		}
	}
	
	/**
	 * 向单个用户发送业务类消息（已阅后更新消息数）
	 * @param msg
	 */
	public static void sendMsgRemind(String receiverId, String msg) {
		LoginUser loginUser = CommonService
				.getLoginUserByAccountId(Long.parseLong(receiverId));
		if (loginUser != null && loginUser.getScriptSession() != null) {
	        Util util = new Util(loginUser.getScriptSession());
	        // Unlike sendMsgCopy, the string goes to MessageAlert as-is, without fastjson, so the
	        // page receives exactly the text the caller built.
	        util.addFunctionCall("MessageAlert", msg);
		}
	}
	
	
	/**
	 * 系统维护消息
	 * @param msg
	 */
	public static void sendMaintain(BasMessage msg){
    	// Sends to every online user through MessageMaintain. Iterating values() of a
    	// ConcurrentHashMap is weakly consistent, so logins or logouts during the loop throw no
    	// ConcurrentModificationException, and entries added mid-loop may or may not be reached.
    	ConcurrentHashMap<Long, LoginUser>onlineMaps = CommonService.getOnlineUsers();
    	Iterator<LoginUser> iOnlineWS = onlineMaps.values().iterator();
		while (iOnlineWS.hasNext()) {
			LoginUser loginUser = iOnlineWS.next();
			if(null != loginUser){
				// Each entry is looked up again by account id, and the push happens only when that
				// lookup returns an entry with a script session; the call itself uses the iterated
				// entry's session.
				LoginUser loginOldUser = CommonService.getLoginUserByAccountId(loginUser.getAccountid());
				if(loginOldUser != null && loginOldUser.getScriptSession() != null){
			        Util util = new Util(loginUser.getScriptSession());
			        util.addFunctionCall("MessageMaintain", JSON.toJSON(msg));
				}
			}
		}
	}
	
	/**
	 * service map msg
	 * @param msg
	 */
	public static void sendMapMsg(Map<String,Object> msg){
    	// Same loop as sendMaintain; only the JavaScript function name, sendMapMsg, differs.
    	ConcurrentHashMap<Long, LoginUser>onlineMaps = CommonService.getOnlineUsers();
    	Iterator<LoginUser> iOnlineWS = onlineMaps.values().iterator();
		while (iOnlineWS.hasNext()) {
			LoginUser loginUser = iOnlineWS.next();
			if(null != loginUser){
				LoginUser loginOldUser = CommonService.getLoginUserByAccountId(loginUser.getAccountid());
				if(loginOldUser != null && loginOldUser.getScriptSession() != null){
			        Util util = new Util(loginUser.getScriptSession());
			        util.addFunctionCall("sendMapMsg", JSON.toJSON(msg));
				}
			}
		}
	}
	
	/**
	 * settlement map msg
	 * @param msg
	 */
	public static void sendSettlementMsg(Map<String,Object> msg){
    	// Same loop; the map goes to sendSettlementMsg.
    	ConcurrentHashMap<Long, LoginUser>onlineMaps = CommonService.getOnlineUsers();
    	Iterator<LoginUser> iOnlineWS = onlineMaps.values().iterator();
		while (iOnlineWS.hasNext()) {
			LoginUser loginUser = iOnlineWS.next();
			if(null != loginUser){
				LoginUser loginOldUser = CommonService.getLoginUserByAccountId(loginUser.getAccountid());
				if(loginOldUser != null && loginOldUser.getScriptSession() != null){
			        Util util = new Util(loginUser.getScriptSession());
			        util.addFunctionCall("sendSettlementMsg", JSON.toJSON(msg));
				}
			}
		}
	}
	
	/**
	 * 部门考核
	 * @param msg
	 */
	public static void sendAssessmenDeptMsg(Map<String,Object> msg){
    	// Same loop; the map goes to sendAssessmenDeptMsg.
    	ConcurrentHashMap<Long, LoginUser>onlineMaps = CommonService.getOnlineUsers();
    	Iterator<LoginUser> iOnlineWS = onlineMaps.values().iterator();
		while (iOnlineWS.hasNext()) {
			LoginUser loginUser = iOnlineWS.next();
			if(null != loginUser){
				LoginUser loginOldUser = CommonService.getLoginUserByAccountId(loginUser.getAccountid());
				if(loginOldUser != null && loginOldUser.getScriptSession() != null){
			        Util util = new Util(loginUser.getScriptSession());
			        util.addFunctionCall("sendAssessmenDeptMsg", JSON.toJSON(msg));
				}
			}
		}
	}
	
	/**
	 * 考勤
	 * @param msg
	 */
	public static void sendCheckMsg(Map<String,Object> msg){
    	// Same loop; the map goes to sendCheckMsg.
    	ConcurrentHashMap<Long, LoginUser>onlineMaps = CommonService.getOnlineUsers();
    	Iterator<LoginUser> iOnlineWS = onlineMaps.values().iterator();
		while (iOnlineWS.hasNext()) {
			LoginUser loginUser = iOnlineWS.next();
			if(null != loginUser){
				LoginUser loginOldUser = CommonService.getLoginUserByAccountId(loginUser.getAccountid());
				if(loginOldUser != null && loginOldUser.getScriptSession() != null){
			        Util util = new Util(loginUser.getScriptSession());
			        util.addFunctionCall("sendCheckMsg", JSON.toJSON(msg));
				}
			}
		}
	}
	
	/**
	 *  工资
	 * @param msg
	 */
	public static void sendPayMsg(Map<String,Object> msg){
    	// Same loop; the map goes to sendPayMsg.
    	ConcurrentHashMap<Long, LoginUser>onlineMaps = CommonService.getOnlineUsers();
    	Iterator<LoginUser> iOnlineWS = onlineMaps.values().iterator();
		while (iOnlineWS.hasNext()) {
			LoginUser loginUser = iOnlineWS.next();
			if(null != loginUser){
				LoginUser loginOldUser = CommonService.getLoginUserByAccountId(loginUser.getAccountid());
				if(loginOldUser != null && loginOldUser.getScriptSession() != null){
			        Util util = new Util(loginUser.getScriptSession());
			        util.addFunctionCall("sendPayMsg", JSON.toJSON(msg));
				}
			}
		}
	}
}
