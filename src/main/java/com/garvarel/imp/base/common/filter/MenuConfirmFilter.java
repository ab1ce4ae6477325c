/*
 * Runs two checks on each request before passing it on: a 403 forward when menu control is on and
 * the Shiro subject lacks permission for a controlled menu path, then a forward to the
 * second-password page when query verification is "Y" and the path is a confirm menu whose last
 * verification is too old. Both path maps are filled once, lazily, by reloadMenus under
 * double-checked locking on inted. Verification times are only read from the session here; this
 * class never writes one, and only ever stores an empty menuConfirmMap.
 */
package com.garvarel.imp.base.common.filter;

import com.garvarel.imp.base.common.spring.SpringContextHolder;
import com.garvarel.imp.base.common.support.SysConfigEnum;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.MemCache;
import com.garvarel.imp.config.SysConfigProperties;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;

/**
 * 菜单二次确认拦截器
 *
 */
public class MenuConfirmFilter implements Filter {

    public static Logger loger = Logger.getLogger(MenuConfirmFilter.class);

    /**
     * Validity window in milliseconds, default 3 * 60 * 1000 = 180000 (three minutes); static, so
     * a configured value read in checkMenu stays for all later requests.
     */
    private static long expiredTime = 3L * 60 * 1000;

    /**
     * Volatile so the double-checked locking in checkMenu and checkControlMenu sees the flag set
     * after reloadMenus has run.
     */
    private volatile boolean inted = false;

    /**
     * Seed entries with null values; only key presence is ever checked, and reloadMenus replaces
     * the whole map on first use.
     */
    private static volatile Map<String, Long> menus = new HashMap<String, Long>() {
        {
            put("/view/business/hr/HrSalaryJInputMain", null);
            put("/view/business/hr/HrSalaryDeptInputQuery", null);
            put("/view/business/hr/HrSalaryJInputMainSelf", null);
            put("/view/business/fm/FmImport", null);
        }
    };

    /**
     * Keys are menu paths without query; values are menu ids, or duplicates joined by reloadMenus;
     * only containsKey is used.
     */
    private static volatile Map<String, Object> controlMenus = new HashMap<>();

