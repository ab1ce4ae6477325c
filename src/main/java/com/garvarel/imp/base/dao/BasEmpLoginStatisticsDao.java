/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasEmpLoginStatistics entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEmpLoginStatistics;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEmpLoginStatisticsDao  extends JpaRepository<BasEmpLoginStatistics,Long>{

}
