/*
 * Manages holiday background images in BAS_HOLIDAY_BACKGROUD: paged listing, saving together with
 * an uploaded attachment, soft delete, and choosing the backgrounds active today. Listing and
 * selection only consider rows whose IS_USE is Y. The attachment is stored through
 * DocFormFileService under the background's own key, so that key must exist before the file is
 * saved.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasHolidayBackgroudDao;
import com.garvarel.imp.base.entity.BasHolidayBackgroud;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.doc.service.DocFormFileService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 节假日背景 Service
 */
@Component
@Transactional
public class BasHolidayBackgroudService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasHolidayBackgroudDao basHolidayBackgroudDao;
	@Autowired
	private DocFormFileService docFormFileService;

	/**
	 * 分页查询有效的节假日背景,fuzzy 模糊匹配节假日名称
	 */
	public PageObject pageAll(String fuzzy, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder("select t.* from BAS_HOLIDAY_BACKGROUD t where t.IS_USE='Y'");
		if (StringUtils.isNotEmpty(fuzzy)) {
			sql.append(" and upper(t.HOLIDAY_NAME) like :search");
			params.put("search", "%" + fuzzy.toUpperCase() + "%");
		}
		String orderBy = SysUtils.genOrderBy(sort, order);
		if (StringUtils.isNotEmpty(orderBy)) {
			// The base query is wrapped as a derived table, so the requested sort is applied to
			// its result columns instead of being appended after the WHERE clause.
			return sqlHelper.pagerNativeSQL("select * from (" + sql + ") t" + orderBy, params, page, rows);
		}
		// The default order puts the latest holidays first, with ties broken by level number.
		sql.append(" order by t.HOLIDAY_DATE desc, t.LEVLE_NO");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 保存节假日背景,再以其主键保存上传的附件
	 */
	public void saveBasHolidayBackgroud(BasHolidayBackgroud entity, FormFileBean formfile) {
		// The save comes first so that getBackgroudId returns the generated key used as the
		// attachment's primary key.
		basHolidayBackgroudDao.save(entity);
		if (formfile != null) {
			formfile.setPrimaryKey(entity.getBackgroudId());
			// The attachment is recorded under the account that last modified the background.
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
	}

	/**
	 * 不存在时返回null
	 */
	public BasHolidayBackgroud findBasHolidayBackgroud(Long id) {
		return basHolidayBackgroudDao.findById(id).orElse(null);
	}

	/**
	 * Soft delete: the row stays with IsUse "N".
	 */
	public void delBasHolidayBackgroud(Long id) {
		// Optional.get throws NoSuchElementException when the id is unknown.
		BasHolidayBackgroud entity = basHolidayBackgroudDao.findById(id).get();
		entity.setIsUse("N");
		basHolidayBackgroudDao.save(entity);
	}

	/**
	 * 当天生效的节假日背景图片版本id:启用且有图片,当天落在 节假日日期-提前天数 至 节假日日期+延后天数 之间,按层次排序
	 */
	public List<Long> getHolidayBackground() {
		StringBuilder sql = new StringBuilder();
		sql.append("select t.PHOTO_VERSION_ID from BAS_HOLIDAY_BACKGROUD t\n");
		sql.append(" where t.IS_USE='Y' and t.IS_ENABLE='Y' and t.PHOTO_VERSION_ID is not null\n");
		// The window is inclusive at both ends, and null day counts become 0. For example, a
		// holiday on day D with ADVANCE_DAYS 3 and DELAY_DAYS 1 is shown from D-3 through D+1.
		sql.append("   and curdate() between date_sub(date(t.HOLIDAY_DATE), interval ifnull(t.ADVANCE_DAYS,0) day)\n");
		sql.append("   and date_add(date(t.HOLIDAY_DATE), interval ifnull(t.DELAY_DAYS,0) day)\n");
		sql.append(" order by t.LEVLE_NO, t.HOLIDAY_DATE");
		// More than one background can be active at once. The list is ordered by level number and
		// then by holiday date, so the first element ranks highest.
		return sqlHelper.queryByNativeSQL(sql.toString(), Long.class);
	}
}
