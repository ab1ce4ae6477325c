package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSendSms;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Only inherited JpaRepository operations for BasSendSms, keyed by Long id.
 */
public interface BasSendSmsDao extends JpaRepository<BasSendSms, Long>{

}
