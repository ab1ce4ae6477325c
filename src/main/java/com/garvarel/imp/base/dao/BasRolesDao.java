package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasRoles;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 角色DAO
 */
public interface BasRolesDao extends JpaRepository<BasRoles, Long> {

	/**
	 * 根据删除标志查询角色
	 */
	public List<BasRoles> findByIsUse(String isUse);

	/**
	 * 根据角色名称和删除标志查询角色
	 */
	public List<BasRoles> findByRoleNameAndIsUse(String roleName, String isUse);

	/**
	 * 根据角色编码和删除标志查询角色。Several roles with that code throw.
	 */
	public BasRoles findByRoleCodeAndIsUse(String roleCode, String isUse);
}
