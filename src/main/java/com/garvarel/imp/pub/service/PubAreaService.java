/*
 * Serves the area hierarchy stored in PUB_AREA, where each row points to its parent through
 * PAREA_ID. It offers single lookups, save and delete, a keyword-paged list, two tree builders (a
 * full subtree and a one-level lazy tree), and combo and city-picker data from SQL templates.
 * Writes evict the entire AreaCache, so the cached full-tree results from treePubArea are rebuilt
 * after any change.
 */
package com.garvarel.imp.pub.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.pub.dao.PubAreaDao;
import com.garvarel.imp.pub.entity.PubArea;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class PubAreaService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private PubAreaDao basareaDao;

	public PubArea findPubArea(Long id) {
		PubArea entity = this.basareaDao.findById(id).get();
		return entity;
	}

	// 保存地区信息
	@CacheEvict(cacheNames = "AreaCache", allEntries = true)
	public void savePubArea(PubArea entity) {
		this.basareaDao.save(entity);
	}

	// 删除地区
	@CacheEvict(cacheNames = "AreaCache", allEntries = true)
	public void delPubArea(Long id) {
		// Removes only the row with this id. Children keep a PAREA_ID that points at a missing
		// area.
		this.basareaDao.deleteById(id);
	}
	
	// 根据检索值,分页查找地区信息
	public PageObject PageAll(String search, int page, int rows) {
		// Without a search term, all areas are listed ordered by AREA_ID.
		String sql = "select * from PUB_AREA t  order by t.AREA_ID";
		if (!StringUtils.isEmpty(search)) {
			// Positional parameter ?1 appears once per column, so one bound value is matched
			// against every listed column. For example, search "sh" binds "%SH%" and matches any
			// row where one of those uppercased columns contains SH.
			sql = "select * from PUB_AREA t where   upper(t.AREA_TYPE) like ?1  or upper(t.COUNTRY_ID) like ?1  or upper(t.AREA_ID) like ?1  or upper(t.AREA_CODE) like ?1  or upper(t.AREA_NAME) like ?1  or upper(t.PAREA_ID) like ?1  or upper(t.IN_OUTSIDE_CODE) like ?1  or upper(t.IN_OUTSIDE) like ?1  or upper(t.DELTA_AREA_CODE) like ?1  or upper(t.DELTA_AREA_NAME) like ?1  or upper(t.COUNTRY_PROVINCE_ID) like ?1  or upper(t.COUNTRY_PROVINCE_CODE) like ?1  or upper(t.COUNTRY_PROVINCE_NAME) like ?1  or upper(t.UNION_CODE) like ?1  or upper(t.UNION_NAME) like ?1  or upper(t.IS_USE) like ?1  or upper(t.AREA_FULL_NAME) like ?1  order by t.AREA_ID";
			return this.sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		} else {
			return this.sqlHelper.pagerNativeSQL(sql, page, rows);
		}
	}

	// 删除地区及其全部下级
	@CacheEvict(cacheNames = "AreaCache", allEntries = true)
	public void delPubAreaAndChild(Long id) {
		// The recursive CTE starts at the given area and repeatedly adds rows whose PAREA_ID
		// equals an already collected AREA_ID, and all collected ids are then deleted. Both parts
		// require is_use='Y'. An inactive root deletes nothing, and an inactive child is kept
		// along with its whole subtree. The CTE is wrapped in derived table A before the IN test.
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM PUB_AREA WHERE AREA_ID in (SELECT A.AREA_ID FROM (with recursive AREA as\n" + "\t (select m.* from PUB_AREA m \n" + "\t where   m.AREA_ID = ?1  and m.is_use='Y' \n"
				+ "\t union all\n"
				+ "\t select m.* from PUB_AREA m,AREA  where  m.PAREA_ID=AREA.AREA_ID and m.is_use='Y'\n" + "\t )" + "\tSELECT AREA_ID FROM AREA) A) \n");
		sqlHelper.exeNativeSQL(sql.toString(), new Object[] { id });
	}
	/**
	 * Cached per pid under a key such as class name plus treePubArea plus the pid value. The pid
	 * is the first argument, so each parent has its own entry until the next save or delete evicts
	 * everything.
	 */
	@Cacheable(cacheNames="AreaCache",key="targetClass + '.' + methodName + '.'+#root.args[0]")
	public List<ComBoxTreeNode> treePubArea(Long pid) {
		// The recursion starts from the children of pid, not pid itself, so the result holds every
		// active descendant but not the parent row. Columns are aliased id, PID and text for
		// CommTreeUtils to nest into nodes.
		StringBuilder sql = new StringBuilder();
		sql.append("with recursive menu as\n" + "\t (select m.* from PUB_AREA m \n" + "\t where   m.PAREA_ID = ?1  and m.is_use='Y' \n" + "\t union all\n"
				+ "\t select m.* from PUB_AREA m,menu  where  m.PAREA_ID=menu.AREA_ID and m.is_use='Y'\n" + "\t )\n" + " select \n" + "\t\t\tt.AREA_ID id, \n" + "\t\t\tT.PAREA_ID PID, \n"
				+ "\t\t\tt.AREA_NAME text, \n" + "\t\t\tt.area_full_name \n from menu t");
		List list = this.sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid }, new int[0]);
		return CommTreeUtils.buildTreeNode(list);
	}
	//异步树
	public List<ComBoxTreeNode> treePubAreaAnsy(Long pid) {
		// Returns only direct active children, ordered by area_code. State is 'open' when no
		// PUB_AREA row has this area as parent, and 'closed' otherwise. The count also includes
		// inactive children, so such a node still shows as 'closed'.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT " + "\tt.AREA_ID id, \n" + "\t\t\tT.PAREA_ID PID, \n" + "     \tt.AREA_NAME text, \n" + "     \t (case"
				+ " when (select count(1) from PUB_AREA where parea_id = t.area_id) =0 then 'open' else 'closed' end ) as state, \n"
				+ "     \tt.area_full_name \n" + " FROM " + "\tPUB_AREA T where T.PAREA_ID = ?1 and t.is_use='Y' order by t.area_code");
		List list = this.sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid }, new int[0]);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	//级联下拉
	public List<ComboxNode> queryPubAreaByCity(String levels) {
		// An empty levels value leaves the parameter out, which lets the SQL template apply its
		// own default.
		Map<String,Object> params=new HashMap<String,Object>();
		if(!StringUtils.isEmpty(levels)) params.put("levels", levels);
		List<Map<String, Object>> list=this.bSqlHelper.getMapList("pub.PubArea.queryPubAreaByCity",params);
		return  ComboxUtils.buildComboxNodes(list);
	}
	
	public List<String> getCityPickerData(){
		Map<String,Object> params=new HashMap<String,Object>();
		List<String> list=this.bSqlHelper.getList("pub.PubArea.getCityPickerData",params,String.class);
		return list;
	}

	/**
	 * Returns the first active area with this code, or null when none exists.
	 */
	public PubArea findByRegionCode(String regionCode) {
		List<PubArea> list=this.basareaDao.findByAreaCodeAndIsUse(regionCode, "Y");
		if(list!=null&&!list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	
}
