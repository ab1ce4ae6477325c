/*
 * JPA repository for BasLoginPageConfig entities, with a lookup by type.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasLoginPageConfig;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasLoginPageConfigDao extends JpaRepository<BasLoginPageConfig, Long> {

	
	/**
	 * Null when absent; several rows of one type throw.
	 */
	public BasLoginPageConfig findByType(String type);
}
