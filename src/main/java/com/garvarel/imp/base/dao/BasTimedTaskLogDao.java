package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasTimedTaskLog;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 定时任务日志，主键 taskLogId
 */
public interface BasTimedTaskLogDao extends JpaRepository<BasTimedTaskLog, Long> {

}
