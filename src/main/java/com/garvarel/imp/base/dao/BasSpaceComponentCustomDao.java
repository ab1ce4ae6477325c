package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSpaceComponentCustom;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSpaceComponentCustom, keyed by Long id.
 */
public interface BasSpaceComponentCustomDao extends JpaRepository<BasSpaceComponentCustom, Long>{

}
