/*
 * JPA repository for BasFundSource entities, with one lookup by fund source code.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasFundSource;

import org.springframework.data.jpa.repository.JpaRepository;

public interface   BasFundSourceDao extends JpaRepository< BasFundSource,Long>{
	/**
	 * Null when absent; several rows with the code throw.
	 */
	public BasFundSource findByFundSourceCode(String fundSorceCode);
}
