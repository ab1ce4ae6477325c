package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfProcessinstRoll;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 流程实例日志图标表
 *
 */
public interface WfProcessinstRollDao extends JpaRepository<WfProcessinstRoll, Long> {

}
