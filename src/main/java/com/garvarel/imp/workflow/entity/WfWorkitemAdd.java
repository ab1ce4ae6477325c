/*
 * JPA entity that records a countersign request raised from a work item. It stores the instance,
 * the work item, the to-do message, the type and the invited accounts. Shared columns come from
 * BaseEntity, and ids come from a table generator that reserves 20 values per allocation.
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
 * 工作项加签(征询)记录。ADD_TYPE 1 为后加签：提交该工作项时才生效，生效后 IS_USE 置 N。
 */
@Entity
@Table(name = "WF_WORKITEM_ADD")
public class WfWorkitemAdd extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_WORKITEM_ADD")
	@TableGenerator(name = "WF_WORKITEM_ADD", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 发起加签的工作项 */
	@Column(name = "WORKITEMID")
	private Long workitemid;

	/** 发起加签的待办消息ID */
	@Column(name = "MSG_ID")
	private Long msgId;

	/** 加签类型 */
	@Column(name = "ADD_TYPE")
	private String addType;

	/** 加签人员账号ID，逗号分隔 */
	@Column(name = "ADD_PERSONS")
	private String addPersons;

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

	public Long getWorkitemid() {
		return workitemid;
	}

	public void setWorkitemid(Long workitemid) {
		this.workitemid = workitemid;
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	/**
	 * The type is a string code; "1" is the only value described on the class.
	 */
	public String getAddType() {
		return addType;
	}

	public void setAddType(String addType) {
		this.addType = addType;
	}

	/**
	 * The invited accounts are one comma-separated string such as "101,102". Callers split it to
	 * get each account id.
	 */
	public String getAddPersons() {
		return addPersons;
	}

	public void setAddPersons(String addPersons) {
		this.addPersons = addPersons;
	}

}
