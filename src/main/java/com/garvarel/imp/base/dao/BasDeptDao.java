/*
 * JPA repository for BasDept entities, finding departments within one organisation by name or
 * code.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasDept;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDeptDao  extends JpaRepository<BasDept,Long>{
	/**
	 * Single result: null when absent, and an exception when duplicate names in one org share the
	 * flag.
	 */
	public BasDept findByDeptNameAndOrgIdAndIsUse(String deptName,Long orgId,String isUse);
	
	/**
	 * 查询组织下面的科室根据科室编码
	 * @param orgId
	 * @param deptCode
	 * @param isUse
	 * @return
	 */
	public List<BasDept> findByOrgIdAndDeptCodeAndIsUse(Long orgId,String deptCode,String isUse);

}
