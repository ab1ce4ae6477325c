/*
 * JPA repository for BasGroup entities, listing the groups of one type filtered by the isUse flag.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasGroupDao extends JpaRepository<BasGroup,Long>{

	/**
	 * 根据群主类型和删除标志查询群主列表
	 * @param groupType
	 * @param isUse
	 * @return
	 */
	public List<BasGroup> findByGroupTypeAndIsUse(Long groupType,String isUse);
}
