/*
 * JPA repository for BasInterfaceInfo entities, listing interface definitions by interface code
 * and isUse. The list may hold several rows or none.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasInterfaceInfo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasInterfaceInfoDao extends JpaRepository<BasInterfaceInfo, Long> {

	/**
	 * 根据接口代码查询接口信息
	 * @param interfaceCode
	 * @param isUse
	 * @return List<BasInterfaceInfo>
	 */
	public List<BasInterfaceInfo> findByInterfaceCodeAndIsUse(String interfaceCode, String isUse);
}
