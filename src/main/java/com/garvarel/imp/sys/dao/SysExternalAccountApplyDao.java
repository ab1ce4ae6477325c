/*
 * Spring Data JPA repository for SysExternalAccountApply entities, keyed by Long, used by its
 * service for load, save and soft delete.
 */
package com.garvarel.imp.sys.dao;

import com.garvarel.imp.sys.entity.SysExternalAccountApply;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysExternalAccountApplyDao extends JpaRepository<SysExternalAccountApply, Long> {

}
