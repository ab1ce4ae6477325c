/*
 * Inherited JpaRepository operations only, for BasSignature with Long ids.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSignature;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSignatureDao extends JpaRepository<BasSignature, Long> {
}
