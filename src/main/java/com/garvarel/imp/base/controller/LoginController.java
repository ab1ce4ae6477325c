/*
 * Handles form login and logout. login decrypts the submitted password, finds the employee by
 * login name or code, and counts failed attempts. On success it picks the default account (or else
 * the first account), logs it into Shiro, replaces any earlier session user, clears the failure
 * counters and passes the session to commonService.setSessionAndLogInLog. logout removes the
 * session user and logs out of Shiro.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.spring.SystemControllerLog;
import com.garvarel.imp.base.common.util.CryptoUtil;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.Md5Utils;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasEmpService;
import com.garvarel.imp.base.service.CommonService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 账号密码登录、退出
 */
@Controller
public class LoginController extends BaseController {

    private static Logger loger = Logger.getLogger(LoginController.class);

    @Autowired
    private BasEmpService basEmpService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private CommonService commonService;

    /**
     * The page sends the password encrypted with CryptoUtil's front key; it must match the
     * account's stored digest. The user's default account is the one logged in.
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    @ResponseBody
    @SystemControllerLog(description = "账号密码登录")
    public JsonMsg login(HttpServletRequest request, HttpSession session, String username, String password) {
        String plain;
        try {
            // A blank password, or one that fails to decrypt, becomes null and is then handled
            // like a wrong password, so decryption errors never reach the client.
            plain = StringUtils.isBlank(password) ? null : CryptoUtil.decryptFrontData(password);
        } catch (Exception e) {
            plain = null;
        }
        BasEmp emp = StringUtils.isBlank(username) ? null : basEmpService.findByloginNameOrEmpCode(username.trim());
        // Any set lockTime blocks login before the password is checked, so a locked employee's
        // lockCount is not raised further.
        if (emp != null && emp.getLockTime() != null) {
            return new JsonMsg(false, "账号已锁定");
        }
        // An unknown user, an undecryptable password and a digest mismatch all get the same
        // message. Only a known employee has lockCount incremented, with null counting as 0, so
        // the first failure stores 1.
        if (emp == null || plain == null || !Md5Utils.verify(plain, emp.getLoginPassword())) {
            if (emp != null) {
                Long lockCount = emp.getLockCount();
                emp.setLockCount(lockCount == null ? 1L : lockCount + 1);
                basEmpService.saveEmp(emp);
            }
            return new JsonMsg(false, "用户名或密码错误");
        }
        // Accounts marked isDefault Y are preferred, falling back to all of the employee's
        // accounts; the first in the list is used.
        List<BasEmpAccount> accounts = basEmpAccountService.findByEmpIdAndIsDefault(emp.getEmpId(), "Y");
        if (accounts.isEmpty()) {
            accounts = basEmpAccountService.findByEmpId(emp.getEmpId());
        }
        if (accounts.isEmpty()) {
            return new JsonMsg(false, "该用户没有可用账号");
        }
        Long accountId = accounts.get(0).getAccountId();
        Subject currentUser = SecurityUtils.getSubject();
        // The Shiro token carries the account id and the stored password digest, not the typed
        // password.
        currentUser.login(new UsernamePasswordToken(accountId.toString(), emp.getLoginPassword()));
        // An earlier user in this session is taken off the online list and logged out before the
        // new one is stored.
        LoginUser oldLoginUser = (LoginUser) session.getAttribute("LOGIN_USER");
        if (oldLoginUser != null) {
            session.removeAttribute("LOGIN_USER");
            CommonService.delOnlineUser(oldLoginUser);
            commonService.setLogOutLog(session.getId(), oldLoginUser.getAccountid());
        }
        // A successful login clears both the failure count and the lock.
        emp.setLockCount(0L);
        emp.setLockTime(null);
        basEmpService.saveEmp(emp);
        LoginUser loginUser = commonService.setSessionAndLogInLog(session, emp, accountId, SysUtils.getIpAddr(request));
        CommonService.addOnlineUser(loginUser);
        // Stores under SysContent.IS_VALID_PSW whether the plain password passes
        // commonService.isPasswordValid.
        session.setAttribute(SysContent.IS_VALID_PSW, commonService.isPasswordValid(plain));
        loger.info("登录成功：" + username);
        return new JsonMsg(true, "登录成功");
    }

    @RequestMapping("/logout")
    public String logout(HttpSession session) {
        // Logout works with or without a session user; the Shiro subject is logged out either way.
        LoginUser loginUser = (LoginUser) session.getAttribute("LOGIN_USER");
        if (loginUser != null) {
            session.removeAttribute("LOGIN_USER");
            CommonService.delOnlineUser(loginUser);
            commonService.setLogOutLog(session.getId(), loginUser.getAccountid());
        }
        SecurityUtils.getSubject().logout();
        return "redirect:/";
    }
}
