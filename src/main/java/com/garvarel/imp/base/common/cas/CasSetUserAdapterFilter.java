/*
 * Servlet filter that, on each request, makes the session's LOGIN_USER match the account id held
 * as the authenticated Shiro principal, then adds a P3P header and passes the request on. When the
 * session has no login user, or one for another account, the employee behind the account is looked
 * up and the session is rebuilt through CommonService, with the previous user logged out first.
 * Services are fetched by bean name from the web application context rather than injected.
 */
package com.garvarel.imp.base.common.cas;

import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasEmpService;
import com.garvarel.imp.base.service.CommonService;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.util.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 
 * cas登陆后，设置用户session，保持与平台一致
 * 
 */
public class CasSetUserAdapterFilter extends BaseController implements Filter {

	private static final Logger LOG = Logger.getLogger(CasSetUserAdapterFilter.class.getName());

	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// 获取主体对象
		Subject currentUser = SecurityUtils.getSubject();
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		if (currentUser.isAuthenticated()) {
			// 将session中的 loginuser 与当前登录人保持一致
			HttpSession session = httpRequest.getSession(false);
			LoginUser loginUser = (LoginUser) session.getAttribute("LOGIN_USER");

			String accountId = (String) currentUser.getPrincipal();
			// The comparison is by text: a session user with account 7 and principal "9" compares
			// "7" with "9", so the session is replaced; a matching id skips every lookup.
			if (!StringUtils.isEmpty(accountId) && (loginUser == null || !String.valueOf(loginUser.getAccountid()).equals(accountId))) {

				WebApplicationContext wct = WebApplicationContextUtils
						.getWebApplicationContext(session.getServletContext());
				BasEmpAccountService basEmpAccountService = (BasEmpAccountService) wct
						.getBean("BasEmpAccountService");
				BasEmpAccount account = basEmpAccountService.findById(Long.parseLong(accountId));

				CommonService commonService = (CommonService) wct.getBean("CommonService");
				BasEmpService basEmpService = (BasEmpService) wct.getBean("BasEmpService");

				BasEmp emp = basEmpService.findEmpByempId(account.getEmpId());
				if (emp != null) {
					// The old user is removed from the session and the online list, and its logout
					// is logged, before the new login is recorded.
					if (loginUser != null) {
						// 当cas用户切换用户时，先注销之前登录人
						session.removeAttribute("LOGIN_USER");
						CommonService.delOnlineUser(loginUser);
						commonService.setLogOutLog(session.getId(), loginUser.getAccountid());
					}
					loginUser = commonService.setSessionAndLogInLog(session, emp, Long.parseLong(accountId), SysUtils.getIpAddr(httpRequest));
					CommonService.addOnlineUser(loginUser);

				} else {
					// With no employee found, the session is left as it was and the request still
					// proceeds.
					LOG.error("系统登陆用户无法找对对应帐套");
				}
			}

		}

		HttpServletResponse resp = (HttpServletResponse) response;
		// The header is added and the chain continues whether or not the user is authenticated.
		resp.addHeader("P3P", "CP=CAO PSA OUR");
		chain.doFilter(request, response);
	}


	public void init(FilterConfig fConfig) throws ServletException {

	}

}
