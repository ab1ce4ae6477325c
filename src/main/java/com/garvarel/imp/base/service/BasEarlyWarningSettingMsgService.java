/*
 * Manages the prompt messages attached to a warning setting. findDetailList returns raw rows for a
 * setting id passed as mainId. The DAO handles single-row save and lookup. Deleting either marks
 * one row isUse "N" or runs a named update over all rows of a setting, with the logged-in account
 * as modifyAccount.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasEarlyWarningSettingMsgDao;
import com.garvarel.imp.base.entity.BasEarlyWarningSettingMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Title: 预警提示
 * @Description: 预警提示相关服务
 */
@Component
public class BasEarlyWarningSettingMsgService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasEarlyWarningSettingMsgDao basEarlyWarningSettingMsgDao;

	/**
	 * @Title: 预警提示信息列表
	 * @Description: 获得集合
	 * @param mainId
	 * @return List<Map<String,Object>>
	 */
	public List<Map<String,Object>> findDetailList(Long mainId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", mainId);
		// Unlike the filter service, rows come back exactly as the query returns them, with no
		// dictionary names added and no null returned for an empty result.
		return bSqlHelper.getMapList("base.BasEarlyWarningSettingMsg.pageAll", params);
	}
	
	/**
	 * @Title: 保存
	 * @Description: 保存预警提示
	 * @param entity
	 */
	@Transactional
	public void saveBasEarlyWarningSettingMsg(BasEarlyWarningSettingMsg entity){
		basEarlyWarningSettingMsgDao.save(entity);
	};
	
	/**
	 * @Title: 找到预警提示
	 * @Description: 找到预警提示
	 * @param id
	 * @return BasEarlyWarningSettingMsg
	 */
	public BasEarlyWarningSettingMsg findBasEarlyWarningSettingMsg(Long id){
		// Optional.get throws NoSuchElementException when the id is absent.
		BasEarlyWarningSettingMsg entity = basEarlyWarningSettingMsgDao.findById(id).get();
		return entity;
	};
	
	/**
	 * @Title: 删除预警提示
	 * @Description: 删除预警提示
	 * @param id
	 */
	@Transactional
	public void delBasEarlyWarningSettingMsg(Long id){
		BasEarlyWarningSettingMsg entity = basEarlyWarningSettingMsgDao.findById(id).get();
		// The row keeps its id; only isUse changes to "N".
		entity.setIsUse("N");
		basEarlyWarningSettingMsgDao.save(entity);
	};
	
	/**
	 * @Title: 假删除预警提示
	 * @Description: 假删除预警提示设定条件
	 * @param warningSettingId
	 */
	@Transactional
	public void delBasEarlyWarningSettingMsgBySettingId(Long warningSettingId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", warningSettingId);
		params.put("modifyAccount", SysUtils.getLoginAccountId());
		bSqlHelper.updateOrDelete("base.BasEarlyWarningSettingMsg.delBasEarlyWarningSettingMsgBySettingId", params);
	};
	
	public static void main(String[] args) {
		
	}
}
