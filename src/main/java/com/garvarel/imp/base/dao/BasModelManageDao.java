/*
 * Repository for BasModelManage with only the inherited JpaRepository operations and Long keys.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasModelManage;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasModelManageDao extends JpaRepository<BasModelManage, Long> {
}
