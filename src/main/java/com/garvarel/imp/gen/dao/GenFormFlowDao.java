/*
 * Spring Data JPA repository for GenFormFlow. Each query selects by form id or flow code plus
 * applyOrgs and isUse, returns one entity or null, and throws if several rows match.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenFormFlow;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormFlowDao extends JpaRepository<GenFormFlow, String> {

    GenFormFlow findByFormIdAndApplyOrgsAndIsUse(String formId, String applyOrgs, String isUse);

    GenFormFlow findByFlowCodeAndApplyOrgsAndIsUse(String flowCode, String applyOrgs, String isUse);

}
