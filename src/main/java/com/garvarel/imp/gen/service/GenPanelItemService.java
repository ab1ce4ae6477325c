/*
 * Maintains the field items of a generated form panel and answers the queries that list them.
 * Items are read and written through GenPanelItemDao. List and page queries go through
 * NativeSqlHelper with inline SQL, or through BeetlSQLHelper with named statements. genbyTable
 * turns a table's column metadata from GeneratorService into new items and skips fields the panel
 * already has. The save, copy, delete and generate methods clear the whole FormCache, so cached
 * form data is rebuilt after the change.
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.dao.GenPanelItemDao;
import com.garvarel.imp.gen.entity.DBColumn;
import com.garvarel.imp.gen.entity.DBTable;
import com.garvarel.imp.gen.entity.GenPanelItem;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenPanelItemService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private GenPanelItemDao genpanelitemDao;
	@Autowired
	private GeneratorService generatorService;
	@Autowired
	private GenFormService genFormService;
	@Autowired
	private GenFormPanelService genFormPanelService;

	public GenPanelItem findGenPanelItem(String id) {
		Optional<GenPanelItem> opt = genpanelitemDao.findById(id);

		if (opt.isPresent()) {
			return opt.get();
		}
		return null;
	}

	public List<GenPanelItem> findByItemIdIn(List<String> itemIds) {
		return genpanelitemDao.findByItemIdInAndIsUse(itemIds, "Y");
	}

	/**
	 * Flips isTitle between "Y" and "N"; any other stored value, null included, becomes "Y". An
	 * unknown id makes Optional.get throw NoSuchElementException.
	 */
	public void changeTitle(String id) {
		GenPanelItem entity = genpanelitemDao.findById(id).get();
		if ("Y".equals(entity.getIsTitle())) {
			entity.setIsTitle("N");
		} else {
			entity.setIsTitle("Y");
		}
		genpanelitemDao.save(entity);
	}

	@CacheEvict(value = "FormCache", allEntries = true)
	public void saveGenPanelItem(GenPanelItem entity) {
		// A new item (null itemId) with no htmlid takes its htmlname as its htmlid. Existing items
		// keep whatever htmlid they carry, even an empty one.
		if (entity.getItemId() == null && StringUtils.isEmpty(entity.getItemHtmlid())) {
			entity.setItemHtmlid(entity.getItemHtmlname());
		}
		entity.setModifyTime(new Date());
		genpanelitemDao.save(entity);
	}

	@CacheEvict(value = "FormCache", allEntries = true)
	public void saveGenPanelItem(List<GenPanelItem> entities) {
		genpanelitemDao.saveAll(entities);
	}

	@CacheEvict(value = "FormCache", allEntries = true)
	public void copyGenPanelItem(String panelId, String copyFields) throws IllegalAccessException,
			InstantiationException, InvocationTargetException, NoSuchMethodException {
		if (StringUtils.isNotBlank(copyFields)) {
			// copyFields is a comma-separated list of item ids. Each source item is shallow-cloned
			// through its bean properties, moved to panelId and given a null itemId, so save
			// treats the clone as new instead of overwriting the source. For example "a,b" yields
			// two new items on panelId while a and b stay where they were.
			String[] items = copyFields.split(",");
			for (String id : items) {
				GenPanelItem item = this.findGenPanelItem(id);
				GenPanelItem newitem = (GenPanelItem) BeanUtils.cloneBean(item);
				newitem.setPanelId(panelId);
				newitem.setItemId(null);
				genpanelitemDao.save(newitem);
			}
		}
	}

	@CacheEvict(value = "FormCache", allEntries = true)
	public void delGenPanelItem(String id) {
		genpanelitemDao.deleteById(id);
	}

	@CacheEvict(value = "FormCache", allEntries = true)
	public void delGenPanelItemAll(List<GenPanelItem> items) {
		genpanelitemDao.deleteAll(items);
	}

	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject();
		String sql = "select * from GEN_PANEL_ITEM t  order by t.ITEM_ID";
		if (!StringUtils.isEmpty(search)) {
			// With a search term, the term is upper-cased and wrapped in %, and the single bound
			// value ?1 is matched against every listed column. So "ab" matches any row where one
			// of those columns contains "AB"; without a term, all items are listed in ITEM_ID
			// order.
			sql = "select * from GEN_PANEL_ITEM t where   upper(t.DISPLAY_NO) like ?1  or upper(t.ITEM_ID) like ?1  or upper(t.PANEL_ID) like ?1  or upper(t.ITEM_HTMLID) like ?1  or upper(t.ITEM_LABEL) like ?1  or upper(t.ITEM_TYPE) like ?1  or upper(t.SINGLEROW) like ?1  or upper(t.HIDDEN) like ?1  or upper(t.ITEM_UNIT) like ?1  or upper(t.ITEM_LENGTH) like ?1  or upper(t.ITEM_DECIMAL) like ?1  or upper(t.DATAOPTIONS) like ?1  or upper(t.HTML_ATTR) like ?1  or upper(t.NULLABLE) like ?1  or upper(t.EDITABLE) like ?1  or upper(t.ENABLE) like ?1  or upper(t.IS_USE) like ?1  order by t.ITEM_ID";
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		} else {
			pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		Map<String, String> dicmapper = new HashMap<>();
		dicmapper.put("ITEM_TYPE", "ITEM_TYPE");
		// Rows then pass to fmtListWithDic, with the ITEM_TYPE column mapped to the ITEM_TYPE
		// dictionary.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

	public PageObject pageGenPanelItemWithFormCode(String search, int page, int rows, String sort, String order,
			String formCode) {
		Map<String, Object> params = new HashMap<>();
		// Each filter key goes into the map only when its input is non-empty, and sort first
		// passes through DBPropertyUtil.underscoreName. PageRequest.of takes a zero-based page and
		// throws IllegalArgumentException for a negative page or for rows below 1.
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(formCode)) {
			params.put("formCode", formCode);
		}
		return bSqlHelper.serachPage("gen.GenPanelItem.select", params, PageRequest.of(page, rows));
	}

	public List PageAllByPanelID(String panelid, String groupId) {
		Object[] params = null;
		// The left join keeps items whose ITEM_TYPE has no match in gen_panle_item_type and gives
		// them a null ITEM_TYPE_TEXT_. Only active items of the panel are listed.
		String sql = "select t.*,y.item_Name  ITEM_TYPE_TEXT_ from GEN_PANEL_ITEM t left join gen_panle_item_type y on y.id=t.ITEM_TYPE where t.PANEL_ID=?1 and t.is_use='Y'";
		// A non-blank groupId adds the ?2 filter and a second bound value; otherwise only ?1 is
		// bound, so the array length matches the placeholders.
		if (StringUtils.isNotBlank(groupId)) {
			sql += " and t.group_id=?2 \n";
			params = new Object[] { panelid, groupId };
		} else {
			params = new Object[] { panelid };
		}
		sql += " order by t.DISPLAY_NO,ITEM_ID";
		List list = sqlHelper.queryByNativeSQL(sql, params);
		Map<String, String> dicmapper = new HashMap<>();
		return list;
	}

	@CacheEvict(value = "FormCache", allEntries = true)
	public void genbyTable(String tablename, String panelid) {
		// Builds the column metadata for tablename through GeneratorService and hands it to
		// genPanelItemByTable for panelid.
		DBTable table = generatorService.buildTable(tablename);
		genPanelItemByTable(table, panelid);
	}

	// The items are saved through this, not the proxy, so the cache is cleared here once they are in.
	@CacheEvict(value = "FormCache", allEntries = true)
	public void genPanelItemByTable(DBTable table, String panelid) {

		// Only active items count as existing, so a column whose item was soft-deleted is
		// generated again.
		List<GenPanelItem> items = genpanelitemDao.findByPanelIdAndIsUseOrderByDisplayNo(panelid, "Y");
		// Collectors.toMap keeps the first item if two existing items share an htmlname,
		// and throws NullPointerException if an itemId is null.
		Map<String, String> itemMap = items.stream()
				.collect(Collectors.toMap(GenPanelItem::getItemHtmlname, GenPanelItem::getItemId, (a, b) -> a));

		// Numbering continues after the highest existing displayNo. Adding two new columns
		// to a panel whose items end at displayNo 5 gives displayNo 6 and 7.
		Long i = items.stream().map(GenPanelItem::getDisplayNo).filter(n -> n != null).max(Long::compare)
				.orElse(0L) + 1;
		// Fields in noList never become items. Fields in hiddenList, including the table's
		// primary-key field from getPkHump, become hidden items of type "1" unless they carry a
		// dictionary.
		List<String> noList = Arrays.asList("isUse", "modifyAccount");
		List<String> hiddenList = Arrays.asList("workflowStatus", "modifyTime", "processinstid", "id", "createAccount",
				"createTime", table.getPkHump());
		for (DBColumn column : table.getColumns()) {

			// Matching is by field name against the htmlnames of existing items, so a rerun for
			// the same table adds only columns that have no active item of that name.
			if (noList.contains(column.getFieldName()) || itemMap.containsKey(column.getFieldName())) {
				continue;
			}

			GenPanelItem entity = new GenPanelItem();
			entity.setPanelId(panelid);
			entity.setItemHtmlid(column.getFieldName());
			entity.setItemHtmlname(column.getFieldName());
			// dataLength must be numeric text. Otherwise Long.parseLong throws
			// NumberFormatException, and generation stops at that column.
			entity.setItemLength(Long.parseLong(column.getDataLength()));
			entity.setItemLabel(column.getFieldTitle());
			entity.setIsUse("Y");
			entity.setHidden(0l);
			entity.setSinglerow(0l);
			entity.setRequired(0l);
			entity.setEditable(1l);
			// displayNo advances only for columns that produce an item, so skipped fields leave no
			// gaps in the numbering.
			entity.setDisplayNo(i++);
			entity.setModifyTime(new Date());
			entity.setEditableAct("Act_1");

			// The branches are checked in order and the first match wins. A dictionary field gets
			// type "6" even if it is also in hiddenList. A field whose type matches no branch
			// keeps the defaults and gets no itemType.
			if (!StringUtils.isEmpty(column.getFieldDic())) {
				entity.setItemType("6");
				entity.setDicCode(column.getFieldDic());
				entity.setEditable(0l);
			} else if (hiddenList.contains(column.getFieldName())) {
				entity.setHidden(1l);
				entity.setItemType("1");
			} else if ("Date".equals(column.getFieldType())) {
				entity.setEditable(0l);
				entity.setItemType("4");
			} else if ("Long".equals(column.getFieldType())) {
				entity.setItemType("3");
			} else if ("String".equals(column.getFieldType())) {
				// Strings longer than 200 get singlerow 1 and type "9". A length of 500 takes this
				// branch, while a length of exactly 200, or of 50, gets type "1".
				if (Long.parseLong(column.getDataLength()) > 200L) {
					entity.setSinglerow(1l);
					entity.setItemType("9");
				} else {
					entity.setItemType("1");
				}
			} else if ("Double".equals(column.getFieldType())) {
				// Double, Integer and BigDecimal columns get type "3" and copy the column scale
				// into itemDecimal, which must also be numeric text. Long columns get type "3" but
				// leave itemDecimal unset.
				entity.setItemType("3");
				entity.setItemDecimal(Long.parseLong(column.getScale()));
			} else if ("Integer".equals(column.getFieldType())) {
				entity.setItemType("3");
				entity.setItemDecimal(Long.parseLong(column.getScale()));
			} else if ("BigDecimal".equals(column.getFieldType())) {
				entity.setItemType("3");
				entity.setItemDecimal(Long.parseLong(column.getScale()));
			}
			saveGenPanelItem(entity);
		}
	}

	/**
	 * The settingId and actId filters sit in the ON clause of the left join, so every active item
	 * of the panel is returned. These filters only decide which GEN_ACT_ITEM row, if any, is
	 * joined to each item.
	 */
	public List<GenPanelItem> findByPanelId(String panelid, String settingId, String actId, String isPishiForm) {
		Map<String, Object> params = new HashMap();
		params.put("panelid", panelid);
		params.put("settingId", settingId);
		params.put("actId", actId);
		StringBuffer sql = new StringBuffer();
		sql.append("select t.* \n")
			.append("  from GEN_PANEL_ITEM t \n")
			.append("  LEFT JOIN GEN_ACT_ITEM A \n")
			.append("    ON a.setting_id =:settingId \n")
			.append("   and A.ACT_ID =:actId \n")
			.append("   and t.item_id = a.item_id \t")
			.append("and a.is_use = 'Y' \n");
			
			// When isPishiForm is "Y", only act rows with PANEL_TYPE '10' are joined. For any
			// other value, null included, rows with PANEL_TYPE '0' or no PANEL_TYPE are joined.
			if ("Y".equals(isPishiForm)) { //如果是pishi 单据展示的字段
				sql.append(" and a.PANEL_TYPE='10' \n");
			} else {
				sql.append(" and (a.PANEL_TYPE='0' or a.PANEL_TYPE is null) \n");
			}
			
			// ifnull falls back to the item's own display_no when no act row was joined. For
			// example, an item with display_no 3 and a joined act display_no of 1 sorts as 1.
			sql.append(" where t.panel_id =:panelid \n")
			.append("   and t.is_use = 'Y' \n")
			.append(" order by ifnull(a.display_no, t.display_no)");
		return this.sqlHelper.queryByNativeSQL(sql.toString(), params, GenPanelItem.class);
	}
}
