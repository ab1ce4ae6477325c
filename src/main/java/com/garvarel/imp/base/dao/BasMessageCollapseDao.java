/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasMessageCollapse entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMessageCollapse;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasMessageCollapseDao extends JpaRepository<BasMessageCollapse,Long>{

}
