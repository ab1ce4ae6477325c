/*
 * Runtime-retained annotation for a method or field that describes a generated code as a prefix, a
 * serial of serialLength characters and a suffix; the default prefix is a template expression.
 */
package com.garvarel.imp.base.common.spring.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.FIELD})
public @interface Code {

	/**前缀*/
	String prefix() default "${loginuser.orgRetrieveCode}${.now?string(\"yyyyMMdd\")}";
	
	/**中间数字编码长度*/
	int serialLength() default 3;

	/**后缀*/
	String suffix() default "";
}
