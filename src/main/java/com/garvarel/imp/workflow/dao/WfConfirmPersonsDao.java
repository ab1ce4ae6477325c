package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfConfirmPersons;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 流程待审批人配置文件
 */
public interface WfConfirmPersonsDao extends JpaRepository<WfConfirmPersons, Long> {
}
