/*
 * Looks up, saves, soft-deletes and lists personal signature records through a DAO and named
 * BeetlSQL statements. Deleting only sets isUse to "N". The two account lookups bind accountid,
 * plus date for the dated one, and return a single BasSignaturePersonal mapped by the statement.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasSignaturePersonalDao;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSignaturePersonalService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasSignaturePersonalDao bassignaturepersonalDao;

	/**
	 * 根据ID查找
	 * 
	 * @param id
	 * @return
	 */
	public BasSignaturePersonal findBasSignaturePersonal(Long id) {
		// Optional.get throws NoSuchElementException when the id has no row.
		BasSignaturePersonal entity = bassignaturepersonalDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存
	 * 
	 * @param entity
	 */
	public void saveBasSignaturePersonal(BasSignaturePersonal entity) {
		bassignaturepersonalDao.save(entity);
	}

	/**
	 * 伪删除,实际只是更新isUse='N'
	 * 
	 * @param id
	 */
	public void delBasSignaturePersonal(Long id) {
		BasSignaturePersonal entity = bassignaturepersonalDao.findById(id).get();
		// The row stays in the table and only isUse changes to "N".
		entity.setIsUse("N");
		bassignaturepersonalDao.save(entity);
	}
	

	
	/**
	 * 分页查询集合
	 */
	public PageObject PageAll( String search, int page, int rows, String sort,String order) {
		Map<String, Object> params = new HashMap<>();
		// 查询
		if (!StringUtils.isEmpty(search)) {
			// The term is upper-cased and wrapped in %, so the statement can match it as a
			// substring.
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		// 排序
		if (!StringUtils.isEmpty(sort)) {
			// The sort field passes through DBPropertyUtil.underscoreName, and order is bound as
			// given.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("base.BasSignaturePersonal.select", params, PageRequest.of(page, rows));
	}
	
	/**
	 * 根据电子签名账号查询有效的签名信息
	 * @param accountid
	 * @return
	 */
	public BasSignaturePersonal findByAccountIdAndEndIsNull(Long accountid){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("accountid", accountid);
		// The named statement decides which row counts as the one with no end. This method only
		// binds accountid.
		return bSqlHelper.getEntity("base.BasSignaturePersonal.findByAccountIdAndEndIsNull", params, BasSignaturePersonal.class);
	}
	
	
	/**
	 * 根据电子签名账号和日期查询签名信息
	 * @param accountid
	 * @param date
	 * @return
	 */
	public BasSignaturePersonal findByAccountIdAndDate(Long accountid,Date date){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("accountid", accountid);
		params.put("date", date);
		// Both accountid and date are bound, and the statement picks the record for that account
		// on that date.
		return bSqlHelper.getEntity("base.BasSignaturePersonal.findByAccountIdAndDate", params, BasSignaturePersonal.class);
	}
	
}
