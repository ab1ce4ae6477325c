/*
 * Spring Data JPA repository for GenPanelItem. It queries a panel's items by isUse, with an
 * optional app-visibility or title filter, or finds items from a list of item ids. The two
 * displayNo-sorted panel listings are cached in FormCache.
 */
package com.garvarel.imp.gen.dao;

import com.garvarel.imp.gen.entity.GenPanelItem;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanelItemDao extends JpaRepository<GenPanelItem, String> {

	/**
	 * This key holds only the panel id besides the class and method name.
	 */
	@Cacheable(cacheNames="FormCache",key="targetClass + '.' + methodName + '.'+#root.args[0]")
	public List<GenPanelItem> findByPanelIdAndIsUseOrderByDisplayNo(String panelId, String isUse);
	
	/**
	 * This key includes all three arguments, so each combination of panel, isUse and appShow is
	 * cached separately.
	 */
	@Cacheable(cacheNames="FormCache",key="targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]+ '.'+#root.args[2]")
	public List<GenPanelItem> findByPanelIdAndIsUseAndAppShowOrderByDisplayNo(String panelId, String isUse,
        Long appShow);

	public List<GenPanelItem> findByPanelIdAndIsUseAndIsTitle(String panelId, String isUse, String isTitle);

	/**
	 * Returns the items whose itemId is in the given list and whose isUse flag matches.
	 */
	public List<GenPanelItem> findByItemIdInAndIsUse(List<String> itemStrings, String isUse);
	
}
