/*
 * Gives the inherited CRUD, paging and sorting operations to PubContactOrgScore rows keyed by Long
 * id.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrgScore;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgScoreDao extends JpaRepository<PubContactOrgScore, Long> {
}
