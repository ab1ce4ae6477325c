/*
 * Wraps a servlet request so every parameter value read through getParameter, getParameterValues
 * or getParameterMap passes through clean. clean strips the listed tags with Hutool's HtmlUtil and
 * removes on* attributes from the tags that remain. It then deletes javascript: and vbscript:
 * prefixes, repeating each regex until the text stops changing.
 */
package com.garvarel.imp.base.common.filter;

import cn.hutool.http.HtmlUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 表单参数 Xss 过滤：去掉参数值中的脚本类标签、事件属性和 javascript: 等伪协议。
 * 其它 html 与引号保留，参数中的 json 串和富文本仍可使用
 */
public class FormDataXssRequest extends HttpServletRequestWrapper {

    private static final String[] DANGER_TAGS = {"script", "iframe", "frame", "frameset", "object", "embed",
            "applet", "base", "meta", "link", "svg", "style"};

    /** 标签内的 on* 事件属性 */
    private static final Pattern EVENT_ATTR = Pattern.compile(
            "(?i)(<[a-z][^>]*?)[\\s/]+on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)");

    private static final Pattern SCRIPT_PROTOCOL = Pattern.compile("(?i)(java|vb)script\\s*:");

    public FormDataXssRequest(HttpServletRequest request) {
        super(request);
    }

    @Override
    public String getParameter(String name) {
        return clean(super.getParameter(name));
    }

    @Override
    public String[] getParameterValues(String name) {
        return clean(super.getParameterValues(name));
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        // A new map is returned, so the wrapped request's map is left untouched and its key order
        // is kept.
        Map<String, String[]> map = new LinkedHashMap<String, String[]>();
        for (Map.Entry<String, String[]> entry : super.getParameterMap().entrySet()) {
            map.put(entry.getKey(), clean(entry.getValue()));
        }
        return map;
    }

    private static String[] clean(String[] values) {
        if (values == null) {
            return null;
        }
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = clean(values[i]);
        }
        return result;
    }

    /**
     * 清除 Xss 内容
     */
    static String clean(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        String v = value;
        if (v.indexOf('<') >= 0) {
            v = HtmlUtil.removeHtmlTag(v, DANGER_TAGS);
            String prev;
            // Looped because one pass removes only one attribute per tag: '<a onclick=x
            // onmouseover=y>' needs two passes to become '<a>'.
            do {
                prev = v;
                v = EVENT_ATTR.matcher(v).replaceAll("$1");
            } while (!v.equals(prev));
        }
        String before;
        // Repeated so that nested input such as 'javajavascript:script:' ends up empty, rather
        // than left as 'javascript:' after one removal.
        do {
            before = v;
            v = SCRIPT_PROTOCOL.matcher(v).replaceAll("");
        } while (!v.equals(before));
        return v;
    }
}
