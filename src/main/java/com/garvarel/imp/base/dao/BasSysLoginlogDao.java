package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSysLoginlog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 登录日志
 */
public interface BasSysLoginlogDao extends JpaRepository<BasSysLoginlog, Long>{

	/**
	 * 查询会话中尚未登出的登录记录
	 */
	public List<BasSysLoginlog> findBySessionIdAndAccountIdAndLogoutTimeIsNull(String sessionId, Long accountId);
}
