/*
 * JPA repository for BasBusinessProcess entities, adding a list lookup by business code and the
 * isUse flag.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasBusinessProcess;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBusinessProcessDao extends JpaRepository<BasBusinessProcess,Long>{
	public List<BasBusinessProcess> findByBusinessCodeAndIsUse(String businessCode,String isUse);
}
