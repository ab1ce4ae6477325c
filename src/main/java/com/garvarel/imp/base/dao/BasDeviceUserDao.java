package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasDeviceUser;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 
 * 类名称：BasDeviceUserDao
 * 类描述：设备用户信息DAO
 */
public interface BasDeviceUserDao extends JpaRepository<BasDeviceUser, Long> {

	/**
	 * 根据设备唯一标识查询用户
	 * @param clientId
	 * @return
	 */
	public List<BasDeviceUser> findByClientId(String clientId);

	/**
	 * 根据账号查询设备用户
	 * @param accountId
	 * @return
	 */
	public List<BasDeviceUser> findByAccountIdOrderByIdDesc(Long accountId);
	
	/**
	 * 根据账号和设备唯一标识查询用户
	 * @param accountId
	 * @param clientId
	 * @return
	 */
	public List<BasDeviceUser> findByAccountIdAndClientIdOrderByIdDesc(Long accountId, String clientId);
	
}
