/*
 * Maps one bank type row in BAS_BANK_MAINTAIN through JPA: a code, a display name and a Y/N
 * validity flag, keyed by a table-generated id.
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
 * 银行类型维护，有效的银行类型编码不重复
 */
@Entity
@Table(name = "BAS_BANK_MAINTAIN")
public class BasBankMaintain implements Serializable {

	/**
	 * Fixed, so Java serialization uses this id rather than one computed from the class shape;
	 * changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_BANK_MAINTAIN")
	@TableGenerator(name = "BAS_BANK_MAINTAIN", allocationSize = 20)
	@Column(name = "BANK_MAINTAIN_ID")
	private Long bankMaintainId; // 主键
	/**
	 * The mapping declares no unique constraint, so the rule about distinct codes is not enforced
	 * by this entity.
	 */
	@Column(name = "BANK_TYPE")
	private String bankType; // 银行类型编码
	@Column(name = "BANK_TYPE_NAME")
	private String bankTypeName; // 银行类型名称
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getBankMaintainId() {
		return bankMaintainId;
	}
	public void setBankMaintainId(Long bankMaintainId) {
		this.bankMaintainId = bankMaintainId;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	public String getBankTypeName() {
		return bankTypeName;
	}
	public void setBankTypeName(String bankTypeName) {
		this.bankTypeName = bankTypeName;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
