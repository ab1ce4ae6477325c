/*
 * Repository for PubContactAlt rows that adds a lookup of every row tied to one process instance
 * id.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactAlt;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactAltDao  extends JpaRepository<PubContactAlt, Long>{
    /**
     * Arguments bind by position, so processInstId fills the processinstid property whatever its
     * casing.
     */
    List<PubContactAlt> findByProcessinstid(Long processInstId);
}
