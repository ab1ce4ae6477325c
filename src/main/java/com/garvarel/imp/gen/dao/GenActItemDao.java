/*
 * Spring Data JPA repository for GenActItem, whose derived query returns one setting's items that
 * carry the given isUse flag.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenActItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenActItemDao extends JpaRepository<GenActItem, String> {
	
	public List<GenActItem> findBySettingIdAndIsUse(String settingId,String isUse);
}
