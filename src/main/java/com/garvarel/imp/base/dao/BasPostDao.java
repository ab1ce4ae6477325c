/*
 * Spring Data JPA repository giving BasPost its standard CRUD methods, keyed by Long.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasPost;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasPostDao extends JpaRepository<BasPost, Long> {
}
