/*
 * Repository for PubContact rows that lists the contacts of one contact org with a given isUse
 * flag.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContact;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactDao extends JpaRepository<PubContact, Long> {
    /**
     * The parameter named id filters the contactOrgId property, not the contact's primary key.
     */
    public List<PubContact> findByContactOrgIdAndIsUse(Long id, String isUse);
}
