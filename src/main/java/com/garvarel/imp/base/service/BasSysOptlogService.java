/*
 * Looks up, saves and deletes operation-log records by id, and pages them with a native SQL
 * search, newest first.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSysOptlogDao;
import com.garvarel.imp.base.entity.BasSysOptlog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 
 * @Description 操作日志业务类
 */
@Component
@Transactional
public class BasSysOptlogService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;

	@Autowired
	private BasSysOptlogDao bassysoptlogDao;
	public BasSysOptlog findBasSysOptlog(Long id) {
		BasSysOptlog entity = bassysoptlogDao.findById(id).get();
		return entity;
	}

	public void saveBasSysOptlog(BasSysOptlog entity) {
		bassysoptlogDao.save(entity);
	}

	public void delBasSysOptlog(Long id) {
		bassysoptlogDao.deleteById(id);
	}

	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject<>();
		Map<String, Object> params = new HashMap<>();
		// OPERATE_TIME is returned already formatted as a date-time string. The where 1=1 lets the
		// optional search clause start with and.
		String sql = "select t.LOG_ID,t.OPERATE_NAME,DATE_FORMAT(t.OPERATE_TIME,'%Y-%m-%d %H:%i:%s') OPERATE_TIME,t.OPERATE_ACCOUNT,t.OPERATE_IP,t.OPERATE_METHOD,t.OPERATE_RESULT,t.OPERATE_DETAIL from BAS_SYS_OPTLOG t where 1=1  ";
		if (!StringUtils.isEmpty(search)) {
			// Every column is upper-cased and compared with the upper-cased, %-wrapped term, so
			// the match ignores case across the five text columns.
			sql += "and  ( upper(t.OPERATE_NAME) like :search "
					+" or upper(t.OPERATE_ACCOUNT) like :search "
					+" or upper(t.OPERATE_IP) like :search "
					+" or upper(t.OPERATE_METHOD) like :search "
					+" or upper(t.OPERATE_DETAIL) like :search ) ";
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql += " order by t.OPERATE_TIME desc";
		pageobject = sqlHelper.pagerNativeSQL(sql, params, page, rows);
		// The mapping passed to fmtListWithDic is empty, so no column is tied to a dictionary
		// here.
		Map<String, String> dicmapper = new HashMap<>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
}
