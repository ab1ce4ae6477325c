/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasMenu entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMenu;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasMenuDao extends JpaRepository<BasMenu, Long> {

}
