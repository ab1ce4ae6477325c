/*
 * Maps one row of PUB_FLOW_RELATE, which links a business record to an approval message. Every
 * link is a plain id or code column with no JPA relation, so neither the record nor the message is
 * loaded or checked here. Each accessor reads or writes one field, and ids come from a table
 * generator in blocks of 20.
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
 * 相关审批：业务单据(RELATE_BIZ_ID + RELATE_FORM_CODE)关联的流程消息(BAS_MESSAGE.MSG_ID)。
 */
@Entity
@Table(name = "PUB_FLOW_RELATE")
public class PubFlowRelate extends BaseEntity {

	/** 关联ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_FLOW_RELATE")
	@TableGenerator(name = "PUB_FLOW_RELATE", allocationSize = 20)
	@Column(name = "FLOW_RELATE_ID")
	private Long flowRelateId;

	/** 关联的业务ID */
	@Column(name = "RELATE_BIZ_ID")
	private Long relateBizId;

	/** 关联的单据编码 */
	@Column(name = "RELATE_FORM_CODE")
	private String relateFormCode;

	/** 关联流程的消息ID(BAS_MESSAGE) */
	@Column(name = "MSG_ID")
	private Long msgId;

	public Long getFlowRelateId() {
		return flowRelateId;
	}

	public void setFlowRelateId(Long flowRelateId) {
		this.flowRelateId = flowRelateId;
	}

	public Long getRelateBizId() {
		return relateBizId;
	}

	public void setRelateBizId(Long relateBizId) {
		this.relateBizId = relateBizId;
	}

	public String getRelateFormCode() {
		return relateFormCode;
	}

	public void setRelateFormCode(String relateFormCode) {
		this.relateFormCode = relateFormCode;
	}

	/**
	 * Only the message id is held, so reading the message takes a separate query, and nothing here
	 * stops two rows from linking the same message.
	 */
	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

}
