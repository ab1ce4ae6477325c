package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasQuerySetting;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasQuerySetting, keyed by Long id.
 */
public interface BasQuerySettingDao extends JpaRepository<BasQuerySetting, Long> {

}
