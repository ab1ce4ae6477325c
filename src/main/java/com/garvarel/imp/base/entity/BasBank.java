/*
 * Maps one bank node in a parent-linked tree, storing its bank code plus a copy of the parent's
 * code alongside the parent id. It implements Serializable directly and has hand-written accessors
 * and no logic. Ids come from the BAS_BANK table generator in blocks of 20.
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
 * 银行：总行/分行/网点树，顶级的上级为0
 */
@Entity
@Table(name = "BAS_BANK")
public class BasBank implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_BANK")
	@TableGenerator(name = "BAS_BANK", allocationSize = 20)
	@Column(name = "BANK_ID")
	private Long bankId; // 主键
	@Column(name = "BANK_PID")
	private Long bankPid; // 上级银行,顶级为0
	@Column(name = "BANK_CODE")
	private String bankCode; // 银行编码(联行号)
	/**
	 * Nothing in this class links this copy to bankPid, so if a parent's code later changes, child
	 * rows keep the old value until they are saved again.
	 */
	@Column(name = "PBANK_CODE")
	private String pbankCode; // 上级银行编码,保存时按上级取
	@Column(name = "BANK_NAME")
	private String bankName; // 银行名称
	@Column(name = "BANK_ABBR")
	private String bankAbbr; // 银行简称
	/**
	 * bankType and dataType are separate free-text codes; this class does not check them against
	 * any list.
	 */
	@Column(name = "BANK_TYPE")
	private String bankType; // 银行类型(BAS_BANK_MAINTAIN)
	@Column(name = "DATA_TYPE")
	private String dataType; // 数据类型
	/**
	 * isUse has no default, so a new bank keeps null until a caller sets it.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getBankId() {
		return bankId;
	}
	public void setBankId(Long bankId) {
		this.bankId = bankId;
	}
	public Long getBankPid() {
		return bankPid;
	}
	public void setBankPid(Long bankPid) {
		this.bankPid = bankPid;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getPbankCode() {
		return pbankCode;
	}
	public void setPbankCode(String pbankCode) {
		this.pbankCode = pbankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankAbbr() {
		return bankAbbr;
	}
	public void setBankAbbr(String bankAbbr) {
		this.bankAbbr = bankAbbr;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
