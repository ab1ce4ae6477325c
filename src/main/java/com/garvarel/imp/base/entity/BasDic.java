/*
 * Maps one dictionary item to BAS_DIC through JPA. Each item belongs to a dictionary type by
 * typeId and, in tree-shaped dictionaries, hangs under another item through pdicId. displayNo
 * orders the items, and two flags mark default selection and enablement.
 */
package com.garvarel.imp.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 字典项
 */
@Entity
@Table(name = "BAS_DIC")
public class BasDic implements Serializable {

	/**
	 * Fixed, so instances serialized earlier stay readable across class changes that keep this
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DIC")
	@TableGenerator(name = "BAS_DIC", allocationSize = 20)
	@Column(name = "DIC_ID")
	private Long dicId; // 字典项主键
	/**
	 * Stored as a plain id, not a mapped relation, so loading an item does not load its type.
	 */
	@Column(name = "TYPE_ID")
	private Long typeId; // 所属字典类型(BAS_DIC_TYPE.ID)
	@Column(name = "DIC_CODE")
	private String dicCode; // 字典编码
	@Column(name = "DIC_NAME")
	private String dicName; // 字典名称
	@Column(name = "DIC_TEXT")
	private String dicText; // 字典文字
	@Column(name = "DIC_VALUE")
	private String dicValue; // 字典值
	@Column(name = "PDIC_ID")
	private Long pdicId; // 上级字典项,树形字典使用
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	/**
	 * isDefault is a number (1 or 0) while isEnable is a string, so the two flags are tested
	 * differently: a numeric compare for one, and a text compare against "1" for the other.
	 */
	@Column(name = "IS_DEFAULT")
	private Long isDefault; // 是否默认选中 1是 0否
	@Column(name = "IS_ENABLE")
	private String isEnable; // 是否启用 1启用
	@Column(name = "MEMO")
	private String memo; // 备注

	public Long getDicId() {
		return dicId;
	}
	public void setDicId(Long dicId) {
		this.dicId = dicId;
	}
	public Long getTypeId() {
		return typeId;
	}
	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}
	public String getDicCode() {
		return dicCode;
	}
	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}
	public String getDicName() {
		return dicName;
	}
	public void setDicName(String dicName) {
		this.dicName = dicName;
	}
	public String getDicText() {
		return dicText;
	}
	public void setDicText(String dicText) {
		this.dicText = dicText;
	}
	public String getDicValue() {
		return dicValue;
	}
	public void setDicValue(String dicValue) {
		this.dicValue = dicValue;
	}
	public Long getPdicId() {
		return pdicId;
	}
	public void setPdicId(Long pdicId) {
		this.pdicId = pdicId;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public Long getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(Long isDefault) {
		this.isDefault = isDefault;
	}
	public String getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
}
