/*
 * JPA repository for BasBank entities, adding a lookup by bank name filtered by the isUse flag.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasBank;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBankDao extends JpaRepository<BasBank, Long>{
	public List<BasBank> findByBankNameAndIsUse(String bankName, String isUse);
}
