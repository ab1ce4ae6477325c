/*
 * Static int constants: a default column width and data-type codes for number, percent, date and
 * date-time columns.
 */
package com.garvarel.imp.base.common.util.excel;

public class ExcelExportConstants {
	public static final int DEFAULT_WIDTH = 12;
	public static final int DATA_NUMBER = 2; //数字类型；
	public static final int DATA_PERCENT = 22; //百分比
	public static final int DATA_DATE = 3; //日期类型；
	public static final int DATA_DATE_TIME = 4; //日期时分类型；
}
