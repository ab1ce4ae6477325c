/*
 * Manages panel groups and assigns panel items to them. Groups are loaded and saved through
 * GenPanelGroupDao. Membership is kept in each item's groupId and is changed by loading and saving
 * items through GenPanelItemService. Removing a single group only marks it with isUse "N", and the
 * list and combo lookups read only groups still marked "Y". Page queries run named BeetlSQL
 * statements with parameter maps and return an empty PageObject when the ids they need are absent.
 */
package com.garvarel.imp.gen.service;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.gen.dao.GenPanelGroupDao;
import com.garvarel.imp.gen.entity.GenPanelGroup;
import com.garvarel.imp.gen.entity.GenPanelItem;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.sys.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenPanelGroupService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GenPanelGroupDao genPanelGroupDao;
	@Autowired
	private GenPanelItemService genpanelitemService;

	public GenPanelGroup findGenPanelGroup(String id) {
		Optional<GenPanelGroup> opt = genPanelGroupDao.findById(id);
		if (opt.isPresent()) {
			return opt.get();
		}
		return null;
	}

	/**
	 * Only groups with isUse "Y" are returned, ordered by displayNo, so soft-deleted groups drop
	 * out here and in getGroupCombo.
	 */
	public List<GenPanelGroup> findByPanelId(String panelId) {
		return genPanelGroupDao.findByPanelIdAndIsUseOrderByDisplayNo(panelId, "Y");
	}

	public void saveGenPanelGroup(GenPanelGroup entity) {
		genPanelGroupDao.save(entity);
	}

	public void saveGenPanelGroup(GenPanelGroup entity, String groupItems) {
		// The returned entity supplies the groupId written to each item, so a newly created
		// group's id is the one used.
		entity = genPanelGroupDao.save(entity);
		if (StrKit.notNull(groupItems)) {
			String groupId = entity.getGroupId();
			// groupItems is a JSON array of objects such as [{"itemId":"a"},{"x":1}]. Only rows
			// with an itemId are applied, so here item a joins the group and the second row is
			// ignored. An element that is not an object fails the Map cast.
			List<?> rows = JSON.parseArray(groupItems);
			for (Object o : rows) {
				Map<?, ?> row = (Map<?, ?>) o;
				if (row.get("itemId") != null) {
					GenPanelItem item = genpanelitemService.findGenPanelItem(row.get("itemId").toString());
					item.setGroupId(groupId);
					genpanelitemService.saveGenPanelItem(item);
				}
			}
		}
	}

	public void delGenPanelGroup(String id) {
		// Optional.get throws NoSuchElementException for an unknown id, unlike findGenPanelGroup,
		// which returns null. The group is only marked isUse "N", and its items keep their
		// groupId.
		GenPanelGroup entity = genPanelGroupDao.findById(id).get();
		entity.setIsUse("N");
		genPanelGroupDao.save(entity);
	}

	public void delGenPanelGroupAll(List<GenPanelGroup> groups) {
		// Removes the rows themselves rather than marking them unused.
		genPanelGroupDao.deleteAll(groups);
	}

	public PageObject PageAll(String panelId, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		// Each filter key is added only for a non-empty input. The search term is upper-cased and
		// wrapped in %, so "ab" becomes "%AB%", and sort goes through
		// DBPropertyUtil.underscoreName.
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// Without a panelId no query runs. PageRequest.of takes a zero-based page.
		if (StrKit.notNull(panelId)) {
			params.put("panelId", panelId);
			return bSqlHelper.serachPage("gen.GenPanelGroup.select", params, PageRequest.of(page, rows));
		}
		return new PageObject();
	}

	public List<ComboxNode> getGroupCombo(String panelId) {
		// Groups come ordered by displayNo, so the combo keeps panel order, with the title as text
		// and the groupId as value.
		List<GenPanelGroup> grouplist = genPanelGroupDao.findByPanelIdAndIsUseOrderByDisplayNo(panelId,
				"Y");
		List<ComboxNode> list = new ArrayList<>();
		for (GenPanelGroup group : grouplist) {
			ComboxNode node = new ComboxNode();
			node.setText(group.getGroupTitle());
			node.setValue(group.getGroupId().toString());
			list.add(node);
		}
		return list;
	}

	public PageObject pageGourpItem(String groupId, String panelId, String search) {
		Map<String, Object> params = new HashMap<>();
		if (StrKit.notNull(groupId, panelId)) {
			params.put("groupId", groupId);
			params.put("panelId", panelId);
			return bSqlHelper.serachPage("gen.GenPanelGroup.pageGourpItem", params);
		}
		return new PageObject();
	}

	public PageObject searchItemList(String panelId, String fiterItems, String filterGroup, String search) {
		Map<String, Object> params = new HashMap<>();
		// fiterItems is turned into a list by ListUtils.stringToList before it goes into the map,
		// while filterGroup stays a plain string.
		if (StrKit.notNull(fiterItems)) {
			params.put("fiterItems", ListUtils.stringToList(fiterItems)); // item ids are uuids
		}
		if (StrKit.notNull(filterGroup)) {
			params.put("filterGroup", filterGroup);
		}
		if (StrKit.notNull(panelId)) {
			params.put("panelId", panelId);
			return bSqlHelper.serachPage("gen.GenPanelGroup.searchItemList", params);
		}
		return new PageObject();
	}

	public void removeItemId(String itemIds) {
		// Only active items (isUse "Y") among the ids are loaded. Each one loses its groupId, and
		// all are written in one list save. That save's FormCache eviction runs because the call
		// goes through the injected service.
		List<GenPanelItem> itemList = genpanelitemService.findByItemIdIn(ListUtils.stringToList(itemIds));
		for (GenPanelItem item : itemList) {
			item.setGroupId(null);
		}
		genpanelitemService.saveGenPanelItem(itemList);
	}

}
