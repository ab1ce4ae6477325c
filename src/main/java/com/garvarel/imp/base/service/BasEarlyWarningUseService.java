/*
 * Manages the user targets of a warning setting, keyed by the setting's id as mainId. A named
 * query lists them, and the DAO saves, loads and flag-deletes single rows. A named update handles
 * all rows of one setting at once, with the logged-in account as modifyAccount.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasEarlyWarningUseDao;
import com.garvarel.imp.base.entity.BasEarlyWarningUse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Title: 使用者
 * @Description: 使用者相关服务
 */
@Component
public class BasEarlyWarningUseService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasEarlyWarningUseDao basEarlyWarningUseDao;

	/**
	 * @Title: 使用者信息列表
	 * @Description: 获得集合
	 * @param mainId
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String,Object>> pageAll(Long mainId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", mainId);
		// The method is called pageAll but takes no page arguments, so the query gets only mainId.
		return bSqlHelper.getMapList("base.BasEarlyWarningUse.pageAll", params);
	}
	
	/**
	 * @Title: 保存
	 * @Description: 保存使用者
	 * @param entity
	 */
	@Transactional
	public void saveBasEarlyWarningUse(BasEarlyWarningUse entity){
		basEarlyWarningUseDao.save(entity);
	};
	
	/**
	 * @Title: 找到使用者
	 * @Description: 找到使用者
	 * @param id
	 * @return BasEarlyWarningUse
	 */
	public BasEarlyWarningUse findBasEarlyWarningUse(Long id){
		// Optional.get throws NoSuchElementException when no row matches.
		BasEarlyWarningUse entity = basEarlyWarningUseDao.findById(id).get();
		return entity;
	};
	
	/**
	 * @Title: 删除使用者
	 * @Description: 删除使用者
	 * @param id
	 */
	@Transactional
	public void delBasEarlyWarningUse(Long id){
		BasEarlyWarningUse entity = basEarlyWarningUseDao.findById(id).get();
		// The row is kept and marked isUse "N" instead of being removed.
		entity.setIsUse("N");
		basEarlyWarningUseDao.save(entity);
	};
	
	/**
	 * @Title: 假删除使用者
	 * @Description: 假删除预警设定使用对象
	 * @param mainId
	 */
	@Transactional
	public void delBasEarlyWarningUseByMainId(Long mainId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", mainId);
		// modifyAccount is read from SysUtils at call time, so it is the account that triggered
		// the removal.
		params.put("modifyAccount", SysUtils.getLoginAccountId());
		bSqlHelper.updateOrDelete("base.BasEarlyWarningUse.delBasEarlyWarningUseByMainId", params);
	};
}
