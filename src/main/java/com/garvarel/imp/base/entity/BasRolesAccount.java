/*
 * Maps a row of BAS_ROLES_ACCOUNT that grants one role to one account, optionally limited to an
 * organisation or a department; nothing here stops one account from holding the same role for
 * several scopes as separate rows.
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
 * 角色账号:按角色类型记录授权的机构/部门范围
 */
@Entity
@Table(name = "BAS_ROLES_ACCOUNT")
public class BasRolesAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 at a time, so they are not consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES_ACCOUNT")
	@TableGenerator(name = "BAS_ROLES_ACCOUNT", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	/**
	 * roleId and accountId are plain keys rather than associations, so neither the role nor the
	 * account is loaded with the row.
	 */
	@Column(name = "ROLE_ID")
	private Long roleId; // 角色
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 账号
	/**
	 * Used by org-type and dept-type roles alike, while deptId only applies to dept-type roles, so
	 * a row for an org role leaves deptId null.
	 */
	@Column(name = "ORG_ID")
	private Long orgId; // 授权机构(org/dept类角色)
	@Column(name = "DEPT_ID")
	private Long deptId; // 授权部门(dept类角色)

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getRoleId() {
		return roleId;
	}
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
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
}
