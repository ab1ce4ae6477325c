/*
 * Maps one fragment of an early-warning message to a row of BAS_EARLY_WARNING_SETTING_MSG.
 * Fragments that share a warningSettingId are ordered by orderNum, and opType decides whether
 * opValue is read as literal text or as a field code. The class only holds and exposes these
 * values.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 预警提示信息片段,按排序号拼接:1文本 2字段
 */
@Entity
@Table(name = "BAS_EARLY_WARNING_SETTING_MSG")
public class BasEarlyWarningSettingMsg extends BaseEntity {

	/**
	 * Ids come from a JPA table generator that reserves 20 values per fetch, so saved ids can skip
	 * numbers and do not give fragment order; orderNum does.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EARLY_WARNING_SETTING_MSG")
	@TableGenerator(name = "BAS_EARLY_WARNING_SETTING_MSG", allocationSize = 20)
	@Column(name = "SETTING_MSG_ID")
	private Long settingMsgId; // 主键
	@Column(name = "WARNING_SETTING_ID")
	private Long warningSettingId; // 预警设置
	@Column(name = "OP_TYPE")
	private String opType; // 片段类型 1文本 2字段
	@Column(name = "OP_VALUE", length = 1000)
	private String opValue; // 文本内容或字段编码
	@Column(name = "ORDER_NUM")
	private Integer orderNum; // 排序号

	public Long getSettingMsgId() {
		return settingMsgId;
	}
	public void setSettingMsgId(Long settingMsgId) {
		this.settingMsgId = settingMsgId;
	}
	public Long getWarningSettingId() {
		return warningSettingId;
	}
	public void setWarningSettingId(Long warningSettingId) {
		this.warningSettingId = warningSettingId;
	}
	public String getOpType() {
		return opType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	public String getOpValue() {
		return opValue;
	}
	public void setOpValue(String opValue) {
		this.opValue = opValue;
	}
	public Integer getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
