package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoTypeManagers;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for GmInfoTypeManagers, keyed by Long id.
 */
public interface GmInfoTypeManagersDao extends JpaRepository<GmInfoTypeManagers, Long>{

}
