/*
 * Spring Data JPA repository for GenPanleItemType with Long ids that lists the types carrying a
 * given isUse flag.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenPanleItemType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanleItemTypeDao extends JpaRepository<GenPanleItemType, Long> {
	public List<GenPanleItemType> findByIsUse(String isUse);
}
