/*
 * Manages form panel records: single lookups, saves and deletes through genformpanelDao, and paged
 * or filtered listings through two query helpers. Native SQL pages come from sqlHelper, and their
 * rows are then handed to commonService.fmtListWithDic with the PANEL_TYPE column mapped. The two
 * panel combo lists are Beetl templates run by bSqlHelper. Saving or deleting a panel clears every
 * FormCache entry.
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.gen.dao.GenFormDao;
import com.garvarel.imp.gen.dao.GenFormPanelDao;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormPanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service类 - 表单面板
 */
@Component
@Transactional
public class GenFormPanelService {
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;	
	
	@Autowired
	private GenFormPanelDao genformpanelDao;
	@Autowired
	private GenFormDao genformDao;
	
	@Autowired
    private BeetlSQLHelper bSqlHelper;
	
    /**
     * 根据id获取实体
     * 
     * @param id 主键ID
     * @return
     */
	public GenFormPanel findGenFormPanel(String id) {
		Optional<GenFormPanel> opt = genformpanelDao.findById(id);
		if(opt.isPresent()) {
			return opt.get();
		}else {
			// A missing id gives null here instead of an exception.
			return null;
		}
	}
	
	/**
	 * 保存
	 * @param entity
	 */
	@CacheEvict(cacheNames="FormCache", allEntries=true)
	public void saveGenFormPanel(GenFormPanel	 entity) {
		genformpanelDao.save(entity);
	}
	
	/**
	 * 根据ID删除
	 * @param id
	 */
	@CacheEvict(cacheNames="FormCache", allEntries=true)	
	public void delGenFormPanel(String id) {
		// Hard delete: the row is removed, not flagged.
		genformpanelDao.deleteById(id);
	}	
	
	/**
	 * 根据panelID获取所属表单
	 * @return
	 */
	public GenForm findGenFormByPanelId(String panelId) {
		GenFormPanel panel = findGenFormPanel(panelId);
		// The panel must exist; its formId is then loaded with Optional.get, which throws
		// NoSuchElementException when no form matches.
		return genformDao.findById(panel.getFormId()).get();
	}
	
	/**
	 * 根据search分页
	 * @param search 默认全为空
	 * @param page 0开始
	 * @param rows
	 * @return
	 */
	public PageObject PageAll(String search,int page,int rows) {
		
		PageObject pageobject = new PageObject();
		// Without a search term every panel is listed, inactive ones included, ordered by
		// PANEL_ID.
		String sql = "select * from GEN_FORM_PANEL t  order by t.PANEL_ID";
		
		if(!StringUtils.isEmpty(search)) {
			sql = "select * from GEN_FORM_PANEL t where   "
						+ " upper(t.DISPLAY_NO) like ?1 "
						 + " or upper(t.PANEL_ID) like ?1 "
						 + " or upper(t.FORM_ID) like ?1 "
						 + " or upper(t.PANEL_TITLE) like ?1 "
						 + " or upper(t.PANEL_TYPE) like ?1 "
						 + " or upper(t.PANEL_URL) like ?1 "
						 + " or upper(t.FORM_COLNUM) like ?1 "
						+ " order by t.PANEL_ID";
			
			// The one bound argument fills every ?1 placeholder, so the term is matched against
			// all seven upper-cased columns; "ab" is bound as "%AB%".
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] {"%"+search.toUpperCase()+"%"}, page, rows);
		}else {
			pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("PANEL_TYPE", "PANEL_TYPE");//构建字段查询字典，
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * 根据formID分页
	 * @param formid 表单ID
	 * @param page 0开始
	 * @param rows
	 * @return
	 */
	public PageObject PageAllByFormID(String formid,int page,int rows) {
		
		PageObject pageobject = new PageObject();
		// Only the form's active panels are paged, in DISPLAY_NO order.
		String sql = "select * from GEN_FORM_PANEL t where t.FORM_ID=?1 and t.IS_USE='Y' order by t.DISPLAY_NO";
		pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] {formid}, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("PANEL_TYPE", "PANEL_TYPE");//构建字段查询字典，
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * 根据formID获取明细
	 * @param formid
	 * @return
	 */
	public List<GenFormPanel> findByFormID(String formid){
		// Same filter and order as PageAllByFormID, but it returns entities with no paging and no
		// dictionary formatting.
		return genformpanelDao.findByFormIdAndIsUseOrderByDisplayNo(formid, "Y");
	}
	
	/**
     * 获取发起面板
     * 
     * @param formId
     * @return
     */
    public List<Map<String, Object>> findGenFormPanelByFormIdAndPanelTypeAndIsUse(String formId) {
    	
    	// The FORM_ID condition is emitted only when formId is non-empty; otherwise active type
    	// '0' panels of every form are returned.
    	String sql = "select\n"
				+ "t.*\n"
				+ "from GEN_FORM_PANEL t\n"
				+ "where t.is_use = 'Y'and t.PANEL_TYPE='0'\n"
				+ "@if(!isEmpty(formId)){\n"
				+ "    and t.FORM_ID= #formId#\n"
				+ "@}";
		
    	Map<String, Object> params = new HashMap<String, Object>();
    	// formId is put even when null, and the template's isEmpty test decides whether it is
    	// used.
    	params.put("formId", formId);
		return bSqlHelper.serachBySql(sql, params);
    }
    
	/**
     * 获取非发起面板
     * 
     * @param formId
     * @return
     */
    public List<Map<String, Object>> getPanelCombox(String formId) {
    	
    	// Same template as the launch-panel query with the opposite PANEL_TYPE test, <>'0' instead
    	// of ='0'.
    	String sql = "select\n"
				+ "t.*\n"
				+ "from GEN_FORM_PANEL t\n"
				+ "where t.is_use = 'Y'and t.PANEL_TYPE<>'0'\n"
				+ "@if(!isEmpty(formId)){\n"
				+ "    and t.FORM_ID= #formId#\n"
				+ "@}";
		
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("formId", formId);
		return bSqlHelper.serachBySql(sql, params);
    }

}
