/*
 * JPA repository for BasMeasureUnit entities, with a derived lookup on the measureUnitId property.
 */
package com.garvarel.imp.base.dao;

import com.garvarel.imp.base.entity.BasMeasureUnit;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasMeasureUnitDao extends JpaRepository<BasMeasureUnit, Long>{

	/**
	 * 根据pk获取
	 * @param measureUnitId
	 * @return
	 */
	public BasMeasureUnit findByMeasureUnitId(Long measureUnitId);
	
	
}
