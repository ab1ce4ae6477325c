/*
 * Handles contact accounts: find, save and soft delete go through the JPA repository, while paged
 * listing runs the named BeetlSQL query pub.PubContactAccount.select with a parameter map. The
 * class-level @Transactional puts each public method in a transaction, so delete's load and save
 * happen within one.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.gen.util.DBPropertyUtil;
import com.garvarel.imp.pub.dao.PubContactAccountDao;
import com.garvarel.imp.pub.entity.PubContactAccount;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class PubContactAccountService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubContactAccountDao pubcontactaccountDao;
	
	public PubContactAccount findPubContactAccount(Long id){
		PubContactAccount entity = pubcontactaccountDao.findById(id).get();
		return entity;
	}
	
	public void savePubContactAccount(PubContactAccount entity){
		pubcontactaccountDao.save(entity);
	}
	
	public void delPubContactAccount(Long id){
		// Deleting only sets isUse to N and saves, so the row remains, and a later save through
		// the controller sets it back to Y.
		PubContactAccount entity = pubcontactaccountDao.findById(id).get();
		entity.setIsUse("N");
		pubcontactaccountDao.save(entity);
	}
	
	public PageObject PageAll(Long contactOrgId,String search,int page,int rows,String sort,String order){
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)){
			// Upper-cased and wrapped in %, so ab becomes %AB%, a contains-style pattern.
			params.put("search","%"+search.toUpperCase()+"%");
		}
		// Sort is used only when made entirely of word characters, then converted with
		// underscoreName; anything else leaves sort out of the query.
		if(!StringUtils.isEmpty(sort) && sort.matches("\\w+")){
			params.put("sort",DBPropertyUtil.underscoreName(sort));
		}
		// Order is kept only if it is asc or desc in any letter case.
		if("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)){
			params.put("order",order);
		}
		// contactOrgId is always put, even when null.
		params.put("contactOrgId",contactOrgId);
		
		// PageRequest.of rejects a negative page or rows below 1 with IllegalArgumentException.
		return bSqlHelper.serachPage("pub.PubContactAccount.select", params, PageRequest.of(page, rows));
	}
}
