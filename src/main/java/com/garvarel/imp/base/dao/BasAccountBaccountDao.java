/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasAccountBaccount entities
 * keyed by Long.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasAccountBaccount;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAccountBaccountDao extends JpaRepository<BasAccountBaccount,Long>{

}
