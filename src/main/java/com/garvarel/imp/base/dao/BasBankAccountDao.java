/*
 * JPA repository for BasBankAccount entities, adding lookups by account number and the isUse flag.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasBankAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBankAccountDao extends JpaRepository<BasBankAccount, Long>{

	public List<BasBankAccount> findByAccountNoAndIsUse(String accountNo, String isUse);

	/**
	 * Single result: null when nothing matches, and an exception when several rows share the bank,
	 * number and flag.
	 */
	public BasBankAccount findByBankIdAndAccountNoAndIsUse(Long bankId, String accountNo, String isUse);
}
