/*
 * Converts request text to a Date. Blank text gives null or is refused, depending on allowEmpty.
 * Ten or more digits are read as epoch milliseconds, and other text goes to DateUtils.parseDate,
 * with IllegalArgumentException when that fails.
 */
package com.garvarel.imp.base.common.spring;

import com.garvarel.imp.base.common.util.DateUtils;

import java.beans.PropertyEditorSupport;
import java.util.Date;

/**
 * 请求参数转日期，支持 yyyy-MM-dd、yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy/MM/dd、yyyy-MM
 * 及毫秒时间戳
 */
public class CustomDateEditor extends PropertyEditorSupport {

	private final boolean allowEmpty;

	/**
	 * @param allowEmpty 为 true 时空串转为 null，否则空串抛出 IllegalArgumentException
	 */
	public CustomDateEditor(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		if (text == null || text.trim().isEmpty()) {
			if (!allowEmpty) {
				throw new IllegalArgumentException("日期不能为空");
			}
			setValue(null);
			return;
		}
		String value = text.trim();
		// '1552636800000' has 13 digits and is read as a timestamp, while '20190315' has 8 and
		// goes to parseDate.
		Date date = value.matches("\\d{10,}") ? new Date(Long.parseLong(value)) : DateUtils.parseDate(value);
		if (date == null) {
			throw new IllegalArgumentException("无法识别的日期格式: " + text);
		}
		setValue(date);
	}

	@Override
	public String getAsText() {
		Date value = (Date) getValue();
		// Written back as yyyy-MM-dd HH:mm:ss.
		return value == null ? "" : DateUtils.dateToStr(value, DateUtils.TIME_FORMAT);
	}
}
