/*
 * Shiro realm that authenticates a login by treating the submitted username as a numeric account
 * id and requiring both that account and its employee record to exist. Authorization is built for
 * the same account id from three lookups: menu addresses and button html ids become permission
 * strings, and role codes become roles. The principal set at login is that username, so both
 * methods depend on it staying a numeric string.
 */
package com.garvarel.imp.base.common.shiro;

import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasMenuButton;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasEmpService;
import com.garvarel.imp.base.service.BasMenuButtonService;
import com.garvarel.imp.base.service.BasMenuService;
import com.garvarel.imp.base.service.BasRolesAccountService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 类ShiroRealm.java的功能 登陆用户权限判断授权
 * 
 */
public class ShiroRealm extends AuthorizingRealm {
	@Autowired
	private BasEmpService basEmpService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private BasMenuService basMenuService;
	@Autowired
	private BasMenuButtonService basmenubtnService;
	@Autowired
	private BasRolesAccountService basRolesAccountService;

	/**
	 * 授权权限信息
	 */
	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
		String currentUsername = (String) super.getAvailablePrincipal(principals);
		// The primary principal is the username set during authentication, so it must parse as a
		// long or NumberFormatException is thrown.
		Long accountId = Long.parseLong(principals.getPrimaryPrincipal().toString());

		/* 当前用户选中所有菜单 */
		List menus = this.basMenuService.getmenu(accountId, null);
		List<String> permissionList = new ArrayList<String>();
		/**
		 * 菜单地址权限（去掉?后的参数）
		 */
		for (Object p : menus) {
			Map menu = (Map) p;
			// Only non-blank addresses starting with '/' become permissions, and the query string
			// is dropped: '/bas/emp/list?type=1' yields '/bas/emp/list'.
			if (menu.get("MENU_ADDR") != null && StringUtils.isNotBlank(menu.get("MENU_ADDR").toString())
					&& menu.get("MENU_ADDR").toString().startsWith("/")) {
				String[] menuaddrs = StringUtils.split(menu.get("MENU_ADDR").toString(), "?");
				permissionList.add(menuaddrs[0]);
			}
		}

		/* 按钮 */
		List<BasMenuButton> btns = this.basmenubtnService.findByAccountId(accountId);
		for (BasMenuButton btn : btns) {
			// Buttons with a blank html id are skipped rather than added as empty permissions.
			if (StringUtils.isNotBlank(btn.getButtonHtmlid())) {
				permissionList.add(btn.getButtonHtmlid());
			}
		}

		SimpleAuthorizationInfo simpleAuthorInfo = new SimpleAuthorizationInfo();

		// Only the account whose id is the string '0' gets the extra admin:manage permission.
		if ("0".equals(currentUsername) && StringUtils.isNotEmpty(currentUsername)) {
			simpleAuthorInfo.addStringPermission("admin:manage");
		}

		/* 用户的所有角色 */
		List<Map<String, Object>> roles = this.basRolesAccountService.findRolesByAccountId(accountId);
		for (Map<String, Object> role : roles) {
			// Roles without a ROLE_CODE are skipped instead of being added as null.
			if (role.get("ROLE_CODE") != null) {
				simpleAuthorInfo.addRole(role.get("ROLE_CODE").toString());
			}
		}

		// 基于Permission的权限信息
		simpleAuthorInfo.addStringPermissions(permissionList);

		return simpleAuthorInfo;
	}

	/**
	 * 登录认证
	 */
	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
		// UsernamePasswordToken对象用来存放提交的登录信息
		UsernamePasswordToken token = (UsernamePasswordToken) authcToken;

		// A non-numeric username throws NumberFormatException here, before any lookup is made.
		BasEmpAccount account = this.basEmpAccountService.findEmpAccountById(Long.parseLong(token.getUsername()));

		// The employee lookup runs only when the account exists, since its empId comes from the
		// account.
		BasEmp emp = account != null ? this.basEmpService.findEmpByempId(account.getEmpId()) : null;
		if (account != null && emp != null) {
			AuthenticationInfo authcInfo = new SimpleAuthenticationInfo(token.getUsername(), token.getPassword(),
					"user");

			return authcInfo;
		} else {
			// A missing account and a missing employee fail the same way, so the caller cannot
			// tell which record was absent.
			throw new IncorrectCredentialsException();
		}
	}

}
