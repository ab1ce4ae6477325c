/*
 * Manages dictionary entries (BasDic): it checks for duplicates before a save, reads entries
 * through the DAO, native SQL or named BeetlSQL statements, and saves or deletes them. Saves and
 * deletes evict all of DicCache, and saveDic also rebuilds the in-memory dictionary cache through
 * MemCacheService after the DAO save. PageAll adds a _parentId key to each row for tree-grid
 * display. PageDicByDicCode joins button entries with per-menu flags and memos from checkCode and
 * getMeMo. Public methods called through the Spring proxy run in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasDicDao;
import com.garvarel.imp.base.entity.BasDic;
import com.garvarel.imp.sys.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasDicService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasDicDao dicDao;
	@Autowired
	private MemCacheService memCacheService;

	/**
	 * Looks up enabled entries (isEnable "1") with the same code and text (list1) and with the
	 * same code and value (list2). A list with more than one row always counts as a duplicate. A
	 * single match counts only when its dicId differs from the checked entry's. For a new entry
	 * with a null dicId, any single match is a duplicate, because a stored id never equals null.
	 * When no branch fires, success stays at the JsonMsg default.
	 */
	public JsonMsg checkRepeat(BasDic dictype) {
		JsonMsg msg = new JsonMsg();
		List<BasDic> list1 = dicDao.findByDicCodeAndDicTextAndIsEnable(dictype.getDicCode(), dictype.getDicText(), "1");
		List<BasDic> list2 = dicDao.findByDicCodeAndDicValueAndIsEnable(dictype.getDicCode(), dictype.getDicValue(),
				"1");
		if (list1.size() > 1 && list2.size() > 1) {/* 文字重复、值重复 */
			msg.setSuccess(false);
			msg.setMsg("字典文字和值重复,请核对后重新保存");
		} else if (list1.size() <= 1 && list2.size() <= 1) {/* 文字、值至多各有一条 */
			// Value-only duplicate: the one same-value row is another entry, and the same-text
			// side is empty or is this entry itself. Example: list1 is empty and list2 holds entry
			// 7 while checking entry 5.
			if ((list1.size() <= 1 && list2.size() == 1 && !list2.get(0).getDicId().equals(dictype.getDicId()))// list2数量1，对方与自己不相同
					&& (list1.size() < 1 || (list1.size() == 1 && list1.get(0).getDicId().equals(dictype.getDicId())))) {
				msg.setSuccess(false);
				msg.setMsg("字典值重复,请核对后重新保存");
			}
			if ((list1.size() == 1 && list2.size() <= 1 && !list1.get(0).getDicId().equals(dictype.getDicId()))// list1数量1，对方与自己不相同
					&& (list2.size() < 1 || (list2.size() == 1 && list2.get(0).getDicId().equals(dictype.getDicId())))) {
				msg.setSuccess(false);
				msg.setMsg("字典文字重复,请核对后重新保存");
			}
			// When both lists hold one other entry, the two checks above both fail, so only this
			// one reports text and value together.
			if ((list1.size() == 1 && list2.size() == 1 && !list1.get(0).getDicId().equals(dictype.getDicId()))// list1数量1，对方与自己不相同
					&& !list2.get(0).getDicId().equals(dictype.getDicId())) {// list2数量1，对方与自己不相同

				msg.setSuccess(false);
				msg.setMsg("字典文字和值重复,请核对后重新保存");
			}
		} else if (list1.size() > 1 && list2.size() <= 1) {/* 文字重复 */
			if (list2.size() == 1 && !list2.get(0).getDicId().equals(dictype.getDicId())) {
				msg.setSuccess(false);
				msg.setMsg("字典文字和值重复,请核对后重新保存");
			} else {
				msg.setSuccess(false);
				msg.setMsg("字典文字重复,请核对后重新保存");
			}
		} else if (list2.size() > 1 && list1.size() <= 1) {/* 值重复 */
			if (list1.size() == 1 && !list1.get(0).getDicId().equals(dictype.getDicId())) {
				msg.setSuccess(false);
				msg.setMsg("字典文字和值重复,请核对后重新保存");
			} else {
				msg.setSuccess(false);
				msg.setMsg("字典值重复,请核对后重新保存");
			}
		}
		return msg;
	}

	public BasDic findDic(Long dicId) {
		// Optional.get throws NoSuchElementException when no row has this id.
		return dicDao.findById(dicId).get();

	}

	public List<BasDic> findByDicCodeAndValue(String dicCode, String dicValue) {
		// Returns only enabled rows, ordered by displayNo ascending.
		List<BasDic> list = dicDao.findByDicCodeAndDicValueAndIsEnableOrderByDisplayNoAsc(dicCode, dicValue, "1");
		return list;
	}

	/* 直接从数据库重新查询 */
	public Object findDicDB(Long dicId) {
		// Uses a positional ?1 parameter through the native helper and does not go through the
		// DAO.
		String sql = "select * from bas_dic t  where t.dic_id=?1";
		return sqlHelper.getSingal(sql, new Object[] { dicId });
	}

	@CacheEvict(cacheNames = { "DicCache" }, allEntries = true)
	public void saveDic(BasDic dictype) {
		dicDao.save(dictype);
		memCacheService.setDicCache();
	}

	/**
	 * Unlike saveDic, this only evicts DicCache and does not call setDicCache.
	 */
	@CacheEvict(cacheNames = { "DicCache" }, allEntries = true)
	public void delDic(Long dictypeid) {
		dicDao.deleteById(dictypeid);
	}

	/**
	 * Ids are comma separated; a trailing comma is dropped by split, but "1,,2" fails in
	 * parseLong. The calls go through this, not the Spring proxy, so DicCache is evicted by this
	 * method's own annotation. A parse failure rolls back the deletes already made in this call.
	 */
	@CacheEvict(cacheNames = { "DicCache" }, allEntries = true)
	public void delDic(String dicids) {
		for (String id : dicids.split(",")) {
			delDic(Long.parseLong(id));
		}
	}

	/**
	 * typeId is always passed. search is passed only when non-empty, wrapped in % for a LIKE
	 * match. PageRequest.of rejects a negative page or fewer than one row.
	 */
	public PageObject PageAll(Long typeId, String search, int page, int rows) {
		Map<String, Object> params = new HashMap<>();
		params.put("typeId", typeId);
		if (!StringUtils.isEmpty(search))
			params.put("search", "%" + search + "%");
		PageObject<Map<String, Object>> obj = bSqlHelper.serachPage("base.dic.select", params,
				PageRequest.of(page, rows));
		/* 用于Treegrid的树形表格展示 */
		obj.getRows().forEach(map -> {
			// Only the string "0" marks a root row with a null parent. Any other pdicId, including
			// null, is copied as _parentId.
			if ("0".equals(map.get("pdicId")))
				map.put("_parentId", null);
			else
				map.put("_parentId", map.get("pdicId"));
		});
		return obj;
	}


	/**
	 * Returns the text of the SYSTYPE entry whose value equals type. A null or empty type returns
	 * null without a query.
	 */
	public String findDicText(String type) {
		if (StringUtils.isNotEmpty(type)) {
			String sql = "select t.dic_text from BAS_DIC t where t.dic_code='SYSTYPE' and t.dic_value=?1";
			String type_text = (String) sqlHelper.getSingal(sql, new Object[] { type });
			return type_text;
		} else {
			return null;
		}
	}

	/**
	 * 用于修改字典Code、字典名称时，关联更新其下属字典的Code、name
	 */
	public void updateData(Long id, String dicCode, String dicName) {
		// Loads every entry of type id through base.dic.findByTypeId and saves each one separately
		// with the new code and name. Nothing here evicts DicCache.
		Map<String, Object> params = new HashMap<>();
		params.put("typeId", id);
		List<BasDic> list = bSqlHelper.getList("base.dic.findByTypeId", params, BasDic.class);
		for (BasDic d : list) {
			d.setDicCode(dicCode);
			d.setDicName(dicName);
			dicDao.save(d);
		}
	}

	/**
	 * 加载WBS类型下拉节点
	 *
	 * @param id
	 *            Long 表id
	 * @return List<ComboxNode>
	 */
	public List<ComboxNode> getWbsType(Long id) {
		// id is added only when non-null, so otherwise the named statement gets an empty map. The
		// rows become combobox nodes through ComboxUtils.
		Map<String, Object> params = new HashMap<>();
		if (id != null) {
			params.put("id", id);
		}
		List list = bSqlHelper.getMapList("base.dic.getWbsType", params);
		return ComboxUtils.buildComboxNodes(list);
	}

	


	
	
	/**
	 * 按字典编码分页查询按钮，并标记菜单下已启用的按钮
	 *
	 * @param menuid 菜单id
	 * @param page 页码
	 * @param rows 每页行数
	 * @param dicCode 字典编码
	 */
	public PageObject PageDicByDicCode(Long menuid, int page, int rows, String dicCode) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select b.DIC_TEXT BUTTON_TEXT,b.DIC_VALUE BUTTON_HTMLID,b.MEMO from bas_dic b where b.DIC_CODE=:dicCode  ");
		params.put("dicCode", dicCode);
		sql.append(" order by b.DISPLAY_NO");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		String sqlMenue = "select MENU_TYPE from bas_menu  where MENU_ID=:menuid";
		Map<String, Object> paramsNew = new HashMap<String, Object>();
		paramsNew.put("menuid", menuid);
		PageObject pageObjectNew = sqlHelper.pagerNativeSQL(sqlMenue, paramsNew, page, rows);
		if (pageObjectNew.getRows().size() == 0) {
			return new PageObject();
		}
		Map<String, Object> mapMenu = (Map<String, Object>) pageObjectNew.getRows().get(0);
		String menuType = mapMenu.get("MENU_TYPE").toString();
		if (!"2".equals(menuType)) {
			return new PageObject();
		}

		List<Map<String, Object>> listOld = pageobject.getRows();
		if (listOld.size() == 0) {
			return pageobject;
		}

		List<Map<String, Object>> list = new ArrayList<>();
		// Each row costs two extra queries, one from checkCode and one from getMeMo.
		for (int i = 0; i < listOld.size(); i++) {
			Map<String, Object> map = listOld.get(i);
			String code = (String) map.get("BUTTON_HTMLID");
			char flag = checkCode(code, menuid);
			String memo = getMeMo(code, menuid);
			map.put("IS_CHECK", flag);
			map.put("MENU_ID", menuid);
			map.put("MEMO", memo);
			list.add(map);
		}
		pageobject.setRows(list);
		return pageobject;
	}

	/**
	 * Counts public, in-use buttons of the menu whose BUTTON_HTMLID starts with code. Example:
	 * code "add" matches "add" and "addRow". Any count above zero gives 'Y'.
	 */
	public char checkCode(String code, long menuid) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		String newCode = code + "%";
		sql.append(
				"select count(0) from bas_menu_button b where b.BUTTON_HTMLID like :newCode and b.MENU_ID=:menuid and is_use='Y' and b.type='public'");
		params.put("menuid", menuid);
		params.put("newCode", newCode);
		// The count query yields one row, so fetching page 1 of 30 is enough.
		PageObject pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, 1, 30);
		Map<String, Object> map = (Map<String, Object>) pageobject.getRows().get(0);
		// The count is read under the COUNT(0) key, the label the select produces.
		int count = Integer.parseInt(map.get("COUNT(0)").toString());
		if (count == 0) {
			return 'N';
		} else {
			return 'Y';
		}
	}

	/**
	 * Uses the same prefix match as checkCode but without the public-type filter. Any exception
	 * from the lookup or toString, such as a null result, gives an empty string.
	 */
	public String getMeMo(String code, long menuid) {
		Map<String, Object> params = new HashMap<String, Object>();
		String newCode = code + "%";
		params.put("menuid", menuid);
		params.put("newCode", newCode);
		String sql = "select MEMO from bas_menu_button b where b.BUTTON_HTMLID like :newCode and b.MENU_ID=:menuid and is_use='Y'";
		String memo="";
		try {
			memo = sqlHelper.getSingal(sql, params).toString();
		} catch (Exception e) {
			memo="";
		}
		return memo;
	}
	
	public List<BasDic> findByDicCode(String dicCode) {
		// Returns enabled entries only. findByDicCodeAndDicText below has no isEnable filter.
		return dicDao.findByDicCodeAndIsEnable(dicCode, "1");
	}

	public BasDic findByDicCodeAndDicText(String dicCode, String dicText) {
		return dicDao.findByDicCodeAndDicText(dicCode, dicText);
	}

	/**
	 * 根据字典取值获取下拉节点
	 */
	public List<ComboxNode> getComboByDicValues(String ids) {
		 Map<String, Object> params = new HashMap<String, Object>();
	        if(ids != null){
	        	if(ids.startsWith(",")) {
	        		ids = ids.substring(1);
	        	}
	            params.put("ids", ListUtils.stringToListWithLong(ids)) ;
	        }
	        List list = bSqlHelper.getMapList("base.dic.getComboByDicValues", params);
	     return ComboxUtils.buildComboxNodes(list);
	}

}
