package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSignaturePersonal;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSignaturePersonal, keyed by Long id.
 */
public interface BasSignaturePersonalDao extends JpaRepository<BasSignaturePersonal,Long>{

}
