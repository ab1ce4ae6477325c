/*
 * Maps one row of PUB_ORG_CON_ACCOUNT_RELATION, which pairs an organisation's account with a
 * contract the account may be used for, plus the owning organisation and an approval status. All
 * links are plain id columns with no JPA relations. Nothing here checks that the account belongs
 * to contactOrgId or that the contract exists. Ids come from a table generator in blocks of 20.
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
 * 单位账户适用合同：往来单位账户(PUB_CONTACT_ORG_ACCOUNT)与合同(PUB_CONTRACT)的对应。
 */
@Entity
@Table(name = "PUB_ORG_CON_ACCOUNT_RELATION")
public class PubOrgConAccountRelation extends BaseEntity {

	/** 关系ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_ORG_CON_ACCOUNT_RELATION")
	@TableGenerator(name = "PUB_ORG_CON_ACCOUNT_RELATION", allocationSize = 20)
	@Column(name = "RELATION_ID")
	private Long relationId;

	/** 单位账户(PUB_CONTACT_ORG_ACCOUNT) */
	@Column(name = "ORG_ACCOUNT_ID")
	private Long orgAccountId;

	/** 所属单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 合同(PUB_CONTRACT.ID) */
	@Column(name = "CON_ID")
	private Long conId;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	public Long getRelationId() {
		return relationId;
	}

	public void setRelationId(Long relationId) {
		this.relationId = relationId;
	}

	public Long getOrgAccountId() {
		return orgAccountId;
	}

	public void setOrgAccountId(Long orgAccountId) {
		this.orgAccountId = orgAccountId;
	}

	/**
	 * The owning organisation is a separate column from the account, so if the account's owner
	 * changes, this value is not updated automatically.
	 */
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	public Long getConId() {
		return conId;
	}

	public void setConId(Long conId) {
		this.conId = conId;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

}
