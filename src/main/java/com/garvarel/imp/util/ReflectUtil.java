package com.garvarel.imp.util;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实体与 Map、json 之间的转换
 */
public class ReflectUtil {

	/**
	 * 实体转为 Map（属性名为 key，取 getter 的值，含 null 值）；返回的 Map 可继续 put
	 */
	public static Map<String, Object> beanToMap(Object bean) {
		return BeanUtil.beanToMap(bean, false, false);
	}

	/**
	 * json 数组串转为实体列表；串为空时返回空列表
	 */
	public static <T> List<T> jsonStrToBeanList(String jsonStr, Class<T> clazz) {
		if (StringUtil.isEmpty(jsonStr)) {
			return new ArrayList<T>();
		}
		return JSON.parseArray(jsonStr, clazz);
	}
}
