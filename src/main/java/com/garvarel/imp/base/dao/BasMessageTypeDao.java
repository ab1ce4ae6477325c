package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMessageType;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasMessageType, keyed by Long id.
 */
public interface BasMessageTypeDao extends JpaRepository<BasMessageType, Long>{

}
