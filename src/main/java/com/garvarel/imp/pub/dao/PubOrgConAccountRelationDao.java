/*
 * Repository for PubOrgConAccountRelation rows that lists the relations of one org account id
 * carrying a given isUse flag.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubOrgConAccountRelation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubOrgConAccountRelationDao  extends JpaRepository<PubOrgConAccountRelation, Long> {
    public List<PubOrgConAccountRelation> findByOrgAccountIdAndIsUse(Long orgAccountId, String isUse);
}
