package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoPublishScope;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for GmInfoPublishScope, keyed by Long id.
 */
public interface GmInfoPublishScopeDao extends JpaRepository<GmInfoPublishScope, Long>{

}
