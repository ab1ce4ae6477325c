/*
 * Spring Data JPA repository giving inherited CRUD and paging for BasEarlyWarningSettingMsg
 * entities.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasEarlyWarningSettingMsg;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEarlyWarningSettingMsgDao extends JpaRepository<BasEarlyWarningSettingMsg,Long>{

}
