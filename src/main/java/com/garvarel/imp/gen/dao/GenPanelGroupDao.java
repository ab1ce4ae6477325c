/*
 * Spring Data JPA repository for GenPanelGroup that lists a panel's groups with the given isUse
 * flag, sorted by displayNo ascending.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenPanelGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanelGroupDao extends JpaRepository<GenPanelGroup, String> {

	public List<GenPanelGroup> findByPanelIdAndIsUseOrderByDisplayNo(String panelId, String isUse);

}
