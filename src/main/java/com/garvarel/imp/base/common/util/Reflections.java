/*
 * Finds a named field by reflection anywhere in an object's class hierarchy and opens it for
 * access.
 */
package com.garvarel.imp.base.common.util;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class Reflections {

	/**
	 * 在对象的类及父类中查找属性（不论访问级别），找到后设为可访问；找不到返回 null
	 */
	public static Field getAccessibleField(final Object obj, final String fieldName) {
		if (obj == null || fieldName == null) {
			return null;
		}
		// Walks upward from the runtime class and stops before Object, so a field redeclared in a
		// subclass hides the superclass one.
		for (Class<?> cls = obj.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 继续在父类中查找
			}
		}
		return null;
	}
}
