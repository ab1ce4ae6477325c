/*
 * JPA entity for one delegation record between two accounts. It holds the delegation's scope,
 * type, reminder flag, and its start, end and cancel times. Shared columns come from BaseEntity.
 * Nothing in this class enforces the rules in its description; it only carries the values. The
 * three dates are bound from request parameters and written to JSON with the same yyyy-MM-dd
 * HH:mm:ss pattern, so a value keeps its form in both directions.
 */
package com.garvarel.imp.workflow.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 流程代理：AGENT_ACCOUNT 代办 AGENT_TO_ACCOUNT 收到的待办。AGENT_CONTENT 为逗号分隔的流程类别ID；
 * AGENT_TYPE='2' 为全部代理(不看类别和日期)。取消代理只填 CANCEL_DATE，删除为 IS_USE='N'。
 */
@Entity
@Table(name = "WF_AGENT")
public class WfAgent extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_AGENT")
	@TableGenerator(name = "WF_AGENT", allocationSize = 20)
	@Column(name = "AGENT_ID")
	private Long agentId;

	/** 代理人账号 */
	@Column(name = "AGENT_ACCOUNT")
	private Long agentAccount;

	/** 被代理人账号 */
	@Column(name = "AGENT_TO_ACCOUNT")
	private Long agentToAccount;

	/** 代理的流程类别，逗号分隔 */
	@Column(name = "AGENT_CONTENT")
	private String agentContent;

	/** 代理类型：2 全部代理 */
	@Column(name = "AGENT_TYPE")
	private String agentType;

	/** 是否提醒 Y/N */
	@Column(name = "AGENT_REMIN")
	private String agentRemin;

	/** 开始时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "START_DATE")
	private Date startDate;

	/** 结束时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "END_DATE")
	private Date endDate;

	/** 取消时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CANCEL_DATE")
	private Date cancelDate;

	public Long getAgentId() {
		return agentId;
	}

	public void setAgentId(Long agentId) {
		this.agentId = agentId;
	}

	/**
	 * Both account fields are raw Long ids, not relations, so neither account is loaded with the
	 * record.
	 */
	public Long getAgentAccount() {
		return agentAccount;
	}

	public void setAgentAccount(Long agentAccount) {
		this.agentAccount = agentAccount;
	}

	public Long getAgentToAccount() {
		return agentToAccount;
	}

	public void setAgentToAccount(Long agentToAccount) {
		this.agentToAccount = agentToAccount;
	}

	/**
	 * The categories are stored as one string such as "12,15". Checking whether a category is
	 * included means splitting this string on commas.
	 */
	public String getAgentContent() {
		return agentContent;
	}

	public void setAgentContent(String agentContent) {
		this.agentContent = agentContent;
	}

	public String getAgentType() {
		return agentType;
	}

	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	/**
	 * The reminder flag is kept as the string "Y" or "N", not as a boolean.
	 */
	public String getAgentRemin() {
		return agentRemin;
	}

	public void setAgentRemin(String agentRemin) {
		this.agentRemin = agentRemin;
	}

	/**
	 * Start and end are independent nullable values; the class does not check that the start comes
	 * before the end.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * A null value here means the delegation has not been cancelled.
	 */
	public Date getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Date cancelDate) {
		this.cancelDate = cancelDate;
	}
}
