/*
 * Maps a row of BAS_NAME_USED, one former name of a counterparty organisation, so one organisation
 * can have any number of such rows, each with a name and a remark.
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
 * 往来单位曾用名
 */
@Entity
@Table(name = "BAS_NAME_USED")
public class BasNameUsed extends BaseEntity {

	/**
	 * Keys come from a table generator that reserves 20 ids per allocation, leaving gaps between
	 * rows.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_NAME_USED")
	@TableGenerator(name = "BAS_NAME_USED", allocationSize = 20)
	@Column(name = "NAME_USED_ID")
	private Long nameUsedId; // 主键
	/**
	 * A plain id column with no mapped relationship; all former names of one organisation share
	 * this value and are fetched by it, and loading a row never loads the organisation.
	 */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId; // 往来单位(PUB_CONTACT_ORG)
	@Column(name = "NAME_USED_NAME")
	private String nameUsedName; // 曾用名
	@Column(name = "REMARK")
	private String remark; // 备注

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
	public String getNameUsedName() {
		return nameUsedName;
	}
	public void setNameUsedName(String nameUsedName) {
		this.nameUsedName = nameUsedName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
