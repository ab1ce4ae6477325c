/*
 * Maps a reference file record in GM_INFO_FILE. Each record belongs to one info application
 * through infoApplyId and carries the process instance and status of its own approval. The
 * application and the process are linked only by plain Long ids, so loading a file record never
 * loads either of them.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 信息参考文件，附件经 DOC_FORM_FILE 以主键关联
 */
@Entity
@Table(name="GM_INFO_FILE")
public class GmInfoFile extends BaseEntity {
	/**
	 * Keys come from the GM_INFO_FILE table generator in blocks of 20, so values increase but may
	 * have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_FILE")
	@TableGenerator(name = "GM_INFO_FILE", allocationSize = 20)
	@Column(name="INFO_FILE_ID")
	private Long infoFileId;
	@Column(name="INFO_APPLY_ID")
	private Long infoApplyId; // 所属信息申请主键
	@Column(name="FILE_NAME")
	private String fileName; // 文件名称
	@Column(name="PROCESSINSTID")
	private Long processinstid; // 流程实例
	/**
	 * The status is stored as a numeric code, not a text label.
	 */
	@Column(name="WORKFLOW_STATUS")
	private Long workflowStatus; // 流程状态

	public Long getInfoFileId() {
		return infoFileId;
	}

	public void setInfoFileId(Long infoFileId) {
		this.infoFileId = infoFileId;
	}

	public Long getInfoApplyId() {
		return infoApplyId;
	}

	public void setInfoApplyId(Long infoApplyId) {
		this.infoApplyId = infoApplyId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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
