/*
 * Grants one APP menu to one role, optionally narrowed to an organisation or a department. All
 * four references are bare Long ids with no JPA relationships, and the accessors are plain field
 * reads and writes.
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
 * 角色的APP菜单权限;组织/部门角色按组织/部门分别授权
 */
@Entity
@Table(name = "BAS_APP_ROLES_MENU")
public class BasAppRolesMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_APP_ROLES_MENU")
	@TableGenerator(name = "BAS_APP_ROLES_MENU", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "ROLES_ID")
	private Long rolesId; // 角色
	@Column(name = "MENU_ID")
	private Long menuId; // APP菜单
	/**
	 * Both scope columns are nullable. This class does not require exactly one of them, so which
	 * one applies for a role is decided by the code that writes the row.
	 */
	@Column(name = "ORG_ID")
	private Long orgId; // 授权组织(组织角色)
	@Column(name = "DEPT_ID")
	private Long deptId; // 授权部门(部门角色)

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getRolesId() {
		return rolesId;
	}
	public void setRolesId(Long rolesId) {
		this.rolesId = rolesId;
	}
	public Long getMenuId() {
		return menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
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
