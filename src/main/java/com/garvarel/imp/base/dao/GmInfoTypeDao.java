package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoType;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for GmInfoType, keyed by Long id.
 */
public interface GmInfoTypeDao extends JpaRepository<GmInfoType,Long>{

}
