package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrgMiddleLog;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 机构关联日志表<br>
 */
public interface PubContactOrgMiddleLogDao extends JpaRepository<PubContactOrgMiddleLog, Long> {

}
