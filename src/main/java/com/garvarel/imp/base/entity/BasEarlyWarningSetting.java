/*
 * Maps one early warning rule to BAS_EARLY_WARNING_SETTING through JPA. A rule names a
 * warning-type model, a business data model, a level and a view address. It also says how the
 * warning is handled: through a menu, a form or a script. Its conditions and message entries are
 * held in two transient lists that travel with the rule. Each condition row is stored in its own
 * table and points back through warningSettingId.
 */
package com.garvarel.imp.base.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 预警设置;条件(dataList)与提示信息(msgData)随主表一起提交
 */
@Entity
@Table(name = "BAS_EARLY_WARNING_SETTING")
public class BasEarlyWarningSetting extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EARLY_WARNING_SETTING")
	@TableGenerator(name = "BAS_EARLY_WARNING_SETTING", allocationSize = 20)
	@Column(name = "WARNING_SETTING_ID")
	private Long warningSettingId; // 主键
	@Column(name = "SETTING_NAME")
	private String settingName; // 预警名称
	/**
	 * Both model references are plain ids. businessCode is a separate copy of the warning-type
	 * model's code, and the entity does not keep it in step with warningType.
	 */
	@Column(name = "WARNING_TYPE")
	private Long warningType; // 预警类型(模型主键)
	@Column(name = "BUSINESS_CODE")
	private String businessCode; // 预警类型的模型编码,保存时带出
	@Column(name = "BUSINESS_TYPE")
	private Long businessType; // 业务数据模型(模型主键),条件与提示字段取自其下字段
	/**
	 * A string, while BasEarlyWarningLevel keys are Long, so comparing the two needs a conversion.
	 */
	@Column(name = "WARNING_LEVEL")
	private String warningLevel; // 预警等级(等级主键)
	@Column(name = "WARNING_URL", length = 500)
	private String warningUrl; // 查看地址
	@Column(name = "MENU_ID")
	private Long menuId; // 处理菜单
	/**
	 * Free text; the entity neither restricts it to Y or N nor requires formCode when it is Y.
	 */
	@Column(name = "IS_DEAL_IN_FORM")
	private String isDealInForm; // 是否在表单中处理 Y/N
	@Column(name = "FORM_CODE")
	private String formCode; // 处理表单编码
	/**
	 * The declared length only shapes a generated schema; the entity does not check the script's
	 * size.
	 */
	@Column(name = "DEAL_SCRIPT", length = 2000)
	private String dealScript; // 处理脚本
	@Column(name = "IS_ENABLE")
	private String isEnable; // 是否启用(字典IS_ENABLE)
	/**
	 * Both lists start empty so callers can add to them without a null check. As transient fields,
	 * they are not written when the rule is saved, and the setters can replace them with null.
	 */
	@Transient
	private List<BasEarlyWarningSettingFilter> dataList = new ArrayList<>(); // 预警条件
	@Transient
	private List<BasEarlyWarningSettingMsg> msgData = new ArrayList<>(); // 预警提示信息

	public Long getWarningSettingId() {
		return warningSettingId;
	}
	public void setWarningSettingId(Long warningSettingId) {
		this.warningSettingId = warningSettingId;
	}
	public String getSettingName() {
		return settingName;
	}
	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}
	public Long getWarningType() {
		return warningType;
	}
	public void setWarningType(Long warningType) {
		this.warningType = warningType;
	}
	public String getBusinessCode() {
		return businessCode;
	}
	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}
	public Long getBusinessType() {
		return businessType;
	}
	public void setBusinessType(Long businessType) {
		this.businessType = businessType;
	}
	public String getWarningLevel() {
		return warningLevel;
	}
	public void setWarningLevel(String warningLevel) {
		this.warningLevel = warningLevel;
	}
	public String getWarningUrl() {
		return warningUrl;
	}
	public void setWarningUrl(String warningUrl) {
		this.warningUrl = warningUrl;
	}
	public Long getMenuId() {
		return menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}
	public String getIsDealInForm() {
		return isDealInForm;
	}
	public void setIsDealInForm(String isDealInForm) {
		this.isDealInForm = isDealInForm;
	}
	public String getFormCode() {
		return formCode;
	}
	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}
	public String getDealScript() {
		return dealScript;
	}
	public void setDealScript(String dealScript) {
		this.dealScript = dealScript;
	}
	public String getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
	public List<BasEarlyWarningSettingFilter> getDataList() {
		return dataList;
	}
	public void setDataList(List<BasEarlyWarningSettingFilter> dataList) {
		this.dataList = dataList;
	}
	public List<BasEarlyWarningSettingMsg> getMsgData() {
		return msgData;
	}
	public void setMsgData(List<BasEarlyWarningSettingMsg> msgData) {
		this.msgData = msgData;
	}
}
