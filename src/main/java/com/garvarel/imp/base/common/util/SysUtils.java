/*
 * Shared static helpers for the web layer. Login lookups read the LoginUser stored under
 * LOGIN_USER in the servlet or Shiro session, and the SQL helpers use it to build where-clause
 * fragments that callers append. Other groups hash strings with MD5, clear Shiro authorization
 * caches, edit query strings, and fetch this application's own pages, either by a server-side
 * include captured in ContentResponse or by an HTTP GET that forwards the caller's cookies.
 */
package com.garvarel.imp.base.common.util;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.mgt.RealmSecurityManager;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 系统通用工具：登录人、sql 片段、本系统内部请求等
 */
public class SysUtils {

	/** session 中登录人的 key */
	public static final String LOGIN_USER = "LOGIN_USER";

	/**
	 * 当前登录人：先取当前请求的 session，没有请求时取 shiro 当前 subject 的 session，都没有返回 null
	 */
	public static LoginUser getLoginUser() {
		RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
		if (attrs instanceof ServletRequestAttributes) {
			// getSession(false) avoids creating a session just to look up the user.
			HttpSession session = ((ServletRequestAttributes) attrs).getRequest().getSession(false);
			// The instanceof check also covers a missing attribute, which falls through to the
			// Shiro session.
			if (session != null && session.getAttribute(LOGIN_USER) instanceof LoginUser) {
				return (LoginUser) session.getAttribute(LOGIN_USER);
			}
		}
		// Reached when no servlet request is bound to this thread or its session holds no user.
		Subject subject = ThreadContext.getSubject();
		if (subject != null) {
			Session session = subject.getSession(false);
			if (session != null && session.getAttribute(LOGIN_USER) instanceof LoginUser) {
				return (LoginUser) session.getAttribute(LOGIN_USER);
			}
		}
		return null;
	}

	/**
	 * 当前登录账号id：取登录人，没有时取 shiro 的登录主体（即账号id），未登录返回 null
	 */
	public static Long getLoginAccountId() {
		LoginUser user = getLoginUser();
		if (user != null) {
			return user.getAccountid();
		}
		Subject subject = ThreadContext.getSubject();
		if (subject != null && subject.getPrincipal() != null) {
			// The principal's text must be a number; otherwise Long.valueOf throws
			// NumberFormatException.
			return Long.valueOf(subject.getPrincipal().toString());
		}
		return null;
	}

