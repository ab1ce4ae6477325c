package com.garvarel.imp.gen.service;

import com.alibaba.fastjson.JSONArray;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.gen.dao.GenActItemDao;
import com.garvarel.imp.gen.entity.GenActItem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GenActItemService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GenActItemDao genactitemDao;

	/**
	 *  find entity by id
	 */
	public GenActItem findGenActItem(String id) {
		GenActItem entity = genactitemDao.findById(id).get();
		return entity;
	}
	
	/**
	 *  find entities in use by setting id
	 */
	public List<GenActItem> findBySettingId(String settingId) {
		// Only rows with IS_USE "Y"; soft-deleted rows are never returned.
		List<GenActItem> entities = genactitemDao.findBySettingIdAndIsUse(settingId,"Y");
		return entities;
	}

	/**
	 * save entity
	 */
	public void saveGenActItem(GenActItem entity) {
		genactitemDao.save(entity);
	}
	
	/**
	 * save list entity, numbering them in list order
	 */
	public void saveGenActItemList(String data, String settingId,String actId, String panelType) {
		List<GenActItem> list = JSONArray.parseArray(data, GenActItem.class);
		// displayNo follows list order starting at 0. For three items the order is 0, 1, 2, and
		// any displayNo sent in the JSON is overwritten.
		Long i=0L;
		for (GenActItem item : list) {
			item.setSettingId(settingId);
			item.setActId(actId);
			item.setIsUse("Y");
			item.setModifyAccount(SysUtils.getLoginAccountId());
			item.setModifyTime(new Date());
			item.setPanelType(panelType);
			item.setDisplayNo(i++);
			// New rows (no id) take their creation stamps from the modify stamps just set.
			if (item.getId() == null) {
				item.setCreateAccount(item.getModifyAccount());
				item.setCreateTime(item.getModifyTime());
			}
		}
		genactitemDao.saveAll(list);
	}

	/**
	 * delete entity (marks it as not in use)
	 */
	public void delGenActItem(String id) {
		GenActItem entity = genactitemDao.findById(id).get();
		entity.setIsUse("N");
		genactitemDao.save(entity);
	}
	
	/**
	 * delete all entities of a setting (marks them as not in use)
	 */
	public void delGenActItemBySetting(String settingId) {
		// Only in-use rows are touched. With none found, saveAll gets an empty list and nothing is
		// written.
		List<GenActItem> entities = findBySettingId(settingId);
		for (GenActItem entity : entities) {
			entity.setIsUse("N");
		}
		genactitemDao.saveAll(entities);
	}

	/**
	 * find list for pager
	 * 
	 * @param accountId
	 *            not used
	 * @param id
	 *            entity id
	 * @param actId
	 *            act id
	 * @param panelType
	 *            optional panel type filter
	 * @return row count and rows node
	 */
	public PageObject PageAll(Long accountId,String id,String actId,String panelType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("actId", actId);
		// The panelType key is added only when StrKit.notNull passes; otherwise it is absent from
		// params.
		if(StrKit.notNull(panelType)) {
			params.put("panelType", panelType);	
		}
		return bSqlHelper.serachPage("gen.GenActItem.select", params);
	}
}
