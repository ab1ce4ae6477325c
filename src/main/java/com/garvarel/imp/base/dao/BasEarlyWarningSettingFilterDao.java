/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasEarlyWarningSettingFilter
 * entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEarlyWarningSettingFilter;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEarlyWarningSettingFilterDao extends JpaRepository<BasEarlyWarningSettingFilter,Long>{

}
