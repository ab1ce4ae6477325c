/*
 * JPA repository for BasBankMaintain entities, with a lookup by bank type and isUse.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasBankMaintain;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBankMaintainDao extends JpaRepository<BasBankMaintain, Long>{

	/**
	 * Null when absent; several matches throw.
	 */
	public BasBankMaintain findByBankTypeAndIsUse(String bankType, String isUse);
}
