/*
 * JPA entity for one DOC_FILE row: the document record whose versions live in DOC_FILE_VERSION.
 * Its catalog, project, standard-file and base-version links are plain id columns, not mapped
 * associations. The key comes from a table generator. The creation time is parsed and formatted
 * with the same pattern for form binding and for fastjson output.
 */
package com.garvarel.imp.doc.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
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
 * 资料(DOC_FILE)，一个资料对应多个版本(DOC_FILE_VERSION)，BASE_VERSION_ID 指向基准版本
 */
@Table(name="DOC_FILE")
@Entity
public class DocFile implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * TABLE generation takes ids from a generator table in blocks of 20, so ids rise but may skip
	 * values the provider did not use.
	 */
	@Id
	@Column(name = "FILE_ID", nullable = false, precision = 10, scale = 0, length = 22)
	@GeneratedValue(strategy= GenerationType.TABLE,generator = "DOC_FILE")
	@TableGenerator(name = "DOC_FILE",allocationSize=20)
	private Long fileId; // 主键
	@Column(name = "FILE_CODE")
	private String fileCode; // 资料编号
	@Column(name = "FILE_NAME")
	private String fileName; // 资料名称
	/**
	 * A string, matching DocCatalog's string key.
	 */
	@Column(name = "CATALOG_ID")
	private String catalogId; // 目录ID
	/**
	 * Used with projectId and isUse by DocFileDao's finder.
	 */
	@Column(name = "STANDARD_FILE_ID")
	private Long standardFileId; // 标准文件ID
	@Column(name = "PROJECT_ID")
	private Long projectId; // 项目ID
	/**
	 * Holds a code from the FILE_TYPE dictionary, not a text label.
	 */
	@Column(name = "FILE_TYPE")
	private String fileType; // 资料类型(字典FILE_TYPE)
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount; // 创建人
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime; // 创建时间
	/**
	 * A plain id column, not a relation, so loading a DocFile does not load its base version.
	 */
	@Column(name = "BASE_VERSION_ID")
	private Long baseVersionId; // 基准版本ID
	/**
	 * No default is set here, so a new entity is saved with null unless the caller sets it.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效
	/**
	 * The accessors below neither validate nor convert; each getter returns the field and each
	 * setter replaces it.
	 */
	public Long getFileId() {
		return fileId;
	}
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	public String getFileCode() {
		return fileCode;
	}
	public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	public Long getStandardFileId() {
		return standardFileId;
	}
	public void setStandardFileId(Long standardFileId) {
		this.standardFileId = standardFileId;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public Long getCreateAccount() {
		return createAccount;
	}
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Long getBaseVersionId() {
		return baseVersionId;
	}
	public void setBaseVersionId(Long baseVersionId) {
		this.baseVersionId = baseVersionId;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
