/*
 * Implements the check behind RequiredCheck for Bean Validation. initialize copies the
 * annotation's settings once, then isValid decides for each value whether it counts as filled in,
 * with skipBlank changing how strings are judged.
 */
package com.garvarel.imp.base.common.spring;

import com.garvarel.imp.base.common.spring.entity.RequiredCheck;

import java.lang.reflect.Field;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class EnhancedValidator implements ConstraintValidator<RequiredCheck, Object> {

    private String fieldName;
    private int errorCode;
    private boolean skipBlank;
    private Field field;
    private String fieldOriName;

    @Override
    public void initialize(RequiredCheck constraintAnnotation) {
        this.errorCode = constraintAnnotation.errorCode();
        this.skipBlank = constraintAnnotation.skipBlank();
        this.fieldName = constraintAnnotation.fieldName();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        try {
            // With skipBlank set, a whitespace-only String fails: "  " trims to "" and returns
            // false. Null is not a String, so it falls through to the null check below.
            if (skipBlank && value instanceof String) {
                String strValue = (String) value;
                return !strValue.trim().isEmpty();
            }
            // Other values pass only when non-null with a non-empty toString. Without skipBlank, "
            // " passes. Any exception thrown while checking counts as invalid.
            return value != null && !value.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

}
