/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasEarlyWarningUse entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEarlyWarningUse;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEarlyWarningUseDao extends JpaRepository<BasEarlyWarningUse,Long>{

}
