/*
 * Serves GenFormAdvices records: paged listing through BeetlSQLHelper with the named query
 * gen.GenFormAdvices.pageAll, and single-record work through GenFormAdvicesDao. Listing builds a
 * parameter map from the optional search, sort and order inputs and drops any sort or order that
 * fails validation. Only saveGenFormAdvices is marked @Transactional; the class itself carries no
 * transaction annotation. Deletion marks IS_USE as "N" instead of removing the row.
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.dao.GenFormAdvicesDao;
import com.garvarel.imp.gen.entity.GenFormAdvices;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class GenFormAdvicesService {

	/**
	 * The sort column is spliced into the query text, so only names made of letters, digits,
	 * underscores and dots pass. For example, "t.create_time" matches, while "name desc" fails
	 * because of the space.
	 */
	private static final Pattern SORT_COLUMN = Pattern.compile("^[A-Za-z0-9_.]+$");

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private GenFormAdvicesDao genFormAdvicesDao;
	/**
	 * 分页
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	public PageObject pageAll(String search, int page, int rows, String sort, String order) {
		// 组装参数

		Map<String, Object> params = new HashMap<String, Object>();

		// The search text is uppercased and wrapped in % for a LIKE match, e.g. "ab" becomes
		// "%AB%".
		if (!StringUtil.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtil.isEmpty(sort)) {
			// The property name is converted by DBPropertyUtil.underscoreName and then checked
			// against SORT_COLUMN; a null or non-matching result leaves "sort" out of params.
			String column = DBPropertyUtil.underscoreName(sort);
			if (column != null && SORT_COLUMN.matcher(column).matches()) {
				params.put("sort", column);
			}
		}
		if (!StringUtil.isEmpty(order)) {
			String direction = order.trim();
			// Only asc or desc, in any case, is accepted after trimming, e.g. " DESC " is passed
			// on as "DESC"; any other value is dropped.
			if ("asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction)) {
				params.put("order", direction);
			}
		}
		// PageRequest.of takes a zero-based page index and throws IllegalArgumentException when
		// page is below 0 or rows below 1.
		PageObject<Map<String, Object>> pageObject = bSqlHelper.serachPage("gen.GenFormAdvices.pageAll", params, PageRequest.of(page, rows));
		return pageObject;
	}
    /**
     * 保存或修改
     * @param entity
     */

    @Transactional
    public void saveGenFormAdvices(GenFormAdvices entity) {
        genFormAdvicesDao.save(entity);
    }

    /**
     * 根据id查找
     * @param id
     * @return
     */
    public GenFormAdvices findGenFormAdvices(Long id) {
        GenFormAdvices entity = genFormAdvicesDao.findById(id).get();
        return entity;
    }

    /**
     * 删除
     * @param id
     */
    public void delGenFormAdvices(Long id) {

        // Soft delete; a missing id makes get() throw before any save.
        GenFormAdvices entity = genFormAdvicesDao.findById(id).get();
        entity.setIsUse("N");
        genFormAdvicesDao.save(entity);
    }

    /**
     * 根据经办ID,创建人ID,和状态查找
     * @param workitemid
     * @param createAccount
     */
    public GenFormAdvices findByWorkitemidAndIsUse(Long workitemid,Long createAccount) {
        // When several rows match, only the first in the list order the repository returns is
        // used; an empty result gives null.
        List<GenFormAdvices> ads = genFormAdvicesDao.findByWorkitemidAndCreateAccountAndIsUse(workitemid,createAccount,"Y");
        if (ads.isEmpty()) {
            return null;
        }
        return ads.get(0);
    }

}
