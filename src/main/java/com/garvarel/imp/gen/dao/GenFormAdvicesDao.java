/*
 * Spring Data JPA repository for GenFormAdvices with Long ids. Its derived query lists one work
 * item's records created by one account, filtered by isUse.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenFormAdvices;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormAdvicesDao extends JpaRepository<GenFormAdvices, Long> {

    public List<GenFormAdvices> findByWorkitemidAndCreateAccountAndIsUse(Long workitemid, Long createAccount,
            String isUse);

}
