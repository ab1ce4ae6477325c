/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasGroupScope entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasGroupScope;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasGroupScopeDao extends JpaRepository<BasGroupScope,Long>{

}
