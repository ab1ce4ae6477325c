/*
 * JPA repository for BasAppRolesMenu links, with a lookup by role and menu and derived deletes
 * scoped by role, department or organisation.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasAppRolesMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAppRolesMenuDao extends JpaRepository<BasAppRolesMenu,Long> {
	/**
	 * Single result: null when no link exists, and an exception when several match.
	 */
	public BasAppRolesMenu findByRolesIdAndMenuId(Long rolesId,Long menuId);
	/**
	 * Removes and returns every link of the role, whatever its dept or org, inside the caller's
	 * transaction.
	 */
	public List<BasAppRolesMenu> deleteByRolesId(Long rolesId);
	public List<BasAppRolesMenu> deleteByRolesIdAndDeptId(Long rolesId,Long deptId);
	public List<BasAppRolesMenu> deleteByRolesIdAndOrgId(Long rolesId,Long orgId);
}
