package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoFile;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for GmInfoFile, keyed by Long id.
 */
public interface GmInfoFileDao extends JpaRepository<GmInfoFile, Long>{

}
