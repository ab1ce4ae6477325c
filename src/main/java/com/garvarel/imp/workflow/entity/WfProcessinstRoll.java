/*
 * JPA entity that records one withdrawal or voiding of a process instance. It stores the instance,
 * the business key, the form code, the to-do message that started it and the opinion text. Shared
 * columns come from BaseEntity, and ids come from a table generator that reserves 20 values per
 * allocation.
 */
package com.garvarel.imp.workflow.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 流程撤回/作废记录：每次撤回或作废流程实例时记一行。
 */
@Entity
@Table(name = "WF_PROCESSINST_ROLL")
public class WfProcessinstRoll extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_PROCESSINST_ROLL")
	@TableGenerator(name = "WF_PROCESSINST_ROLL", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 业务主键 */
	@Column(name = "BUSI_MAIN_ID")
	private String busiMainId;

	/** 表单编码 */
	@Column(name = "FORM_CODE")
	private String formCode;

	/** 发起撤回的待办消息ID */
	@Column(name = "MSG_ID")
	private Long msgId;

	/** 意见 */
	@Column(name = "WORKMEMORY")
	private String workmemory;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	/**
	 * The business key is a String while the other ids are Long, so compare it with equals on its
	 * text.
	 */
	public String getBusiMainId() {
		return busiMainId;
	}

	public void setBusiMainId(String busiMainId) {
		this.busiMainId = busiMainId;
	}

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	/**
	 * The opinion text is mapped to the WORKMEMORY column.
	 */
	public String getWorkmemory() {
		return workmemory;
	}

	public void setWorkmemory(String workmemory) {
		this.workmemory = workmemory;
	}

}