	/**
	 * 客户端ip，经过代理时取 X-Forwarded-For 等头中的第一个地址
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String[] headers = { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP" };
		String ip = null;
		// Headers are tried in this order and the first non-empty value other than "unknown" wins;
		// the remote address is used only when none qualifies.
		for (String header : headers) {
			ip = request.getHeader(header);
			if (ip != null && ip.length() > 0 && !"unknown".equalsIgnoreCase(ip)) {
				break;
			}
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		if (ip != null && ip.contains(",")) {
			// A proxy chain such as "a, b" keeps only its first entry.
			ip = ip.split(",")[0].trim();
		}
		return "0:0:0:0:0:0:0:1".equals(ip) ? "127.0.0.1" : ip;
	}

	/**
	 * md5，32位小写
	 */
	public static String MD5(String str) {
		// Spring's DigestUtils gives 32 lower-case hex characters over the UTF-8 bytes; a null
		// string throws NullPointerException.
		return DigestUtils.md5DigestAsHex(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 两次md5（密码加密）
	 */
	public static String md5two(String str) {
		// The second round hashes the 32-character hex text of the first round, not its raw bytes.
		return MD5(MD5(str));
	}

	/** 一条查询语句（可为空）：以 select 或 with 开头，分号只可在结尾 */
	private static final Pattern QUERY_SQL = Pattern.compile("\\s*(\\(*\\s*(select|with)\\b[^;]*;?\\s*)?", Pattern.CASE_INSENSITIVE);

	/**
	 * 是否为一条查询语句（可为空）
	 */
	public static boolean isQuerySql(String sql) {
		return QUERY_SQL.matcher(sql).matches();
	}

	/**
	 * 是否为本站地址：以 / 开头，且不是 // 或 /\ 开头的外站地址
	 */
	public static boolean isLocalUrl(String url) {
		// "//host" and "/\host" are refused because browsers read both as links to another host.
		return url != null && url.startsWith("/") && !url.startsWith("//") && !url.startsWith("/\\");
	}

	/**
	 * 排序语句 " order by 字段 asc|desc"，sort 为驼峰属性名时转为下划线字段名。
	 * sort 为空或含非法字符时返回空串，order 只接受 asc/desc
	 */
	public static String genOrderBy(String sort, String order) {
		// The trimmed name may hold only letters, digits, underscores and dots, e.g.
		// "t.createTime"; anything else yields no order by at all.
		if (sort == null || !sort.trim().matches("[A-Za-z0-9_.]+")) {
			return "";
		}
		// Any order other than a case-insensitive desc, including null, becomes asc.
		String direction = "desc".equalsIgnoreCase(order == null ? "" : order.trim()) ? "desc" : "asc";
		return " order by " + DBPropertyUtil.underscoreName(sort.trim()) + " " + direction;
	}

	/**
	 * 流程状态条件（不带 and）：flowDone 为 1 时为已办结（状态3），为 0 时为未办结，其它值不过滤
	 * @param column 流程状态字段，如 t.workflow_status
	 */
	public static String genFlowDoneStatusSQL(String column, Long flowDone) {
		// Null, or any value other than 0 and 1, yields the always-true " 1=1 ", so the fragment
		// can still sit in a where clause.
		if (flowDone == null) {
			return " 1=1 ";
		}
		if (flowDone == 1L) {
			return " " + column + " = '" + SysContent.PASS_STATUS + "' ";
		}
		if (flowDone == 0L) {
			// The is null branch is needed because "<>" is never true for NULL in SQL, which would
			// otherwise hide rows that have no status.
			return " (" + column + " is null or " + column + " <> '" + SysContent.PASS_STATUS + "') ";
		}
		return " 1=1 ";
	}

	/**
	 * 机构隔离条件（不带 and）：创建人账号属于登录人所在机构；未登录时不过滤
	 * @param column 存放创建人账号id的字段，如 a.RES_CREATOR
	 */
	public static String getCreateConnectSql(String column) {
		LoginUser user = getLoginUser();
		// Without a login user or org id the fragment is " 1=1 ", so nothing is filtered.
		if (user == null || user.getOrgid() == null) {
			return " 1=1 ";
		}
		// ACCOUNT_ID is cast to char so the column is compared with character values; the org id
		// is written in as a long number.
		return " " + column + " in (select cast(ea.ACCOUNT_ID as char) from BAS_EMP_ACCOUNT ea where ea.ORG_ID = "
				+ user.getOrgid().longValue() + ") ";
	}

	/**
	 * 清除所有用户的 shiro 授权缓存
	 */
	public static void clearShiroCache() {
		for (Cache<Object, AuthorizationInfo> cache : getAuthorizationCaches()) {
			// Clears every cached AuthorizationInfo, so roles and permissions are loaded again
			// from the realms on the next check.
			cache.clear();
		}
	}

	/**
	 * 清除指定账号的 shiro 授权缓存（登录主体为账号id）
	 */
	public static void clearShiroCache(Long accountId) {
		if (accountId == null) {
			return;
		}
		for (Cache<Object, AuthorizationInfo> cache : getAuthorizationCaches()) {
			// Iterates over a copy of the keys so that entries can be removed during the loop.
			for (Object key : new ArrayList<Object>(cache.keys())) {
				if (key instanceof PrincipalCollection
						&& accountId.toString().equals(String.valueOf(((PrincipalCollection) key).getPrimaryPrincipal()))) {
					cache.remove(key);
				}
			}
		}
	}

	private static List<Cache<Object, AuthorizationInfo>> getAuthorizationCaches() {
		List<Cache<Object, AuthorizationInfo>> caches = new ArrayList<Cache<Object, AuthorizationInfo>>();
		SecurityManager securityManager = SecurityUtils.getSecurityManager();
		// Returns an empty list when the security manager is not realm-based or has no realms, so
		// both clear methods then do nothing.
		if (securityManager instanceof RealmSecurityManager && ((RealmSecurityManager) securityManager).getRealms() != null) {
			for (Realm realm : ((RealmSecurityManager) securityManager).getRealms()) {
				// Only authorizing realms that have a non-null cache contribute.
				if (realm instanceof AuthorizingRealm && ((AuthorizingRealm) realm).getAuthorizationCache() != null) {
					caches.add(((AuthorizingRealm) realm).getAuthorizationCache());
				}
			}
		}
		return caches;
	}

	/**
	 * 在参数串（a=1&b=2）或 url 上设置参数，值做 url 编码；同名参数已存在时替换
	 */
	public static String addParamars(String params, String name, String value) {
		String pair = name + "=" + encode(value);
		if (params == null || params.isEmpty()) {
			return pair;
		}
		// The name is quoted so that characters such as dots match literally, and the match must
		// start the text or follow ? or &, so "ab=1" is not taken for b.
		Matcher m = Pattern.compile("(^|[?&])" + Pattern.quote(name) + "=[^&]*").matcher(params);
		if (m.find()) {
			// Replaces only the first occurrence and keeps the ? or & before it; e.g. "a=1&b=2"
			// with b set to "x y" gives "a=1&b=x+y".
			return params.substring(0, m.start()) + m.group(1) + pair + params.substring(m.end());
		}
		// Text that already has a query part gets & unless it ends in & or ?; plain text such as
		// "/page" is treated as a bare url and gets ? instead.
		if (params.contains("?") || params.contains("=")) {
			return params + (params.endsWith("&") || params.endsWith("?") ? "" : "&") + pair;
		}
		return params + "?" + pair;
	}

	/**
	 * 取参数串（a=1&b=2，也可以是带 ? 的 url）中的参数值，值做 url 解码；没有时返回空串
	 */
	public static String getParamars(String params, String name) {
		if (params == null || name == null) {
			return "";
		}
		// Only the text after the first ? is searched, and the first pair whose name matches
		// exactly wins; pairs without = are skipped.
		String query = params.contains("?") ? params.substring(params.indexOf('?') + 1) : params;
		for (String pair : query.split("&")) {
			int idx = pair.indexOf('=');
			if (idx > 0 && name.equals(pair.substring(0, idx))) {
				return decode(pair.substring(idx + 1));
			}
		}
		return "";
	}

	private static String encode(String value) {
		try {
			// A null value encodes as an empty string, so the pair reads "name=".
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// in practice.
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			// Malformed percent escapes make URLDecoder throw IllegalArgumentException; the raw
			// text is returned in that case.
			return value;
		}
	}

	/**
	 * 去掉 html 标签（含 script、style 内容）
	 */
	public static String removeHtmlTag(String html) {
		if (html == null) {
			return "";
		}
		// Script and style blocks are removed first, with their contents, matched
		// case-insensitively across lines up to the closing tag of the same name; then every
		// remaining tag is stripped, leaving text such as entities untouched.
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("(?s)<[^>]*>", "");
	}

	/**
	 * 查询结果的列名（如 PROCESS_DEF_NAME）转为驼峰属性名（processDefName）
	 */
	public static List<Map<String, Object>> replaceColumnToPropertyList(List<Map<String, Object>> list) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (list == null) {
			return result;
		}
		for (Map<String, Object> row : list) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				// Insertion order is kept; if two columns convert to the same property name, the
				// later value wins.
				map.put(DBPropertyUtil.columnToProperty2(entry.getKey()), entry.getValue());
			}
			result.add(map);
		}
		return result;
	}

	/**
	 * 以当前请求的身份请求本系统地址，返回 json（JSONObject/JSONArray），不是 json 时返回字符串
	 */
	public static Object sendHttp(String url) throws IOException, ServletException {
		ServletRequestAttributes attrs = currentRequestAttributes();
		// Throws IllegalStateException when the thread has no servlet request.
		return sendHttp(attrs.getRequest(), attrs.getResponse(), url);
	}

	/**
	 * 以当前请求的身份请求本系统地址（如 /BasOrg/findBasOrg?id=1），返回 json（JSONObject/JSONArray），
	 * 不是 json 时返回字符串
	 */
	public static Object sendHttp(HttpServletRequest request, HttpServletResponse response, String url)
			throws IOException, ServletException {
		String content = getContent(request, response, url).trim();
		// Only text that starts with { or [ after trimming is parsed by fastjson; other text, such
		// as an HTML page, is returned as is.
		if (content.startsWith("{") || content.startsWith("[")) {
			return JSON.parse(content);
		}
		return content;
	}

	/**
	 * 以当前请求的身份请求本系统地址，返回页面内容；请求失败抛出 IllegalStateException
	 */
	public static String GetHttpContent(HttpServletRequest request, String url) {
		RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
		// With no bound servlet request the response is null, so getContent falls back to an HTTP
		// GET.
		HttpServletResponse response = attrs instanceof ServletRequestAttributes
				? ((ServletRequestAttributes) attrs).getResponse() : null;
		try {
			return getContent(request, response, url);
		} catch (IOException | ServletException e) {
			throw new IllegalStateException("请求地址失败：" + url, e);
		}
	}

	/**
	 * post 请求外部地址，返回响应内容
	 */
	public static String sendPostHttp(String url) {
		// Posts with no body and a 30-second timeout; try-with-resources closes the response after
		// its body is read.
		try (HttpResponse response = HttpRequest.post(url).timeout(30000).execute()) {
			return response.body();
		}
	}

	private static ServletRequestAttributes currentRequestAttributes() {
		RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
		if (!(attrs instanceof ServletRequestAttributes)) {
			throw new IllegalStateException("当前线程没有http请求，无法请求本系统地址");
		}
		return (ServletRequestAttributes) attrs;
	}

	/**
	 * 本系统的相对地址在服务端 include 执行（沿用当前 session）；绝对地址或没有 response 时
	 * 用 http get 请求，并带上当前请求的 cookie
	 */
	private static String getContent(HttpServletRequest request, HttpServletResponse response, String url)
			throws IOException, ServletException {
		// A relative url can be included only when there is a response to wrap; otherwise it is
		// made absolute and fetched over HTTP.
		if (url.startsWith("http://") || url.startsWith("https://") || response == null) {
			String fullUrl = url;
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// Rebuilds the address from the incoming request's scheme, host, port and context
				// path, adding a slash when url lacks one.
				fullUrl = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
						+ request.getContextPath() + (url.startsWith("/") ? "" : "/") + url;
			}
			HttpRequest get = HttpRequest.get(fullUrl).timeout(30000);
			// Forwarding the Cookie header lets the fetched page see the caller's session.
			if (request.getHeader("Cookie") != null) {
				get.header("Cookie", request.getHeader("Cookie"));
			}
			try (HttpResponse res = get.execute()) {
				return res.body();
			}
		}
		String path = url.startsWith("/") ? url : "/" + url;
		String contextPath = request.getContextPath();
		// Dispatcher paths are relative to the context root, so a leading context path is removed:
		// with context /app, "/app/BasOrg/list" becomes "/BasOrg/list". Testing contextPath + "/"
		// keeps "/application" intact.
		if (contextPath.length() > 0 && path.startsWith(contextPath + "/")) {
			path = path.substring(contextPath.length());
		}
		RequestDispatcher dispatcher = request.getRequestDispatcher(path);
		ContentResponse wrapper = new ContentResponse(response);
		// The include writes into the wrapper's buffer instead of to the client, and it runs with
		// the current request and session.
		dispatcher.include(request, wrapper);
		return wrapper.getContent();
	}

	/**
	 * 收集 include 输出内容的 response
	 */
	private static class ContentResponse extends HttpServletResponseWrapper {
		/**
		 * The stream and the writer both write into this one buffer, so output from either is
		 * captured.
		 */
		private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		private PrintWriter writer;
		private ServletOutputStream outputStream;

		ContentResponse(HttpServletResponse response) {
			super(response);
		}

		@Override
		public ServletOutputStream getOutputStream() {
			if (outputStream == null) {
				outputStream = new ServletOutputStream() {
					@Override
					public void write(int b) {
						// ByteArrayOutputStream keeps only the low eight bits of b.
						buffer.write(b);
					}

					@Override
					public void write(byte[] b, int off, int len) {
						buffer.write(b, off, len);
					}

					@Override
					public boolean isReady() {
						return true;
					}

					@Override
					public void setWriteListener(WriteListener writeListener) {
						// 内存缓冲随时可写
						try {
							// An in-memory buffer never blocks, so the listener is told at once
							// that it may write; an IOException it throws is passed to onError.
							writeListener.onWritePossible();
						} catch (IOException e) {
							writeListener.onError(e);
						}
					}
				};
			}
			return outputStream;
		}

		@Override
		public PrintWriter getWriter() {
			if (writer == null) {
				// The writer encodes UTF-8, matching the decoding in getContent.
				writer = new PrintWriter(new OutputStreamWriter(buffer, StandardCharsets.UTF_8));
			}
			return writer;
		}

		@Override
		public void flushBuffer() {
			// Flushes only the local writer; not calling super keeps the include from flushing or
			// committing the wrapped response.
			if (writer != null) {
				writer.flush();
			}
		}

		@Override
		public void resetBuffer() {
			flushBuffer();
			// Discards the captured output; reset does the same and leaves the wrapped response's
			// headers and status untouched.
			buffer.reset();
		}

		@Override
		public void reset() {
			resetBuffer();
		}

		String getContent() {
			flushBuffer();
			// Flushes pending writer output first; otherwise text still held in the writer would
			// be missing from the result.
			return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
