/*
 * Spring Data JPA repository for PubContactOrgAccountMiddle rows with Long ids.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrgAccountMiddle;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 机构账号关联组件<br>
 */
public interface PubContactOrgAccountMiddleDao extends JpaRepository<PubContactOrgAccountMiddle, Long> {

    /**
     * Matches orgAccountIdZc and isUse exactly; returns null when no row matches and throws when
     * several do.
     */
    PubContactOrgAccountMiddle findByOrgAccountIdZcAndIsUse(String zc, String no);
}
