package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasGroupAccountRelate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Both finders return an empty list, never null, when no row matches the given id or type with
 * that isUse.
 */
public interface BasGroupAccountRelateDao extends JpaRepository<BasGroupAccountRelate,Long>{

	/**
	 * 根据群组id与删除标志查询群组人员关系
	 * @param id
	 * @param isUse
	 * @return
	 */
	public List<BasGroupAccountRelate> findByGroupIdAndIsUse(Long id,String isUse);
	/**
	 * 根据usertype查询群组人员关系，保留群组通知方式设置的配置数据
	 * @param userType
	 * @param isUse
	 * @return
	 */
	public List<BasGroupAccountRelate> findByUserTypeAndIsUse(String userType,String isUse);
}
