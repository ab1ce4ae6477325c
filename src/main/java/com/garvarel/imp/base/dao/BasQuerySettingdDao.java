package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasQuerySettingd;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 查询设置明细(数据权限)
 */
public interface BasQuerySettingdDao extends JpaRepository<BasQuerySettingd, Long> {

}
