/*
 * Manages document file types. It loads, saves and deletes single rows through the DAO, pages the
 * active types of one catalog with optional case-insensitive keyword filtering in native SQL, and
 * builds a selection tree of catalogs and file types. Before the paged results are returned,
 * CommonService.fmtListWithDic post-processes their rows using a name-to-column mapping. The class
 * is transactional, so each public method runs inside a transaction.
 */
package com.garvarel.imp.doc.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.dao.DocFileTypeDao;
import com.garvarel.imp.doc.entity.DocFileType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class DocFileTypeService{
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private DocFileTypeDao docfiletypeDao;
	
	/**
	 * Returns a new empty DocFileType rather than null when the id is unknown, so callers always
	 * get an object to bind; when the row exists it is fetched twice through the DAO.
	 */
	public DocFileType findDocFileType(String id){
		Optional<DocFileType> op=docfiletypeDao.findById(id);
		if(!op.isPresent()){
			return new DocFileType();
		}
		DocFileType entity = docfiletypeDao.findById(id).get();
		return entity;
	}
	
	public void saveDocFileType(DocFileType entity){
		docfiletypeDao.save(entity);
	}
	public void delDocFileType(String id){//物理删除
		docfiletypeDao.deleteById(id);
	}
	/**
	 * Pages the types of one catalog where IS_USE is 'Y', ordered by DISPLAY_NO. A non-empty
	 * search is upper-cased and wrapped in percent signs, so "abc" becomes "%ABC%", and is matched
	 * against upper-cased FILE_TYPE_NAME or REMARK; ?2 is bound once but used in both predicates.
	 */
	public PageObject PageAll(String catalogid,String search,int page,int rows){
		PageObject pageobject = new PageObject();
		String sql="select * from DOC_FILE_TYPE t where t.CATALOG_ID=?1 and t.IS_USE='Y'  order by t.DISPLAY_NO";
		if(!StringUtils.isEmpty(search)){
		
		sql="select * from DOC_FILE_TYPE t where t.CATALOG_ID=?1  and t.IS_USE='Y'  and (  upper(t.FILE_TYPE_NAME) like ?2  or upper(t.REMARK) like ?2 ) order by t.DISPLAY_NO";
		pageobject=sqlHelper.pagerNativeSQL(sql, new Object[]{catalogid,"%"+search.toUpperCase()+"%"}, page,rows);
		}else{
			pageobject=sqlHelper.pagerNativeSQL(sql, new Object[]{catalogid}, page,rows);
		}
		// Each entry pairs a name with a result column (IS_USE, FILE_NATURE) so that
		// fmtListWithDic can process those columns on the page rows in place.
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("NULLABLE", "IS_USE");
		dicmapper.put("FILE_NATURE", "FILE_NATURE");
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
		return pageobject;
	}
	
	/**
	 * 模板查询 
	 * @param catalogid
	 * @param search
	 * @param page
	 * @param rows
	 * @param projectId
	 * @return
	 */
	public PageObject PageAllSearch(String catalogid,String search,int page,int rows,String projectId){
		PageObject pageobject = new PageObject();
		// hasProject decides both whether the project_id predicate is appended and which parameter
		// array is bound, so the placeholders and the arrays below must stay in step.
		boolean hasProject = org.apache.commons.lang.StringUtils.isNotEmpty(projectId);
		// Without a search, file types drive the query and form files are left-joined, so a type
		// with no form file still appears with null file columns; once the a.project_id predicate
		// is added in WHERE, only types with a form file in that project remain.
		String sql="select t.*,a.file_no,a.file_name,b.original_name,b.version_no,b.version_id,getaccountname(c.create_account) create_account,c.create_time from doc_file_type t\n"+
		" left join doc_form_file a on a.file_type_id=t.file_type_id\n"+
		"left join doc_file_version b on b.version_id=a.file_version_id\n" +
		"left join doc_file c on b.file_id=c.file_id\n"+
		"where t.CATALOG_ID=?1 and t.IS_USE='Y'\n ";
		if (hasProject) {
			sql+=" and a.project_id = ?2\n";
		}
		sql+=" order by t.DISPLAY_NO";
		if(!StringUtils.isEmpty(search)){
		// With a search, the join starts from doc_form_file, so only types that have form files
		// are returned. Here ?2 is the LIKE pattern and ?3 the project, matching the array order
		// {catalogid, like, projectId}.
		sql="select t.*,a.file_no,a.file_name,b.original_name,b.version_no,b.version_id,getaccountname(c.create_account) create_account,c.create_time from doc_form_file a\n"+
				" left join doc_file_type t on a.file_type_id=t.file_type_id\n"+
				"left join doc_file_version b on b.version_id=a.file_version_id\n" +
				"left join doc_file c on b.file_id=c.file_id\n"+
				"where t.CATALOG_ID=?1 and t.IS_USE='Y' \n";
				if (hasProject) {
					sql+=" and a.project_id = ?3\n";
				}
			sql+="and (  upper(t.FILE_TYPE_NAME) like ?2  or upper(a.FILE_NAME) like ?2 or upper(a.FILE_NO) like ?2 or upper(t.REMARK) like ?2 ) order by t.DISPLAY_NO";
		String like = "%"+search.toUpperCase()+"%";
		pageobject=sqlHelper.pagerNativeSQL(sql, hasProject ? new Object[]{catalogid,like,projectId} : new Object[]{catalogid,like}, page,rows);
		}else{
			pageobject=sqlHelper.pagerNativeSQL(sql, hasProject ? new Object[]{catalogid,projectId} : new Object[]{catalogid}, page,rows);
		}
		// Only IS_USE is passed for formatting here, unlike PageAll, which also maps FILE_NATURE.
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("NULLABLE", "IS_USE");
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
		return pageobject;
	}


	/**
	 * Builds a tree of enabled catalogs with catalog_type 1 and their enabled file types. Ids are
	 * prefixed 'C' for catalogs and 'T' for types so the two id spaces cannot collide in the
	 * UNION, and each type's PID is its catalog's 'C' id. The recursive temp CTE starts at nodes
	 * whose PID is 'C0' and descends by PID = id, so nodes not reachable from there are left out.
	 * FILETYPE is 0 for catalogs and 1 for types.
	 */
	public List<ComBoxTreeNode> chooseFileTypeTree(String sysType) {
		StringBuilder sql = new StringBuilder();
		// With a sysType, catalogs are limited to that SYSTEM_CATEGORY or to 'PUBLIC'; the
		// file-type half of the UNION is the same in both branches.
		if (!StringUtils.isEmpty(sysType)) {
			sql.append("with recursive t as (select concat('C' , A.CATALOG_ID) ID,\n" +
					"               concat('C' , A.PCATALOG_ID) PID,\n" +
					"               A.CATALOG_NAME AS TEXT,\n" +
					"               A.CATALOG_ID AS NODEID,\n" +
					"               0 AS FILETYPE,\n" +
					"               A.DISPLAY_NO\n" +
					"          from DOC_CATALOG A where a.is_use='Y' and a.catalog_type=1 and (A.SYSTEM_CATEGORY = ?1 or A.SYSTEM_CATEGORY ='PUBLIC') \n" +
					"        UNION\n" +
					"        SELECT concat('T' , B.FILE_TYPE_ID) ID,\n" +
					"               concat('C' , B.CATALOG_ID) AS PID,\n" +
					"               B.FILE_TYPE_NAME AS TEXT,\n" +
					"               B.FILE_TYPE_ID AS NODEID,\n" +
					"               1 AS FILETYPE,\n" +
					"               B.DISPLAY_NO\n" +
					"          FROM DOC_FILE_TYPE B where b.is_use='Y'),\n" +
					"\t\t\t\t\ttemp as(\n" +
					"\t\t\t\t\tselect t.* from t where t.PID = 'C0'\n" +
					"\t\t\t\t\tunion all \n" +
					"\t\t\t\t\tselect t.* from t,temp  where t.PID = temp.id\n" +
					"\t\t\t\t\t)\n" +
					"select * from temp order by DISPLAY_NO");
		} else {
			sql.append("with recursive t as (select concat('C' , A.CATALOG_ID) ID,\n" +
					"               concat('C' , A.PCATALOG_ID) PID,\n" +
					"               A.CATALOG_NAME AS TEXT,\n" +
					"               A.CATALOG_ID AS NODEID,\n" +
					"               0 AS FILETYPE,\n" +
					"               A.DISPLAY_NO\n" +
					"          from DOC_CATALOG A where a.is_use='Y' and a.catalog_type=1  \n" +
					"        UNION\n" +
					"        SELECT concat('T' , B.FILE_TYPE_ID) ID,\n" +
					"               concat('C' , B.CATALOG_ID) AS PID,\n" +
					"               B.FILE_TYPE_NAME AS TEXT,\n" +
					"               B.FILE_TYPE_ID AS NODEID,\n" +
					"               1 AS FILETYPE,\n" +
					"               B.DISPLAY_NO\n" +
					"          FROM DOC_FILE_TYPE B where b.is_use='Y'),\n" +
					"\t\t\t\t\ttemp as(\n" +
					"\t\t\t\t\tselect t.* from t where t.PID = 'C0'\n" +
					"\t\t\t\t\tunion all \n" +
					"\t\t\t\t\tselect t.* from t,temp  where t.PID = temp.id\n" +
					"\t\t\t\t\t)\n" +
					"select * from temp order by DISPLAY_NO");
		}
		// ?1 appears only in the sysType query, so a parameter array is passed only in that case.
		List list = StringUtils.isEmpty(sysType) ? sqlHelper.queryByNativeSQL(sql.toString())
				: sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { sysType });
		return CommTreeUtils.buildTreeNode(list);
	}
}
