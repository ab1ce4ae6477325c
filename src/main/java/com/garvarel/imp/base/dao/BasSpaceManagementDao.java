package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSpaceManagement;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSpaceManagement, keyed by Long id.
 */
public interface BasSpaceManagementDao extends JpaRepository<BasSpaceManagement, Long>{

}
