/*
 * Reads, saves and pages rows of DOC_CATALOG, and turns the rows' parent links (PCATALOG_ID
 * pointing at a CATALOG_ID) into trees. Single-row lookups and writes go through DocCatalogDao.
 * Search paging, the recursive soft delete and the three tree queries are native SQL run through
 * NativeSqlHelper. Each tree query returns rows shaped as id, PID and text, which
 * CommTreeUtils.buildTreeNode assembles into nodes. The class-level @Transactional runs every
 * public method inside a Spring transaction.
 */
package com.garvarel.imp.doc.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.doc.dao.DocCatalogDao;
import com.garvarel.imp.doc.entity.DocCatalog;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class DocCatalogService  {
	
	@Autowired
    private NativeSqlHelper sqlHelper;
	
	@Autowired
	private DocCatalogDao doccatalogDao;

	public DocCatalog findDocCatalog(String id) {
		// findById returns an Optional, and get() throws NoSuchElementException when no row has
		// this id, so this method never returns null.
		DocCatalog entity = doccatalogDao.findById(id).get();
		return entity;
	}
	
	public void saveDocCatalog(DocCatalog entity) {
		doccatalogDao.save(entity);
	}

	public void delDocCatalog(String id) {
		doccatalogDao.deleteById(id);
	}
	
	public PageObject PageAll( String search, int page, int rows) {
		String sql = "select * from DOC_CATALOG t " 
		+ " order by t.CATALOG_ID";
		// With no search text, every row is paged in CATALOG_ID order. Otherwise one bound
		// parameter ?1 is matched against ten upper-cased columns.
		if (!StringUtils.isEmpty(search)) {
			sql = "select * from DOC_CATALOG t where " 
			+ "  upper(t.CATALOG_ID) like ?1 " 
			+ " or upper(t.CATALOG_CODE) like ?1 " 
			+ " or upper(t.CATALOG_NAME) like ?1 " 
			+ " or upper(t.PCATALOG_ID) like ?1 " 
			+ " or upper(t.CATALOG_TYPE) like ?1 " 
			+ " or upper(t.ORG_ID) like ?1 " 
			+ " or upper(t.DEPT_ID) like ?1 " 
			+ " or upper(t.ACCOUNT_ID) like ?1 " 
			+ " or upper(t.REMARK) like ?1 " 
			+ " or upper(t.DISPLAY_NO) like ?1 " 
			+ " order by t.CATALOG_ID";

			// The text is upper-cased and wrapped in %, so "ab" becomes "%AB%". Because each
			// column is also upper-cased, this matches any column containing ab in any case.
			return sqlHelper.pagerNativeSQL(sql, new Object[]{"%" + search.toUpperCase() + "%"}, page, rows);
		}else {
			return sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		
	}
	
	/**
	 * 逻辑删除目录及其全部子目录
	 */
	public void  delDocCatalogAndChild(String id){
		
		// The recursive CTE starts from the given catalog and keeps adding rows whose PCATALOG_ID
		// is an id already collected. The UPDATE therefore sets IS_USE to 'N' on the catalog and
		// its whole subtree, and the rows remain in the table.
		StringBuilder sql = new StringBuilder();
		
		sql.append("	UPDATE 	DOC_CATALOG T \n");
		sql.append("	SET		T.IS_USE='N' \n");
		sql.append("	WHERE 	T.CATALOG_ID in ( \n");
		sql.append("		with recursive tmp as \n");
		sql.append("		(select o1.CATALOG_ID from DOC_CATALOG o1 where o1.CATALOG_ID =?1 \n");
		sql.append("		UNION ALL  \n");
		sql.append(" 	select o2.CATALOG_ID id from DOC_CATALOG o2,tmp t  where t.CATALOG_ID = o2.PCATALOG_ID)  \n");
		sql.append("		select *  from tmp p) \n");
		
		sqlHelper.exeNativeSQL(sql.toString(), new Object[]{id});
	
	}
	
	
	
	/**
	 * 树形结构
	 */
	public List<ComBoxTreeNode> treeDocCatalog(String pid){
		
		StringBuilder sql = new StringBuilder();
		
		// Recursion starts from the children of pid, not pid itself, and UNION drops duplicate
		// rows. The IS_USE filter is applied only after recursion, so an active row below an
		// inactive parent is still returned.
		sql.append("with recursive T as (select a.* from DOC_CATALOG a where a.PCATALOG_ID = ?1 \n");
		sql.append("	union select a.* from DOC_CATALOG a, T where a.PCATALOG_ID = T.CATALOG_ID) \n");
		sql.append("SELECT 	t.CATALOG_ID id, \n");
		sql.append("			T.PCATALOG_ID PID, \n");
        sql.append("     	t.CATALOG_NAME text \n");
        sql.append(" FROM 	T \n");
        sql.append(" WHERE	T. IS_USE='Y' \n");
        sql.append(" ORDER BY T.DISPLAY_NO ");
		
		
        List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{pid}, new int[0]);
		
		return CommTreeUtils.buildTreeNode(list);
	}
	
	
	/**
	 * 文件标准树
	 */ 
	public List<ComBoxTreeNode> treeStanderDocCatalog(String pid,String sysType){
		
		StringBuilder sql = new StringBuilder();
		
		// Both branches start from the children of pid and descend only through active rows of
		// catalog type ?2. An inactive or other-type node therefore cuts off its whole subtree.
		if(!StringUtils.isEmpty(sysType)){
			sql.append("with recursive temp as(\n");
			sql.append("				 select a.* from DOC_CATALOG a where ");
			sql.append(" a.PCATALOG_ID = ?1 and a.IS_USE = 'Y'  and a.CATALOG_TYPE=?2\n");
			sql.append("				 union all\n");
			sql.append("				 select a.* from DOC_CATALOG a,temp t");
		    sql.append(" where t.CATALOG_ID=a.PCATALOG_ID and a.IS_USE = 'Y' and a.CATALOG_TYPE=?2)\n");
		    sql.append("SELECT\n");
		    sql.append("	t.CATALOG_ID id,\n");
		    sql.append("	T.PCATALOG_ID PID,\n");
		    sql.append("	t.CATALOG_NAME text \n");
		    sql.append("FROM\n");
		    sql.append("	temp t where  (SYSTEM_CATEGORY =?3 or SYSTEM_CATEGORY ='PUBLIC') ORDER BY T.DISPLAY_NO");
		    // ?2 is bound to 1 and ?3 to sysType. The SYSTEM_CATEGORY filter ('PUBLIC' or sysType)
		    // is applied after recursion, so a matching row below a non-matching parent is still
		    // kept.
		    List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{pid, 1, sysType}, new int[0]);
			return CommTreeUtils.buildTreeNode(list);
		}else{
			//目录类型,1标准库文件,2.项目库文件
			sql.append("with recursive temp as(\n");
			sql.append("				 select a.* from DOC_CATALOG a where ");
			sql.append(" a.PCATALOG_ID = ?1 and a.IS_USE = 'Y'  and a.CATALOG_TYPE=?2\n");
			sql.append("				 union all\n");
			sql.append("				 select a.* from DOC_CATALOG a,temp t");
		    sql.append(" where t.CATALOG_ID=a.PCATALOG_ID and a.IS_USE = 'Y' and a.CATALOG_TYPE=?2)\n");
		    sql.append("SELECT\n");
		    sql.append("	t.CATALOG_ID id,\n");
		    sql.append("	T.PCATALOG_ID PID,\n");
		    sql.append("	t.CATALOG_NAME text \n");
		    sql.append("FROM\n");
		    sql.append("	temp t ORDER BY T.DISPLAY_NO");
		    List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{pid, 1}, new int[0]);
			return CommTreeUtils.buildTreeNode(list);
		}
		
	}


	/**
	 * 项目文件目录树
	 */
	public List<ComBoxTreeNode> treeProjectCatalogWithRoot(String pid){

		// The walk starts from active children of pid with catalog type 1 and catalog_code equal
		// to ?3, which is bound to "PROJECT". Deeper levels must also be active and carry that
		// code, but their type is not checked. There is no ORDER BY, so sibling order is whatever
		// the database returns.
		StringBuilder sql = new StringBuilder();
		sql.append("with recursive  temp as(\n");
		sql.append("    SELECT\n");
		sql.append("	t.CATALOG_ID ,\n");
		sql.append("	T.PCATALOG_ID ,\n");
		sql.append("	t.CATALOG_NAME \n");
		sql.append("FROM\n");
		sql.append("	DOC_CATALOG T\n");
		sql.append("WHERE\n");
		sql.append("	T.IS_USE = 'Y'\n");
		sql.append("   and t.CATALOG_TYPE = ?2\n");
		sql.append(" and T.PCATALOG_ID = ?1\n");
		sql.append("        and t.catalog_code = ?3\n");
		sql.append("    union all \n");
		sql.append("      SELECT\n");
		sql.append("	t.CATALOG_ID ,\n");
		sql.append("	T.PCATALOG_ID ,\n");
		sql.append("	t.CATALOG_NAME \n");
		sql.append("FROM\n");
		sql.append("	DOC_CATALOG T,temp  \n");
		sql.append("WHERE\n");
		sql.append("temp.CATALOG_ID = T.PCATALOG_ID\n");
		sql.append("   and t.catalog_code = ?3\n");
		sql.append("AND	T.IS_USE = 'Y'\n");
		sql.append("\n\n)\n");
		sql.append("SELECT 	\n");
		sql.append("	t.CATALOG_ID id,\n");
		sql.append("	T.PCATALOG_ID PID,\n");
		sql.append("	t.CATALOG_NAME text\n");
		sql.append(" FROM 	temp T ");

		List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{pid, 1, "PROJECT"}, new int[0]);
		return CommTreeUtils.buildTreeNode(list);
	}
}
