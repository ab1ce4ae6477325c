package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSystemConfig;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 系统参数配置
 */
public interface BasSystemConfigDao extends JpaRepository<BasSystemConfig, Long> {

	/**
	 * 按参数编码与有效标志查询。Returns null when absent; two rows with that code throw.
	 */
	public BasSystemConfig findByConfigCodeAndIsUse(String configCode, String isUse);
}
