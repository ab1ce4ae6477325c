/*
 * Spring transactional service for BAS_APP_MENU rows. It offers DAO-backed find, save and physical
 * delete, plus paging with an optional case-insensitive search over fifteen columns. Two
 * recursive-CTE queries walk the parent-child links through PMENU_ID. One logically deletes a menu
 * and every active descendant. The other returns the active subtree under a parent, built into
 * ComBoxTreeNode objects by CommTreeUtils.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.dao.BasAppMenuDao;
import com.garvarel.imp.base.entity.BasAppMenu;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * BAS_APP_MENU Service
 */

@Component
@Transactional
public class BasAppMenuService {
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasAppMenuDao basappmenuDao;
	
	public BasAppMenu findBasAppMenu(Long id) {
		BasAppMenu entity = basappmenuDao.findById(id).get();
		return entity;
	}
	
	public void saveBasAppMenu(BasAppMenu entity) {
		basappmenuDao.save(entity);
	}
	
	public void delBasAppMenu(Long id) {
		// Physical delete of this row only; child rows are untouched, unlike
		// delBasAppMenuAndChild, which flags the whole subtree.
		basappmenuDao.deleteById(id);
	}
	
	/**
	 * 分页查找BasAppMenu
	 */
	public PageObject PageAll(String search, int page, int rows) {

		String sql = "select * from BAS_APP_MENU t  order by t.MENU_ID";
		// With a search text, one positional value ?1 is reused in every LIKE. For "men" the value
		// is "%MEN%".
		if (!StringUtils.isEmpty(search)) {
			sql = "select * from BAS_APP_MENU t where " + 
				"  upper(t.MENU_ID) like ?1 " +
				" or upper(t.PMENU_ID) like ?1 " +
				" or upper(t.MENU_NAME) like ?1 " +
				" or upper(t.MENU_ADDR) like ?1 " +
				" or upper(t.MENU_ICO) like ?1 " +
				" or upper(t.PERMISSION_CONTROL) like ?1 " +
				" or upper(t.MENU_TYPE) like ?1 " +
				" or upper(t.ENABLE) like ?1 " +
				" or upper(t.DISPLAY_NO) like ?1 " +
				" or upper(t.CREATE_BY) like ?1 " +
				" or upper(t.CREATE_TIME) like ?1 " +
				" or upper(t.MODIFY_ACCOUNT) like ?1 " +
				" or upper(t.MODIFY_TIME) like ?1 " +
				" or upper(t.REMARKS) like ?1 " +
				" or upper(t.IS_USE) like ?1 " +
				" order by t.MENU_ID";
			return sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		}

		// No filter here, so rows with IS_USE='N' are paged too.
		return sqlHelper.pagerNativeSQL(sql, page, rows);
	}
	
	
	/**
	 * 逻辑删除该节点，及其子节点
	 * @param id
	 */
	public void delBasAppMenuAndChild(Long id){
		 
		 StringBuilder sql = new StringBuilder();
		 sql.append( "	UPDATE 	BAS_APP_MENU T \n");
		 sql.append( "	SET		T.IS_USE='N' \n");
		 // The seed row is the given menu only if it is still active; if it is absent or already
		 // N, nothing is updated.
		 sql.append( "	WHERE 	T.MENU_ID in ( with recursive menu as(\n");
		 sql.append( "				 select a.* from BAS_APP_MENU a where  a.menu_id = ?1 and a.IS_USE = 'Y' \n");
		 sql.append( "				 union all\n");
		 // Children are reached only through active parents, so an inactive node stops the walk
		 // below it. For A→B→C, all Y, deleting A sets all three to N.
		 sql.append( "				 select a.* from BAS_APP_MENU a,menu where menu.menu_id=a.pmenu_id and a.IS_USE = 'Y' )\n");
		 sql.append( "				 select menu.menu_id from menu) \n");
		 sqlHelper.exeNativeSQL(sql.toString(),new Object[] {id});
		
		 
	}
	
	/**
	 * 得到树状结构
	 * @param pid 父节点ID
	 */
	public List<ComBoxTreeNode> treeBasAppMenu(Long pid){
		StringBuilder sql=new StringBuilder();
		sql.append("with recursive menu as\n");
		sql.append("	 (select m.* from BAS_APP_MENU m \n");
		// The seed is the children of pid, not pid itself, so the parent node is not part of the
		// result.
		sql.append("	 where   m.pmenu_id = ?1  and m.is_use='Y' \n");
		sql.append("	 union all\n");
		sql.append("	 select m.* from BAS_APP_MENU m,menu  where  m.pmenu_id=menu.menu_id and m.is_use='Y'\n");
		sql.append("	 )\n");
		sql.append(" select \n");
		// The columns are aliased to id, PID and text, the names the flat rows carry into
		// CommTreeUtils.buildTreeNode.
		sql.append("			t.MENU_ID id, \n");
		sql.append("			T.PMENU_ID PID, \n");
		sql.append("			t.MENU_NAME text, \n");
		sql.append("			t.background_Color,\n");
		sql.append("			t.menu_type, \n");
		sql.append("			t.enable \n");
		sql.append(" from menu t\n");
		// DISPLAY_NO orders the whole flattened result, not each level separately; nesting is left
		// to buildTreeNode.
		sql.append(" ORDER BY t.DISPLAY_NO");
		List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] {pid});
		return CommTreeUtils.buildTreeNode(list);
		
	}
	
}
