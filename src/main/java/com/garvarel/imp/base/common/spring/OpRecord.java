package com.garvarel.imp.base.common.spring;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime method annotation read by OpRecordAspect; it names the argument to record, the property
 * holding its business id, and the form code stored with the record.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OpRecord {
	String value() default "entity"; //实体参数名，默认取entity参数

	String busiId() default ""; //业务id在实体中的属性名，如 recId

	String busiFormCode() default ""; //表单项目标识
}
