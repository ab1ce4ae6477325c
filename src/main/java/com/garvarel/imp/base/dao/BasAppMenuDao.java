/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasAppMenu entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasAppMenu;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAppMenuDao extends JpaRepository<BasAppMenu,Long>{

}
