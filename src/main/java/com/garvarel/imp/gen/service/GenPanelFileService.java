/*
 * Manages links between form panels and document file types. Single records are read, saved and
 * deleted through genpanelfileDao. Listings page native SQL through sqlHelper and pass the rows to
 * commonService.fmtListWithDic. saveGenPanelFiles creates missing active links from a
 * comma-separated list of file-type ids, copying each type's name and catalog from docFileTypeDao.
 * Each write clears every FormCache entry.
 */
package com.garvarel.imp.gen.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.dao.DocFileTypeDao;
import com.garvarel.imp.doc.entity.DocFileType;
import com.garvarel.imp.gen.dao.GenPanelFileDao;
import com.garvarel.imp.gen.entity.GenPanelFile;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service类 - 面板关联材料
 */
@Component
@Transactional
public class GenPanelFileService {
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;	
	
	@Autowired
	private GenPanelFileDao genpanelfileDao;
	@Autowired
	private DocFileTypeDao docFileTypeDao;
	
    /**
     * 根据id获取实体
     * 
     * @param id 主键ID
     * @return
     */
	public GenPanelFile findGenPanelFile(String id){
		// Optional.get throws NoSuchElementException when the id is unknown.
		GenPanelFile entity = genpanelfileDao.findById(id).get();
		return entity;
	}
	
	/**
	 * 保存
	 * @param entity
	 */
	@CacheEvict(cacheNames="FormCache", allEntries=true)
	public void saveGenPanelFile(GenPanelFile	 entity){
		genpanelfileDao.save(entity);
	}
	
	/**
	 * 根据ID删除
	 * @param id
	 */
	@CacheEvict(cacheNames="FormCache", allEntries=true)
	public void delGenPanelFile(String id){
		// Hard delete: the row is removed rather than flagged.
		genpanelfileDao.deleteById(id);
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
		String sql = "select * from GEN_PANEL_FILE t  order by t.PANEL_FILE_ID";
		
		if(!StringUtils.isEmpty(search)) {
			sql = "select * from GEN_PANEL_FILE t where   "
						 + " upper(t.PANEL_FILE_ID) like ?1 "
						 + " or upper(t.PANEL_ID) like ?1 "
						 + " or upper(t.FILE_TYPE_ID) like ?1 "
						 + " or upper(t.REQUIRED) like ?1 "
						 + " or upper(t.IS_USE) like ?1 "
						 + " or upper(t.DISPLAY_NO) like ?1 "
						+ " order by t.PANEL_FILE_ID";
			
			// One bound argument fills every ?1, so the upper-cased, wildcard-wrapped term is
			// tried against all six columns.
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] {"%"+search.toUpperCase()+"%"}, page, rows);
		}else {
			pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		Map<String, String> dicmapper = new HashMap<String, String>();
		// No column is mapped here, so fmtListWithDic receives an empty mapping.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * 根据panelID获取关联材料信息
	 * @param panelid
	 * @return
	 */
	public PageObject PageAllByPanelID(String panelid, int page, int rows) {
		
		PageObject pageobject = new PageObject();
		// The left joins keep links whose file type or catalog row is absent, with the joined
		// columns null.
		String sql = "select T.PANEL_FILE_ID,T.PANEL_ID,T.FILE_TYPE_ID,A.FILE_TYPE_NAME,A.FILE_NATURE,A.CATALOG_ID,B.CATALOG_NAME,T.REQUIRED,t.FILTER_FUNCTION "
				+ "from GEN_PANEL_FILE t "
				+ "left join DOC_FILE_TYPE A ON T.FILE_TYPE_ID=A.FILE_TYPE_ID "
				+ "left join DOC_CATALOG B ON A.CATALOG_ID=B.CATALOG_ID where t.PANEL_ID=?1 AND T.IS_USE='Y' order by t.DISPLAY_NO";
		pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] {panelid}, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("FILE_NATURE", "FILE_NATURE");//构建字段查询字典，
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
		
	}
	
	/**
	 * 保存面板关联材料
	 * @return
	 */
	@CacheEvict(cacheNames="FormCache", allEntries=true)
	public void saveGenPanelFiles(String panelid, String filetypeids) {
		
		if(StrKit.notBlank(filetypeids)) {
			// Ids are used exactly as split, with no trimming, so "F1, F2" looks up " F2".
			String[] ids = filetypeids.split(",");
			for(String id: ids) {
				
				// An existing active link for the pair is left alone, so re-sent ids add nothing;
				// with "F1,F2" and F1 already linked, only F2 gets a row.
				GenPanelFile entity = genpanelfileDao.findByPanelIdAndFileTypeIdAndIsUse(panelid, id, "Y");
				if(entity==null) {
					// An unknown file-type id throws NoSuchElementException, and the transaction
					// rollback also undoes links created earlier in this call.
					DocFileType type = docFileTypeDao.findById(id).get();
					GenPanelFile newentity = new GenPanelFile();
					newentity.setPanelId(panelid);
					newentity.setFileTypeId(id);
					newentity.setFileTypeName(type.getFileTypeName());
					newentity.setCatalogId(type.getCatalogId());
					newentity.setIsUse("Y");
					// New links start active with the editable act "Act_1".
					newentity.setEditableAct("Act_1");
					genpanelfileDao.save(newentity);
				}
				
			}
		}
		
	}	

}
