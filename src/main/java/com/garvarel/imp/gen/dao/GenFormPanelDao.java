/*
 * Spring Data JPA repository for GenFormPanel, listing a form's panels with the given isUse flag
 * in ascending displayNo order.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenFormPanel;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormPanelDao extends JpaRepository<GenFormPanel, String> {

	/**
	 * Results are cached in FormCache under a key built from the target class, the method name and
	 * the form id alone.
	 */
	@Cacheable(cacheNames="FormCache",key="targetClass + '.' + methodName + '.'+#root.args[0]")
	public List<GenFormPanel> findByFormIdAndIsUseOrderByDisplayNo(String formId, String isUse);

}
