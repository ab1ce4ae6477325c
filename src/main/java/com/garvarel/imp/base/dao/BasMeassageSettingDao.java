/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasMeassageSetting entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMeassageSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasMeassageSettingDao extends JpaRepository<BasMeassageSetting, Long>{

}
