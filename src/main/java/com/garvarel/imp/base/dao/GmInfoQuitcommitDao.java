package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoQuitcommit;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for GmInfoQuitcommit, keyed by Long id.
 */
public interface GmInfoQuitcommitDao extends JpaRepository<GmInfoQuitcommit, Long>{

}
