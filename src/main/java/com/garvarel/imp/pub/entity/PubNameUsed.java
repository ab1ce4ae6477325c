/*
 * Maps one row of PUB_NAME_USED, which records a contact organisation's rename with the new name,
 * the prior name and a note. The class holds data only, so writing the new name onto the
 * organisation is left to whoever saves the row. Each accessor reads or writes one field, and ids
 * come from a table generator in blocks of 20, so they may have gaps.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 往来单位曾用名：保存时 CONTACT_ORG_NAME 成为单位现名，USED_NAME 记原名称。
 */
@Entity
@Table(name = "PUB_NAME_USED")
public class PubNameUsed extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_NAME_USED")
	@TableGenerator(name = "PUB_NAME_USED", allocationSize = 20)
	@Column(name = "NAME_USED_ID")
	private Long nameUsedId;

	/** 所属单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 单位名称 */
	@Column(name = "CONTACT_ORG_NAME")
	private String contactOrgName;

	/** 曾用名 */
	@Column(name = "USED_NAME")
	private String usedName;

	/** 备注 */
	@Column(name = "MEMO")
	private String memo;

	public Long getNameUsedId() {
		return nameUsedId;
	}

	public void setNameUsedId(Long nameUsedId) {
		this.nameUsedId = nameUsedId;
	}

	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	public String getContactOrgName() {
		return contactOrgName;
	}

	public void setContactOrgName(String contactOrgName) {
		this.contactOrgName = contactOrgName;
	}

	/**
	 * usedName takes the name before the change and contactOrgName the name after it; swapping
	 * them records the rename backwards.
	 */
	public String getUsedName() {
		return usedName;
	}

	public void setUsedName(String usedName) {
		this.usedName = usedName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
