/*
 * Repository for PubContactOrgBlock rows that lists every block row recorded under one process
 * instance id.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrgBlock;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgBlockDao  extends JpaRepository<PubContactOrgBlock, Long>{
    List<PubContactOrgBlock> findByProcessinstid(Long processinstid);
}
