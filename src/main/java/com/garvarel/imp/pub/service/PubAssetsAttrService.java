/*
 * Manages asset attribute rows: listing by a main record id, batch save from JSON text, lookup,
 * logical delete, and combo and tree data from pub.PubAssetsAttr SQL templates. Only the batch
 * save runs in its own transaction. The other methods rely on whatever transaction the caller
 * provides, if any. Audit fields are filled from the logged-in account found through SysUtils.
 */
package com.garvarel.imp.pub.service;

import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.pub.dao.PubAssetsAttrDao;
import com.garvarel.imp.pub.entity.PubAssetsAttr;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class PubAssetsAttrService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private PubAssetsAttrDao pubAssetsAttrDao;

	public List<Map<String, Object>> pageAll(Long mainId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mainId", mainId);
		List<Map<String, Object>> list = bSqlHelper.getMapList("pub.PubAssetsAttr.pageAll", params);
		return list;
	}
	/**
	 * The whole array is saved in one transaction, so a failure on any element rolls back the
	 * batch. Elements without attrId get create fields, and the rest get modify fields. Every
	 * element is set to isUse Y, which also reactivates a logically deleted row that is saved
	 * again.
	 */
	@Transactional
	public void savePubAssetsAttr(String data) {
		List<PubAssetsAttr> list =JSON.parseArray(data, PubAssetsAttr.class);
		for (PubAssetsAttr entiy : list) {
			if (entiy.getAttrId()==null) {
				entiy.setCreateTime(new Date());
				entiy.setCreateAccount(SysUtils.getLoginAccountId());
			} else {
				entiy.setModifyTime(new Date());
				entiy.setModifyAccount(SysUtils.getLoginAccountId());
			}
			entiy.setIsUse("Y");
		}
		pubAssetsAttrDao.saveAll(list);
	}

	public PubAssetsAttr findPubAssetsAttr(Long id) {
		PubAssetsAttr entity = pubAssetsAttrDao.findById(id).get();
		return entity;
	}
	
	/**
	 * Throws NoSuchElementException for an unknown id. Otherwise it sets isUse to N and saves,
	 * leaving the modify time and account unchanged.
	 */
	public void delPubAssetsAttr(Long id) {
		PubAssetsAttr entity = pubAssetsAttrDao.findById(id).get();
		entity.setIsUse("N");
		pubAssetsAttrDao.save(entity);
	}

	/**
	 * Queries accounts under the fixed SysContent.GROUP_ORG organisation and nests the rows with
	 * CommTreeUtils.
	 */
	public List<ComBoxTreeNode> getGroupAccount() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", SysContent.GROUP_ORG);
		List<Map<String, Object>> list = bSqlHelper.getMapList("pub.PubAssetsAttr.getGroupAccount", params);
		return CommTreeUtils.buildTreeNode(list);

	}

	/**
	 * 固定值 查询
	 * 
	 */
	public List<ComboxNode> getComboByCategoryId(Long categoryId,String detailId) {
		if(categoryId==null){
			if (StringUtils.isEmpty(detailId)) {
				return Collections.emptyList();
			}else{
				List<Map<String, Object>> list = bSqlHelper.getMapList("pub.PubAssetsAttr.getComboByCategoryId",MapUtil.builder().put("categoryId",detailId).build());
				return ComboxUtils.buildComboxNodes(list);
			}
		}
		
		List<Map<String, Object>> list = bSqlHelper.getMapList("pub.PubAssetsAttr.getComboByCategoryId",MapUtil.builder().put("categoryId", categoryId).build());
		return ComboxUtils.buildComboxNodes(list);
	}
}
