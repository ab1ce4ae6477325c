/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasMessageDeadline entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMessageDeadline;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasMessageDeadlineDao extends JpaRepository<BasMessageDeadline,Long>{
	
}
