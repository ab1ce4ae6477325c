package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasTimedTask;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 定时任务设置，主键 taskId
 */
public interface BasTimedTaskDao extends JpaRepository<BasTimedTask, Long> {

}
