package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasInterfaceOptlog;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * <p>Title:接口日志</p>
 */
public interface BasInterfaceOptlogDao extends JpaRepository<BasInterfaceOptlog, Long> {


}
