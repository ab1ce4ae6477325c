package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasOrg;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 组织机构DAO
 */
public interface BasOrgDao extends JpaRepository<BasOrg, Long> {

	/**
	 * 根据简称查询组织机构。Returns null when absent; several orgs with that abbr throw.
	 */
	public BasOrg findByAbbr(String abbr);

	/**
	 * 根据组织机构编码和删除标志查询
	 */
	public List<BasOrg> findByOrgCodeAndIsUse(String orgCode, String isUse);
}
