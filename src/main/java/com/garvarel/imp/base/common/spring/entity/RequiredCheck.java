/*
 * Bean Validation constraint for fields, getters and parameters, checked by EnhancedValidator.
 * message, groups and payload are the members the javax.validation specification requires;
 * fieldName, errorCode and skipBlank are extra settings for that validator.
 */
package com.garvarel.imp.base.common.spring.entity;

import com.garvarel.imp.base.common.spring.EnhancedValidator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 必填校验，由 EnhancedValidator 校验：值不能为 null 或空串
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = EnhancedValidator.class)
public @interface RequiredCheck {

	String message() default "必填项不能为空";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/** 字段中文名，用于提示 */
	String fieldName() default "";

	/** 错误码 */
	int errorCode() default 0;

	/** 为 true 时只含空白的字符串也视为未填 */
	boolean skipBlank() default false;
}
