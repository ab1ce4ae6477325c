/*
 * Holds string codes for form layouts, panel kinds and form item kinds as public static fields
 * that code elsewhere compares against. The values are only unique within one group. For example,
 * "0" is FORM_SINGLE, PANEL_FORM and ITEM_FLOWOPINIONBOX at once, so a code must be read together
 * with the field it came from. None of the fields is final, so assigning to one changes the value
 * for every user in the JVM.
 */
package com.garvarel.imp.gen.common;

/**
 * 定义面板的类型标识
 */

public class BuildType {
	//表单类型的面板
	public static String FORM_SINGLE = "0";
	/**
	 * Form layout codes run from "0" to "4". The first five panel codes below reuse the same
	 * strings.
	 */
	public static String FORM_FILE = "1";
	public static String FORM_TABS = "2";
	public static String FORM_CUSTOM = "3";
	public static String FORM_CUSTOM_TAB = "4";
	
	//面板类型
	public static String PANEL_FORM = "0";//单表单，无明细
	/**
	 * Panel codes continue up to "10". Because they are compared as strings, "10" is its own value
	 * and is not ordered after "9".
	 */
	public static String PANEL_FILE = "1";//单表单，无明细，仅附件
	public static String PANEL_TAB_FILE = "2";//多表单，有明细，仅附件
	public static String PANEL_TAB_FORM = "3";//多表单，有明细，有附件
	public static String PANEL_TAB_CUSTOM = "4";//自定义多表单，有附件
	public static String PANEL_CUSTOM = "5";//自定义表单，仅一个自定义面板
	public static String PANEL_TAB_BILL = "6";
	public static String PANEL_BILL = "7";
	public static String PANEL_STAGE_FILE = "8";//阶段上传类型
	public static String PANEL_TAB_STAGE_FILE = "9";//多表单阶段上传类型
	public static String PANEL_FORM_PS = "10";//单表单，无明细，附件、评审信息
	
	//元素类别 默认:0 单行文本:1 下拉框:2 数字框:3 日期:4 数据字典:6  选人:15 选单位:16 文本域:9
	public static String ITEM_TEXTBOX = "1";
	/**
	 * Item codes are strings, so the two-digit codes in the 60s and the "15.2" variant are
	 * distinct values from "6" and "15"; they do not share a prefix or a numeric range check.
	 */
	public static String ITEM_COMBOBOX = "2";
	public static String ITEM_NUMBERBOX = "3";
	public static String ITEM_DATEBOX = "4";
	public static String ITEM_DATETIMEBOX = "5";
	public static String ITEM_DICBOX = "6";
	public static String ITEM_DICRADIOBOX = "61";//数据字典单选
	public static String ITEM_DICCHECKBOX = "62";//数据字典多选
	public static String ITEM_OTHERRADIOBOX = "63";//其他单选扩展
	public static String ITEM_OTHERCHECKBOX = "64";//其他多选扩展
	public static String ITEM_DEPT_TEXTBOX = "65";//选单位框-单组织的单位名称
	public static String ITEM_OTHERCOMBOBOX = "66";//其他下拉多选扩展
	public static String ITEM_CHOOSEBOX = "7";
	public static String ITEM_CHOOSEFILEBOX = "8";
	public static String ITEM_TEXTAREABOX = "9";
	public static String ITEM_YEARBOX = "10";
	public static String ITEM_MONTHBOX = "11";
	public static String ITEM_MONEYBOX = "12";
	public static String ITEM_SELECTCHOOSEBOX = "13";
	public static String ITEM_COMBOTREE = "14";//下拉树
	public static String ITEM_EMPCHOOSEBOX = "15";
	public static String ITEM_EMPORGCHOOSEBOX = "15.2";
	public static String ITEM_DEPTCHOOSEBOX = "16";
	public static String ITEM_PROCHOOSEBOX = "17";
	public static String ITEM_GRADEBOX = "18";
	public static String ITEM_IMAGECHOOSEBOX = "19";
	public static String ITEM_CONORGCHOOSEBOX = "20";
	public static String ITEM_QUARTERBOX = "21";
	public static String ITEM_TIMEBOX = "22";
	public static String ITEM_COLORPICKER = "23";
	public static String ITEM_HREMPCHOOSEBOX = "24";
    public static String ITEM_RICHBOX = "25";
    public static String ITEM_GROUPTITLE = "26"; 
    public static String ITEM_BLANKCOL = "27";
    public static String ITEM_NUMBERSPINNER = "28";
    public static String ITEM_CASCADECOMBOBOX = "29";
	
	//特殊单元格表单内元素的值:
	public static String ITEM_FLOWOPINIONBOX = "0";//流程意见
}