    public void init(FilterConfig filterConfig) throws ServletException {

    }


    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;
        //菜单权限控制拦截
        if (SysConfigProperties.getMenuControl() && checkControlMenu(req)) {
            // Returning here keeps the chain and the second-password check from running for a
            // denied path.
            request.getRequestDispatcher("/errorpage/403").forward(request, response);
            return;

        }
        //二次验证
        if ("Y".equals(MemCache.SysConfigMap.get(SysConfigEnum.QUERY_VERIFY.getCode())) && checkMenu(req)) {
            // Relies on a LOGIN_USER session attribute being present for any request that reaches
            // this point.
            LoginUser user = (LoginUser) req.getSession().getAttribute("LOGIN_USER");
            String password = user.getEmp().getLoginPasswordTwice();
            String erpServer = user.getErpServer();
            String empName = user.getEmp().getEmpName();
            request.setAttribute("password", password);
            request.setAttribute("erpServer", erpServer);
            request.setAttribute("empName", empName);
            String queryPassSpecify = MemCache.SysConfigMap.get(SysConfigEnum.QUERY_PASS_SPECIFY.getCode());
            request.setAttribute("queryPassSpecify", queryPassSpecify);
            // Rebuilds the requested URL so the password page can return to it; with context
            // "/app", URI "/app/view/x" and query "a=1", preurl becomes "/view/x?a=1".
            String url = req.getRequestURI();
            String queryurl = req.getQueryString();
            if (null != queryurl) {
                url = url + "?" + queryurl;
            }
            request.setAttribute("preurl", url.replace(req.getContextPath(), ""));
            request.getRequestDispatcher("/view/setTwicePassword").forward(request, response);
        } else {
            chain.doFilter(req, res);
        }
    }

    /**
     * Returns true when the second password must be asked for: the normalized path is a confirm
     * menu and either no verification time exists or it has expired.
     */
    private boolean checkMenu(HttpServletRequest req) {
        String currentURL = req.getRequestURI();
        if (StringUtils.isBlank(currentURL)) {
            return false;
        }
        currentURL = currentURL.replace(req.getContextPath(), "");
        if (!inted) {
            synchronized (MenuConfirmFilter.class) {
                if (!inted) {
                    reloadMenus();
                    inted = true;
                }
            }
        }
        // 规范化路径，消除类似'../'的片段
        String host = "http://www.ct.com";
        try {
            URI uri1 = new URI(host + currentURL);
            URI normalizedUri1 = uri1.normalize();
            currentURL = normalizedUri1.toString().replace(host, "");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        if (!menus.containsKey(currentURL)) {
            return false;
        }

        Long lastTime = null;
        //如果是启动全局连续扫描验证.根据session时间建立
        if ("Y".equals(MemCache.SysConfigMap.get(SysConfigEnum.CONTINUOUS_QUERY_VERIFY_GLOBAL.getCode()))) {
            Object ob = req.getSession().getAttribute("LAST_QUERY_VERIFY_TIME");
            if (ob == null) {
                req.getSession().setAttribute("menuConfirmMap", new HashMap<>());
                return true;
            } else {
                lastTime = (Long) ob;
            }
        } else {
            //查看session里是否含有对应菜单的访问时间
            Object ob = req.getSession().getAttribute("menuConfirmMap");
            if (ob == null) {
                req.getSession().setAttribute("menuConfirmMap", new HashMap<>());
                return true;
            } else {
                HashMap<String, Long> map = (HashMap<String, Long>) ob;
                if (map.get(currentURL) == null) {
                    return true;
                } else {
                    lastTime = map.get(currentURL);
                }
            }
        }

        //读取配置的验证有效时长
        if (MemCache.SysConfigMap.get(SysConfigEnum.CONTINUOUS_QUERY_VERIFY.getCode()) != null) {
            try {
                expiredTime = Long.parseLong(MemCache.SysConfigMap.get(SysConfigEnum.CONTINUOUS_QUERY_VERIFY.getCode()));
            } catch (Exception e) {
                loger.warn("验证密码生效时间失败,失败原因" + e.getMessage());
            }
        }

        // Strict comparison: with expiredTime 180000 and lastTime 180000 ms ago the check passes;
        // one more millisecond forces a new prompt.
        return System.currentTimeMillis() - lastTime > expiredTime;
    }

    /**
     * 如果没权限返回true
     */
    private boolean checkControlMenu(HttpServletRequest req) {
        String currentURL = req.getRequestURI();
        if (StringUtils.isBlank(currentURL)) {
            return false;
        }
        // Same path stripping and normalization as checkMenu, so both maps are matched against the
        // same key form.
        currentURL = currentURL.replace(req.getContextPath(), "");
        if (!inted) {
            synchronized (MenuConfirmFilter.class) {
                if (!inted) {
                    reloadMenus();
                    inted = true;
                }
            }
        }
        // 规范化路径，消除类似'../'的片段
        String host = "http://www.ct.com";
        try {
            URI uri1 = new URI(host + currentURL);
            URI normalizedUri1 = uri1.normalize();
            currentURL = normalizedUri1.toString().replace(host, "");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (!controlMenus.containsKey(currentURL)) {
            return false;
        }

        Subject currentUser = SecurityUtils.getSubject();
        // The normalized path itself is used as the Shiro permission string; paths not in
        // controlMenus are never checked.
        return !currentUser.isPermitted(currentURL);

    }


    public void destroy() {

    }

    /**
     * Static, so it can reload both maps at any time; each map is built fully and then swapped in
     * by one volatile assignment.
     */
    public static void reloadMenus() {
        BeetlSQLHelper bSqlHelper = SpringContextHolder.getBean(BeetlSQLHelper.class);
        List<Map<String, Object>> menuList = bSqlHelper.serachBySql("SELECT t.MENU_ADDR,t.MENU_ID FROM bas_menu t where t.IS_TWICE_PASSWORD_CONFIRM='Y' and t.is_Use='Y' and (t.MENU_ADDR is not null and t.MENU_ADDR !='') ", null);
        // Query strings are cut from the key, "/view/business/fm/FmImport?type=1" becoming
        // "/view/business/fm/FmImport"; on duplicate keys the first id is kept, and a non-numeric
        // menuId makes parseLong throw.
        menus = menuList.stream().collect(Collectors.toMap(map -> Objects.toString(map.get("menuAddr")).split("\\?")[0]
                , map -> Long.parseLong(Objects.toString(map.get("menuId"))), (a, b) -> a));
        List<Map<String, Object>> menuControlList = bSqlHelper.getMapList("base.BasMenu.getMenus", null);
        // Duplicate paths here merge their values into one string joined by a separator instead of
        // failing.
        controlMenus = menuControlList.stream().collect(Collectors.toMap(map -> Objects.toString(map.get("menuAddr")).split("\\?")[0]
                , map -> map.get("menuId"), (k, v) -> k + "*******" + v));
    }

}
