/*
 * Repository for PubContactOrg rows whose finders each pair one identifying property with an isUse
 * filter and return lists, so duplicate codes or names come back together; only the
 * process-instance lookup returns one row.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrg;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgDao extends JpaRepository<PubContactOrg, Long>{
    List<PubContactOrg> findByContactOrgIdAndIsUse(Long contactOrgId, String isUse);

    List<PubContactOrg> findByContactOrgCodeAndIsUse(String contactOrgCode, String isUse);

    List<PubContactOrg> findByContactOrgNameAndIsUse(String contactOrgName, String isUse);

    List<PubContactOrg> findByInnerOrgIdAndIsUse(Long innerOrgId, String isUse);

    List<PubContactOrg> findByContactOrgIdZcAndIsUse(String contactOrgIdZc, String isUse);

    /**
     * Returns null when no row matches and throws IncorrectResultSizeDataAccessException when two
     * orgs share the process instance id.
     */
    PubContactOrg findByProcessinstid(Long processinstid);
}
