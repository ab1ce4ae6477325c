/*
 * Manages asset category records: id and comma-separated id lookups, saving a category together
 * with its attribute rows, soft or statement-based deletion, and paged, tree and text queries run
 * as named SQL through the helper. Saving resolves the parent's code before the category is stored
 * and stamps the attribute rows after it. The class-level transaction makes a category and its
 * attributes commit or roll back together.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.pub.dao.PubAssetsAttrDao;
import com.garvarel.imp.pub.dao.PubAssetsCategoryDao;
import com.garvarel.imp.pub.entity.PubAssetsCategory;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class PubAssetsCategoryService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubAssetsCategoryDao pubAssetsCategoryDao;
	@Autowired
	private PubAssetsAttrDao pubAssetsAttrDao;

	public PubAssetsCategory findPubAssetsCategory(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		PubAssetsCategory entity = pubAssetsCategoryDao.findById(id).get();
		return entity;
	}

	/**
	 * 方法说明：根据ids来获取资产字典的名称
	 */
	public String findPubAssetsCategoryByIds(String ids) {
		// Each found name is prefixed with a comma and the first character is cut at the end. For
		// ids "3,,5" naming A and B, the text grows to ",A,B" and "A,B" is returned. Empty
		// segments and unknown ids are skipped, a non-numeric segment throws
		// NumberFormatException, and no match gives an empty string.
		String name = "";
		if (StringUtil.isNotEmpty(ids)) {
			for (String id : ids.split(",")) {
				if (StringUtil.isNotEmpty(id)) {
					PubAssetsCategory entity = pubAssetsCategoryDao.findById(Long.parseLong(id)).orElse(null);
					if (entity != null) {
						name += "," + entity.getCategoryName();
					}
				}
			}
		}
		if (StringUtils.isNotBlank(name)) {
			name = name.substring(1);
		}
		return name;

	}

	public void savePubAssetsCategory(PubAssetsCategory entity) {
		// A null or zero parent id marks a root category with no parent code; otherwise the parent
		// must exist or the lookup throws.
		if (entity.getCategoryPid() != null && entity.getCategoryPid().intValue() != 0) {
			entity.setpCode(findPubAssetsCategory(entity.getCategoryPid()).getCategoryCode());
		}
		pubAssetsCategoryDao.save(entity);
		//保存扩展信息
		if(entity.getAttrs()!=null){
			entity.getAttrs().forEach(attr->{
				// Stamping runs after the category save, so each attribute takes the id the saved
				// entity now holds, is marked in use and gets the group org.
				attr.setCategoryId(entity.getCategoryId());
				attr.setIsUse("Y");
				attr.setOrgId(SysContent.GROUP_ORG);
			});
			pubAssetsAttrDao.saveAll(entity.getAttrs());
		}

	}

	public void delPubAssetsCategory(Long id) {
		PubAssetsCategory entity = this.findPubAssetsCategory(id);
		entity.setIsUse("N");
		pubAssetsCategoryDao.save(entity);
	}

	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", search);
		}

		return bSqlHelper.serachPage("pub.PubAssetsCategory.PageAll", params);
	}

	public void delPubAssetsCategoryAndChild(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		bSqlHelper.updateOrDelete("pub.PubAssetsCategory.delPubAssetsCategoryAndChild", params);
	}

	public List<ComBoxTreeNode> treePubAssetsCategory(Long pid, String bizType, String isCard) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The parent id is always passed, even when null, while the two filters are sent only when
		// non-empty; the flat rows are then shaped into tree nodes.
		params.put("pid", pid);
		if (!StringUtils.isEmpty(bizType)) {
			params.put("bizType", bizType);
		}
		if (!StringUtils.isEmpty(isCard)) {
			params.put("isCard", isCard);
		}
		List list = bSqlHelper.getMapList("pub.PubAssetsCategory.select", params);
		return CommTreeUtils.buildTreeNode(list);
	}

	public String getCategoryTextById(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return bSqlHelper.getStringValue("pub.PubAssetsCategory.getCategoryTextById", params);
	}
}
