/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasAppVersion entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasAppVersion;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAppVersionDao extends JpaRepository<BasAppVersion,Long>{

}
