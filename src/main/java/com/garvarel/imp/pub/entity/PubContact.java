/*
 * JPA entity for PUB_CONTACT. Each row is one person at a contact unit, with post, phone, email,
 * memo and workflow status. PubContactOrg carries a transient list of these so they can be
 * submitted with the unit, and contactOrgId is the only column that ties a row back to its unit.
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
 * 往来单位联系人。
 */
@Entity
@Table(name = "PUB_CONTACT")
public class PubContact extends BaseEntity {

	/** 联系人ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT")
	@TableGenerator(name = "PUB_CONTACT", allocationSize = 20)
	@Column(name = "CONTACT_ID")
	private Long contactId;

	/** 所属单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 姓名 */
	@Column(name = "CONTACT_NAME")
	private String contactName;

	/** 职务 */
	@Column(name = "CONTACT_POST")
	private String contactPost;

	/** 电话 */
	@Column(name = "CONTACT_PHONE")
	private String contactPhone;

	/** 邮箱 */
	@Column(name = "CONTACT_EMAIL")
	private String contactEmail;

	/** 备注 */
	@Column(name = "MEMO")
	private String memo;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	/**
	 * contactId comes from a table generator in blocks of 20, so ids can skip values.
	 */
	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public Long getContactOrgId() {
		return contactOrgId;
	}

	/**
	 * contactOrgId is a plain Long rather than a JPA relation, so a contact added through
	 * PubContactOrg's list is not linked to the unit until this is set.
	 */
	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPost() {
		return contactPost;
	}

	public void setContactPost(String contactPost) {
		this.contactPost = contactPost;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	/**
	 * Phone and email are free strings; this class checks the format of neither.
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * workflowStatus is a Long and stays null until it is set.
	 */
	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

}
