package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasTemplateDs;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 签署模板数据源
 */
public interface BasTemplateDsDao extends JpaRepository<BasTemplateDs, Long> {

	/**
	 * 查询模板下的数据源
	 */
	public List<BasTemplateDs> findByTemplateIdAndIsUse(Long templateId, String isUse);
}
