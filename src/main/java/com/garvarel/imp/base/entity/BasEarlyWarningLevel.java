/*
 * Maps one warning level to BAS_EARLY_WARNING_LEVEL through JPA: a name, a colour and a sort
 * number, keyed by a table-generated id.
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
 * 预警等级
 */
@Entity
@Table(name = "BAS_EARLY_WARNING_LEVEL")
public class BasEarlyWarningLevel extends BaseEntity {

	/**
	 * BasEarlyWarningSetting stores its level as a string, so this Long key is matched there only
	 * after being turned into text.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EARLY_WARNING_LEVEL")
	@TableGenerator(name = "BAS_EARLY_WARNING_LEVEL", allocationSize = 20)
	@Column(name = "WARNING_LEVEL_ID")
	private Long warningLevelId; // 主键
	@Column(name = "LEVEL_TEXT")
	private String levelText; // 等级名称
	/**
	 * Stored as free text; the entity does not check it against any colour format.
	 */
	@Column(name = "LEVEL_COLOR")
	private String levelColor; // 等级颜色
	@Column(name = "ORDER_NUM")
	private Long orderNum; // 排序号

	public Long getWarningLevelId() {
		return warningLevelId;
	}
	public void setWarningLevelId(Long warningLevelId) {
		this.warningLevelId = warningLevelId;
	}
	public String getLevelText() {
		return levelText;
	}
	public void setLevelText(String levelText) {
		this.levelText = levelText;
	}
	public String getLevelColor() {
		return levelColor;
	}
	public void setLevelColor(String levelColor) {
		this.levelColor = levelColor;
	}
	public Long getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}
}
