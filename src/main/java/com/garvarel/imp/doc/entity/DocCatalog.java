/*
 * JPA entity for one DOC_CATALOG row, a node in a tree linked through pcatalogId. Its string key
 * comes from a custom hi/lo generator. The other columns are plain mapped fields with getters and
 * setters. The parent, owner and flag values are stored as given, with no checks in this class.
 */
package com.garvarel.imp.doc.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * 资料目录(DOC_CATALOG)：树形，PCATALOG_ID='0' 为顶级；CATALOG_TYPE 1标准库 2项目库，删除为 IS_USE='N'
 */
@Table(name="DOC_CATALOG")
@Entity
public class DocCatalog implements Serializable{
	/**
	 * Fixed, so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 主键为字符串(CATALOG_ID)，取 hibernate_sequences 的 hi/lo 数字
	 */
	@Id
	@GenericGenerator(name = "DOC_CATALOG", strategy = "com.garvarel.imp.base.common.spring.StringHiLoGenerator",
			parameters = @Parameter(name = "max_lo", value = "19"))
	@GeneratedValue(generator = "DOC_CATALOG")
	@Column(name = "CATALOG_ID", nullable = false, length = 32)
	private String catalogId; // 主键
	/**
	 * Free text; nothing here requires it to be unique.
	 */
	@Column(name = "CATALOG_CODE")
	private String catalogCode; // 目录编码
	@Column(name = "CATALOG_NAME")
	private String catalogName; // 目录名称
	/**
	 * Holds the parent's catalogId as text, so it compares directly with the string key; it is a
	 * plain column, not a JPA relation, and loading a node loads no parent.
	 */
	@Column(name = "PCATALOG_ID")
	private String pcatalogId; // 上级目录
	/**
	 * Stored as text, so callers compare against the strings "1" and "2", not numbers.
	 */
	@Column(name = "CATALOG_TYPE")
	private String catalogType; // 目录类型 1标准库文件 2项目库文件
	/**
	 * Text compared as written, so the value PUBLIC must match in case.
	 */
	@Column(name = "SYSTEM_CATEGORY")
	private String systemCategory; // 所属系统，PUBLIC为公共
	/**
	 * The org, department and account ids are plain Long columns with no mapped relation to those
	 * tables.
	 */
	@Column(name = "ORG_ID")
	private Long orgId; // 单位
	@Column(name = "DEPT_ID")
	private Long deptId; // 部门
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 账号
	@Column(name = "REMARK")
	private String remark; // 备注
	/**
	 * A Long that may be null when the column is empty, so sorting code must allow for missing
	 * values.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	/**
	 * No default is set here, so a new entity is saved with null unless the caller sets it.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效
	/**
	 * The accessors below neither validate nor convert; each getter returns the field and each
	 * setter replaces it.
	 */
	public String getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}
	public String getCatalogCode() {
		return catalogCode;
	}
	public void setCatalogCode(String catalogCode) {
		this.catalogCode = catalogCode;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public String getPcatalogId() {
		return pcatalogId;
	}
	public void setPcatalogId(String pcatalogId) {
		this.pcatalogId = pcatalogId;
	}
	public String getCatalogType() {
		return catalogType;
	}
	public void setCatalogType(String catalogType) {
		this.catalogType = catalogType;
	}
	public String getSystemCategory() {
		return systemCategory;
	}
	public void setSystemCategory(String systemCategory) {
		this.systemCategory = systemCategory;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getDeptId() {
		return deptId;
	}
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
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
}
