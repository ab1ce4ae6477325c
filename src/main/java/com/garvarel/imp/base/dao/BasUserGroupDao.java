/*
 * Spring Data JPA repository giving BasUserGroup its standard CRUD methods, keyed by Long.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasUserGroup;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUserGroupDao extends JpaRepository<BasUserGroup, Long> {
}
