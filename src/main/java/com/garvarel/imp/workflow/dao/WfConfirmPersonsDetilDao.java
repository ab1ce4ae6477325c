package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfConfirmPersonsDetil;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 流程待审批人表详细
 *
 */
public interface WfConfirmPersonsDetilDao extends JpaRepository<WfConfirmPersonsDetil, Long> {

}
