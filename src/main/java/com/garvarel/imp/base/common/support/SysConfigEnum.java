/*
 * Fixed catalogue of system settings. Each entry carries a setting code, a name, the dictionary
 * code for its options, a group label and a description. The entries fall into system, flow, file
 * and query-verification groups.
 */
package com.garvarel.imp.base.common.support;

public enum SysConfigEnum {
	/**
	 * The stored code differs from the constant name, so lookups by code must use
	 * SYSTEM_FLOW_TITLE. Its dictionary code is empty.
	 */
	FLOW_TILE("SYSTEM_FLOW_TITLE", "流程标题","","系统配置","选择流程标题"),
	ENABLE_SETTING("MESSAGE_DEADLINE_ENABLE", "启用流程时限设置","IS_OR_NOT","系统配置","是否启用流程时限设置"),
	USER_DEFINED("MESSAGE_DEADLINE_USER_DEFINED","用户自定义流程时限","IS_OR_NOT","系统配置","是否允许用户自定义流程时限"),
	INVOICE_INVALITE_SUBMIT("INVOICE_INVALITE_SUBMIT","允许未验真发票提交","IS_OR_NOT","系统配置","开启发票校验后，没有验证通过是否允许提交，不设置默认为否"),
	SHOW_STAGING_SAVE("SHOW_STAGING_SAVE","启用暂存","IS_OR_NOT","系统配置","开启后保存按钮变为暂存，暂存时不校验系统必填项，提交时在做校验"),

	FILE_VIEW_WATERMARK("FILE_VIEW_WATERMARK","文件预览水印","IS_OR_NOT","系统配置","开启后文件预览会带上人员名称"),

	FLOW_FORM_APPROVE_SIGN_SHOW("FLOW_FORM_APPROVE_SIGN_SHOW","表单 意见框展示签名","IS_OR_NOT","流程配置","启用后针对表单里面的意见框下方会展示姓名或者签名和日期"),
	/**
	 * The stored code is FLOW_FORM_APPROVE_DATE_MIN, not the constant's name, so match on
	 * getCode() rather than name().
	 */
	FLOW_FORM_APPROVE_DATE_FORMAT("FLOW_FORM_APPROVE_DATE_MIN","流程意见日期包含分钟","IS_OR_NOT","流程配置","启用后针对表单里面的意见框下方会日期包含分钟"),
	FILE_VIEW_ZIP_CLOSE("FILE_VIEW_ZIP_CLOSE","关闭压缩包预览","IS_OR_NOT","文件设置","设置'是'后压缩包进入文件预览页会显示不支持预览"),

	QUERY_VERIFY("QUERY_VERIFY","启用查询验证","IS_OR_NOT","查询验证配置","是否启用查询验证"),
	/**
	 * These entries use dictionary codes equal to their own codes instead of IS_OR_NOT.
	 */
	VERIFY_MODE("VERIFY_MODE","验证方式","VERIFY_MODE","查询验证配置","选择验证方式"),
	QUERY_PASS_SPECIFY("QUERY_PASS_SPECIFY","查询密码规范","QUERY_PASS_SPECIFY","查询验证配置","简单/复杂密码"),

	CONTINUOUS_QUERY_VERIFY("CONTINUOUS_QUERY_VERIFY","连续查询验证","CONTINUOUS_QUERY_VERIFY","查询验证配置","验证时效"),
	CONTINUOUS_QUERY_VERIFY_GLOBAL("CONTINUOUS_QUERY_VERIFY_GLOBAL","连续验证针对全局","IS_OR_NOT","查询验证配置","是否验证针对全局");


	private String code;
	private String name;
	private String dicCode;
	private String groupName;
	private String desc;

	SysConfigEnum(String code, String name, String dicCode,String groupName,String desc) {
		this.code = code;
		this.name = name;
		this.dicCode = dicCode;
		this.groupName = groupName;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getDicCode() {
		return dicCode;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getDesc() {
		return desc;
	}
}
