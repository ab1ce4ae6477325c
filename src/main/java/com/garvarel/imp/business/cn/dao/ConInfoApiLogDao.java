/*
 * Spring Data repository giving CRUD and paging for ConInfoApiLog rows keyed by Long.
 */
package com.garvarel.imp.business.cn.dao;

import com.garvarel.imp.business.cn.entity.ConInfoApiLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ConInfoApiLogDao extends JpaRepository<ConInfoApiLog,Long> {
}
