/*
 * Lays out, saves, retires and pages printable form definitions and their items. buildFormPrint
 * fills each active item of a definition with values from a JSON record and packs the items into
 * rows that fit the definition's column count. Saving writes the header first and then each
 * attached item through GenFormPrintItemService, stamping audit fields. Paging builds optional
 * filters for the named statement gen.GenFormPrint.select.
 */
package com.garvarel.imp.gen.service;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.gen.dao.GenFormPrintDao;
import com.garvarel.imp.gen.dao.GenFormPrintItemDao;
import com.garvarel.imp.gen.entity.GenFormPrint;
import com.garvarel.imp.gen.entity.GenFormPrintItem;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service类 - 表单打印
 */
@Component
@Transactional
public class GenFormPrintService {

	@Autowired
    private BeetlSQLHelper bSqlHelper;	
	@Autowired
	private GenFormPrintDao genFormPrintDao;
	@Autowired
	private GenFormPrintItemService genFormPrintItemService;
	@Autowired
	private GenFormPrintItemDao genFormPrintItemDao;
	
    /**
     * 根据id获取实体
     * 
     * @param id 主键ID
     * @return
     */
	public GenFormPrint findGenFormPrint(Long id){
		GenFormPrint entity = genFormPrintDao.findById(id).get();
		return entity;
	}
	
	/**
     * 生成式样
     * @param entityStr
     * @return
     */
    @Transactional(readOnly = true) // the items get the record's values for the page only: nothing is written back
    public List<List<GenFormPrintItem>> buildFormPrint(String entityStr, GenFormPrint genFormPrint) {
	 	Map mapFromJsonStr = new HashMap();
	 	List<List<GenFormPrintItem>> dataList = new ArrayList<List<GenFormPrintItem>>();
	 	List<GenFormPrintItem> tempList = new ArrayList<GenFormPrintItem>();
	 	GenFormPrintItem genFormPrintItem = null;
	 	int surplus=genFormPrint.getPrintColumnNumbers().intValue();//剩余可用列数
	 	List<GenFormPrintItem> genFormPrintItemList=null;
	 	mapFromJsonStr= JSON.parseObject(entityStr);
	 	genFormPrintItemList = genFormPrintItemDao.findByPrintIdAndIsUse(genFormPrint.getPrintId(), "Y");
	 	// Each item takes itemColumnNumbers plus itemLabelNumbers columns. With 4 print columns
	 	// and item widths 2, 2 and 3, the first two fit (4 to 2 to 0). A surplus of 0 then closes
	 	// row one, and the third item starts row two with 1 column left, giving [[2,2],[3]].
	 	for(int i=0;i<genFormPrintItemList.size();i++){
	 		genFormPrintItem=genFormPrintItemList.get(i);
	 		// On input printItemContent names a JSON key; it is replaced by that key's value as
	 		// text, or by "" when the key is missing or null.
	 		genFormPrintItem.setPrintItemContent(mapFromJsonStr.get(genFormPrintItem.getPrintItemContent())==null?"":mapFromJsonStr.get(genFormPrintItem.getPrintItemContent()).toString());
			if(surplus<=0){
				surplus=genFormPrint.getPrintColumnNumbers().intValue();//剩余可用列数
				dataList.add(tempList);//不够无需跨行打印
				tempList = new ArrayList();
				
			}
			if(surplus-genFormPrintItem.getItemColumnNumbers().intValue()-genFormPrintItem.getItemLabelNumbers().intValue()>=0){
				tempList.add(genFormPrintItem);
			}else{//剩余空间不够，换行打印
				surplus=genFormPrint.getPrintColumnNumbers().intValue();//剩余可用列数
				if(!tempList.isEmpty()){
					dataList.add(tempList);
					tempList = new ArrayList();
				}
				// An item wider than a whole row is still placed alone on a fresh row. The surplus
				// then goes negative, which closes that row before the next item.
				tempList.add(genFormPrintItem);
			}
		 	surplus=surplus-genFormPrintItem.getItemColumnNumbers().intValue()-genFormPrintItem.getItemLabelNumbers().intValue();
	 	}	 	
	 	// The last row is always added, so an empty item list yields one empty row.
	 	dataList.add(tempList);
	 	
	 	return dataList;
    }
	
	
	/**
	 * 保存
	 * @param entity
	 */
	public void saveGenFormPrint(GenFormPrint entity){
		genFormPrintDao.save(entity);
		// The header is saved first, and each item then copies its printId.
		if(entity.getGenFormPrintItemdataList() != null){
			for(GenFormPrintItem detail : entity.getGenFormPrintItemdataList()) {
				detail.setPrintId(entity.getPrintId());
				// A blank isUse marks an item as new: it becomes active and takes its creation
				// account from the header's modifyAccount and its creation time from now. Modify
				// fields are set on every item.
				if(StrKit.isBlank(detail.getIsUse())) {
						detail.setIsUse("Y"); 
						detail.setCreateAccount(entity.getModifyAccount()); 
						detail.setCreateTime(new Date());
				}
				
				detail.setModifyAccount(entity.getModifyAccount()); 
				detail.setModifyTime(new Date());
				
				genFormPrintItemService.saveGenFormPrintItem(detail);
			}
		}
	}
	
	/**
	 * 根据ID作废
	 * @param id
	 */
	public void delGenFormPrint(Long id){
		
		GenFormPrint entity = genFormPrintDao.findById(id).get();
		entity.setIsUse("N");
		// Only the header is flagged; its items keep their own isUse.
		genFormPrintDao.save(entity);
		
	}
	
	/**
	 * 根据search分页
	 * @param search 默认全为空
	 * @param page 0开始
	 * @param rows
	 * @return
	 */
	public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept, int page, int rows, String sort, String order) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if(!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if(!StringUtils.isEmpty(startDate)) {
			// Dates are passed on as the given strings, without parsing.
			params.put("startDate", startDate);
		}
		if(!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if(!StringUtils.isEmpty(applyPerson)) {
			// The name is upper-cased and each % is turned into /% before wrapping, so "a%b"
			// becomes "%A/%B%".
			params.put("applyPerson", "%"+applyPerson.toUpperCase().replace("%", "/%")+"%");
		}
		
		return bSqlHelper.serachPage("gen.GenFormPrint.select", params, PageRequest.of(page, rows));
		
	}

}
