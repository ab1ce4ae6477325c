package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEmpDevice;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 
 * 类名称：BasEmpDeviceDao
 * 类描述：员工设备Dao
 */
public interface BasEmpDeviceDao extends JpaRepository<BasEmpDevice,Long>{
	
	/**
	 * 基于唯一识别码查询
	 * @param imei
	 * @param appVersion
	 * @param deviceMode
	 * @return
	 */
	public List<BasEmpDevice> findByImeiAndAppVersionAndDeviceMode(String imei,String appVersion,String deviceMode);

	/**
	 * 根据账号查询设备信息
	 * @param accountId
	 * @return
	 */
	public List<BasEmpDevice> findByAccountIdOrderByIdDesc(Long accountId);
}
