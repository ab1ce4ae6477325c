/*
 * Repository for current work items; the finder returns every item of one process instance whose
 * currentstate equals the given code.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.current.WfWorkitem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfWorkitemDao extends JpaRepository<WfWorkitem, Long> {
    public List<WfWorkitem> findByProcessinstidAndCurrentstate(Long processinstId, Long currentstate);

}
