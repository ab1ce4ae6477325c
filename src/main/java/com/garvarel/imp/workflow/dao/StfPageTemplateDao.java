/*
 * Repository for StfPageTemplate rows with paging and specification queries; findByBusinessTypeId
 * matches the BUSINESS_TYPE_ID column and returns an empty list when no template matches.
 */
package com.garvarel.imp.workflow.dao;

import com.garvarel.imp.workflow.entity.StfPageTemplate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 页面模版维护
 *
 */
public interface StfPageTemplateDao extends PagingAndSortingRepository<StfPageTemplate, Long>, JpaSpecificationExecutor<StfPageTemplate> {

    List<StfPageTemplate> findByBusinessTypeId(Long businessTypeId);

}
