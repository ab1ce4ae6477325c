/*
 * Stores the ApplicationContext in a static field when Spring calls setApplicationContext, and
 * gives static access to beans, beans of a type and environment properties. Each helper goes
 * through getApplicationContext, which throws IllegalStateException when called before Spring has
 * created this bean.
 */
package com.garvarel.imp.base.common.spring;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存 spring 上下文，供非 spring 管理的类以静态方法取 bean 和配置。
 * bean 名固定为 SpringContextHolder（其它 bean 用 @DependsOn("SpringContextHolder") 保证先初始化）。
 */
@Component("SpringContextHolder")
public class SpringContextHolder implements ApplicationContextAware {

	/**
	 * Static so code outside Spring can reach it; each context that creates this bean overwrites
	 * the value.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		SpringContextHolder.applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			throw new IllegalStateException("applicationContext未注入，请确认SpringContextHolder已由spring初始化");
		}
		return applicationContext;
	}

	public static <T> T getBean(Class<T> requiredType) {
		// Throws if no bean of the type exists, or if several exist and none is primary.
		return getApplicationContext().getBean(requiredType);
	}

	/**
	 * 取某类型的全部 bean，key 为 bean 名
	 */
	public static <T> Map<String, T> getBeansOfType(Class<T> type) {
		return getApplicationContext().getBeansOfType(type);
	}

	/**
	 * 取配置项（application.yml 等），不存在时返回 null
	 */
	public static String getProperty(String key) {
		return getApplicationContext().getEnvironment().getProperty(key);
	}
}
