/*
 * JPA repository for WfParticipant rows that offers only the inherited CRUD and paging methods.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.current.WfParticipant;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfParticipantDao extends JpaRepository<WfParticipant, Long> {


}
