/*
 * Declares a runtime-visible field marker carrying the field's display name for Excel and whether
 * it is required, which defaults to true.
 */
package com.garvarel.imp.base.common.spring.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldComment {
    /**
     * 字段在excel中的注释
     * @return 注释说明
     */
    String name();

    /**
     * 字段是否必填
     *
     * @return true-必填，false-非必填
     */
    boolean required() default true;
}
