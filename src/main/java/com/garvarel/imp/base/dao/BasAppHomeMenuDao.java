/*
 * JPA repository for BasAppHomeMenu entities, adding one derived delete by account.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasAppHomeMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAppHomeMenuDao  extends JpaRepository<BasAppHomeMenu,Long>{
	/**
	 * Loads each row with this accountId, removes it and returns the removed rows, so the caller
	 * needs a transaction.
	 */
	public List<BasAppHomeMenu> deleteByAccountId(Long accountId);
}
