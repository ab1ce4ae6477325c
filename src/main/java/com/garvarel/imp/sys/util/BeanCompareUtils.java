package com.garvarel.imp.sys.util;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanCompareUtils {

	/**
	 * 对象的字段被修改
	 * 
	 * @param compareField
	 *            对比字段
	 * @param entity1
	 *            对象1
	 * @param entity2
	 *            对象2
	 * @return 1. entity1和entity2的其中一个字段值为null，返回true 2. entity1
	 *         和entity2的compareField字段不一致时，返回true
	 */
	public static boolean isFieldChange(String[] compareField, Object entity1,
			Object entity2) {
		boolean isChange = false;
		for(int i=0;i<compareField.length;i++){
			if (isFieldChange(compareField[i], entity1, entity2)) {
				isChange = true;
				break;
			}
		}
		return isChange;
	}

	/**
	 * 对象的字段被修改
	 * 
	 * @param compareField
	 *            对比字段
	 * @param entity1
	 *            对象1
	 * @param entity2
	 *            对象2
	 * @return 1. entity1和entity2的其中一个字段值为null，返回true 2. entity1
	 *         和entity2的compareField字段不一致时，返回true
	 */
	public static boolean isFieldChange(String compareField, Object entity1,
			Object entity2) {
		try {
			Object value1 = PropertyUtils.getProperty(entity1, compareField);
			Object value2 = PropertyUtils.getProperty(entity2, compareField);
			return value1 == null ? (value2 == null ? false : true) : (!value1
					.equals(value2));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read property '" + compareField + "'", e);
		}
	}
}
