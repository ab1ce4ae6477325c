/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasAccount entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasAccount;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAccountDao extends JpaRepository<BasAccount,Long>{


}
