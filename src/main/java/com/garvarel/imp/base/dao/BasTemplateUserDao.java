package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasTemplateUser;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 签署模板用户配置
 */
public interface BasTemplateUserDao extends JpaRepository<BasTemplateUser, Long> {

}
