/*
 * Role-to-account links, scoped by role alone, by role and org, or by role, org and dept.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasRolesAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 角色账号DAO。Single-result finders throw when several rows match; the derived deletes load the
 * matching rows and remove them one by one, so they need a transaction.
 */
public interface BasRolesAccountDao extends JpaRepository<BasRolesAccount, Long> {

	/**
	 * Matches role and account whatever the org and dept are, so it can hit several scoped links
	 * for the same pair.
	 */
	public BasRolesAccount findByRoleIdAndAccountId(Long roleId, Long accountId);

	public BasRolesAccount findByRoleIdAndOrgIdAndAccountId(Long roleId, Long orgId, Long accountId);

	public BasRolesAccount findByRoleIdAndOrgIdAndDeptIdAndAccountId(Long roleId, Long orgId, Long deptId, Long accountId);

	/**
	 * The In finders and deletes take a list of ids and match any id in it.
	 */
	public List<BasRolesAccount> findByRoleIdInAndAccountId(List<Long> roleIds, Long accountId);

	public List<BasRolesAccount> findByRoleId(Long roleId);

	public List<BasRolesAccount> findByRoleIdIn(List<Long> roleIds);

	public List<BasRolesAccount> findByRoleIdAndOrgId(Long roleId, Long orgId);

	public List<BasRolesAccount> findByRoleIdAndDeptId(Long roleId, Long deptId);

	/**
	 * Each delete narrows by the same scope as the matching finder and removes only the given
	 * accounts' links under that role.
	 */
	public void deleteByRoleIdAndAccountIdIn(Long roleId, List<Long> accountIds);

	public void deleteByRoleIdAndOrgIdAndAccountIdIn(Long roleId, Long orgId, List<Long> accountIds);

	public void deleteByRoleIdAndOrgIdAndDeptIdAndAccountIdIn(Long roleId, Long orgId, Long deptId, List<Long> accountIds);
}
