/*
 * Rejects a request with 403 when its URI plus query string or any cookie value matches
 * script-like or path-traversal patterns, and otherwise routes it. Resource-like and upload or
 * import paths pass unwrapped; requests with a Content-Type header are wrapped in
 * PayloadXssRequest for multipart bodies or FormDataXssRequest for other bodies, apart from a few
 * menu and panel paths; requests without that header pass unwrapped.
 */
package com.garvarel.imp.base.common.filter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Xss Filter
 *
 */
public class XssFilter implements Filter {

    public static Logger loger = Logger.getLogger(Filter.class);

    private static String[] REFERERS = new String[]{
            "http://localhost",
            "http://127.0.0.1",
            "http://192.168",
            "http://10.1.9",
            "http://203.0.113.1",
            "http://portal.customer-a.example",
            "http://203.0.113.251",
            "http://203.0.113.11",
            "http://power.vendor.example:8181",
            "http://203.0.113.11",
            "http://www.customer-a.example",
            "http://www.customer-b.example",
            "http://203.0.113.222",
            "http://tunnel.example"
    };

    public void init(FilterConfig filterConfig) throws ServletException {

    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;
        String currentURL = req.getRequestURI();
        String head = req.getHeader("Content-Type");
        // Rejection is checked first, so even upload paths are refused when the query or cookies
        // match.
        if (checkUri(req)) {

            // A URI with a dot but neither ".jsp" nor ".action", such as "/static/app.js", skips
            // wrapping, as does any URI containing "upload", which alone covers the three upload
            // fragments listed before it.
            if ((!currentURL.contains(".jsp") && !currentURL.contains(".action") && currentURL.contains(".")) || currentURL.contains("/import") || currentURL.contains
                    ("/ueditor/action") || currentURL.contains("WebOfficeController") || currentURL.contains("file/upload") || currentURL.contains("file/multiupload")
                    || currentURL.contains("loginPage/upload") || currentURL.contains("saveFile") || currentURL.contains("upload")) {
                chain.doFilter(req, res);
            } else if (head != null) {
                String enctype = req.getContentType();
                if (StringUtils.isNotBlank(enctype) && enctype.contains("multipart/form-data") && !currentURL.contains("/BasMenu") &&
                        !currentURL.contains("/GenPanel") && !currentURL.contains("/BasMenu") && !currentURL.contains("/yozoWebOffice")) {
                    chain.doFilter(new PayloadXssRequest(req), res);
                } else {
                    //普通表单参数过滤
                    if (!currentURL.contains("/BasMenu") && !currentURL.contains("/GenPanel")) {
                        chain.doFilter(new FormDataXssRequest(req), res);
                    } else {
                        chain.doFilter(req, res);
                    }
                }
            } else {
                chain.doFilter(req, res);
            }
        } else {
            // 拒绝的请求答以403，不留空白应答
            res.sendError(HttpServletResponse.SC_FORBIDDEN);
        }

    }

    /**
     * Returns false to reject the request.
     */
    private boolean checkUri(HttpServletRequest req) {

        //对query字符进行验证
        String quer = req.getRequestURI() + "?" + req.getQueryString();
        if (quer != null && !req.getRequestURI().contains("file/") && !quer.contains("saveReportBase") && !quer.contains("myMenuFunction") && !quer.contains("BasUsedFunction") && matchString(quer)) {
            return false;
        }

        //对cookie进行过滤
        Cookie[] cookies = req.getCookies();
        if (cookies != null && cookies.length > 0) {
            for (Cookie cookie : cookies) {
                if (matchString(cookie.getValue())) {
                    return false;
                }
            }
        }

        //请求来源为非指定地址，referer过滤
        String referer = req.getHeader("Referer");
        boolean b = true;
        for (String vReferer : REFERERS) {
            if (referer == null || referer.trim().startsWith(vReferer)) {
                b = true;
                break;
            }
        }
        return b;

    }

    /**
     * Returns true for suspicious text; blank input is never suspicious.
     */
    private boolean matchString(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        try {
            try {
                // Decodes one level of percent-encoding, so "%3Cscript%3E" is checked as
                // "<script>"; malformed escapes leave the raw string to be checked.
                str = URLDecoder.decode(str, "UTF-8");
            } catch (IllegalArgumentException e) {
                //转义不合法时按原串检查
            }
            //将空字符转换为空格，去除空白后小写化
            str = str.replace((char) 0, ' ').replaceAll("\\s*|\t|\r|\n", "").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            return true;
        }
        String s = "[\\s\\S]*../[\\s\\S]*?";
        // 防止Xss跨站脚本攻击
        if (str.matches("[\\s\\S]*<script[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*alert[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*href[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<iframe[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<image[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<img[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<input[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<a[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<svg[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<style[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*<textarea[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*window[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*eval\\([\\s\\S]*\\)[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*function[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*\\.\\./[\\s\\S]*?")) {
            return true;
        } else if (str.matches("[\\s\\S]*\\.\\.\\\\[\\s\\S]*?") && !str.endsWith(".log")) {
            return true;
        }
        return false;
    }


    public void destroy() {

    }

}
