/*
 * Repository for WfProcessinstBiz; findByProcessinstid returns null when no row matches and throws
 * when several rows match.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfProcessinstBiz;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfProcessinstBizDao extends JpaRepository<WfProcessinstBiz, Long> {
    WfProcessinstBiz findByProcessinstid(Long processinstId);

}
