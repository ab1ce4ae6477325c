/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasEarlyWarningLevel entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEarlyWarningLevel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEarlyWarningLevelDao extends JpaRepository<BasEarlyWarningLevel,Long>{

}
