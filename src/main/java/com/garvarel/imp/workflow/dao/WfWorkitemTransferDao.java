/*
 * Repository for WfWorkitemTransfer rows, filtered by source work item or by process instance,
 * plus the isUse flag.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfWorkitemTransfer;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 征询转发工作项表
 *
 */
public interface WfWorkitemTransferDao extends JpaRepository<WfWorkitemTransfer, Long> {

    /**
     * Parameters bind by position, so the second argument fills IsUse whatever its name.
     */
    public List<WfWorkitemTransfer> findWfWorkitemTransferByFromWorkitemidAndIsUse(Long workitemid, String isUser);

    public List<WfWorkitemTransfer> findWfWorkitemTransferByProcessinstidAndIsUse(Long processinstId, String isUser);

}
