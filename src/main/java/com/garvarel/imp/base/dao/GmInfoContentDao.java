package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.GmInfoContent;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 信息发布内容DAO。A single-result finder throws when several rows match.
 */
public interface GmInfoContentDao extends JpaRepository<GmInfoContent, Long>{

	/**
	 * 按流程实例查找有效的信息
	 */
	public GmInfoContent findByProcessinstidAndIsUse(Long processinstid, String isUse);

}
