/*
 * Keeps CommonService's static session registry in step with the servlet container. Every new
 * session is registered, and when one is destroyed, a session holding LOGIN_USER gets a logout log
 * entry, loses the attribute and has its user removed from the online list before the session
 * itself is unregistered.
 */
package com.garvarel.imp.base.common.spring;

import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.service.CommonService;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * 类CommonSessionListener.java的功能 session 监听
 * 
 *
 */
public class CommonSessionListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
		CommonService.AddSession(httpSessionEvent.getSession());
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		Object o = httpSessionEvent.getSession().getAttribute("LOGIN_USER");
		if (o != null) {
			LoginUser loginuser = (LoginUser) o;
			// The service is looked up by the bean name 'CommonService' through the context
			// holder, because this listener has no injected fields.
			CommonService comservice = (CommonService) SpringContextHolder.getApplicationContext()
					.getBean("CommonService");
			comservice.setLogOutLog(httpSessionEvent.getSession().getId(), loginuser.getAccountid());

			httpSessionEvent.getSession().removeAttribute("LOGIN_USER");
			CommonService.delOnlineUser(loginuser);
		}
		// every session was added on creation, logged in or not
		HttpSession session = httpSessionEvent.getSession();
		CommonService.DelSession(session);
	}
}
