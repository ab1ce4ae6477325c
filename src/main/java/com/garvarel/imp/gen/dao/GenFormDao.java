/*
 * Spring Data JPA repository for GenForm. Both derived queries filter by the isUse flag, one by
 * form code and one by flow code, and return every match as a list.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenForm;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormDao extends JpaRepository<GenForm, String> {

	public List<GenForm> findByFormCodeAndIsUse(String formCode, String isUse);

	public List<GenForm> findByFlowCodeAndIsUse(String flowCode, String isUse);

}
