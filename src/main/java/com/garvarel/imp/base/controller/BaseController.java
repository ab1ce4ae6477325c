/*
 * Base class for the controllers. It gives them the session's login user, Date conversion for
 * request binding and a navigation count read from a cookie. The @InitBinder method runs for data
 * binding in every subclass, so Date fields and parameters there are parsed through
 * CustomDateEditor.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.spring.CustomDateEditor;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.StrKit;

import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

public class BaseController {

	protected LoginUser getLoginUser(HttpServletRequest request) {
		// getSession(false) never creates a session, so this returns null when none exists, or
		// when the session holds no "LOGIN_USER" attribute.
		HttpSession session = request.getSession(false);
		if (session == null)
			return null;
		return (LoginUser) session.getAttribute("LOGIN_USER");
	}

	/**
	 * 数据类型转换
	 * 
	 * @param binder
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		binder.registerCustomEditor(Date.class, new CustomDateEditor(true));
	}

	protected Long getNavCount(HttpServletRequest request) {
		// Defaults to 7 when no cookie named "navCount" exists; if several match, the last one
		// wins, and Long.valueOf throws NumberFormatException on a non-numeric value.
		String navCount = "7";

		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for(Cookie c : cookies) {
				if(StrKit.notBlank(c.getName()) && "navCount".equals(c.getName())) {
					navCount = c.getValue();
				}
			}
		}

		return Long.valueOf(navCount);
	}
}
