/*
 * Loads the editor's JSON configuration from the classpath and hands out copies of it. Each
 * getInstance call reads and parses the resource again into a new instance, and getAllConfig then
 * copies that instance's parsed map each time it is called.
 */
package com.garvarel.imp.sys.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 富文本编辑器(UEditor)的后端配置：读取类路径下的 ueditor/config.json，由 /ueditor/action?action=config 返回给编辑器。
 * 配置固定放在类路径中，rootPath、contextPath、uri 只为与编辑器服务端的调用方式一致，不参与查找。
 * 上传后返回的 url 已含 contextPath(见 UEditorController)，所以各 *UrlPrefix 为空。
 */
public final class ConfigManager {

	/** 配置文件在类路径中的位置 */
	public static final String CONFIG_FILE = "ueditor/config.json";

	private final JSONObject jsonConfig;

	private ConfigManager(JSONObject jsonConfig) {
		this.jsonConfig = jsonConfig;
	}

	/**
	 * 读取并解析配置文件；文件缺失或不是 JSON 对象时抛出异常
	 */
	public static ConfigManager getInstance(String rootPath, String contextPath, String uri) throws IOException {
		InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
		if (in == null) {
			throw new FileNotFoundException("classpath:" + CONFIG_FILE);
		}
		String text;
		// The finally block closes the stream even when reading fails, and the whole text is read
		// before parsing, so a JSON error never leaves the stream open.
		try {
			text = IOUtils.toString(in, StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
		return new ConfigManager(JSON.parseObject(text, Feature.AllowComment));
	}

	/**
	 * 全部配置项，返回副本(JSONObject，拼接为 JSONP 时即为 JSON 文本)，调用方修改不影响本对象
	 */
	public Map<String, Object> getAllConfig() {
		// The copy is shallow: top-level keys can be added or removed freely, but nested arrays
		// and objects are still shared with this instance.
		return new JSONObject(new HashMap<String, Object>(jsonConfig));
	}
}
