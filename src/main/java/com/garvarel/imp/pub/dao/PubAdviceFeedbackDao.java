/*
 * Gives the inherited CRUD, paging and sorting operations to PubAdviceFeedback rows keyed by Long
 * id.
 */
package com.garvarel.imp.pub.dao;

import com.garvarel.imp.pub.entity.PubAdviceFeedback;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubAdviceFeedbackDao extends JpaRepository<PubAdviceFeedback, Long> {
}
