/*
 * Queries and maintains DOC_FILE rows and builds the paged file listings used when choosing files.
 * Plain finds, saves and deletes go to DocFileDao. The listings assemble native SQL with named
 * parameters, add optional catalog-subtree, caller-filter and text-search conditions, and page the
 * result through NativeSqlHelper. Text search combines SQL LIKE matching with the uuid list that
 * FileService.retrieve returns for the same text, and PageAll labels its rows through
 * CommonService's dictionary formatting.
 */
package com.garvarel.imp.doc.service;

import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.doc.common.FileService;
import com.garvarel.imp.doc.common.util.FileStoreException;
import com.garvarel.imp.doc.dao.DocFileDao;
import com.garvarel.imp.doc.entity.DocFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class DocFileService  {


	public static Logger loger = Logger.getLogger(DocFileService.class);

	@Autowired
    private NativeSqlHelper sqlHelper;

	@Autowired
	private CommonService commonService;

	@Autowired
	private FileService fileService;
	
	@Autowired
	private DocFileDao docfileDao;

	public DocFile findDocFile(Long id) {
		DocFile entity = docfileDao.findById(id).get();
		return entity;
	}
	
	public Object findDocFileObject(Long id) {
		// Returns a single row from getSingalMap, adding the creating account's name, the base
		// version number and the catalog name. The left joins keep the file row even when any of
		// these is missing.
		String sql="select t.file_id,t.base_version_id,t.catalog_id,t.create_account,t.create_time,\n" +
				"t.file_name,a.account_name as create_account_name,b.version_no as base_version_no,\n" +
				"c.catalog_name\n" +
				" from DOC_FILE t left join bas_emp_account a on t.create_account=a.account_id\n" +
				"left join doc_file_version b on t.base_version_id=b.version_id\n" +
				"left join doc_catalog c on t.catalog_id=c.catalog_id\n" +
				"where t.file_id=?1";
		Object o = sqlHelper.getSingalMap(sql, new Object[]{id});
		return o;
	}
	
	public void saveDocFile(DocFile entity) {
		docfileDao.save(entity);
	}

	public void delDocFile(Long id) {
		docfileDao.deleteById(id);
	}
	
	/**
	 * 根据项目标准文件获取项目中文件
	 * @param projectId
	 * @param standardFileId
	 * @return
	 */
	public DocFile findByProjectIdAndStandardFileId(Long projectId,Long standardFileId){

		// Only rows with IS_USE 'Y' count. When several match, an error is logged and the first in
		// list order is returned. When none match, the method returns null, so callers have to
		// check for it.
		List<DocFile> list = docfileDao.findByProjectIdAndStandardFileIdAndIsUse(projectId, standardFileId, "Y");
		if(list.size()>1){
			loger.error("系统提示:根据projectId="+projectId+"和standardFileId"+standardFileId+"找到多个docfile,请检查数据");
			return list.get(0);
		}else if(list.size()>0){
			return list.get(0);
		}else{
			loger.error("系统提示:根据projectId="+projectId+"和standardFileId"+standardFileId+"找到多个docfile,请检查数据");
			return null;
		}
		
	}
	
	/**
	 * 分页查询文件
	 * @param search
	 * @return PageObject
	 */
	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject<>();
		String sql = "select * from DOC_FILE t " + " order by t.FILE_ID";
		// With search text, ?1 is bound to "%TEXT%" and compared with eleven upper-cased columns;
		// otherwise all rows are paged in FILE_ID order.
		if (!StringUtils.isEmpty(search)) {
			sql = "select * from DOC_FILE t where " 
					+ "  upper(t.FILE_ID) like ?1 " 
					+ " or upper(t.FILE_CODE) like ?1 " 
					+ " or upper(t.FILE_NAME) like ?1 " 
					+ " or upper(t.CATALOG_ID) like ?1 " 
					+ " or upper(t.STANDARD_FILE_ID) like ?1 " 
					+ " or upper(t.PROJECT_ID) like ?1 "
					+ " or upper(t.FILE_TYPE) like ?1 " 
					+ " or upper(t.CREATE_ACCOUNT) like ?1 " 
					+ " or upper(t.CREATE_TIME) like ?1 " 
					+ " or upper(t.BASE_VERSION_ID) like ?1 " 
					+ " or upper(t.IS_USE) like ?1 " 
				    + " order by t.FILE_ID";
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{"%" + search.toUpperCase() + "%"}, page, rows);
		}else {
			pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		
		 // The mapper pairs the FILE_TYPE column with the dictionary named FILE_TYPE, so
		 // fmtListWithDic formats that column of the page rows by that dictionary before the page
		 // is returned.
		 Map<String,String> dicmapper= new HashMap<String,String>();
		 dicmapper.put("FILE_TYPE", "FILE_TYPE");
		 
		 commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		
		return pageobject;
	}


	/**
	 * 查询所有标准库文件
	 * @param catalogid 目录ID
	 * @param search 检索条件
	 * @param filtersql 过虑条件
	 * @param page
	 * @param rows
	 */
	public PageObject pageChoosefile(Long catalogid,String search,String filtersql,int page, int rows,String sort,String order) throws FileStoreException{
		PageObject pageobject = new PageObject<>();
		StringBuffer sql = new StringBuffer();
		Map<String, Object> params = new HashMap<String, Object>();
		// Lists form files whose version has a stored uuid. The IS_USE and uuid tests sit inside
		// the file_type_id subquery but refer to the outer t and a, so they still restrict each
		// outer row. The subquery's parenthesis is closed only after the optional catalog
		// condition is appended.
		sql.append("select f.form_name,\n" +
				"               e.file_type_name,\n" +
				"               t.file_no,\n" +
				"               t.file_name,\n" +
				"               c.project_name,\n" +
				"               t.memo,\n" +
				"               a.version_id,\n" +
				"               a.original_name,\n" +
				"               b.account_name,\n" +
				"               DATE_FORMAT(a.create_time,'%Y-%m-%d %H:%i:%s') as create_time\n" +
				"          from doc_form_file t\n" +
				"          left join doc_file_version a on t.file_version_id = a.version_id\n" +
				"          left join BAS_EMP_ACCOUNT b on a.create_account = b.account_id\n" +
				"          left join doc_file_type e on t.file_type_id = e.file_type_id\n" +
				"          left join gen_form f on t.form_id = f.id\n" +
				"          left join B_PM_PROJECT C on t.project_id = c.project_id " +
				" where t.file_type_id in ( select m.file_type_id from doc_file_type m   where  t.IS_USE='Y' and a.uuid is not null ");
		

		 // A catalogid of 0 means no catalog filter, and a null catalogid throws
		 // NullPointerException on unboxing. Otherwise only file types whose catalog is the given
		 // one or a descendant are kept, and inactive or non-type-1 catalogs are dropped after
		 // recursion.
		 if(catalogid!=0){
			 sql.append(" and m.catalog_id in " +
						"        (with recursive T as (select a.* from DOC_CATALOG a where a.CATALOG_ID = :catalog_id " +
						"          union select a.* from DOC_CATALOG a, T where a.PCATALOG_ID = T.CATALOG_ID) " +
						"        SELECT t.CATALOG_ID FROM T WHERE T. IS_USE = 'Y' and t.CATALOG_TYPE = 1) ");
			params.put("catalog_id", catalogid);
		 }
		
		sql.append(")");
		//按过滤条件限定文件范围
		if(StrKit.notBlank(filtersql)){
			// filtersql is inserted as a subquery and must return form_file_id values.
			sql.append("  and t.form_file_id in ("+filtersql+") ");
		}

		sql.append(" and f.form_code not in ('pmContractAlt_Form') \n");

		
		if (!StringUtils.isEmpty(search)) {
			// A row matches if any listed column contains the upper-cased text, or if its version
			// uuid is among those retrieve finds for the text. An empty uuid list is replaced by a
			// one-element list so that IN (:uuidlist) never expands to an empty list.
			List<String> uuidlist = fileService.retrieve(search);
			sql.append("  and ( "
						+ " upper(f.form_name) like :searcher "
						+ " or upper(e.file_type_name) like :searcher "
						+ " or upper(t.file_name) like :searcher "
						+ " or upper(a.original_name) like :searcher "
						+ " or upper(c.project_name) like :searcher "
						+ " or upper(b.account_name) like :searcher "
						+ " or upper(t.memo) like :searcher "
						+ " or a.uuid in (:uuidlist) " 
	                    + ")");
			params.put("searcher", "%" + search.toUpperCase() + "%");
			params.put("uuidlist", uuidlist.isEmpty() ? Collections.singletonList("") : uuidlist);
	
		}
		sql.append("  order by create_time desc");
		
		if(StrKit.notBlank(sort)){
			// When a sort column is given, the whole query is wrapped as a subquery and the clause
			// from SysUtils.genOrderBy is applied outside it. Otherwise the inner order by
			// create_time desc decides the order.
			String exesql = "select * from ("+sql.toString()+") s "+SysUtils.genOrderBy(sort,order);
			
			pageobject = sqlHelper.pagerNativeSQL(exesql,params,page,rows);
		}else{
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
		}
		
		return pageobject;
		
	}
	
	/**
	 * 查询正在办理的电子文件列表
	 * @param catalogid 目录ID
	 * @param search 检索条件
	 * @param filtersql 过虑条件
	 * @param page
	 * @param rows
	 */
	public PageObject pageEdocfile(Long catalogid,String search,String filtersql,int page, int rows,String sort,String order) throws FileStoreException{
		PageObject pageobject = new PageObject<>();
		StringBuffer sql = new StringBuffer();
		Map<String, Object> params = new HashMap<String, Object>();
		// The inner union gathers e-document applications with their file versions from two
		// sources: applications of doc_type '2' linked through EDOC_FILE_RELATE, and other
		// applications reached through DOC_FORM_FILE rows of one file type and form. Each row's
		// catalog_id comes from a lookup of DOC_FILE by the version's file id. The outer filter
		// keeps only process instances where the logged-in account received a message or is the
		// creator.
		sql.append("select d.* from (select D.SUBJECT,\n" +
				"       D.CONTENT,\n" +
				"       D.WORKFLOW_STATUS,\n" +
				"       D.CREATE_TIME,\n" +
				"       V.File_Id,\n" +
				"       v.version_id,\n" +
				"       v.original_name,\n" +
				"       v.uuid, (select c.catalog_id from doc_file c where c.file_id = v.file_id) catalog_id,\n" +
				"       b.account_name,d.processinstid\n" +
				"  from edoc_apply d\n" +
				"   left join BAS_EMP_ACCOUNT b on d.create_account = b.account_id\n" +
				", EDOC_FILE_RELATE F, DOC_FILE_VERSION V\n" +
				" where F.FILE_ID = D.CONTENT\n" +
				"   and V.VERSION_ID = F.VERSION_ID\n" +
				"   and d.is_use = 'Y' and d.doc_type = '2' \n" +
				"	union all \n" +
				"select d.subject,\n" +
				"       d.CONTENT,\n" +
				"       D.WORKFLOW_STATUS,\n" +
				"       D.CREATE_TIME,\n" +
				"       V.File_Id,\n" +
				"       v.version_id,\n" +
				"       v.original_name,\n" +
				"       v.uuid, (select c.catalog_id from doc_file c where c.file_id = v.file_id) catalog_id,\n" +
				"       getaccountname(d.create_account) account_name,d.processinstid\n" +
				"  from DOC_FORM_FILE t\n" +
				"  left join edoc_apply d\n" +
				"    on d.id = t.primary_key\n" +
				"  left join DOC_FILE_VERSION V\n" +
				"    on v.version_id = t.file_version_id\n" +
				" where t.file_type_id = 380\n" +
				"   and d.doc_type <> '2'\n" +
				"   and t.form_id = 1101580)d\n" +
				"   where d.processinstid in (select m.processinstid\n" +
				"          from bas_message m, bas_message_receive r\n" +
				"         where  m.msg_id = r.msg_id\n" +
				"           and r.account_id =:accountId " +
				"	 union all select p.processinstid from wf_processinst p where p.creator =:accountId)");
		// The same :accountId is used in both branches of the process-instance filter and is taken
		// from the current login.
		params.put("accountId",SysUtils.getLoginAccountId());
		
		// This works as in pageChoosefile: 0 skips the filter, and otherwise the catalog_id of
		// each row must lie in the active type-1 subtree of catalogid.
		if(catalogid!=0){
		sql.append(" and d.catalog_id in " +
				"        (with recursive T as (select a.* from DOC_CATALOG a where a.CATALOG_ID = :catalog_id " +
				"          union select a.* from DOC_CATALOG a, T where a.PCATALOG_ID = T.CATALOG_ID) " +
				"        SELECT t.CATALOG_ID FROM T WHERE T. IS_USE = 'Y' and t.CATALOG_TYPE = 1) ");
			params.put("catalog_id", catalogid);
		}
		//附加调用方传入的过滤条件
		if(StrKit.notBlank(filtersql)){
			// filtersql is appended without a leading and, so the text has to supply its own
			// connector.
			sql.append("   "+filtersql+" ");
		}	
		
		if (!StringUtils.isEmpty(search)) {
			// Search is limited to the original name, subject, account name and the uuids from
			// retrieve. The same one-element replacement keeps the IN list from being empty.
			List<String> uuidlist = fileService.retrieve(search);
			sql.append("  and (  "
					
					+ " upper(d.original_name) like :searcher "
					+ " or upper(d.subject) like :searcher "
					+ " or upper(d.account_name) like :searcher "
					+ " or d.uuid in (:uuidlist) " 
                    + ")");
			params.put("searcher", "%" + search.toUpperCase() + "%");
			params.put("uuidlist", uuidlist.isEmpty() ? Collections.singletonList("") : uuidlist);
	
		}
		sql.append("  order by d.create_time desc");
		
		// Sorting works as in pageChoosefile. The inner order by d.create_time desc applies only
		// when no sort column is given.
		if(StrKit.notBlank(sort)){
			String exesql = "select * from ("+sql.toString()+") s "+SysUtils.genOrderBy(sort,order);
			
			pageobject = sqlHelper.pagerNativeSQL(exesql,params,page,rows);
		}else{
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(),params,page,rows);
		}
		
		return pageobject;
		
	}
}
