/*
 * Runtime-retained method annotation that marks a service method, with description as its label;
 * reflection can read it while the application runs.
 */
package com.garvarel.imp.base.common.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务层日志注解，description 为操作说明
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface SystemServiceLog {
	String description() default ""; //操作说明
}
