/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasEarlyWarningSetting entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEarlyWarningSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEarlyWarningSettingDao extends JpaRepository<BasEarlyWarningSetting,Long>{

}
