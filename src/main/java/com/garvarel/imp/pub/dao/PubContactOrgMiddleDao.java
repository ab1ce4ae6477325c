/*
 * Spring Data JPA repository for PubContactOrgMiddle rows with Long ids.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrgMiddle;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 机构关联组件<br>
 */
public interface PubContactOrgMiddleDao extends JpaRepository<PubContactOrgMiddle, Long> {
    /**
     * Derived query on contactOrgIdZc and isUse; it returns null on no match and throws an
     * exception when several rows match.
     */
    PubContactOrgMiddle findByContactOrgIdZcAndIsUse(String partyKey,String no);
}
