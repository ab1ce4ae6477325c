/*
 * Defines a workspace: its name and type, a fallback link, whether users may adjust it, which
 * units and departments it covers, and an optional binding to a top-level menu. The stored columns
 * are only part of what a space carries. Its users, managers and column layout travel in transient
 * fields, which JPA neither loads nor saves. Code that saves a space must therefore write the use
 * rows, management rows and column-association rows itself, and must fill these fields when
 * showing the space.
 */
package com.garvarel.imp.base.entity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 空间定义
 * spaceType 为 5 时空间绑定到一级菜单(menuId)；orgId、deptId 为逗号分隔的主键列表
 */
@Entity
@Table(name="BAS_SPACE_DEFINE")
public class BasSpaceDefine extends BaseEntity {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SPACE_DEFINE")
	@TableGenerator(name = "BAS_SPACE_DEFINE", allocationSize = 20)
	@Column(name="SPACE_ID")
	private Long spaceId;
	@Column(name="SPACE_NAME")
	private String spaceName;
	/**
	 * Kept as a string dictionary code, so comparisons must use string values such as "5", not
	 * numbers.
	 */
	@Column(name="SPACE_TYPE")
	private String spaceType; // 空间类型(字典)
	@Column(name="SPACE_LINK")
	private String spaceLink; // 无组件时跳转的地址
	@Column(name="CONFIG_TYPE")
	private String configType; // 2 按组件配置
	@Column(name="IS_MODIFY")
	private String isModify; // 是否允许个人调整
	/**
	 * Holds comma-separated keys in one column, for example "3,8" for two units. Membership checks
	 * must split the text rather than compare whole values.
	 */
	@Column(name="ORG_ID")
	private String orgId;
	@Column(name="DEPT_ID")
	private String deptId;
	@Column(name="EMP_LV")
	private String empLv; // 优先级，为空时按使用者类型排序
	/**
	 * A nullable Long that only has meaning when the space type binds the space to a first-level
	 * menu.
	 */
	@Column(name="MENU_ID")
	private Long menuId;

	/** 使用人员(主键及名称，由 BAS_SPACE_USE 查出) */
	@Transient
	private String useUserId;
	/**
	 * Holds the names that match the keys in useUserId. Whoever sets the two fields must keep them
	 * in step.
	 */
	@Transient
	private String useUserId_TEXT_;
	/** 管理人员(主键及名称) */
	@Transient
	private String manageUserId;
	@Transient
	private String manageUserId_TEXT_;
	/** 随空间一起保存的组件关联 */
	@Transient
	private List<BasSpaceComponentAssociated> dataList;

	public Long getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}

	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public String getSpaceType() {
		return spaceType;
	}

	public void setSpaceType(String spaceType) {
		this.spaceType = spaceType;
	}

	public String getSpaceLink() {
		return spaceLink;
	}

	public void setSpaceLink(String spaceLink) {
		this.spaceLink = spaceLink;
	}

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getIsModify() {
		return isModify;
	}

	public void setIsModify(String isModify) {
		this.isModify = isModify;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getEmpLv() {
		return empLv;
	}

	public void setEmpLv(String empLv) {
		this.empLv = empLv;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getUseUserId() {
		return useUserId;
	}

	public void setUseUserId(String useUserId) {
		this.useUserId = useUserId;
	}

	public String getUseUserId_TEXT_() {
		return useUserId_TEXT_;
	}

	public void setUseUserId_TEXT_(String useUserId_TEXT_) {
		this.useUserId_TEXT_ = useUserId_TEXT_;
	}

	public String getManageUserId() {
		return manageUserId;
	}

	public void setManageUserId(String manageUserId) {
		this.manageUserId = manageUserId;
	}

	public String getManageUserId_TEXT_() {
		return manageUserId_TEXT_;
	}

	public void setManageUserId_TEXT_(String manageUserId_TEXT_) {
		this.manageUserId_TEXT_ = manageUserId_TEXT_;
	}

	public List<BasSpaceComponentAssociated> getDataList() {
		return dataList;
	}

	public void setDataList(List<BasSpaceComponentAssociated> dataList) {
		this.dataList = dataList;
	}
}
