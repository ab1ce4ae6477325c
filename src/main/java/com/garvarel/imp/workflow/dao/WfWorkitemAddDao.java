/*
 * Repository for WfWorkitemAdd rows; the finder must match add type, work item id and isUse flag
 * together, and returns an empty list otherwise.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfWorkitemAdd;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 工作项加减签(征询)
 *
 */
public interface WfWorkitemAddDao extends JpaRepository<WfWorkitemAdd, Long> {

    List<WfWorkitemAdd> findByAddTypeAndWorkitemidAndIsUse(String addType, Long workitemid, String isUse);

}
