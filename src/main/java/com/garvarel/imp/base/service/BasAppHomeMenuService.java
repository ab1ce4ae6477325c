/*
 * Spring transactional service for BAS_APP_HOME_MENU rows. Lookups and saves go straight to the
 * DAO, and deletion is logical: the row stays and its is_use flag becomes N. Paging builds native
 * SQL limited to is_use='Y', optionally filtered by a case-insensitive substring search over five
 * columns and optionally re-sorted, then runs the page rows through dictionary formatting.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasAppHomeMenuDao;
import com.garvarel.imp.base.entity.BasAppHomeMenu;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * BAS_APP_HOME_MENU Service
 */

@Component
@Transactional
public class BasAppHomeMenuService {
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService; 
	@Autowired
	private BasAppHomeMenuDao basapphomemenuDao;
	
	public BasAppHomeMenu findBasAppHomeMenu(Long id) {
		// Optional.get() throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		BasAppHomeMenu entity = basapphomemenuDao.findById(id).get();
		return entity;
	}
	
	public void saveBasAppHomeMenu(BasAppHomeMenu entity) {
		basapphomemenuDao.save(entity);
	}
	
	public void delBasAppHomeMenu(Long id) {
		BasAppHomeMenu entity = basapphomemenuDao.findById(id).get();
		// Soft delete: the row is kept but drops out of PageAll, which only selects is_use='Y'.
		entity.setIsUse("N");
		basapphomemenuDao.save(entity);
	}
	
	/**
	 * 分页查找BasAppHomeMenu
	 */
	public PageObject PageAll(String search, int page, int rows, String sort,String order) {
		PageObject pageobject = new PageObject<BasAppHomeMenu>();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();	
		sql.append("select t.*  ");
		sql.append(" from BAS_APP_HOME_MENU t  ");
		sql.append(" where t.is_use=:isUse ");
		params.put("isUse", "Y");
		// For search "ab" the bound value is "%AB%", compared against the upper-cased text of each
		// listed column.
		if (!StringUtils.isEmpty(search)) {
		 
			sql.append(" and  (");
			sql.append("  upper(t.ID) like :search ");
			sql.append(" or upper(t.ACCOUNT_ID) like :search ");
			sql.append(" or upper(t.MENU_ID) like :search ");
			sql.append(" or upper(t.IS_HOME) like :search ");
			sql.append(" or upper(t.DISPLAY_NO) like :search ");
			sql.append(") ");
			// 对应的参数
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		sql.append(" order by t.ID");

		if (StrKit.notBlank(sort)) {
			// The ID-ordered query becomes a subquery so the ordering from SysUtils.genOrderBy is
			// applied on the outside.
			String exesql= "select * from ("+sql.toString()+") "+SysUtils.genOrderBy(sort,order);
			pageobject = sqlHelper.pagerNativeSQL(exesql,params, page, rows);
		} else {
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
			
		}

		// The mapping passed to fmtListWithDic is empty, so no column-to-dictionary pairs are
		// supplied.
		Map<String,String> dicmapper=new HashMap<String,String>();
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
		return pageobject;
	}

}
