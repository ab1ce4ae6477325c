package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasTemplate;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 签署模板，主键 templateId
 */
public interface BasTemplateDao extends JpaRepository<BasTemplate, Long> {

}
