/*
 * Looks up page templates by business type id, delegating directly to the DAO inside a Spring
 * transaction.
 */
package com.garvarel.imp.workflow.service;

import com.garvarel.imp.workflow.dao.StfPageTemplateDao;
import com.garvarel.imp.workflow.entity.StfPageTemplate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class StfPageTemplateService {

	@Autowired
	private StfPageTemplateDao dao;
	
	public List<StfPageTemplate> findByBusinessTypeId(Long businessTypeId ) {
		return dao.findByBusinessTypeId(businessTypeId);
	}
}
