/*
 * JPA repository for WfProcessdefine rows that offers only the inherited CRUD methods.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.WfProcessdefine;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfProcessdefineDao extends JpaRepository<WfProcessdefine, Long> {

}
