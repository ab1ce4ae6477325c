package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEmp;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**

* 员工DAO
 */
public interface BasEmpDao  extends JpaRepository<BasEmp,Long>{
	
	/**
	 * 登陆名查询
	 * @param loginName
	 * @return
	 */
	public BasEmp findByloginNameAndIsUse(String loginName,String isUse);
	
	/**
	 * 查询CA用户
	 * @param caId
	 * @param isUse
	 * @return
	 */
	public List<BasEmp> findByCaIdAndIsUse(String caId,String isUse);
	
	/**
	 * 编码查询
	 * @param empCode
	 * @return
	 */
	public BasEmp findByEmpCodeAndIsUse(String empCode,String isUse);
	
	/**
	 * 名称查询
	 * @param empName
	 * @return
	 */
	public List<BasEmp> findListByEmpNameAndIsUse(String empName,String isUse);
	
	/**
	 * 根据同步过来的HR人员id和删除标志查询人员
	 * @Title findByHrEmpIdAndIsUse 
	 * @param hrEmpId
	 * @return BasEmp
	 */
	public BasEmp findByHrEmpIdAndIsUse(Long hrEmpId,String isUse);
	
	/**
	 * 员工查询
	 * @param empName
	 * @param isUse
	 * @return
	 */
	public BasEmp findByEmpNameAndIsUse(String empName,String isUse);
	
	/**
	 * 根据手机号和删除标志查询人员
	 * @Title findByMobilephoneAndIsUse 
	 * @param mobilephone
	 * @param isUse
	 * @return List<BasEmp>
	 */
	public List<BasEmp> findByMobilephoneAndIsUse(String mobilephone,String isUse);
}
