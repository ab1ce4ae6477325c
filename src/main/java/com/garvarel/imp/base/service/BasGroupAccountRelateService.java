/*
 * Maintains links between groups and accounts. Reads go through DAO finders restricted to is_use
 * 'Y' or through named BeetlSQL queries. Deletes are soft: they set is_use to 'N' and save the
 * entity back, so rows stay in the table.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasGroupAccountRelateDao;
import com.garvarel.imp.base.entity.BasGroup;
import com.garvarel.imp.base.entity.BasGroupAccountRelate;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasGroupAccountRelateService {
  @Autowired
  private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasGroupAccountRelateDao basgroupaccountrelateDao;

	public BasGroupAccountRelate findBasGroupAccountRelate(Long id) {
		// Optional.get() throws when no record has this id.
		BasGroupAccountRelate entity = basgroupaccountrelateDao.findById(id).get();
		return entity;
	}

	public List<BasGroupAccountRelate> findBasGroupAccountRelateByGroupId(Long id) {
		return basgroupaccountrelateDao.findByGroupIdAndIsUse(id, "Y");
	}

	public List<BasGroupAccountRelate> findBasGroupAccountRelateByUserType(String typeId) {
		return basgroupaccountrelateDao.findByUserTypeAndIsUse(typeId, "Y");
	}

	/**
	 * Builds a comma-wrapped id string such as ",3,7," for groups 3 and 7, so the named query can
	 * match on whole ids. A null or empty group list returns an empty list without querying.
	 */
	public List<BasGroupAccountRelate> findBasGroupAccountRelateByGroupEntityList(List<BasGroup> groups) {
		Map<String, Object> params = new HashMap<>();
		String groupIds = "";
		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				groupIds += groups.get(i).getGroupId() + ",";
			}
			params.put("groupIds", ("," + groupIds));
			return bSqlHelper.getList("base.BasGroupAccountRelate.getListByGroupId", params, BasGroupAccountRelate.class);
		}
		return new ArrayList<>();
	}

	public void saveBasGroupAccountRelate(BasGroupAccountRelate entity) {
		basgroupaccountrelateDao.save(entity);

	}

	/**
	 * This is a soft delete. The record is loaded, marked 'N' and saved, and a missing id throws
	 * from Optional.get().
	 */
	public void delBasGroupAccountRelate(Long id) {
		BasGroupAccountRelate entity = basgroupaccountrelateDao.findById(id).get();
		entity.setIsUse("N");
		basgroupaccountrelateDao.save(entity);
	}

	/**
	 * Each parameter is set only when non-empty. The search term is uppercased and wrapped in %
	 * for substring matching, and the sort property name is converted to its underscore column
	 * name.
	 */
	public PageObject PageAll(String search, int page, int rows,String sort, String order) {
    Map<String,Object> params = new HashMap<String,Object>();
    if(!StringUtils.isEmpty(search)){
      params.put("search","%"+search.toUpperCase()+"%");
    }
    if(!StringUtils.isEmpty(sort)){
      params.put("sort", DBPropertyUtil.underscoreName(sort));
    }
    if(!StringUtils.isEmpty(order)){
      params.put("order",order);
    }
    PageObject pageObject = bSqlHelper.serachPage("base.BasGroupAccountRelate.select",
            params,
            PageRequest.of(page, rows));
    return pageObject;
	}

	/**
	 * Every link the named query returns for this group is marked inactive and saved one at a
	 * time.
	 */
	public void deleteByGroupId(Long id) {
		Map<String, Object> params = new HashMap<>();
		params.put("groupId", id);
		List<BasGroupAccountRelate> list = bSqlHelper.getList("base.BasGroupAccountRelate.getListByGroupId", params, BasGroupAccountRelate.class);
		for(BasGroupAccountRelate e : list) {
			e.setIsUse("N");
			basgroupaccountrelateDao.save(e);
		}
	}

}
