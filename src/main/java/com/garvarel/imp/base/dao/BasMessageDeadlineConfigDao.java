/*
 * JPA repository for BasMessageDeadlineConfig entities, with a lookup of one account's
 * configuration.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMessageDeadlineConfig;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 
 * 类名称：BasMessageDeadlineConfigDao
 * 类描述：待办期限配置Dao
 */
public interface BasMessageDeadlineConfigDao extends JpaRepository<BasMessageDeadlineConfig,Long>{

	/**
	 * Single result: null when the account has none, and an exception when several rows share the
	 * account and flag.
	 */
	BasMessageDeadlineConfig findByCreateAccountAndIsUse(Long createAccout,String isUse);
}
