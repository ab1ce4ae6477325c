package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSpaceComponentAssociated;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSpaceComponentAssociated, keyed by Long id.
 */
public interface BasSpaceComponentAssociatedDao extends JpaRepository<BasSpaceComponentAssociated,Long>{

}
