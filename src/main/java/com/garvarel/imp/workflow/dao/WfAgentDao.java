package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfAgent;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 代理信息
 *
 */
public interface WfAgentDao extends JpaRepository<WfAgent, Long> {


}
