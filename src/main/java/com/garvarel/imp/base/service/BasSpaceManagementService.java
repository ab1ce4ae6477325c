/*
 * Spring service for space-management records that gets, saves and soft-deletes single records
 * through the DAO, and passes parameter maps to named SQL in BeetlSQLHelper for paged search and
 * bulk delete by space id. The class-level @Transactional runs each public method in a
 * transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSpaceManagementDao;
import com.garvarel.imp.base.entity.BasSpaceManagement;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * BasSpaceManagement Service实现类
 * 
 *
 */
@Component
@Transactional
public class BasSpaceManagementService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasSpaceManagementDao basspacemanagementDao;
	
	/**
	 * 根据ID 获取 BasSpaceManagement
	 */
	public BasSpaceManagement findBasSpaceManagement(Long id) {
		BasSpaceManagement entity = (BasSpaceManagement) basspacemanagementDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存BasSpaceManagement
	 */
	public void saveBasSpaceManagement(BasSpaceManagement entity) {
		basspacemanagementDao.save(entity);
	}

	/**
	 * 根据ID逻辑删除BasSpaceManagement
	 */
	public void delBasSpaceManagement(Long id) {
		BasSpaceManagement entity = (BasSpaceManagement) basspacemanagementDao.findById(id).get();
        // This is a soft delete: the row stays and only isUse becomes "N", then the same entity is
        // saved back.
        entity.setIsUse("N");
        basspacemanagementDao.save(entity);
	}


	/**
	 * 动态查询分页数据
	 */
	public PageObject PageAll(String search, int page, int rows, String sort,String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// The search term is upper-cased and wrapped in % for a contains match, and each
			// literal % gets a "/" before it, so "ab%c" becomes "%AB/%C%".
			params.put("search", "%"+search.toUpperCase().replace("%", "/%")+"%");
		}
		if (!StringUtils.isEmpty(sort)) {
			// Sort passes through DBPropertyUtil.underscoreName before it reaches the SQL, and an
			// empty sort or order leaves its key out of the map.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// PageRequest.of takes a zero-based page index and throws if page is negative or rows is
		// below one.
		return bSqlHelper.serachPage("base.BasSpaceManagement.select", params, PageRequest.of(page, rows));

		}

    public void deleteBySpaceId(Long spaceId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null spaceId leaves the map empty, and the named delete then runs with no spaceId
        // bound.
        if (spaceId!=null){
            params.put("spaceId",spaceId);
        }
        bSqlHelper.updateOrDelete("base.BasSpaceManagement.deleteBySpaceId",params);
	}
}
