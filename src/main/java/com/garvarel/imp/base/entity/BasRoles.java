/*
 * Maps a row of BAS_ROLES, a role with its code, name, type, origin, level, sort number and Y/N
 * validity. The type tells whether grants recorded in BAS_ROLES_ACCOUNT and BAS_ROLES_MENU are
 * scoped by organisation or by department. It is Serializable and has no behaviour beyond
 * accessors.
 */
package com.garvarel.imp.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 角色
 */
@Entity
@Table(name = "BAS_ROLES")
public class BasRoles implements Serializable {

	/**
	 * Fixed at 1 so serialized roles stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The table generator reserves 20 ids per allocation, so role ids jump and do not show
	 * creation order.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES")
	@TableGenerator(name = "BAS_ROLES", allocationSize = 20)
	@Column(name = "ROLE_ID")
	private Long roleId; // 角色主键
	@Column(name = "ROLE_CODE")
	private String roleCode; // 角色编码
	@Column(name = "ROLE_NAME")
	private String roleName; // 角色名称
	/**
	 * Compared as the text org or dept; the value picks which of the orgId and deptId columns in
	 * the grant tables apply to this role.
	 */
	@Column(name = "ROLE_TYPE")
	private String roleType; // 角色类型 org/dept 按机构或部门授权
	/**
	 * Compared as text; the value "1" is the only one with a meaning stated in this class.
	 */
	@Column(name = "ROLE_ORIGIN")
	private String roleOrigin; // 角色来源 1系统预置
	/**
	 * Boxed Long with no range check, so null is possible and any ordering by level must handle
	 * it.
	 */
	@Column(name = "ROLE_LEVEL")
	private Long roleLevel; // 角色级别
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	/**
	 * Y/N text with no default, so it is null until set.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getRoleId() {
		return roleId;
	}
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	public String getRoleCode() {
		return roleCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getRoleType() {
		return roleType;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	public String getRoleOrigin() {
		return roleOrigin;
	}
	public void setRoleOrigin(String roleOrigin) {
		this.roleOrigin = roleOrigin;
	}
	public Long getRoleLevel() {
		return roleLevel;
	}
	public void setRoleLevel(Long roleLevel) {
		this.roleLevel = roleLevel;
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
