package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSystemInfo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 系统信息
 */
public interface BasSystemInfoDao extends JpaRepository<BasSystemInfo, Long> {

}
