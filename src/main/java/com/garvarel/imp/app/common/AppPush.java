/*
 * Sends app notifications to a push service by POSTing a JSON body to serverUrl plus a path. Both
 * public methods only build the body and hand it to post. post skips the call and returns null
 * when no URL is configured or the device list is null or empty. Otherwise it returns the response
 * body text, and logs an error when the status is not a success.
 */
package com.garvarel.imp.app.common;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * App消息推送：按设备clientId把通知发到推送服务(配置 appPush.serverUrl)，以JSON方式POST。
 * 未配置推送服务或没有接收设备时不发送。
 */
@Component
public class AppPush {
	private static final Logger logger = Logger.getLogger(AppPush.class);

	/** 推送请求超时(毫秒) */
	private static final int TIMEOUT = 10000;

	/**
	 * The empty default turns pushing off when the property is absent, instead of failing startup.
	 */
	@Value("${appPush.serverUrl:}")
	private String serverUrl;

	/**
	 * 通知栏消息推送给指定设备
	 *
	 * @param title     通知标题
	 * @param content   通知内容
	 * @param payload   点击通知后交给app的透传数据(JSON字符串)
	 * @param clientIds 接收设备
	 */
	public String pushToList(String title, String content, String payload, List<String> clientIds) {
		JSONObject body = new JSONObject();
		body.put("title", title);
		body.put("content", content);
		body.put("payload", payload);
		body.put("clientIds", clientIds);
		return post("/pushToList", body, clientIds);
	}

	/**
	 * 透传消息推送给全部设备，由app自行处理展示
	 *
	 * @param transmissionContent 透传内容(JSON字符串)
	 * @param clientIds           全部设备
	 * @param offline             设备离线时是否保留，上线后补发
	 */
	public String pushTransmissionToAll(String transmissionContent, List<String> clientIds, boolean offline) {
		JSONObject body = new JSONObject();
		body.put("transmissionContent", transmissionContent);
		body.put("clientIds", clientIds);
		body.put("offline", offline);
		return post("/pushTransmission", body, clientIds);
	}

	private String post(String path, JSONObject body, List<String> clientIds) {
		if (StringUtils.isBlank(serverUrl) || clientIds == null || clientIds.isEmpty()) {
			logger.info("未配置推送服务或没有接收设备，不推送:" + body.toJSONString());
			return null;
		}
		String url = StringUtils.removeEnd(serverUrl, "/") + path;
		// Try-with-resources closes the response; connection errors and the 10-second timeout are
		// not caught here and reach the caller.
		try (HttpResponse response = HttpRequest.post(url).body(body.toJSONString(), "application/json;charset=UTF-8")
				.timeout(TIMEOUT).execute()) {
			if (!response.isOk()) {
				logger.error("app推送失败:" + url + " 状态:" + response.getStatus() + " " + response.body());
			}
			return response.body();
		}
	}
}
