/*
 * Maps a row of BAS_ROLES_MENU, one permission a role grants: a whole menu when buttonId is null,
 * or a single button inside that menu, with optional organisation and department scope.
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
 * 角色菜单/按钮授权：按钮授权行同时记录所属菜单；org/dept 为机构、部门类角色的授权范围
 */
@Entity
@Table(name = "BAS_ROLES_MENU")
public class BasRolesMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Table-generated ids in blocks of 20; gaps between them are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ROLES_MENU")
	@TableGenerator(name = "BAS_ROLES_MENU", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "ROLE_ID")
	private Long roleId; // 角色
	@Column(name = "MENU_ID")
	private Long menuId; // 菜单
	/**
	 * Null marks a whole-menu grant; a button grant still fills menuId, so a search by menuId
	 * finds both kinds, and code that wants only menu grants must also test that buttonId is null.
	 */
	@Column(name = "BUTTON_ID")
	private Long buttonId; // 按钮,菜单授权行为空
	/**
	 * Scope columns, filled as the role's type requires; for roles that are not scoped they can
	 * stay null.
	 */
	@Column(name = "ORG_ID")
	private Long orgId; // 授权机构
	@Column(name = "DEPT_ID")
	private Long deptId; // 授权部门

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
	public Long getMenuId() {
		return menuId;
	}
	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}
	public Long getButtonId() {
		return buttonId;
	}
	public void setButtonId(Long buttonId) {
		this.buttonId = buttonId;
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
