package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubContactOrgAccountMiddleLog;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 机构账号关联日志表<br>
 */
public interface PubContactOrgAccountMiddleLogDao extends JpaRepository<PubContactOrgAccountMiddleLog, Long> {

}
