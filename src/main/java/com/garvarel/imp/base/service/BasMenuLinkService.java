/*
 * Maintains menu links in BAS_MENU_LINK and runs the related listing queries through BeetlSQL
 * templates named under base.BasMenuLink. saveBasMenuLink runs a check template before writing and
 * refuses the write when the check returns rows. Deletes by id are soft. The remaining methods
 * build a parameter map and hand it to their template. Each public method runs in a transaction.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.util.ObjectUtil;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasMenuLinkDao;
import com.garvarel.imp.base.entity.BasMenuLink;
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
public class BasMenuLinkService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMenuLinkDao basmenulinkDao;
	
    public BasMenuLink findBasMenuLink(Long id) {
	   BasMenuLink entity =  basmenulinkDao.findById(id).get();
	   return entity;
	}
	
	//恢复和新增都在这里校验
	@Transactional
	public boolean saveBasMenuLink(BasMenuLink entity) {
		// Returns true after saving and false when the check rejects the entity; menuId is a
		// parameter of both checks, and the update branch also adds the row's id.
		Map<String,Object>params=new HashMap<>();
		params.put("menuId", entity.getMenuId());
		if (ObjectUtil.isEmpty(entity.getId())) {
			//说明是新增，需要校验
			Map<String,Object> map= bSqlHelper.getMap("base.BasMenuLink.checkBasMenuLinkExist",params);
			// ObjectUtil.isEmpty treats both a null and an empty map as empty, so either one lets
			// the insert go ahead.
			if (ObjectUtil.isEmpty(map)) {
				//说明不存在需要新增，否则新增失败
				basmenulinkDao.save(entity);
				return true;
			}else {
				return false;
			}
		}else {
			//说明是修改
			params.put("id", entity.getId()); 
			List<Map<String,Object>> mapList =bSqlHelper.getMapList ("base.BasMenuLink.getBasMenuLinkNum", params); 
			// Any returned row rejects the update without saving; only an empty list lets the save
			// go through.
			if (mapList.size()>0) {
				return false;
			}else {
				basmenulinkDao.save(entity);
				return true;
			}
		}
		
	}
	/**
	 * Soft delete: the row is kept with IS_USE set to N; a missing id throws from Optional.get().
	 */
	public void delBasMenuLink(Long id) {
		BasMenuLink entity = basmenulinkDao.findById(id).get();
		entity.setIsUse("N");
		basmenulinkDao.save(entity);
	}

    public PageObject PageAll(String search,int page,int rows,String sort,String order){
    	 
    	Map<String,Object> params = new HashMap<String,Object>();
		// Search, sort and order enter the map only when non-empty, so the template sees them as
		// absent otherwise; the search term is upper-cased and wrapped in %.
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
    	// PageRequest.of counts pages from zero and throws IllegalArgumentException for a negative
    	// page or a size below 1.
    	PageObject pob = bSqlHelper.serachPage("base.BasMenuLink.select", params,PageRequest.of(page, rows));
    	List<BasMenuLink> entity = pob.getRows();
		// An empty result gets a fresh ArrayList set as the page's rows before it is returned.
		if(entity.isEmpty()){
			entity = new ArrayList<BasMenuLink>(1);
			pob.setRows(entity);
		}
    	return pob;
    } 
    /**
     * Runs the same select template as PageAll with an empty map, so no search or sort applies and
     * the rows come back unpaged, as maps.
     */
    public List getMenuLink() {
    	 
    	Map<String,Object> params = new HashMap<String,Object>();
    	List menuLink = bSqlHelper.getMapList("base.BasMenuLink.select", params);
     	
    	return menuLink;
    }
    public List getqueryAddr() {
    	Map<String,Object> params = new HashMap<String,Object>();
    	List menuLink = bSqlHelper.getMapList("base.BasMenuLink.getqueryAddr", params);
     	
    	return menuLink;
    }
    
    public void delBasMenuLinkByMenuId(String menuId) {
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("menuId", menuId);
    	// Runs the named template with menuId as a string; unlike delBasMenuLink, it neither loads
    	// nor saves entities.
    	bSqlHelper.updateOrDelete("base.BasMenuLink.delBasMenuLinkByMenuId", params);
    }

    public List<Map<String, Object>> myMenuFunction(){
    	return bSqlHelper.getMapList("base.BasMenuLink.myMenuFunction",new HashMap<String, Object>());
    }
    
    public Long getMaxDisplayNo(Long accountid) {
    	Map<String,Object> params = new HashMap<String,Object>();
    	// A null account id is left out of the map rather than bound as null.
    	if (accountid!=null) {
    		params.put("accountid", accountid);
		}
    	return bSqlHelper.getLongValue("base.BasMenuLink.getMaxDisplayNo", params);
    }
    
    //获取默认的菜单链接功能
    public List<Map<String, Object>> myMenuFunctionAndDefault(){
    	return bSqlHelper.getMapList("base.BasMenuLink.myMenuFunctionAndDefault",new HashMap<String, Object>());
    }

}
