package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSpaceUse;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSpaceUse, keyed by Long id.
 */
public interface BasSpaceUseDao extends JpaRepository<BasSpaceUse,Long>{

}
