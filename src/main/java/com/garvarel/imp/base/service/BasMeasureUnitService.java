/*
 * Serves create, read and delete operations, a searchable paged list and drop-down data for
 * measure units in BAS_MEASURE_UNIT. Single-row reads, saves and deletes go through the
 * repository. The paged list and the combo list are built as native SQL and run by
 * NativeSqlHelper. The class-level @Transactional runs each public method in a transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasMeasureUnitDao;
import com.garvarel.imp.base.entity.BasMeasureUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasMeasureUnitService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasMeasureUnitDao basmeasureunitDao;
	
       /**
        * Optional.get() throws NoSuchElementException when no row has this id, so callers get an
        * exception rather than null.
        */
       public BasMeasureUnit findBasMeasureUnit(Long id) {
		BasMeasureUnit entity = basmeasureunitDao.findById(id).get();
		return entity;
	}
	public void saveBasMeasureUnit(BasMeasureUnit entity) {
		basmeasureunitDao.save(entity);
	}
	public void delBasMeasureUnit(Long id) {
		basmeasureunitDao.deleteById(id);
	}

    public PageObject PageAll(String search,int page, int rows){
    	PageObject pageobject = new PageObject();
    	Map<String, Object> params = new HashMap<String, Object>();
    	StringBuilder sql = new StringBuilder();
    	sql.append("select * from BAS_MEASURE_UNIT t where 1=1 ");
    	// A null or empty search keeps only the 1=1 clause, so every row is paged; otherwise one
    	// bound :search value is matched against four columns.
    	if (!StringUtils.isEmpty(search)) {
    		sql.append("and  (");
    		sql.append("  upper(t.MEASURE_UNIT_ID) like :search ");
    		sql.append(" or upper(t.MEASURE_UNIT_NAME) like :search ");
    		sql.append(" or upper(t.MEASURE_UNIT_ALIAS) like :search ");
    		sql.append(" or upper(t.DISPLAY_NO) like :search ");
    		sql.append(")");
    		// Both sides are upper-cased for a case-insensitive contains match, e.g. "kg" binds as
    		// "%KG%" and matches "Kg" or "KG".
    		params.put("search", "%" + search.toUpperCase() + "%");
    	}

    	sql.append(" order by t.MEASURE_UNIT_ID");
    	pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		
		Map<String, String> dicmapper = new HashMap<String, String>();
	
		// The mapping is empty, so the rows are handed over with no dictionary column named.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		
		return pageobject;

    } 
	
	public List<ComboxNode> getComboxList() {
		StringBuilder sql = new StringBuilder();
		
		// The value and text aliases label the id and the name for ComboxUtils.buildComboxNodes;
		// rows sort by display number, then by id.
		sql.append("select distinct t.MEASURE_UNIT_ID value,\n"
				+ "	t.MEASURE_UNIT_NAME text\n"
				+ "	 from BAS_MEASURE_UNIT t \n  order by t.display_No,t.MEASURE_UNIT_ID");
		List<?> list = sqlHelper.queryByNativeSQL(sql.toString());
		return ComboxUtils.buildComboxNodes(list, new ComboxUtils.DefineNode());
	}
}
