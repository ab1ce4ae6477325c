/*
 * Manages the menu table: it saves and deletes menus, turns off whole subtrees through recursive
 * native SQL, and builds menu lists and trees for admin screens and for one account's permissions.
 * Every query runs through NativeSqlHelper. The rows come back as maps keyed by the aliases id,
 * pid and text, and CommTreeUtils.buildTreeNode turns them into ComBoxTreeNode trees. Account
 * menus are found by starting from the leaf menus the account's roles grant and walking up to
 * their parents, so each granted leaf appears with its ancestors. getmenu also adds space entries
 * and a home node in front, and getAccountFormMap reads the logged-in user from SysUtils instead
 * of taking an account argument.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasMenuDao;
import com.garvarel.imp.base.entity.BasEmpAccount;
import com.garvarel.imp.base.entity.BasMenu;
import com.garvarel.imp.base.entity.BasMenuButton;
import com.garvarel.imp.base.entity.BasSpaceDefine;

import java.util.ArrayList;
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
public class BasMenuService {
	/**
	 * Runs the raw SQL strings below. Positional markers ?1, ?2 and so on bind to the Object[]
	 * elements in order, so the array order must match the numbering.
	 */
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasMenuDao  basmenuDao;
	@Autowired 
	private BasRolesAccountService  basrolesaccountService;
	/**
	 * Used by getmenu to add the account's own space entries to the menu list.
	 */
	@Autowired
	private BasSpaceDefineService basspacedefineService;
	/**
	 * Used by genMenu to create the buttons attached to a newly generated menu.
	 */
	@Autowired
	private BasMenuButtonService  basMenuButtonService;
	/**
	 * Used by getmenu to load the account whose dept and org ids drive the space lookup.
	 */
	@Autowired
	private BasEmpAccountService  basEmpAccountService;


	/**
	 * Returns null when no row has this id instead of throwing, so callers must check for null.
	 */
	public BasMenu findBasMenu(java.lang.Long id){
		Optional<BasMenu> entity=basmenuDao.findById(id);
		if(entity.isPresent()){
			return  entity.get();
		}
		return null;
	}	
	/**
	 * Saving with enable "N" also disables every descendant. calcelBasMenuAndChild starts from the
	 * children, and the menu itself already carries "N" from this save. "N".equals is null-safe,
	 * so a null enable is simply saved.
	 */
	public void saveBasMenu(BasMenu entity){
		basmenuDao.save(entity);
		if("N".equals(entity.getEnable())){
			calcelBasMenuAndChild(entity.getMenuId());
		}
	}
	/**
	 * Hard-deletes only this row. Child rows keep their pmenu_id pointing at the removed id.
	 */
	public void delBasMenu(java.lang.Long id){
		basmenuDao.deleteById(id);
	}
	
	/**
	 * Soft-deletes the menu and its subtree by setting IS_USE='N'. The anchor is the menu itself,
	 * and only if it is still in use. The walk moves only through IS_USE='Y' rows, so a node that
	 * is already unused stops the descent, and its descendants keep their flag.
	 */
	public void delBasMenuAndChild(java.lang.Long id){
		StringBuilder sql =new StringBuilder();
		sql.append("	UPDATE 	BAS_MENU T \n"
				 + "	SET		T.IS_USE='N' \n"
				 + "	WHERE 	T.MENU_ID in")
		.append(" ( with recursive menu as(\n")
		.append("				 select a.* from BAS_MENU a where  a.menu_id = ?1 and a.IS_USE = 'Y' \n")
		.append("				 union all\n")
		.append("				 select a.* from BAS_MENU a,menu where menu.menu_id=a.pmenu_id and a.IS_USE = 'Y' )\n")
		.append("				 select menu.menu_id from menu) \n");
		sqlHelper.exeNativeSQL(sql.toString(),new Object[]{id});
	}
	/**
	 * Sets ENABLE='N' on the descendants only, because the anchor is pmenu_id = id. The given menu
	 * is not updated here. As in delBasMenuAndChild, the recursion passes only through rows with
	 * IS_USE='Y'.
	 */
	public void calcelBasMenuAndChild(java.lang.Long id){
		StringBuilder sql =new StringBuilder();
		sql.append("	UPDATE 	BAS_MENU T \n"
				 + "	SET		T.ENABLE='N' \n"
				 + "	WHERE 	T.MENU_ID in")
		.append(" ( with recursive menu as\n")
		.append("	 (select m.* from bas_menu m \n")
		.append("	 where   m.pmenu_id =?1  and m.is_use='Y' \n")
		.append("	 union all\n")
		.append("	 select m.* from bas_menu m,menu  where m.pmenu_id=menu.menu_id and m.is_use='Y' \n")
		.append("	 )\n select t.menu_id\n from menu t ) \n");
		sqlHelper.exeNativeSQL(sql.toString(),new Object[]{id});
	}
	/**
	 * A null or empty search pages through all menus in id order. Otherwise every listed column is
	 * upper-cased and matched against one shared ?1 pattern. For example, search "home" binds
	 * "%HOME%" and matches a row if any column contains HOME. Matching is case-insensitive because
	 * both sides are upper-case.
	 */
	public PageObject PageAll(String search,int page,int rows){    //功能搜索
		String sql = "select * from BAS_MENU t  order by t.MENU_ID";
		if(!StringUtils.isEmpty(search)){
			sql ="select * from BAS_MENU t where  "
					+" upper(t.MENU_ID) like ?1 "
					+" or upper(t.MENU_TYPE) like ?1 "
					+" or upper(t.APP_CODE) like ?1 "
					+" or upper(t.MENU_NAME) like ?1 "
					+" or upper(t.PMENU_ID) like ?1 "
					+" or upper(t.BUSINESS_TYPE) like ?1 "
					+" or upper(t.MENU_ADDR) like ?1 "
					+" or upper(t.MENU_ICO) like ?1 "
					+" or upper(t.IS_USE) like ?1 "
					+" or upper(t.ENABLE) like ?1 "
					+" or upper(t.DISPLAY_NO) like ?1 "
					+" or upper(t.OPERATION_PRIVILEGE) like ?1 "
					 +" order by t.MENU_ID";
			return sqlHelper.pagerNativeSQL(sql,new Object[]{"%"+search.toUpperCase()+"%"}, page, rows);
		}
		return sqlHelper.pagerNativeSQL(sql, page, rows);
	}
	/*
	 * 功能查询-查询功能树
	 */
	public List<ComBoxTreeNode> treeBasMenu(java.lang.Long pid){
		// Returns every in-use menu below pid as a tree; pid's own row is not included. No enable
		// filter is applied, and the enable column is returned with each row so disabled menus can
		// still be shown. The query uses a default background color when none is stored and adds a
		// prefix to menu_ico to build the ico class.
		StringBuilder sql =new StringBuilder();
		sql.append("with recursive menu as\n")
		.append("	 (select m.* from bas_menu m \n")
		.append("	 where   m.pmenu_id = ?1  and m.is_use='Y' \n")
		.append("	 union all\n")
		.append("	 select m.* from bas_menu m,menu  where  m.pmenu_id=menu.menu_id and m.is_use='Y' \n")
		.append("	 )\n select \n")
		.append("			t.MENU_ID id, \n")
		.append("			T.PMENU_ID PID, \n")
		.append("			t.MENU_NAME text, \n")			
		.append("			t.app_code,\n")
		.append("			t.menu_addr,\n")
		.append("			t.menu_type,\n")
		.append("			t.menu_ico,\n")
		.append("			ifnull(t.BACKGROUND_COLOR,'#01aaed')BACKGROUND_COLOR,\n")
		.append("			concat('iconfont blue2 ',t.menu_ico) ico,\n")
		.append("			t.enable,\n")//此处新增功能是否生效
		.append("			t.business_type \n")
		.append(" from menu t\n")
		.append(" ORDER BY t.DISPLAY_NO");
		   List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{pid}, new int[]{});
		   return  CommTreeUtils.buildTreeNode(list);
	}
	/**
	 * app移动端菜单获取
	 */
	public List<BasMenu> getAccountBasMenuForDD(java.lang.Long accountid ){
		// Returns a flat list of BasMenu entities, not a tree. The list holds menus with app_code
		// '3' and menu_type '2' that any of the account's roles grant. ?1 is bound to "Y" and
		// serves both the is_use and the enable test. The WHERE conditions on c and d make the
		// left joins behave like inner joins.
		String sql ="select t.* from bas_menu t\n"
				+"         where t.is_use = ?1 \n"
				+"           and t.enable = ?1 \n"
				+"           and t.app_code = '3' \n"
				+"           and t.menu_type = '2' \n"
				+"           and t.menu_id in (select distinct b.menu_id\n"
				+"                  from bas_roles_menu b\n"
				+"                  left join bas_roles_account c on b.role_id = c.role_id\n"
				+"                  left join bas_menu d on b.menu_id=d.menu_id\n"
				+"                 where c.account_id = ?2 and  d.menu_type=2 and d.is_use='Y' and d.enable='Y')\n"
				+"         order by t.display_no ";
		  List<BasMenu> list =sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{"Y",accountid},BasMenu.class, new int[]{});
		  return list;
	}
	/**
	 * Delegates with a null pid, which the overload turns into 0.
	 */
	public List<ComBoxTreeNode> getAccountBasMenu(java.lang.Long accountid ){
		return  getAccountBasMenu(accountid,null);
	}
	/**
	 * A null pid becomes 0. The flat rows from getmenu, including the added space and home rows,
	 * are then assembled into a tree.
	 */
	public List<ComBoxTreeNode> getAccountBasMenu(java.lang.Long accountid ,java.lang.Long pid){
		    if(pid==null) { 
		    	pid=0L;
		    }
		    return  CommTreeUtils.buildTreeNode(getmenu(accountid,pid));
	}
	/**
	 * 判断账号权限
	 */
	public boolean hasMenuRole(java.lang.Long accountid,String menuurl){
		// True when at least one row exists: one of the account's roles is linked to an in-use,
		// enabled menu_type 2 menu whose menu_addr equals menuurl exactly. Here ?1 is the url and
		// ?2 the account, matching the array order.
		String sql="select 1\n" + 
				"                  from bas_roles_menu b\n" + 
				"                  left join bas_roles_account c on b.role_id = c.role_id\n" + 
				"                  left join bas_menu d on b.menu_id=d.menu_id\n" + 
				"                 where c.account_id = ?2 and  d.menu_type=2 and d.is_use='Y' and d.enable='Y' and d.menu_addr=?1 ";
		   List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{menuurl,accountid}, new int[]{});
		   return list!=null&&(!list.isEmpty());
	}
	/**
	 * 功能查询-查询功能树
	 */
	public List<ComBoxTreeNode> getAccountBasMenuSiteMap(java.lang.Long accountid){
		 // Starts from the granted, enabled, in-use leaves. A role assignment counts only when its
		 // org and dept equal the role-menu's org and dept, and ifnull makes two nulls compare
		 // equal. The query then climbs through PMENU_ID to enabled parents and keeps only
		 // distinct top-level rows with PMENU_ID = 0. Each such row becomes one node of the
		 // result.
		 String sql="WITH recursive tmp AS (\n"
		 		+ "   SELECT\n"
		 		+ "       d.* \n"
		 		+ "   FROM\n"
		 		+ "       bas_roles_menu b\n"
		 		+ "       LEFT JOIN bas_roles_account c ON b.role_id = c.role_id \n"
		 		+ "       AND ifnull( c.org_id, -99999 )= ifnull( b.org_id, -99999 ) \n"
		 		+ "       AND ifnull( c.dept_id, -99999 )= ifnull( b.dept_id, -99999 )\n"
		 		+ "       LEFT JOIN bas_menu d ON b.menu_id = d.menu_id \n"
		 		+ "   WHERE\n"
		 		+ "       c.account_id = ?1 \n"
		 		+ "       AND d.menu_type = 2 \n"
		 		+ "       AND d.ENABLE = 'Y' \n"
		 		+ "       AND d.is_use = 'Y' UNION ALL\n"
		 		+ "   SELECT\n"
		 		+ "       t.* \n"
		 		+ "   FROM\n"
		 		+ "       bas_menu t,\n"
		 		+ "       tmp \n"
		 		+ "   WHERE\n"
		 		+ "       t.MENU_ID = tmp.PMENU_ID \n"
		 		+ "       AND tmp.is_use = 'Y' \n"
		 		+ "       AND t.ENABLE = 'Y' \n"
		 		+ "   ) SELECT DISTINCT\n"
		 		+ "   tmp.menu_id AS id,\n"
		 		+ "   tmp.pmenu_id AS pid,\n"
		 		+ "   tmp.menu_name AS text,\n"
		 		+ "   tmp.menu_ico AS ico,\n"
		 		+ "   tmp.app_code,\n"
		 		+ "   tmp.IS_TWICE_PASSWORD_CONFIRM,\n"
		 		+ "   tmp.menu_addr,\n"
		 		+ "   tmp.menu_type,\n"
		 		+ "   tmp.display_no, \n"
		 		+ "   tmp.background_color \n"
		 		+ "FROM\n"
		 		+ "   tmp \n"
		 		+ "WHERE\n"
		 		+ "   tmp.PMENU_ID = 0 \n"
		 		+ "   AND tmp.ENABLE = 'Y'";
		List topmenu=	sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{accountid}, new int[]{});
		List<ComBoxTreeNode> menulist =new ArrayList<>();
		// Runs one extra query per top-level menu, so the total query count is one plus the number
		// of top menus.
		for(Object o:topmenu){
			 Map row  = (Map)o;
			 ComBoxTreeNode node =new ComBoxTreeNode();
			 CommTreeUtils.fillTreeNodeProperty(node, row);
			 //子菜单
			 String submenusql= "SELECT\n"
					 		+ "   a.* \n"
					 		+ "FROM\n"
					 		+ "   (\n"
					 		+ "   SELECT\n"
					 		+ "       t.menu_id AS id,\n"
					 		+ "       t.pmenu_id AS pid,\n"
					 		+ "       t.menu_name AS text,\n"
					 		+ "       t.menu_ico AS ico,\n"
					 		+ "       t.FRONTMENU_CSS,\n"
					 		+ "       t.app_code,\n"
					 		+ "       t.IS_TWICE_PASSWORD_CONFIRM,\n"
					 		+ "       t.menu_addr,\n"
					 		+ "       t.display_no,\n"
					 		+ "       t.menu_type,\n"
					 		+ "       t.business_type \n"
					 		+ "   FROM\n"
					 		+ "       bas_menu t \n"
					 		+ "   WHERE\n"
					 		+ "       t.is_use = 'Y' \n"
					 		+ "       AND t.ENABLE = 'Y'  \n"
					 		+ "   ORDER BY\n"
					 		+ "       t.display_no \n"
					 		+ "   ) a\n"
					 		+ "   LEFT JOIN bas_menu c ON a.pid = c.menu_id \n"
					 		+ "WHERE\n"
					 		+ "   a.id IN (\n"
					 		+ "   SELECT DISTINCT\n"
					 		+ "       b.menu_id \n"
					 		+ "   FROM\n"
					 		+ "       bas_roles_menu b\n"
					 		+ "       LEFT JOIN bas_roles_account c ON b.role_id = c.role_id \n"
					 		+ "       AND ifnull( c.org_id, -99999 )= ifnull( b.org_id, -99999 ) \n"
					 		+ "       AND ifnull( c.dept_id, -99999 )= ifnull( b.dept_id, -99999 ) \n"
					 		+ "   WHERE\n"
					 		+ "       c.account_id = ?1 \n"
					 		+ "   ) \n"
					 		+ "   AND a.menu_type = 2 \n"
					 		+ "   AND a.id IN (\n"
					 		+ "       WITH recursive tmp AS (\n"
					 		+ "       SELECT\n"
					 		+ "           x.menu_id \n"
					 		+ "       FROM\n"
					 		+ "           bas_menu x \n"
					 		+ "       WHERE\n"
					 		+ "           x.pmenu_id = ?2 UNION ALL\n"
					 		+ "       SELECT\n"
					 		+ "           t.menu_id \n"
					 		+ "       FROM\n"
					 		+ "           bas_menu t,\n"
					 		+ "           tmp \n"
					 		+ "       WHERE\n"
					 		+ "           t.pmenu_id = tmp.menu_id \n"
					 		+ "       ) SELECT\n"
					 		+ "       tmp.menu_id \n"
					 		+ "   FROM\n"
					 		+ "       tmp\n"
					 		+ "   ) \n"
					 		+ "ORDER BY\n"
					 		+ "   c.display_no,\n"
					 		+ "   a.display_no";
			 // ?1 is the account and ?2 is the id of the top node just filled from the row.
			 List sublist=sqlHelper.queryByNativeSQL(submenusql.toString(),new Object[]{accountid,node.getId()}, new int[]{});
			 for(Object subo:sublist){
				  Map subrow = (Map)subo;
				  ComBoxTreeNode subnode =new  ComBoxTreeNode();
				  CommTreeUtils.fillTreeNodeProperty(subnode, subrow);
				  // Each granted descendant becomes a direct child of the top node, however deep
				  // it actually sits.
				  node.addChild(subnode);
			 }
			 menulist.add(node);
		}
		return menulist;
	}
	/**
	 * 获取账号二级菜单
	 */
	public List<ComBoxTreeNode> getAccountSecondTopMenu(Long accountid, Long menuid){
		// Anchors on the account's granted, in-use, enabled leaves whose app_code is not '3', then
		// repeatedly adds each row's parent (o2.id = t.pid) among the in-use, enabled, non-'3'
		// menus. SELECT DISTINCT removes ancestors reached through more than one leaf before the
		// tree is built.
		String submenusql= "with recursive tmp as (select o1.* from "
		 		 + "(select t.menu_id   as id,"
		 		 + " t.pmenu_id  as pid,"
		 		 + "t.menu_name as text,"
		 		 + "t.menu_ico as ico,"
		 		 + " t.app_code,"
		 		 + "t.menu_addr,"
		 		 + " t.menu_type,"
		 		 + "t.display_no from bas_menu t where t.is_use = ?1 and t.enable = ?1 and t.app_code <> '3' order by t.display_no) o1 "
		 		 + "where o1.id in "
		 		 + "(select distinct b.menu_id "
		 		 + " from bas_roles_menu b"
		 		 + " left join bas_roles_account c on b.role_id = c.role_id"
		 		 + " left join bas_menu d on b.menu_id=d.menu_id"
		 	     + " where c.account_id = ?2 and  d.menu_type=2 and d.is_use='Y' and d.enable='Y')"
		 	     + " UNION ALL select o2.* from"
		 		 + " (select t.menu_id   as id, t.pmenu_id  as pid,"
		 		 + "t.menu_name as text,"
		 		 + "t.menu_ico as ico,"
		 		 + "t.app_code,"
		 		 + "t.menu_addr,"
		 		 + "t.menu_type,"
		 		 + "t.display_no"
		 		 + " from bas_menu t where t.is_use = 'Y' and t.enable = 'Y'  and t.app_code <> '3' order by t.display_no) o2,"
		 		 + "tmp t  where o2.id = t.pid)"
		 		 + "  select distinct *  from tmp p;";
		 List sublist=sqlHelper.queryByNativeSQL(submenusql.toString(),new Object[]{"Y",accountid,menuid}, new int[]{});
		 return  CommTreeUtils.buildTreeNode(sublist);
	}
	/**
	 * Produces flat rows that buildTreeNode later nests. Regular menu rows come first from SQL;
	 * the space rows and a home row are then placed in front.
	 */
	public List getmenu(java.lang.Long accountid,java.lang.Long pid){
			if(pid==null) { 
		    	pid=0L;
		    }
			// accountid must resolve to an account, because its dept and org ids are read for the
			// query parameters and the account is passed to getMySpaceList.
			BasEmpAccount account =basEmpAccountService.findByAccountId(accountid);
			// temp holds the permitted menu ids. These are the leaves granted by active roles plus
			// every leaf with PERMISSION_CONTROL='N', which is visible to all accounts. A role of
			// type 'common' grants regardless of org and dept; other types need matching org and
			// dept, with nulls equal. The set is then widened upward with in-use, enabled
			// ancestors, and duplicates are removed.
			String sql = "with temp as(with recursive menu as\n"
					   + "(select m.menu_id,m.pmenu_id from bas_menu m ,(select  b.menu_id\n"
					   + "                       from bas_roles_menu b\n"
					   + "                       left join bas_roles_account c\n"
					   + "                         on b.role_id = c.role_id\n"
					   + "                       left join bas_menu d\n"
					   + "                         on b.menu_id = d.menu_id, bas_roles r\n"
					   + "                      where b.role_id = r.role_id\n"
					   + "                        and c.account_id =?1\n"
					   + "                        and d.menu_type = 2\n"
					   + "                        and d.is_use = 'Y'\n"
					   + "                        and d.enable = 'Y'\n"
					   + "                        and r.is_use = 'Y'\n"
					   + " and (r.role_type='common' or ifnull(c.org_id,-99999)=ifnull(b.org_id,-99999)) and (r.role_type='common' or ifnull(c.dept_id,-99999)=ifnull(b.dept_id,-99999))\n"
					   + "                     union all\n"
					   + "                     select m.menu_id\n"
					   + "                       from bas_menu m\n"
					   + "                      where m.menu_type = 2\n"
					   + "                        and m.is_use = 'Y'\n"
					   + "                        and m.enable = 'Y'\n"
					   + "                        and m.PERMISSION_CONTROL = 'N')p \n"
					   + "where  p.menu_id=m.menu_id  and m.is_use='Y' and m.enable='Y'\n"
					   + "union all\n"
					   + "select m.menu_id,m.pmenu_id from bas_menu m,menu  where m.menu_id=menu.pmenu_id and m.is_use='Y' and m.enable='Y'\n"
					   + ") \n"
					   + "select  distinct menu_id from menu order by menu_id )";
			// Joins in-use, enabled menus whose app_code is not '3' with temp. For a top-level
			// menu (pmenu_id = 0), MENU_ADDR is replaced by a space preview link when a space is
			// matched, or by an empty string otherwise; deeper menus keep menu_addr. PID is turned
			// into text with concat.
			sql+="select  *\r\n"+ "  from (select t.menu_id   as ID,\r\n" + 
					"               concat(t.pmenu_id,'')  as PID,\r\n" + 
					"               t.menu_name as TEXT,\r\n" + 
					"               t.menu_ico,\r\n" + 
					"               t.app_code,\r\n" + 
					"               CASE WHEN t.pmenu_id=0 then nvl2(s.space_id,concat('/BasSpaceDefine/priewSpace?spaceId=','', s.space_id ),'') else t.menu_addr end MENU_ADDR,\r\n" + 
					"               t.menu_type,\r\n" + 
					"               t.business_type,\r\n" + 
					"               t.IS_TWICE_PASSWORD_CONFIRM,\r\n" +
					"               t.IS_REGULAR_PASSWORD,\r\n" +
					"               t.background_color,\r\n" + 
					"               t.display_no\r\n" + 
					"          from (select a.* from bas_menu a   where a.is_use = 'Y'  and a.enable = 'Y') t\r\n" + 
					"left join(select s.*,row_number()over(partition by s.menu_id order by s.tp) rw  from(select s.space_id, s.menu_id,\n" + 
					"case\n" + 
					"         when (s.EMP_LV is null or s.EMP_LV = '') and u.user_type = 'user' then\n" + 
					"          1\n" + 
					"         when (s.EMP_LV is null or s.EMP_LV = '') and u.user_type = 'role' then\n" + 
					"          2\n" + 
					"         when (s.EMP_LV is null or s.EMP_LV = '') and u.user_type = 'dept' then\n" + 
					"          3\n" + 
					"         when (s.EMP_LV is null or s.EMP_LV = '') and u.user_type = 'org' then\n" + 
					"          4\n" + 
					"         else\n" + 
					"          s.EMP_LV\n" + 
					"       end tp\n" + 
					"  from BAS_SPACE_define s, (select u.space_id,u.user_type from  BAS_SPACE_use u ,(\n" + 
					"with recursive org as\n" + 
					"(select m.id,m.pid from view_bas_org_bizdept m where m.id=?3\n" + 
					"union all\n" + 
					"select m.id,m.pid from view_bas_org_bizdept m,org  where  m.pid=org.id\n" + 
					") \n" +
					"select org.id from org) org \n" + 
					"where u.user_type = 'org' and u.is_use = 'Y' and u.user_id =org.id\n" + 
					"union all\n" + 
					"select u.space_id,u.user_type from  BAS_SPACE_use u ,(\n" + 
					"with recursive org as\n" + 
					"(select m.id,m.pid from view_bas_org_bizdept m where m.id=?2\n" + 
					"union all\n" + 
					"select m.id,m.pid from view_bas_org_bizdept m,org  where  m.pid=org.id\n" + 
					") \n" + 
					"select org.id from org) org \n" + 
					"where u.user_type = 'dept' and u.is_use = 'Y' and u.user_id =org.id\n" + 
					"union all\n" + 
					"select u.SPACE_ID, u.user_type\n" + 
					"  from BAS_SPACE_use u,\n" + 
					"       (select case\n" + 
					"                 when r.ROLE_TYPE = 'org' then\n" + 
					"                  concat(a.ORG_ID, '>', a.ROLE_ID)\n" + 
					"                 when r.ROLE_TYPE = 'dept' then\n" + 
					"                  concat(a.ORG_ID, '>', a.DEPT_ID, '>', a.ROLE_ID)\n" + 
					"                 else\n" + 
					"                  r.ROLE_ID\n" + 
					"               end ROLE_ID\n" + 
					"          from bas_roles_account a, bas_roles r\n" + 
					"         where a.ACCOUNT_ID = ?1\n" + 
					"           and a.ROLE_ID = r.ROLE_ID) r\n" + 
					" where u.user_type = 'role'\n" + 
					"   and r.role_id LIKE u.USER_ID\n" + 
					"   AND u.is_use = 'Y'" +
					"union all\n" +
					"select u.space_id,u.user_type from  BAS_SPACE_use u \n" +
					"where u.user_type = 'user' and u.is_use = 'Y' and u.user_id =?1) u\n" + 
					" where s.space_id = u.space_id \n" + 
					"   and s.is_use = 'Y' \n" + 
					"   and s.menu_id is not null\n" + 
					"   and s.space_type = '5')s)s on s.menu_id=t.menu_id  and s.rw=1"+
					"         where t.is_use = 'Y'\r\n" + 
					"           and t.enable = 'Y' \r\n" + 
					"           and t.app_code <> '3' \r\n" + 
					"         order by t.display_no) a,temp\r\n" + 
					" where a.id =temp.menu_id order by a.display_no";
		   // ?1 is the account, ?2 its dept and ?3 its org. Candidate spaces come from org and
		   // dept assignments covering that id or its descendants, role keys matched with LIKE,
		   // and direct user grants. The rank is EMP_LV if set, else user=1, role=2, dept=3,
		   // org=4. For example, a user space at rank 1 beats an org space at rank 4 because only
		   // rw=1 is kept per menu.
		   List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{accountid,account.getDeptId(),account.getOrgId()}, new int[]{});
		   //空间菜单
		   List<BasSpaceDefine> spaceList =basspacedefineService.getMySpaceList(account);
		   if(!spaceList.isEmpty()){
			   for(int i=spaceList.size()-1;i>=0;--i){
				   BasSpaceDefine space =spaceList.get(i);
				   Map<String,Object> map =new HashMap<String,Object>();
				   map.put("id", "space"+space.getSpaceId());
				   map.put("text", space.getSpaceName());
				   map.put("pid", "space0");
				   map.put("menu_addr", "/BasSpaceDefine/priewSpace?spaceId="+space.getSpaceId());
				   map.put("menu_type", "2");
				   map.put("background_color", "#01aaed");
				   map.put("menu_ico", "icon-caidan");
				   map.put("business_type", "1");// 业务切换
				   list.add(0 ,map);
			   }
		   }
		
		   
		   // The home row is inserted last at index 0, so it ends up first. Its id "space0" is the
		   // pid of every space row above, so they nest under it.
		   Map<String,Object> map =new HashMap();
		   map.put("id", "space0");
		   map.put("menu_ico", "icon-home");
		   map.put("text", "首页");
		   map.put("pid", "0");
		   map.put("menu_type", "1");
		   map.put("business_type", "1");// 业务切换
		   list.add(0 ,map);
		   return list;
	}

	/**
	 * A null pid becomes 0. This method uses START WITH / CONNECT BY and DECODE ... FROM dual,
	 * unlike the recursive CTEs elsewhere in the class. The pid value is written directly into the
	 * SQL text rather than bound.
	 */
	public List getmenuByProjectPeople(java.lang.Long projectId,java.lang.Long accountid,java.lang.Long pid){
		if(pid==null) { 
	    	pid=0L;
	    }

		// Takes the subtree under pid, keeps in-use, enabled rows whose app_code is not '3', then
		// climbs from the granted ids to their parents. Roles come from plot-people rows whose
		// comma-separated name list contains the account: name "3,15,7" with account 15 yields
		// ",3,15,7,", which contains ",15,". Role 1000000 is added when the account is the
		// project's manager; otherwise DECODE gives null and that row is filtered out. Leaves
		// without permission control are always included.
		String sql = "select distinct *\r\n" + 
				"		from (select t.menu_id   as id,\r\n" + 
				"								 t.pmenu_id  as pid,\r\n" + 
				"								 t.menu_name as text,\r\n" + 
				"								 t.menu_ico,\r\n" + 
				"								 t.app_code,\r\n" + 
				"								 t.menu_addr,\r\n" + 
				"								 t.menu_type,\r\n" + 
				"								 t.business_type,\r\n" + 
				"								 t.display_no\r\n" + 
				"						from (select a.* from bas_menu a start with a.pmenu_id="+pid+" connect by a.pmenu_id=prior a.menu_id) t\r\n" + 
				"					 where t.is_use = 'Y'\r\n" + 
				"						 and t.enable = 'Y' \r\n" + 
				"						 and t.app_code <> '3' \r\n" + 
				"					 order by t.display_no) a\r\n" + 
				"	 start with a.id in (select distinct b.menu_id\r\n" + 
				"										from bas_roles_menu b  where b.role_id in (select e.role_name from ( select b.ROLE_NAME from PM_PLOT_PEOPLE a  LEFT JOIN PM_PERSON b ON A.JOBNAME=b.ID  where instr(','||a.name||',',','||?2||',')>0  and a.project_id=?1 and b.role_name is not null  \r\n" + 
				" UNION\r\n" + 
				" select DECODE( (select COUNT(1) from  B_PM_PROJECT c where c.project_id=?1 and c.PROJECT_MGR=?2) , 1, 1000000)  as role_name  from dual) e where e.role_name is not null)\r\n" + 
				" union all select  m.menu_id from bas_menu m where m.menu_type=2 and m.is_use='Y' and m.enable='Y' and m.PERMISSION_CONTROL='N')\r\n" + 
				"	connect by prior a.pid = a.id\r\n" + 
				"	 order by a.display_no  ";
		   // ?1 is the project and ?2 the account.
		   List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{projectId,accountid}, new int[]{});
		   return list;
	}
	
	public void refreshMemu(java.lang.Long projectId){
	}
	
	public List getAccountFormMap(String resId){
		// Lists form codes reachable through menu buttons. A button qualifies when it is not
		// permission-controlled or when one of the login account's roles grants it with matching
		// org and dept, nulls equal. The business type comes from the region-specific flow p2 and
		// falls back to the form's own flow p through nvl. link is 1 when the account created an
		// in-use BAS_FORM_LINK for the form, otherwise 0.
		String sql = "select distinct b.form_code,\n" +
				"       e.menu_name,\n" +
				"       f.form_name,\n" +
				"       e.menu_ico,\n" +
				"       y.name pname,\n" +
					"y.porder_index,yp.order_index,y.order_index order_index2,nvl(p2.display_no,p.display_no),"+
				"		decode_oracle((select count(1) from BAS_FORM_LINK l where l.form_code=b.form_code  and l.is_use='Y' and l.create_account=?1),0,0,1) link,"+
				"       (select u.menu_name from bas_menu u where u.pmenu_id=0 and u.menu_id=GETMENUROOTID(e.menu_id)) pmenuname\n" +
				"  from bas_menu_button b\n" +
				"  left join bas_menu e on e.menu_id=b.menu_id\n" +
				"  left join gen_form f on f.form_code=b.form_code and f.is_use='Y'\n" +
				"left join stf_business_process p on p.design_name=f.flow_code\n"+
				"left join gen_form_flow o on o.form_id=f.id and comparestr(o.apply_orgs,?2) > 0\n"+// 人员所在区域 包含流程的申请区域
				"left join stf_business_process p2 on p2.design_name=o.flow_code\n"+
				"  left join (select s.res_id,s.parent_id,s.name,s.order_index, (select u.order_index from STF_BUSINESS_TYPE u where u.parent_id= 0 and u.res_id = GETBUSINESSTYPEROOTID(s.res_id))porder_index from STF_BUSINESS_TYPE s) y on nvl(p2.business_type_id,p.business_type_id)=y.res_id \n"+
				"  left join STF_BUSINESS_TYPE yp on yp.res_id=y.parent_id \n"+
				" where (b.is_control = 'N'\n" +
				"    or b.button_id in (select m.button_id from bas_roles_menu m\n" +
				" where m.role_id in\n" +
				"       (select b.role_Id from Bas_Roles_Account b where b.account_Id = ?1 and nvl(b.org_id,-99999)=nvl(m.org_id,-99999) and nvl(b.dept_id,-99999)=nvl(m.dept_id,-99999))\n" +
				"   and m.button_id is not null))\n" +
				"   and b.form_code  is not null\n" +
				"   and (f.flow_code is not null  or exists ( select 1 from gen_form_flow o where o.form_id=f.id and o.org_id=?2 and o.is_use='Y'))\n" +
				"  and e.is_use='Y' and e.enable='Y' ";
		// ?1 and ?2 always come from the logged-in session. ?3 is added only for a non-empty
		// resId, and the parameter array has three or two elements to match.
		boolean byResId = StringUtils.isNotEmpty(resId);
		if(byResId)
			sql+=" and y.res_id=?3";
		sql+="  and y.name  is not null order by  y.porder_index,yp.order_index,y.order_index,nvl(p2.display_no,p.display_no)";
		Object[] params = byResId
				? new Object[]{SysUtils.getLoginAccountId(),SysUtils.getLoginUser().getOrgid(),resId}
				: new Object[]{SysUtils.getLoginAccountId(),SysUtils.getLoginUser().getOrgid()};
		List list=sqlHelper.queryByNativeSQL(sql.toString(),params, new int[]{});
		return list;
	}

	/*
	* 生成页面功能权限
	*/
	public void genMenu(String menuName,Long pmenuId,String src,String type){
		// Creates an in-use, enabled menu_type 2 menu under pmenuId. formCode is the text after
		// the last "/": "/a/b/orderForm" gives "orderForm", and a src with no slash is used whole
		// because the index becomes 0.
		BasMenu menu = new BasMenu();
		menu.setMenuAddr(src);
		menu.setAppCode("1");
		menu.setBusinessType(1L);
		menu.setOperationPrivilege("0");
		menu.setMenuType("2");
		menu.setMenuName(menuName);
		menu.setFormCode(src.substring(src.lastIndexOf("/")+1));
		menu.setPmenuId(pmenuId);
		menu.setMenuIco("icon-default");
		menu.setIsUse("Y");
		menu.setEnable("Y");
		menu.setDisplayNo(10L);
		// The saved instance is kept because its generated menuId is needed by the buttons created
		// below.
		menu = basmenuDao.save(menu);

		// A controlled save button is always created. Its html id joins "save" with the same path
		// segment, for example "saveorderForm".
		BasMenuButton btnsave = new BasMenuButton();
		btnsave.setMenuId(menu.getMenuId());
		btnsave.setIsUse("Y");
		btnsave.setButtonText("保存");
		btnsave.setButtonHtmlid("save"+src.substring(src.lastIndexOf("/")+1));
		btnsave.setIsControl("Y");
		basMenuButtonService.saveBasMenuButton(btnsave);

		// Only type "process" adds the second button, whose html id starts with "flow". Any other
		// value, including null, creates only the save button.
		if("process".equals(type)){
			BasMenuButton btnflow = new BasMenuButton();
			btnflow.setMenuId(menu.getMenuId());
			btnflow.setIsUse("Y");
			btnflow.setButtonText("流程");
			btnflow.setButtonHtmlid("flow"+src.substring(src.lastIndexOf("/")+1));
			btnflow.setIsControl("Y");
			basMenuButtonService.saveBasMenuButton(btnflow);
		}
	}
	public  Object getAccountFirstMenu(java.lang.Long pid){
		StringBuilder sql =new StringBuilder();
		// Returns only the direct in-use, enabled children of pid, not deeper levels, ordered by
		// display_no and built into tree nodes. The declared return type is Object.
		sql.append("SELECT 	t.MENU_ID id, \n"
				 + "			T.PMENU_ID PID, \n"
		    	 + "     	t.MENU_NAME text, \n"
	             + "               t.app_code,\n"
	             + "               t.menu_addr,\n"
	             + "               t.menu_type,\n"
	             + "               t.business_type\n")
	    .append(" FROM  BAS_MENU T \n")
	    .append(" WHERE  T.IS_USE='Y' and t.enable = 'Y'\n")
	    .append(" and T.PMENU_ID = ?1 \n")
		.append(" ORDER BY T.DISPLAY_NO");
		  List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{pid}, new int[]{});
	      return  CommTreeUtils.buildTreeNode(list);
	}
	public List<ComBoxTreeNode> treeBasMenuWithEnable(java.lang.Long pid){
		  StringBuilder sql =new StringBuilder();
		  // Differs from treeBasMenu by also requiring ENABLE = 'Y' at every step. A disabled or
		  // unused node therefore hides its whole subtree, even descendants that are enabled. This
		  // query uses a plain ? marker, bound to pid.
		  sql.append("with recursive temp as \n")
		  .append(" ( select b.* from BAS_MENU b where b.IS_USE = 'Y' and b.ENABLE = 'Y' and b.PMENU_ID =? \n")
		  .append("  union all  select b.* from BAS_MENU b,temp t where b.IS_USE = 'Y' AND b.ENABLE = 'Y' AND t.MENU_ID=b.PMENU_ID) \n")
		  .append("               SELECT t.MENU_ID id,\n")
		  .append("               T.PMENU_ID PID,\n")
		  .append("               t.MENU_NAME text,\n")
		  .append("               t.app_code,\n")
		  .append("               t.menu_addr,\n")
		  .append("               t.menu_type,\n")
		  .append("			       t.menu_ico,\n")
	      .append("			      ifnull(t.BACKGROUND_COLOR,'#01aaed')BACKGROUND_COLOR,\n")
		  .append("               t.business_type \n")  
		  .append(" FROM 	temp t \n")
		  .append(" ORDER BY T.DISPLAY_NO");
		  List list= sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid }, new int[]{});
		return  CommTreeUtils.buildTreeNode(list);
	}
}
