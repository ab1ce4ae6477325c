/*
 * Besides the instance-to-record link, each row stores the form code, workflow status, user agent
 * and an app flag as free strings, mapped through the annotated fields. No column here is declared
 * unique, so the same process instance id or business id can appear on several rows.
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
 * Links a process instance to a business record through the plain PROCESSINSTID and BUSI_MAIN_ID
 * values. Ids come from a table generator in blocks of 20.
 */
@Entity
@Table(name = "WF_PROCESSINST_BIZ")
public class WfProcessinstBiz extends BaseEntity {

	/** ID **/
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_PROCESSINST_BIZ")
	@TableGenerator(name = "WF_PROCESSINST_BIZ", allocationSize = 20)
	@Column(name = "ID")
	private Long id;// ID
	/** 流程实例id **/
	@Column(name = "PROCESSINSTID")
	private Long processinstid;// 流程实例id
	/**业务主键id**/
	@Column(name = "BUSI_MAIN_ID")
	private String busiMainId;
	/**业务类型**/
	@Column(name = "FORM_CODE")
	private String formCode;
	/**WORKFLOW_STATUS 流程状态**/
	@Column(name = "WORKFLOW_STATUS")
	private String workflowStatus;
	/**
	 * The user agent is stored as given, with no column length declared.
	 */
	@Column(name = "USER_AGENT")
	private String userAgent;
	/**
	 * IS_APP is a String flag, and this class defines no set of allowed values for it.
	 */
	@Column(name = "IS_APP")
	private String isApp;

	public Long getId() {
		return id;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	/**
	 * The business key is a String, unlike the Long instance id, so callers comparing it with
	 * numeric ids need to convert.
	 */
	public String getBusiMainId() {
		return busiMainId;
	}

	public String getFormCode() {
		return formCode;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getIsApp() {
		return isApp;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public void setBusiMainId(String busiMainId) {
		this.busiMainId = busiMainId;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setIsApp(String isApp) {
		this.isApp = isApp;
	}

}
