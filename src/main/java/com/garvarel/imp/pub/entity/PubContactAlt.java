/*
 * JPA entity for PUB_CONTACT_ALT. Each row is a rename request for one contact unit, carrying the
 * new name, the unit category, the reason, the workflow instance id and the workflow status.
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
 * 往来单位联络函（更名）：流程办结后 CONTACT_ALT_NAME 回写为单位名称。
 */
@Entity
@Table(name = "PUB_CONTACT_ALT")
public class PubContactAlt extends BaseEntity {

	/** 联络函ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ALT")
	@TableGenerator(name = "PUB_CONTACT_ALT", allocationSize = 20)
	@Column(name = "CONTACT_ALT_ID")
	private Long contactAltId;

	/** 关联单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 变更后单位名称 */
	@Column(name = "CONTACT_ALT_NAME")
	private String contactAltName;

	/** 单位类别 */
	@Column(name = "TYPE")
	private String type;

	/** 变更说明 */
	@Column(name = "ALT_REASON")
	private String altReason;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	/**
	 * contactAltId comes from a table generator in blocks of 20, so ids can skip.
	 */
	public Long getContactAltId() {
		return contactAltId;
	}

	public void setContactAltId(Long contactAltId) {
		this.contactAltId = contactAltId;
	}

	/**
	 * contactOrgId names the unit whose CONTACT_ORG_NAME the new name replaces; nothing in this
	 * class performs that write-back.
	 */
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	public String getContactAltName() {
		return contactAltName;
	}

	/**
	 * The setter stores only the proposed name; the unit row keeps its old name until the
	 * write-back happens.
	 */
	public void setContactAltName(String contactAltName) {
		this.contactAltName = contactAltName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAltReason() {
		return altReason;
	}

	public void setAltReason(String altReason) {
		this.altReason = altReason;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	/**
	 * processinstid is a Long and stays null until a workflow instance is assigned.
	 */
	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * workflowStatus is kept separately from processinstid, and neither setter updates the other.
	 */
	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

}
