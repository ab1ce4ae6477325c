/*
 * Signs users in through an external single sign-on server. codeLogin exchanges an access token
 * for user info, maps its employee number to a local account and logs that account into Shiro.
 * Server URL, client id and client secret sit in static fields, filled through @Value-annotated
 * instance setters. The static helpers getToken, test and sendPostHttp can therefore read them
 * once Spring has created the bean. main runs test through those helpers.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.spring.SystemControllerLog;
import com.garvarel.imp.base.common.util.GenerateRandomKeyUtil;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasEmp;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.service.BasEmpAccountService;
import com.garvarel.imp.base.service.BasEmpService;
import com.garvarel.imp.base.service.CommonService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 *
 * SA单点登录
 *
 */
@Controller
@RequestMapping("/saLogin")
public class SaLoginController extends BaseController{

    private static Logger loger = LoggerFactory.getLogger(SaLoginController.class);
    @Autowired
    private BasEmpService basEmpService;
    @Autowired
    private BasEmpAccountService basEmpAccountService;
    @Autowired
    private CommonService commonService;

    /**
     * Shared by the static methods. They stay null until Spring injects the saLogin.* properties
     * into the bean.
     */
    private static String serverUrl;
    private static String client_id;
    private static String client_secret;

    public static String getServerUrl() {
        return serverUrl;
    }

    @Value("${saLogin.serverUrl}")
    public void setServerUrl(String serverUrl) {
        SaLoginController.serverUrl = serverUrl;
    }

    public static String getClient_id() {
        return client_id;
    }
    @Value("${saLogin.client_id}")
    public void setClient_id(String client_id) {
        SaLoginController.client_id = client_id;
    }

    public static String getClient_secret() {
        return client_secret;
    }
    @Value("${saLogin.client_secret}")
    public void setClient_secret(String client_secret) {
        SaLoginController.client_secret = client_secret;
    }

    public static void main(String[] args) {
        test();
    }
    //获取token
    public static String getToken(){
        // Requests an API token with the client id and secret as query parameters and returns the
        // response's data field. Any failure, such as a body that is not JSON, is printed and
        // yields null.
        try {
            String res =SysUtils.sendPostHttp(serverUrl+"/api/getAuthToken?client_id="+client_id+"&client_secret="+client_secret);
            JSONObject json = JSONObject.parseObject(res);
            loger.info("获取token已返回");
            return json.getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //测试接口
    public static void test(){
        //测试参数
        String token = getToken();
        // Calls deleteTask with itemId 1 using a fresh token. The result or stack trace is only
        // logged.
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            params.put("itemId", "1");
            String res = sendPostHttp(serverUrl+"/api/deleteTask",token,params);
            loger.info("getOrgList返回结果: "+ res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the parameters as a URL-encoded form body, with the token in the authToken header, and
     * returns the response lines joined without breaks. For example, {itemId=1} is sent as
     * itemId=1. The map and its values must be non-null. An HTTP error status makes getInputStream
     * throw to the caller.
     */
    public static String sendPostHttp(String urlstr,String token,Map<String, String> parameters) throws Exception {
        URL url = new URL(urlstr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("authToken", token);
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");

        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : parameters.entrySet()) {
            // The separator goes before every pair except the first, so no leading or trailing &
            // appears.
            if (postData.length() != 0) {
                postData.append('&');
            }
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            postData.append('=');
            postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }

        urlConnection.setUseCaches(false);
        // Output must be enabled before getOutputStream is called, or HttpURLConnection refuses to
        // write the body.
        urlConnection.setDoOutput(true);
        try (OutputStream os = urlConnection.getOutputStream()) {
            byte[] input = postData.toString().getBytes("UTF-8");
            os.write(input, 0, input.length);
        }

        StringBuilder allLines = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"))) {
            String lines;
            while ((lines = reader.readLine()) != null) {
                allLines.append(lines);
            }
        } finally {
            // Releases the connection whether reading succeeds or throws.
            urlConnection.disconnect();
        }
        return allLines.toString();
    }

    /**
     * Single sign-on entry point. The view stays index unless user info returns code "200" and at
     * least one local account matches empNo. Any exception, including a rejected Shiro login, is
     * logged and leaves the index page.
     */
    @RequestMapping("/login")
    @SystemControllerLog(description = "授权码登录")
    public ModelAndView codeLogin(HttpSession session, HttpServletRequest request, String accessToken, String url) {
        ModelAndView view = new ModelAndView();
        //生成的盐存到session中
        request.getSession().setAttribute("sessionSalt", GenerateRandomKeyUtil.getRandomKey(16));
        view.setViewName("index");
        try {
            String userInfo = SysUtils.sendPostHttp(serverUrl + "/oauth2/userinfo?access_token=" + accessToken);
            JSONObject jsonuser = JSONObject.parseObject(userInfo);
            loger.info("获取用户信息返回结果: " + userInfo);
            String ucode = jsonuser.getString("code");
            if ("200".equals(ucode)) {
                String empNo = jsonuser.getString("empNo");
                List<BasEmpAccount> accountlist = basEmpAccountService.getAccountByEmpCode(empNo);
                if (accountlist != null && accountlist.size() > 0) {
                    LoginUser loginUser = new LoginUser();
                    // Only the first account found for the employee number is used.
                    BasEmpAccount account = accountlist.get(0);
                    Long loginAccountid = null;
                    if (account != null) {
                        loginAccountid = account.getAccountId();
                    }
                    BasEmp emp = basEmpService.findEmpByempId(account.getEmpId());
                    //重新登录
                    UsernamePasswordToken tokennew = new UsernamePasswordToken(loginAccountid.toString(), emp.getLoginPassword());
                    Subject currentUser = SecurityUtils.getSubject();
                    currentUser.login(tokennew);
                    if (currentUser.isAuthenticated()) {
                        // A user already logged into this session is removed, dropped from the
                        // online list and given a logout log entry. This happens before the new
                        // login is written, so both log entries share the session id.
                        LoginUser oldloginUser = (LoginUser) session.getAttribute("LOGIN_USER");
                        if (oldloginUser != null) {
                            session.removeAttribute("LOGIN_USER");
                            CommonService.delOnlineUser(oldloginUser);
                            commonService.setLogOutLog(session.getId(), oldloginUser.getAccountid());
                        }
                        //有效解锁
                        emp.setLockCount(0L);
                        emp.setLockTime(null);
                        basEmpService.saveEmp(emp);
                        //设置登陆信息
                        String ip = SysUtils.getIpAddr(request);
                        // The login user returned by setSessionAndLogInLog, built from the
                        // employee, account id and client IP, is then added to the online list.
                        loginUser = commonService.setSessionAndLogInLog(session, emp, loginAccountid, ip);
                        CommonService.addOnlineUser(loginUser);
                    } else {
                        tokennew.clear();
                    }
                    // Redirects to the supplied url only when SysUtils.isLocalUrl accepts it,
                    // otherwise to the root. This also runs when the subject did not report itself
                    // authenticated.
                    if (SysUtils.isLocalUrl(url)) {
                        view.setViewName("redirect:" + url);
                    } else {
                        view.setViewName("redirect:/");
                    }
                }
            } else {
                loger.error("获取用户信息失败：" + jsonuser.getString("msg"));
            }
        }catch(Exception e){
            loger.error("获取token失败："+e.getMessage());
            e.printStackTrace();
        }
        return view;
    }
}
