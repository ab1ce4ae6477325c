/*
 * JPA entity for DOC_FILE_TYPE: one kind of file that may be uploaded under a catalog, with its
 * display order, the extensions it accepts, whether the source file may be downloaded, and whether
 * an upload of it may be left out. The key is a 32-character string made by Hibernate's uuid
 * generator on persist, so a new instance has a null id until saved. Flags are kept as strings and
 * the nature as a boxed Long. The class only stores and returns these values; it checks no
 * extension and enforces no flag.
 */
package com.garvarel.imp.doc.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 文件类型(DOC_FILE_TYPE)，挂在资料目录(DOC_CATALOG)下，控制上传的文件性质、允许的扩展名和源文件下载
 */
@Table(name="DOC_FILE_TYPE")
@Entity
public class DocFileType implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 主键为字符串(FILE_TYPE_ID)，与 GEN_FORM 等字符串主键一样由 uuid 生成
	 */
	@Id
	@GenericGenerator(name = "DOC_FILE_TYPE", strategy = "uuid")
	@GeneratedValue(generator = "DOC_FILE_TYPE")
	@Column(name = "FILE_TYPE_ID", nullable = false, length = 32)
	private String fileTypeId; // 主键
	@Column(name = "CATALOG_ID")
	private String catalogId; // 所属目录
	@Column(name = "FILE_TYPE_NAME")
	private String fileTypeName; // 文件类型名称
	@Column(name = "REMARK")
	private String remark; // 备注
	/**
	 * Boxed, so a type without an order number holds null rather than 0.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	@Column(name = "IS_USE")
	private String isUse; // 是否有效
	@Column(name = "NULLABLE")
	private String nullable; // 是否可为空(字典IS_USE)
	@Column(name = "FILE_NATURE")
	private Long fileNature; // 文件性质(字典FILE_NATURE)，2为扫描件
	/**
	 * Stored as one raw text column; nothing here splits or checks the list, so whoever reads it
	 * has to handle both separators.
	 */
	@Column(name = "ALLOW_TYPES")
	private String allowTypes; // 允许的扩展名，逗号或分号分隔
	/**
	 * Held as text rather than a boolean, so any check has to compare strings, and a null value is
	 * neither Y nor N.
	 */
	@Column(name = "DOWNLOAD_SOURCE")
	private String downloadSource; // 是否可下载源文件 Y/N
	public String getFileTypeId() {
		return fileTypeId;
	}
	public void setFileTypeId(String fileTypeId) {
		this.fileTypeId = fileTypeId;
	}
	public String getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	public String getFileTypeName() {
		return fileTypeName;
	}
	public void setFileTypeName(String fileTypeName) {
		this.fileTypeName = fileTypeName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public String getNullable() {
		return nullable;
	}
	public void setNullable(String nullable) {
		this.nullable = nullable;
	}
	public Long getFileNature() {
		return fileNature;
	}
	public void setFileNature(Long fileNature) {
		this.fileNature = fileNature;
	}
	public String getAllowTypes() {
		return allowTypes;
	}
	public void setAllowTypes(String allowTypes) {
		this.allowTypes = allowTypes;
	}
	public String getDownloadSource() {
		return downloadSource;
	}
	public void setDownloadSource(String downloadSource) {
		this.downloadSource = downloadSource;
	}
}
