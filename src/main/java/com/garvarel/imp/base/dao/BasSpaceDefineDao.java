package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSpaceDefine;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSpaceDefine, keyed by Long id.
 */
public interface BasSpaceDefineDao extends JpaRepository<BasSpaceDefine,Long>{

}
