/*
 * Spring Data repository for BasSysOptlog rows, keyed by Long, with only inherited operations.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasSysOptlog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSysOptlogDao extends JpaRepository<BasSysOptlog, Long> {
}
