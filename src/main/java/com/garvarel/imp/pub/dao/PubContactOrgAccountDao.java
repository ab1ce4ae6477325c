/*
 * Repository for PubContactOrgAccount rows: one finder returns a single account per process
 * instance id, and the others list accounts with a given isUse flag, matched by org id, workflow
 * status, bank account or orgAccountIdZc.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrgAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgAccountDao  extends JpaRepository<PubContactOrgAccount,Long>{
    /**
     * This query returns a single result, so it yields null when nothing matches and throws
     * IncorrectResultSizeDataAccessException when two rows share the id.
     */
    PubContactOrgAccount findByProcessinstid(Long processinstid);

    List<PubContactOrgAccount> findByContactOrgIdAndIsUse(Long contactOrgId, String isUse);

    List<PubContactOrgAccount> findByContactOrgIdAndIsUseAndWorkflowStatus(Long contactOrgId, String isUse, Long workFlowStatus);

    List<PubContactOrgAccount> findByOrgBankAccountAndIsUse(String bankAccount, String isUse);

    List<PubContactOrgAccount> findByOrgAccountIdZcAndIsUse(String orgAccountIdZc, String isUse);
}
