package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSpaceComponentDefinition;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSpaceComponentDefinition, keyed by Long id.
 */
public interface BasSpaceComponentDefinitionDao extends JpaRepository<BasSpaceComponentDefinition,Long>{

}
