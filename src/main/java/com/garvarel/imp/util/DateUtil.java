/*
 * Turns the date-like values an entity or query row may hold into a single text form: Date and
 * java.time values use the pattern yyyy-MM-dd HH:mm:ss, and anything else is returned as trimmed
 * text.
 */
package com.garvarel.imp.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * 日期格式化工具
 */
public class DateUtil {

	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 格式化为 yyyy-MM-dd HH:mm:ss。可传入 Date（含 Timestamp）、LocalDateTime、LocalDate，
	 * 字符串去掉毫秒部分后原样返回，null 返回空串
	 */
	public static String formatDateTime(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			// A new SimpleDateFormat is made on each call because that class is not thread-safe;
			// the JVM's default time zone applies.
			return new SimpleDateFormat(DATETIME_PATTERN).format((Date) value);
		}
		if (value instanceof LocalDateTime) {
			return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern(DATETIME_PATTERN));
		}
		if (value instanceof LocalDate) {
			// A LocalDate is taken at midnight, so its time part always reads 00:00:00.
			return ((LocalDate) value).atStartOfDay().format(DateTimeFormatter.ofPattern(DATETIME_PATTERN));
		}
		// Any other value falls back to toString and drops a trailing fraction after the seconds,
		// e.g. "12:30:45.0" at the end becomes "12:30:45"; text without that ending is returned
		// unchanged.
		return value.toString().replaceAll("(\\d{2}:\\d{2}:\\d{2})\\.\\d+$", "$1");
	}
}
