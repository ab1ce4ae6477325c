/*
 * Static helpers to format, parse, check and shift java.util.Date values in the default time zone.
 * Each call builds its own SimpleDateFormat, which holds mutable state, so the helpers can be used
 * from many threads. Parsing is strict, so '2019-02-30' fails instead of rolling into March.
 * strToDate throws ParseException on a mismatch, while parseDate returns null and the isValid
 * checks return false.
 */
package com.garvarel.imp.base.common.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String MONTH_FORMAT = "yyyy-MM";
	public static final String YEAR_FORMAT = "yyyy";

	/** parseDate 依次尝试的格式 */
	private static final String[] PARSE_FORMATS = { TIME_FORMAT, "yyyy-MM-dd HH:mm", DATE_FORMAT, "yyyyMMddHHmmss",
			"yyyyMMdd", MONTH_FORMAT };

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getDate() {
		return dateToStr(new Date(), DATE_FORMAT);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNow() {
		return dateToStr(new Date(), TIME_FORMAT);
	}

	/**
	 * 日期转 yyyy-MM-dd 字符串
	 */
	public static String dateToStr(Date date) {
		return dateToStr(date, DATE_FORMAT);
	}

	/**
	 * 日期转 yyyy-MM 字符串
	 */
	public static String dateToMonthStr(Date date) {
		return dateToStr(date, MONTH_FORMAT);
	}

	/**
	 * 按格式格式化日期，date 为 null 时返回空串
	 */
	public static String dateToStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式格式化日期，格式也可以是 mysql 的 DATE_FORMAT 写法（如 %Y-%m）
	 */
	public static String parse(Date date, String pattern) {
		if (pattern != null && pattern.contains("%")) {
			// '%Y-%m-%d %H:%i' becomes 'yyyy-MM-dd HH:mm'; %i is MySQL's code for minutes.
			pattern = pattern.replace("%Y", "yyyy").replace("%m", "MM").replace("%d", "dd").replace("%H", "HH")
					.replace("%i", "mm").replace("%s", "ss");
		}
		return dateToStr(date, pattern);
	}

	/**
	 * yyyy-MM-dd 字符串转日期，空串返回 null
	 */
	public static Date strToDate(String str) throws ParseException {
		return strToDate(str, DATE_FORMAT);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 字符串转日期
	 */
	public static Date strToTime(String str) throws ParseException {
		return strToDate(str, TIME_FORMAT);
	}

	/**
	 * yyyy-MM 字符串转日期（当月1日）
	 */
	public static Date strToMonthDate(String str) throws ParseException {
		return strToDate(str, MONTH_FORMAT);
	}

	/**
	 * yyyy 字符串转日期（当年1月1日）
	 */
	public static Date strToYearDate(String str) throws ParseException {
		return strToDate(str, YEAR_FORMAT);
	}

	/**
	 * 按格式把字符串转为日期（可带多余的尾部字符），空串返回 null，格式不符抛出 ParseException
	 */
	public static Date strToDate(String str, String pattern) throws ParseException {
		if (str == null || str.trim().isEmpty()) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Strict mode rejects out-of-range fields such as month 13 or day 32.
		sdf.setLenient(false);
		return sdf.parse(str.trim());
	}

	/**
	 * 识别常见格式的日期，支持 Date 及 2019年03月15日、2019/03/15、2019-03-15 12:00:00(.0)、20190315
	 * 等字符串，无法识别时返回 null
	 */
	public static Date parseDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value == null || value.toString().trim().isEmpty()) {
			return null;
		}
		// Normalizes separators: '2019年03月15日 12:00:00.0' becomes '2019-03-15 12:00:00', and
		// '2019/03/15' becomes '2019-03-15'.
		String s = value.toString().trim().replaceAll("[年月/]", "-").replace("日", " ").replaceAll("\\s+", " ").trim()
				.replaceAll("(\\d{2}:\\d{2}:\\d{2})\\.\\d+$", "$1");
		for (String pattern : PARSE_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = sdf.parse(s, pos);
			// A partial match is refused: '2019-03-15 12' parses under yyyy-MM-dd only up to index
			// 10, so it gives null instead of silently losing the hour.
			if (date != null && pos.getIndex() == s.length()) {
				return date;
			}
		}
		return null;
	}

	/**
	 * 是否为合法的 yyyy-MM 月份
	 */
	public static boolean isValidMonth(String str) {
		// The regex fixes the shape and isExact checks the range: '2019-13' fails the parse and
		// '2019-1' fails the regex.
		return str != null && str.matches("\\d{4}-\\d{2}") && isExact(str, MONTH_FORMAT);
	}

	/**
	 * 是否为合法的 yyyy 年份
	 */
	public static boolean isValidYear(String str) {
		return str != null && str.matches("\\d{4}") && isExact(str, YEAR_FORMAT);
	}

	private static boolean isExact(String str, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		return sdf.parse(str, pos) != null && pos.getIndex() == str.length();
	}

	public static Date addHours(Date date, int hours) {
		return add(date, Calendar.HOUR_OF_DAY, hours);
	}

	public static Date addSecond(Date date, int seconds) {
		return add(date, Calendar.SECOND, seconds);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Overflow carries into larger fields: 23:00 plus 2 hours is 01:00 the next day.
		c.add(field, amount);
		return c.getTime();
	}

	/**
	 * 两个日期是否为同一天，任一为 null 返回 false
	 */
	public static boolean isSameDay(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		// Compares yyyy-MM-dd strings, so two times on the same calendar day match whatever their
		// hours.
		return dateToStr(d1).equals(dateToStr(d2));
	}

	/**
	 * 两个时间的间隔，如"1天2小时3分钟"
	 * @param endDate 结束时间
	 * @param startDate 开始时间
	 */
	public static String getDatePoor(Date endDate, Date startDate) {
		// A diff of 93,780,000 ms gives 1 day, 2 hours and 3 minutes; seconds are dropped, and an
		// end before the start gives negative parts.
		long diff = endDate.getTime() - startDate.getTime();
		long day = diff / (24 * 60 * 60 * 1000L);
		long hour = diff % (24 * 60 * 60 * 1000L) / (60 * 60 * 1000L);
		long min = diff % (60 * 60 * 1000L) / (60 * 1000L);
		return day + "天" + hour + "小时" + min + "分钟";
	}
}
