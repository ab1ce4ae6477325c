package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEmpAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Employee-account links. Finders that return a single entity throw when several rows match.
 */
public interface BasEmpAccountDao extends JpaRepository<BasEmpAccount,Long>{
	/**
	 * Spans every employee and organisation. Only isUse filters the rows, which are ordered by
	 * displayNo ascending.
	 */
	public List<BasEmpAccount> findByIsUseOrderByDisplayNoAsc(String isUse);

	/**
	 * 根据员工ID和删除标识查询员工账号关系
	 * @param empId
	 * @param isUse
	 * @return
	 */
	public List<BasEmpAccount> findByEmpIdAndIsUse(long empId,String isUse);
	/**
	 * 根据账号ID和删除标识查询员工账号关系
	 * @param accountIds
	 * @param isUse
	 * @return
	 */
	public List<BasEmpAccount> findByAccountIdInAndIsUse(List<Long> accountIds,String isUse);
	
	/**
	 * 查询组织下面的所有员工账号
	 * @param orgId
	 * @param isUse
	 * @return
	 */
	public List<BasEmpAccount> findByOrgIdAndIsUseOrderByDisplayNoAsc(Long orgId,String isUse);
	
	/**
	 * 查询余部门下面的所有员工账号
	 * @param deptId
	 * @param isUse
	 * @return
	 */
	public List<BasEmpAccount> findByDeptIdAndIsUseOrderByDisplayNoAsc(Long deptId,String isUse);
	
	/**
	 * 根据员工ID查询员工账号
	 * @param empId
	 * @return
	 */
	public BasEmpAccount findByEmpId(Long empId);
	
	/**
	 * 查询指定用户的账号信息
	 * @param accountId
	 * @param isUse
	 * @return
	 */
	public BasEmpAccount findByAccountIdAndIsUse(Long accountId,String isUse);
	/**
	 * 查询指定员工名下的默认的账号
	 * @param empId
	 * @param isDefault
	 * @param isUse
	 * @return
	 */
	public List<BasEmpAccount> findByEmpIdAndIsDefaultAndIsUse(Long empId,String isDefault,String isUse);
}
