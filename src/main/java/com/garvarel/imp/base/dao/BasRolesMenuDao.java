/*
 * Deletes a role's menu or button grants scoped by role alone, by role and org, or by role and
 * dept. It also looks up one menu grant row by role, menu and dept.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasRolesMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 角色菜单/按钮授权。按钮授权行同时记录所属菜单，菜单授权行的 buttonId 为空
 */
public interface BasRolesMenuDao extends JpaRepository<BasRolesMenu, Long> {

	/**
	 * Button grant rows also carry menuId, so the menuId deletes match those rows as well as plain
	 * menu rows.
	 */
	public void deleteByRoleIdAndDeptIdAndMenuIdIn(Long roleId, Long deptId, List<Long> menuIds);

	public void deleteByRoleIdAndDeptIdAndButtonIdIn(Long roleId, Long deptId, List<Long> buttonIds);

	public void deleteByRoleIdAndOrgIdAndMenuIdIn(Long roleId, Long orgId, List<Long> menuIds);

	public void deleteByRoleIdAndOrgIdAndButtonIdIn(Long roleId, Long orgId, List<Long> buttonIds);

	public void deleteByRoleIdAndMenuIdIn(Long roleId, List<Long> menuIds);

	public void deleteByRoleIdAndButtonIdIn(Long roleId, List<Long> buttonIds);

	/**
	 * 部门角色在该部门下的菜单授权行(不含按钮授权行)，无则返回 null
	 */
	@Query("select t from BasRolesMenu t where t.roleId=?1 and t.menuId=?2 and t.deptId=?3 and t.buttonId is null")
	public BasRolesMenu findByRoleIdAndMenuIdAndDeptId(Long roleId, Long menuId, Long deptId);
}
