package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfActivityinst;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 活动实例化信息
 */
public interface WfActivityinstDao extends JpaRepository<WfActivityinst, Long> {

}
