/*
 * Maps one row of PUB_CONTACT_ORG_BLOCK to a JPA entity: a request to put a contact organisation
 * on the block list or take it off. The request is tied to that organisation by its id, and to an
 * approval process by an instance id and a status. The class holds data only, and each accessor
 * reads or writes one field with no checks or conversion, so any rule about allowed values lives
 * in callers. The key comes from a table generator that reserves ids in blocks of 20, so rows
 * saved one after another need not get consecutive ids.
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
 * 往来单位黑名单申请。OPERATE_TYPE：1 列入，2 移出；TYPE 为单位类别。
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_BLOCK")
public class PubContactOrgBlock extends BaseEntity {

	/** 申请ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_BLOCK")
	@TableGenerator(name = "PUB_CONTACT_ORG_BLOCK", allocationSize = 20)
	@Column(name = "CONTACT_ORG_BLOCK_ID")
	private Long contactOrgBlockId;

	/** 关联单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 操作类型 */
	@Column(name = "OPERATE_TYPE")
	private String operateType;

	/** 单位类别 */
	@Column(name = "TYPE")
	private String type;

	/** 原因 */
	@Column(name = "BLOCK_REASON")
	private String blockReason;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	public Long getContactOrgBlockId() {
		return contactOrgBlockId;
	}

	public void setContactOrgBlockId(Long contactOrgBlockId) {
		this.contactOrgBlockId = contactOrgBlockId;
	}

	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	/**
	 * The operation code is stored as text, not as a number, so comparisons must use string
	 * values; it stays null until a caller sets it.
	 */
	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBlockReason() {
		return blockReason;
	}

	public void setBlockReason(String blockReason) {
		this.blockReason = blockReason;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

}
