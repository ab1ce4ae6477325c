/*
 * Maps one condition line of an early warning rule to BAS_EARLY_WARNING_SETTING_FILTER through
 * JPA. Each row points back to its rule by warningSettingId, a plain id with no mapped relation.
 * Its bracket, compare and logic parts are dictionary codes kept as strings.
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
 * 预警条件:左括号 字段 比较符 值 右括号 逻辑符,按排序号拼成条件
 */
@Entity
@Table(name = "BAS_EARLY_WARNING_SETTING_FILTER")
public class BasEarlyWarningSettingFilter extends BaseEntity {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EARLY_WARNING_SETTING_FILTER")
	@TableGenerator(name = "BAS_EARLY_WARNING_SETTING_FILTER", allocationSize = 20)
	@Column(name = "SETTING_FILTER_ID")
	private Long settingFilterId; // 主键
	@Column(name = "WARNING_SETTING_ID")
	private Long warningSettingId; // 预警设置
	@Column(name = "LEFT_BRACKET")
	private String leftBracket; // 左括号(字典LEFT_BRACKET)
	/**
	 * columnId and columnCode are set independently; the entity does not keep the code in step
	 * with the field it names.
	 */
	@Column(name = "COLUMN_ID")
	private Long columnId; // 字段(模型主键)
	@Column(name = "COLUMN_CODE")
	private String columnCode; // 字段编码
	@Column(name = "COMPARE_MARK")
	private String compareMark; // 比较符(字典COMPARE_MARK)
	/**
	 * Every comparison value is kept as text up to the declared length, whatever the field's type,
	 * so numeric or date comparisons need the value converted back.
	 */
	@Column(name = "FILTER_VALUE", length = 1000)
	private String filterValue; // 比较值
	@Column(name = "RIGHT_BRACKET")
	private String rightBracket; // 右括号(字典RIGHT_BRACKET)
	@Column(name = "LOGICAL_MARK")
	private String logicalMark; // 逻辑符(字典LOGICAL_MARK)
	/**
	 * An Integer here, while the sort numbers in the other warning entities are Long. It is
	 * nullable, so rows saved without a number have no defined place in the ordering.
	 */
	@Column(name = "ORDER_NUM")
	private Integer orderNum; // 排序号

	public Long getSettingFilterId() {
		return settingFilterId;
	}
	public void setSettingFilterId(Long settingFilterId) {
		this.settingFilterId = settingFilterId;
	}
	public Long getWarningSettingId() {
		return warningSettingId;
	}
	public void setWarningSettingId(Long warningSettingId) {
		this.warningSettingId = warningSettingId;
	}
	public String getLeftBracket() {
		return leftBracket;
	}
	public void setLeftBracket(String leftBracket) {
		this.leftBracket = leftBracket;
	}
	public Long getColumnId() {
		return columnId;
	}
	public void setColumnId(Long columnId) {
		this.columnId = columnId;
	}
	public String getColumnCode() {
		return columnCode;
	}
	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}
	public String getCompareMark() {
		return compareMark;
	}
	public void setCompareMark(String compareMark) {
		this.compareMark = compareMark;
	}
	public String getFilterValue() {
		return filterValue;
	}
	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}
	public String getRightBracket() {
		return rightBracket;
	}
	public void setRightBracket(String rightBracket) {
		this.rightBracket = rightBracket;
	}
	public String getLogicalMark() {
		return logicalMark;
	}
	public void setLogicalMark(String logicalMark) {
		this.logicalMark = logicalMark;
	}
	public Integer getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
