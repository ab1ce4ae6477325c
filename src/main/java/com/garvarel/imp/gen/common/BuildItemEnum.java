/*
 * Fixed set of control types, each pairing a display label with a string code from '0' to '18'.
 */
package com.garvarel.imp.gen.common;

public enum BuildItemEnum {
	FLOWOPINIONBOX("流程意见框","0"),
	TEXTBOX("普通文本框","1"),
	COMBOBOX("下拉框","2"),
	NUMBERBOX("数字框","3"),
	DATEBOX("日期框","4"),
	TIMEBOX("时间框","5"),
	DICBOX("字典框","6"),
	CHOOSEBOX("弹出选择框","7"),
	CHOOSEFILEBOX("文件上传框","8"),
	TEXTAREABOX("多行文本框","9"),
	YEARBOX("年份择框","10"),
	MONTHBOX("年月选择框","11"),
	MONEYBOX("金额框","12"),
	SELECTCHOOSEBOX("下拉搜索选择框","13"),
	COMBOTREE("下拉树","14"),
	EMPCHOOSEBOX("人员选择框","15"),
	DEPTCHOOSEBOX("部门弹窗","16"),
	PROCHOOSEBOX("项目弹窗","17"),
	GRADEBOX("评分","18");
	
	
	private final String name;
	private final String value;
	
	private BuildItemEnum(String name, String value) {
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	/**
	 * The code is a String that equals each constant's ordinal as text, e.g. DATEBOX is '4'; this
	 * enum has no lookup from code back to constant.
	 */
	public String getValue() {
		return value;
	}
	
}
