/*
 * Inherited JpaRepository operations for BasOpRecord, keyed by Long.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasOpRecord;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasOpRecordDao extends JpaRepository<BasOpRecord, Long> {
}
