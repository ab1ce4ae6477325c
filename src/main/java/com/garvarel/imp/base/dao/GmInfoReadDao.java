package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoRead;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for GmInfoRead, keyed by Long id.
 */
public interface GmInfoReadDao extends JpaRepository<GmInfoRead, Long>{

}
