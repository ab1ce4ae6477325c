/*
 * Maps one node of the business process tree to BAS_BUSINESS_PROCESS through JPA. Each node points
 * to its parent both by id and by code. It may also reference a flow chart file, whose display
 * name travels in a transient field.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 业务流程设计树：1流程，2子流程，3业务-异步，4业务-同步
 */
@Entity
@Table(name = "BAS_BUSINESS_PROCESS")
public class BasBusinessProcess extends BaseEntity {

	/**
	 * Keys come from a generator table in blocks of 20, so stored ids can have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_BUSINESS_PROCESS")
	@TableGenerator(name = "BAS_BUSINESS_PROCESS", allocationSize = 20)
	@Column(name = "BUSINESS_ID")
	private Long businessId; // 主键
	/**
	 * The parent links by id and by code are set independently; nothing in this class keeps
	 * businessPid and businessPidCode in step.
	 */
	@Column(name = "BUSINESS_PID")
	private Long businessPid; // 上级,顶级为0
	@Column(name = "BUSINESS_CODE")
	private String businessCode; // 编码
	@Column(name = "BUSINESS_PID_CODE")
	private String businessPidCode; // 上级编码
	@Column(name = "BUSINESS_NAME")
	private String businessName; // 名称
	/**
	 * Kept as a string, so the node kinds compare as the text "1" to "4", not as numbers.
	 */
	@Column(name = "BUSINESS_TYPE")
	private String businessType; // 类型 1流程 2子流程 3业务-异步 4业务-同步
	@Column(name = "FILE_ID")
	private Long fileId; // 流程图文件(DOC_FILE_VERSION)
	/**
	 * Not persisted, so it is null after a load until set through its setter.
	 */
	@Transient
	private String imageUrl; // 流程图文件名

	public Long getBusinessId() {
		return businessId;
	}
	public void setBusinessId(Long businessId) {
		this.businessId = businessId;
	}
	public Long getBusinessPid() {
		return businessPid;
	}
	public void setBusinessPid(Long businessPid) {
		this.businessPid = businessPid;
	}
	public String getBusinessCode() {
		return businessCode;
	}
	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}
	public String getBusinessPidCode() {
		return businessPidCode;
	}
	public void setBusinessPidCode(String businessPidCode) {
		this.businessPidCode = businessPidCode;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public String getBusinessType() {
		return businessType;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public Long getFileId() {
		return fileId;
	}
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
