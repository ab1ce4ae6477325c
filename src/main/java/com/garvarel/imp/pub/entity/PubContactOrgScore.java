/*
 * Maps one row of PUB_CONTACT_ORG_SCORE: a score given to a contact organisation, with the
 * organisation's category, free-text remarks, and the approval process instance and status that
 * carry it. Each accessor reads or writes one field, so no score range or required field is
 * enforced here. Ids come from a table generator in blocks of 20 and may leave gaps.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 往来单位评价（打分），走审批流程。
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_SCORE")
public class PubContactOrgScore extends BaseEntity {

	/** 评价ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_SCORE")
	@TableGenerator(name = "PUB_CONTACT_ORG_SCORE", allocationSize = 20)
	@Column(name = "CONTACT_ORG_SCORE_ID")
	private Long contactOrgScoreId;

	/** 被评价单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 单位类别 */
	@Column(name = "TYPE")
	private String type;

	/** 得分 */
	@Column(name = "SCORE")
	private BigDecimal score;

	/** 评价内容 */
	@Column(name = "SCORE_CONTENT")
	private String scoreContent;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	public Long getContactOrgScoreId() {
		return contactOrgScoreId;
	}

	public void setContactOrgScoreId(Long contactOrgScoreId) {
		this.contactOrgScoreId = contactOrgScoreId;
	}

	/**
	 * Only the organisation's id is held and no JPA relation is mapped, so loading the
	 * organisation itself takes a separate lookup.
	 */
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The score is a BigDecimal so decimal marks keep their exact value; compare scores with
	 * compareTo, because equals also compares scale and treats 90 and 90.0 as different.
	 */
	public BigDecimal getScore() {
		return score;
	}

	public void setScore(BigDecimal score) {
		this.score = score;
	}

	public String getScoreContent() {
		return scoreContent;
	}

	public void setScoreContent(String scoreContent) {
		this.scoreContent = scoreContent;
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
