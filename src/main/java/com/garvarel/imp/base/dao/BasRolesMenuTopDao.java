/*
 * Spring Data JPA repository for BasRolesMenuTop; the derived delete loads rows matching the
 * account, removes each, returns them, and needs a running transaction.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasRolesMenuTop;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasRolesMenuTopDao extends JpaRepository<BasRolesMenuTop, Long> {
        List<BasRolesMenuTop> findByModelIdAndAccountId(Long modelId, Long accountId);

        List<BasRolesMenuTop> deleteByAccountId(Long accountId);
}
