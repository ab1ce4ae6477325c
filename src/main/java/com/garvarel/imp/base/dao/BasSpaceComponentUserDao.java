package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSpaceComponentUser;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSpaceComponentUser, keyed by Long id.
 */
public interface BasSpaceComponentUserDao extends JpaRepository<BasSpaceComponentUser, Long>{

}
