/*
 * Builds organisation and department trees, combo lists and single-value look-ups over the BAS_ORG
 * table and its views, as a transactional Spring service. Most methods either assemble native SQL
 * text, often a recursive CTE that starts at a root id and follows pid links downward, and run it
 * through NativeSqlHelper, or run named statements through BeetlSQLHelper. The flat row maps are
 * then nested by CommTreeUtils into tree nodes or map trees, or flattened by ComboxUtils into
 * combo options. Several methods fall back to the logged-in user's org id from SysUtils when no id
 * is passed. Saving goes through BasOrgDao and then refreshes the org cache in MemCacheService,
 * while deleting is a native soft-delete update. The contact-tree methods post-process the built
 * map trees: they sort employees by Chinese collation, roll child counts up into "title", and
 * graft extra employee rows into leaf departments.
 */
package com.garvarel.imp.base.service;

import cn.hutool.core.bean.BeanUtil;

import com.garvarel.imp.base.common.spring.SystemServiceLog;
import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxCheckNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.CommTreeUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.dao.BasOrgDao;
import com.garvarel.imp.base.entity.BasOrg;
import com.garvarel.imp.base.req.GetBasOrgCombotreeReq;
import com.garvarel.imp.util.StringUtil;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 组织机构 Service
 */
@Component
@Transactional
public class BasOrgService {
	
	/**
	 * Runs hand-built SQL strings with positional ?1/?2 or named :name parameters, single-value
	 * reads, updates and paging.
	 */
	@Autowired
	private NativeSqlHelper sqlHelper;
	/**
	 * Runs named statements stored under keys such as "base.BasOrg.xxx", and raw SQL whose #name#
	 * placeholders are filled from a parameter map.
	 */
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	/**
	 * Entity persistence and look-ups by id, abbr and org code.
	 */
	@Autowired
	private BasOrgDao basOrgDao;
	@Autowired
	private BasEmpAccountDao basAccountDao;
	/**
	 * Used by PageAll to format page rows through a dictionary mapper.
	 */
	@Autowired
	private CommonService commonService;
	/**
	 * Refreshed after every save so that cached organisation data follows the table.
	 */
	@Autowired
	private MemCacheService memCacheService;
	
    /**
     * 获取组织部门树
     * @return
     */
	 public List<ComBoxTreeNode> getOrgDeptTree(boolean fullName, boolean showDept, Integer level, boolean withLogin
			 ,boolean withOut,boolean withSelf,Long pid,boolean showCancel)
	 {		 
		 // Packs the flags into a parameter map for the named statement
		 // base.BasOrg.getOrgDeptTree, whose SQL decides how each flag filters rows. The flat rows
		 // are then nested into tree nodes by CommTreeUtils.buildTreeNode.
		 Map<String, Object> params = new HashMap<String,Object>();
		 params.put("fullName", fullName);
		 params.put("showDept", showDept);
		 params.put("level", level);
		 // When withLogin is true, the pid passed by the caller is discarded and replaced by the
		 // logged-in user's org id, so the tree is rooted at the user's own organisation.
		 if (withLogin)
		 {
			 LoginUser user = SysUtils.getLoginUser();
			 pid = user.getOrgid();
		 }
		 // A null pid (no login override and none passed) becomes 0. This is the parent value of
		 // top-level rows used elsewhere in this class, for example by getOrgTree's PORG_ID = 0
		 // anchor.
		 if (pid == null) pid = 0l;
		 params.put("pid", pid);
		 params.put("withOut", withOut);
		 params.put("withSelf", withSelf);
		 params.put("showCancel", showCancel);
		 params.put("pid", pid);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.getOrgDeptTree", params);
		return CommTreeUtils.buildTreeNode(list);
	  }
	 
	 public List<ComboxNode> getOrgDeptComb(boolean fullName, boolean showDept, Integer level, boolean withLogin
			 ,boolean withOut,boolean withSelf,Long pid,boolean showCancel)
	 {		
		// Builds the same parameters and runs the same named statement as getOrgDeptTree, but
		// turns the rows into flat combo options instead of a tree, so any nesting in the result
		// is lost.
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("fullName", fullName);
		params.put("showDept", showDept);
		params.put("level", level);
		if (withLogin)
		{
			LoginUser user = SysUtils.getLoginUser();
			pid = user.getOrgid();
		}
		if (pid == null) pid = 0l;
		params.put("pid", pid);
		params.put("withOut", withOut);
		params.put("withSelf", withSelf);
		params.put("showCancel", showCancel);
		params.put("pid", pid);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.getOrgDeptTree", params);
		// Maps row columns onto combo fields. The "id" column feeds both id and value, and the
		// "text" column feeds the display text.
		ComboxUtils.DefineNode dn = new ComboxUtils.DefineNode();
		dn.id = "id";
		dn.text = "text";
		dn.value= "id";
		return ComboxUtils.buildComboxNodes(list, dn);
	 }
	 
	 /**
	  * 根据父节点id获取子节点
	  * @param pid 父节点id
	  * @return
	  */
	 public List<ComBoxTreeNode> getOrgMenu(long pid)
	 {
		 // Loads one level only: the in-use children of pid, ordered by sort. The state column
		 // drives lazy expansion. It is 'open' when the subquery finds no in-use child and
		 // 'closed' otherwise; for example, an org with two in-use children gets 'closed'.
		 StringBuilder sql = new StringBuilder();
		 sql.append("SELECT 	t.ORG_ID id,\n");
		 sql.append("     t.abbr text, \n");
		 sql.append("     t.org_name , \n     t.retrieve_Code , \n      t.org_code as orgCode,\n");
		 sql.append("		case when (	SELECT COUNT(*) \n");
		 sql.append("						FROM BAS_ORG \n");
		 sql.append("						WHERE PORG_ID = T.ORG_ID AND IS_USE='Y'\n");
		 sql.append("					)=0 then 'open' else 'closed' end AS state \n");
		 sql.append("FROM 	BAS_ORG t  WHERE	t.IS_USE='Y' \n");
		 sql.append("AND		t.PORG_ID = ?1 \n"); 
		 sql.append("order by t.sort\n");
		 List list = sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {pid},new int[]{});
		 // The rows carry no pid column, so they become a flat node list rather than a nested
		 // tree.
		 return CommTreeUtils.listToNodeList(list);
	 }
	 /***
	  * 机构列表
	  * @return
	  */
	 public List<ComBoxTreeNode> getOrgTree(Boolean isContainOutside){
		 // The recursive CTE starts at in-use roots (PORG_ID = 0) and descends only through in-use
		 // children. A disabled org therefore hides its whole subtree, even when its descendants
		 // are still marked 'Y'.
		 StringBuilder sql = new StringBuilder();
		 sql.append("with recursive org as\n");
		 sql.append("	 (select m.* from BAS_ORG m \n");
		 sql.append("	 where   m.PORG_ID = 0  and m.is_use='Y' \n");
		 sql.append("	 union all\n");
		 sql.append("	 select m.* from BAS_ORG m,org  where  m.PORG_ID=org.ORG_ID and m.is_use='Y'\n");
		 sql.append("	 )\n");
		 sql.append(" select \n");
		 sql.append("			t.ORG_ID id, \n");
		 sql.append("			T.PORG_ID PID, \n	");
		 sql.append("		t.abbr text, \n");
		 // Every node is marked 'open' because the whole tree is loaded in one call.
		 sql.append("\t\t\t'open' as state\n");
		 sql.append(" from org t\n");
		 // The Boolean is unboxed for the comparison, so a null argument throws
		 // NullPointerException. A value of true adds no filter, so outside orgs of any type are
		 // kept.
		 if(isContainOutside==false) {
			 // No trailing space is needed here because the ORDER BY fragment that follows starts
			 // with one.
			 sql.append("where t.type = 0");
		 }
		 sql.append(" ORDER BY t.sort"); 
		 List list=sqlHelper.queryByNativeSQL(sql.toString());
		 return CommTreeUtils.buildTreeNode(list);
	 }
	 
	 
	 public List<ComBoxTreeNode> findOrgTree(Long obsId)
	 {
		 // Uses START WITH / CONNECT BY hierarchical syntax rather than the recursive CTEs used
		 // elsewhere, so this only runs on a database that accepts it. In that syntax the WHERE
		 // filter is applied after the walk. A node with IS_USE other than 'Y' is dropped, but its
		 // in-use descendants are still returned.
		 StringBuilder sql = new StringBuilder();
		 sql.append("select \tT .ORG_ID id,\n");
		 sql.append("       T .PORG_ID pid, \n");
		 sql.append("       T .abbr text \n");
		 sql.append(" from 	BAS_ORG T \n");
		 sql.append(" where T .IS_USE = 'Y' \n");
		 sql.append(" start with \t\tT .PORG_ID = ?1 \n");
		 sql.append("CONNECT BY PRIOR \tT .ORG_ID = T .PORG_ID \n");
		 sql.append(" ORDER BY \t\t\tT .sort ");
		 // obsId is bound as ?1. The anchor takes the children of obsId, so the obsId node itself
		 // is not part of the tree.
		 List list = sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {obsId},new int[]{});
		 return CommTreeUtils.buildTreeNode(list);
	 }

	 /**
	 * 根据orgIds获取OrgName
	 * @param ids
	 * @return
	 */
	public String getOrgName(String ids) {
		 // Delegates to the database function GETORGNAME with the raw ids string. A null result is
		 // turned into "" by Objects.toString.
		 String sql = "select GETORGNAME(:ids) from dual";
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("ids", ids);
		 return Objects.toString(
		 sqlHelper.getSingal(sql, params),
		 ""
		);
	}
	
	/**
	 * 根据orgIds获取DeptName
	 * @param ids
	 * @return
	 */
	public String getOrgDeptName(String ids) {
		// Same as getOrgName but through GETDEPTNAME, and the query has no FROM clause.
		String sql = "select GETDEPTNAME(:ids) ";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", ids);
		return Objects.toString(
			 sqlHelper.getSingal(sql, params),
			 ""
			);
	}
	 
	 /***
	  * 组织和部门
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> queryOrgAndDeptTreeWb(String id, String orgId){
		 // Both branches build identical SQL and differ only in the bound id. A non-blank orgId
		 // overrides id; otherwise a blank id becomes "0".
		 StringBuilder sql = new StringBuilder();
		 if(StringUtils.isNotBlank(orgId)){
			 id = orgId;
			 sql.append("with recursive org as\n");
			 sql.append("	 (select m.* from view_bas_org_dept_wb m \n");
			 // Chooses the root. For "0" the anchor takes every row whose pid is 0; for any other
			 // value it takes the row whose own id matches, so that node appears together with its
			 // subtree. Example: id "0" gives m.pid=?1, and id "123" gives m.id=?1.
			 sql.append("	 where  ").append(("0".equals(id)?"m.pid":"m.id")).append("=?1")
					.append(" \n");
			 sql.append("	 union all\n");
			 sql.append("	 select m.* from view_bas_org_dept_wb m,org  where  m.pid=org.id\n");
			 sql.append("	 )\n");
			 sql.append(" select t.*,\n");
			 // The child count covers every row of the view with this pid. A node is 'closed' when
			 // any such row exists.
			 sql.append("	case when (select count(*) from view_bas_org_dept_wb a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
			 sql.append(" ORDER by t.dtype desc,t.display_no");
		 }else{
			 if(StringUtils.isBlank(id)){
				 id = "0";
			 }
			 sql.append("with recursive org as\n");
			 sql.append("	 (select m.* from view_bas_org_dept_wb m \n");
			 sql.append("	 where  ").append(("0".equals(id)?"m.pid":"m.id")).append("=?1 \n");
			 sql.append("	 union all\n");
			 sql.append("	 select m.* from view_bas_org_dept_wb m,org  where  m.pid=org.id\n");
			 sql.append("	 )\n");
			 sql.append(" select t.*,\n");
			 sql.append("	case when (select count(*) from view_bas_org_dept_wb a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
			 sql.append(" ORDER by t.dtype desc,t.display_no");
		 }
		 List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {id},new int[]{});
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	}
	 /***
	  * 组织和部门
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> queryOrgAndDeptTree(String id, String orgId, String type,String showCancel){
		 // Same shape as the web variant but over view_bas_org_dept, with two optional filters.
		 // They are added to the anchor, to the recursive step and to the child-count subquery
		 // alike, so a node whose children are all filtered out reports 'open'.
		 StringBuilder sql = new StringBuilder();
		 if(StringUtils.isNotBlank(orgId)){
			 id = orgId;
			 sql.append("with recursive org as\n");
			 sql.append("	 (select m.* from view_bas_org_dept m \n");
			 // type "1" keeps every type. Any other value, null included, adds
			 // ifnull(m.type,'0')='0', so rows with a null type count as type 0. showCancel "Y",
			 // in any letter case, keeps every status; anything else drops rows with status '0'.
			 // Example: type "0" with showCancel "N" appends both filters.
			 sql.append("	 where  ").append(("0".equals(id)?"m.pid":"m.id")).append("=?1 ")
			 	.append(("1".equals(type)?"":" and ifnull(m.type,'0')='0' "))
			 	.append("Y".equalsIgnoreCase(showCancel)?"":" and m.status <> '0' ");
			 sql.append("\n\t union all\n");
			 // Repeating the filters in the recursive step means a filtered-out node also cuts off
			 // all of its descendants.
			 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id ")
			 	.append(("1".equals(type)?"":" and ifnull(m.type,'0')='0' "))
			 	.append("Y".equalsIgnoreCase(showCancel)?"":" and m.status <> '0' ");
			 sql.append("\n\t )\n");
			 sql.append(" select t.*,\n");
			 sql.append("	case when (select count(*) from view_bas_org_dept a where a.pid=t.id ")
			 	.append(("1".equals(type)?"":" and ifnull(a.type,'0')='0' "))
			 	.append("Y".equalsIgnoreCase(showCancel)?"":" and a.status <> '0' ")
			 	.append(")=0 then 'open' else 'closed' end state from org t\n");
			 sql.append(" ORDER by t.dtype desc,t.display_no");
		 }else{
			 if(StringUtils.isBlank(id)){
				 id = "0";
			 }
			 sql.append("with recursive org as\n");
			 sql.append("	 (select m.* from view_bas_org_dept m \n");
			 sql.append("	 where  ").append(("0".equals(id)?"m.pid":"m.id")).append("=?1 ")
			 	.append(("1".equals(type)?"":" and ifnull(m.type,'0')='0' "))
			 	.append("Y".equalsIgnoreCase(showCancel)?"":" and m.status <> '0' ");
			 sql.append("\n\t union all\n");
			 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id ")
			 	.append(("1".equals(type)?"":" and ifnull(m.type,'0')='0' "))
			 	.append("Y".equalsIgnoreCase(showCancel)?"":" and m.status <> '0' ");
			 sql.append("\n\t )\n");
			 sql.append(" select t.*,\n");
			 sql.append("	case when (select count(*) from view_bas_org_dept a where a.pid=t.id ")
			 	.append(("1".equals(type)?"":" and ifnull(a.type,'0')='0' "))
			 	.append("Y".equalsIgnoreCase(showCancel)?"":" and a.status <> '0' ")
			 	.append(")=0 then 'open' else 'closed' end state from org t\n");
			 sql.append(" ORDER by t.dtype desc,t.display_no");
		 }
		 List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {id},new int[]{});
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	 }
	 
	 /***
	  * 组织和部门  排除外部单位
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> queryOrgAndDeptTreeExcludeExternal(String orgId,String deptId){
		 // Runs only when orgId is non-blank. Otherwise the method returns null, not an empty
		 // list, so callers must check for null.
		 StringBuilder sql = new StringBuilder();
		 if(StringUtils.isNotBlank(orgId)){
			 sql.append("with recursive org as\n");
			 sql.append("	 (select m.* from view_bas_org_dept m \n");
			 sql.append("	 where  ").append(("0".equals(orgId)?"m.pid":"m.id")).append("=?1 \n");
			 // The name exclusion applies to anchor rows only. Descendants reached in the
			 // recursive step are not filtered by org_name.
			 sql.append("    and m.org_name!='外部单位'");
			 sql.append("	 union all\n");
			 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
			 sql.append("	 )\n");
			 sql.append(" select t.*,\n");
			 sql.append("	case when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
			 // The optional deptId filter is applied to the outer select after the recursion and
			 // introduces ?2. The args array below gains the second value in exactly that case, so
			 // placeholders and arguments stay in step.
			 sql.append((StringUtils.isNotBlank(deptId) ?"where dept_id=?2":""));
			 sql.append(" ORDER by t.dtype desc,t.display_no");
			 Object[] args = StringUtils.isNotBlank(deptId) ? new Object[] {orgId, deptId} : new Object[] {orgId};
			 List list=sqlHelper.queryByNativeSQL(sql.toString(),args,new int[]{});
			 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
			 return ll;
		 }
		return null;
	}
	 
	 
	 /***
	  * 组织和部门 按权限查询
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> queryOrgAndDeptTreeQx(String id, String orgId){
		 // The Shiro permission "searchAllHrPost" decides the root, and the id argument is ignored
		 // in both branches. Without the permission the tree starts at orgId; with it, id is
		 // forced to "0" and the full top level is loaded.
		 StringBuilder sql = new StringBuilder();
		 Subject currentUser = SecurityUtils.getSubject();
		 if(!currentUser.isPermitted("searchAllHrPost")){
			 // A null orgId here binds null to m.id=?1, which matches no row in SQL, so the result
			 // is an empty tree.
			 id = orgId;
			 sql.append("with recursive org as\n");
			 sql.append("	 (select m.* from view_bas_org_dept m \n");
			 sql.append("	 where  ").append(("0".equals(id)?"m.pid":"m.id")).append("=?1")
					.append(" \n");
			 sql.append("	 union all\n");
			 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
			 sql.append("	 )\n");
			 sql.append(" select t.*,\n");
			 sql.append("	case when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
			 sql.append(" ORDER by t.dtype desc,t.display_no");
		 }else{
			 id = "0";
			 sql.append("with recursive org as\n");
			 sql.append("	 (select m.* from view_bas_org_dept m \n");
			 sql.append("	 where  ").append(("0".equals(id)?"m.pid":"m.id")).append("=?1 \n");
			 sql.append("	 union all\n");
			 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
			 sql.append("	 )\n");
			 sql.append(" select t.*,\n");
			 sql.append("	case when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
			 sql.append(" ORDER by t.dtype desc,t.display_no");
		 }
		 List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {id},new int[]{});
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	}
	 /***
	  * 组织和部门，根节点隐藏
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public Object queryOrgAndDeptTreeWithoutRoot(String id){
		 if(StringUtils.isBlank(id)){
			 id = "0";
		 }
		 StringBuilder sql = new StringBuilder();
		 sql.append("with recursive org as\n");
		 sql.append("	 (select m.* from view_bas_org_dept m \n");
		 // The anchor takes the children of SysContent.GROUP_ORG, concatenated into the SQL text.
		 // The GROUP_ORG node itself is left out and only its subtree is returned, typed as
		 // Object.
		 sql.append("	 where  m.pid="+SysContent.GROUP_ORG+" \n");
		 sql.append("	 union all\n");
		 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
		 sql.append("	 )\n");
		 sql.append(" select t.*,\n");
		 sql.append("	case when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
		 sql.append(" ORDER by t.dtype desc,t.display_no");
		 List list=sqlHelper.queryByNativeSQL(sql.toString());
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	}
	 
	 /***
	  * 查询通讯录组织树
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> queryOrgAndDeptTreeForContact(String id){
		 // With crossOrg fixed at "Y", a blank id becomes "0" and the tree starts at the top
		 // level.
		 String crossOrg = "Y";
		 if(StringUtils.isBlank(id)){
			 if("Y".equals(crossOrg)){
				 id = "0";
			 }else{
				 id = SysUtils.getLoginUser().getOrgid().toString();
			 }
		 }
		 StringBuilder sql = new StringBuilder();
		 sql.append("with recursive org as\n");
		 sql.append("	 (select m.* from view_bas_org_dept m \n");
		 sql.append("	 where  ").append(("0".equals(id)?"m.pid":"m.id")).append("=?1\n");
		 sql.append("	 union all\n");
		 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
		 sql.append("	 )\n");
		 sql.append(" select t.*,\n");
		 sql.append("	case when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
		 sql.append(" ORDER by t.dtype desc,t.display_no");
		 List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {id},new int[]{});
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	}
	
	
	/***
	  * 查询通讯录组织树 返回map集合
	  * @return
	  */
	 public List<Map<String, Object>> queryEmpOrgTree(Long id,String showCancel, String nameSort){
		 Map<String, Object> params = new HashMap<String, Object>();
		 // The recursive CTE over view_bas_org_emp starts at node id itself and mixes org, dept,
		 // post and employee rows (type 0 to 3). The select maps type to class_Name, counts direct
		 // children into title, and for type 3 looks up the in-use bas_emp.emp_id by hr_emp_id as
		 // user_code. Unless showCancel is "Y", it keeps org and dept rows with status other than
		 // '0' and employees with status '01' or '02'. Post rows (type 2) are then dropped.
		 String sql = "with recursive emp as(\n" +
		 				"select e.* from view_bas_org_emp e where e.id=#id# union all\n" +
		 				"select e.* from view_bas_org_emp e,emp m where  e.pid = m.id\n" +
		 				")\n" +
		 				"select b.*,\n" + 
		 				"       (select count(*) from view_bas_org_emp a where a.pid = b.id) title,\n" + 
		 				"       case when b.type=0 then 'org' when b.type=1 then 'dept' when b.type=2 then 'post' when b.type=3 then 'emp' else '' end class_Name,\n" + 
		 				"       b.text name,\n" + 
		 				"       case when b.type=3 then (select emp_id from bas_emp e where e.hr_emp_id = b.pkid and e.is_use='Y') else '' end user_code\n" +
		 				"  from emp b \n" +
		 				(
		 				"Y".equalsIgnoreCase(showCancel)?
		 				"":
	 					" where (b.type in(0,1) and b.status<>'0') or (b.type = 3 and b.status in('01','02')) \n"
	 					)+
		 				"order by b.type desc,b.display_no";
	 	 // id is converted with toString, so a null id throws NullPointerException before any
	 	 // query runs.
	 	 params.put("id", id.toString());
	 	 List<Map<String, Object>> maps = bSqlHelper
				.serachBySql(sql, params);

		 // When nameSort is "Y", rows are split into employees and everything else. Employees are
		 // sorted by the Chinese-locale collation key of their text and appended after the
		 // non-employee rows before the tree is built.
		 if("Y".equalsIgnoreCase(nameSort)){
			// The match is on the String "3", so only rows whose type value is that String land in
			// the employee partition.
			Map<Boolean, List<Map<String, Object>>> part = maps.stream().collect(Collectors.partitioningBy(m -> "3".equals(m.get("type"))));
			List<Map<String, Object>> emps = part.get(true);
			Collator collator = Collator.getInstance(Locale.CHINA);
			// Every employee row needs a non-null text, or toString throws while building the sort
			// key.
			emps.sort(Comparator.comparing(o -> collator.getCollationKey(o.get("text").toString())));
			List<Map<String, Object>> result = part.get(false);
			result.addAll(emps);
			return CommTreeUtils.buildTreeMap(result);
		}else{
			return CommTreeUtils.buildTreeMap(maps);
		}
	}
	
	 /**
	  * 查询通讯录组织树 返回map集合
	  * 根据id查询其下级组织机构
	  * @param id
	  * @return
	  */
	public List<Map<String, Object>> queryOrgTreeMap(Long id){
		 Map<String, Object> params = new HashMap<String, Object>();
		 // The recursive CTE starts at node id, and both anchor and recursive step compute the
		 // same extra columns. title is the direct child count, class_Name is 'dept' when dept_id
		 // is non-null and 'org' otherwise (via nvl2), and NAME copies text. There is no status
		 // filter, so cancelled nodes are included.
		 String sql = " WITH RECURSIVE temp AS ( \n" +
			 			"SELECT b.*,( SELECT count(*) FROM view_bas_org_dept a WHERE a.pid = b.id ) title,\n" +
			 			"nvl2 ( b.dept_id, 'dept', 'org' ) class_Name,\n" + 
			 			"b.text NAME \n" + 
			 			"FROM\n" + 
			 			"	view_bas_org_dept b WHERE b.id=#id# \n" + 
			 			"	UNION ALL\n" + 
			 			"	SELECT b.*,( SELECT count(*) FROM view_bas_org_dept a WHERE a.pid = b.id ) title,\n" + 
			 			"nvl2 ( b.dept_id, 'dept', 'org' ) class_Name,\n" + 
			 			"b.text NAME \n" + 
			 			"FROM\n" + 
			 			"	view_bas_org_dept b,\n" + 
			 			"		temp t \n" + 
			 			"	WHERE\n" + 
			 			"		t.id = b.pid \n" + 
			 			"	) SELECT\n" + 
			 			"	temp.*\n" + 
			 			"FROM\n" + 
			 			"	temp ";
		 // A null id throws NullPointerException here.
		 params.put("id", id.toString());
		 return CommTreeUtils.buildTreeMap(bSqlHelper.serachBySql(sql, params));
	}
	
	/**
	 * 根据id获取机构及其所有子部门
	 * @param id
	 * @return
	 */
	public List queryOrgAndDeptList(String id){
		 // Returns the flat, unordered rows of every descendant of id, without wrapping them in
		 // tree nodes. The anchor takes the children of id, so id itself is excluded; a blank id
		 // becomes "0" and yields the full hierarchy.
		 if(StringUtils.isBlank(id)){
			 id = "0";
		 }
		 StringBuilder sql = new StringBuilder();
		 sql.append(" WITH RECURSIVE temp AS ( ");
		 sql.append(" SELECT\tb.* ");
		 sql.append(" FROM\tview_bas_org_dept b WHERE b.pid = ?1 ");
		 sql.append("\tUNION ALL SELECT\tb.* ");
		 sql.append(" FROM\tview_bas_org_dept b,");
		 sql.append("\t\ttemp t ");
		 sql.append("\tWHERE\t\tt.id = b.pid ");
		 sql.append("\t) SELECT\ttemp.* FROM\ttemp ");
		 List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {id},new int[]{});
		 return list;
	}
	/***
	  * 组织和部门树
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> queryOrgAndDeptTreeNew(String id){
		 
		 // Unlike the sibling methods, the anchor is always m.id=?1. A blank id becomes "0", which
		 // returns rows only if the view holds a row whose id is 0.
		 if(StringUtils.isBlank(id)){
			 id = "0";
		 }
		 StringBuilder sql = new StringBuilder();
		 sql.append("with recursive org as\n");
		 sql.append("	 (select m.* from view_bas_org_dept m \n");
		 sql.append("	 where  m.id=?1 \n");
		 sql.append("	 union all\n");
		 sql.append("	 select m.* from view_bas_org_dept m,org  where  m.pid=org.id\n");
		 sql.append("	 )\n");
		 sql.append(" select t.*,\n");
		 sql.append("	(case when (select count(*) from view_bas_org_dept a where a.pid=t.id)=0 then 'open' else 'closed' end )state\n");
		 sql.append(" from org t\n");
		 sql.append(" ORDER by t.dtype desc,t.display_no");
		 List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {id},new int[]{});
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	}
	
	 
	 /***
	  * 组织和部门树，限定组织
	  * @return
	  */
	 @SuppressWarnings("unchecked")
	public Object queryOrgAndDeptTreeNew1(String id,Long orgId){
		 
		 // The anchor takes the children of id in view_bas_org_dept_new. The outer select keeps
		 // only rows whose ORG_ID equals orgId, concatenated into the text, so a null orgId gives
		 // ORG_ID=null and no rows. Each row also gets pids set to its id followed by '_'.
		 if(StringUtils.isBlank(id)){
			 id = "0";
		 }
		 StringBuilder sql = new StringBuilder();
		 sql.append("with recursive org as\n");
		 sql.append("	 (select m.* from view_bas_org_dept_new m \n");
		 sql.append("	 where  m.pid=?1 \n");
		 sql.append("	 union all\n");
		 sql.append("	 select m.* from view_bas_org_dept_new m,org  where  m.pid=org.id\n");
		 sql.append("	 )\n");
		 sql.append(" select t.*,\n");
		 sql.append("	case when (select count(*) from view_bas_org_dept_new a where a.pid=t.id)=0 then 'open' else 'closed' end state,concat(t.id,'_') pids\n");
		 sql.append(" from org t\n");
		 sql.append(" where t.ORG_ID="+orgId+" ORDER by t.dtype desc,t.display_no");
		 List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {id},new int[]{});
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	}
	
	
	/**
	 * 保存组织机构信息
	 * @param basOrg
	 * @return
	 */
	public JsonMsg saveOrg(BasOrg basOrg) {
			// A new entity (null orgId) is marked in use before saving. An existing one keeps
			// whatever IS_USE value it carries, so this call can also re-enable or disable a row.
			if(basOrg.getOrgId()==null){
				basOrg.setIsUse("Y");
			}
		    basOrgDao.save(basOrg);
		    // The cache is refreshed after every save, for new and existing orgs alike.
		    memCacheService.setOrgCache();
		    return new JsonMsg(true,"保存成功", basOrg);
	}
	
	/**
	 * 根据orgId查询组织机构信息
	 * @param orgId
	 * @return
	 */
	@SystemServiceLog(description = "查询组织机构信息service")
	public BasOrg findByOrgId(Long orgId) {
		// A missing id returns null rather than an empty Optional.
		Optional<BasOrg> org = basOrgDao.findById(orgId);
		if(org.isPresent()){
			return basOrgDao.findById(orgId).get();
		}
		return null;
	}
	
	
	/**
	 * 根据orgId删除组织机构信息
	 * @param searchId
	 * @return
	 */
	public boolean delOrgs(Long searchId) {
			// A soft delete: the org (whatever its flag; the caller may have set it already) and its
			// in-use descendants are set to IS_USE 'N'. The walk stops at descendants already 'N',
			// so their subtrees are left as they are. Always returns true, whatever the row count.
			StringBuilder sql = new StringBuilder();
			sql.append("	UPDATE 	BAS_ORG m \n");
			sql.append("	SET		m.IS_USE='N' \n");
			sql.append("	WHERE 	m.ORG_ID in ( with recursive org as(\n");
			sql.append("\t\t\t\t select a.* from BAS_ORG a where  a.ORG_ID = ?1 \n");
			sql.append("				 union all\n");
			sql.append("				 select a.* from BAS_ORG a,org where org.ORG_ID=a.PORG_ID and a.IS_USE = 'Y' )\n");
			sql.append("				 select org.ORG_ID from org) \n");
		    sqlHelper.exeNativeSQL(sql.toString(),new Object[] { searchId });
		  return true;
	}

	 /**
	 * 获取外部机构树
	 * @param lv
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> getOutOrgTreeByLv(String lv) {
		// Walks upward: it starts from orgs listed as in use in bas_outside_org and climbs through
		// porg_id to every ancestor. The lv = ?1 filter is applied after the walk, and distinct
		// collapses ancestors shared by several outside orgs. Example: two outside orgs under the
		// same parent yield that parent once.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT distinct T.ORG_ID ID, T.ABBR TEXT,T.PORG_ID PID \n");
		sql.append("  FROM bas_org t\n");
		sql.append(" WHERE t.lv = ?1");
		sql.append("\n");
		sql.append(" START WITH org_id IN (SELECT org_id\n");
		sql.append("                         FROM bas_outside_org  where is_use='Y')");
		sql.append("\n");
		sql.append("CONNECT BY PRIOR t.porg_id = t.org_id");
		sql.append("  order by t.ABBR");
		List list=sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {lv},new int[]{});
		return CommTreeUtils.buildTreeNode(list);
	}
	 /**
	  * 构造登陆者信息树
	  * @return
	  */
	 public List<ComBoxTreeNode> buildOrgAndDeptTreeWithOnLineAccount(List<ComBoxTreeNode> orgdepttree,List<Long> accountIdList)
	 {
		// #join(ids)# expands the account id list into the IN clause. For each account, the
		// business dept is the dept linked through its org's belong_dept, or else the account's
		// own dept_id. A correlated recursive CTE climbs from that dept through pid and joins its
		// id and every ancestor id into the comma-separated pids column. Accounts with emp_id 0
		// are excluded.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", accountIdList);
			// 并根据部门统计该部门在线人员个数
		 String sql = "select t.*,nvl(d.dept_id,t.dept_id) bizdept,nvl(d.org_id,t.org_id) bizorg,(with recursive org as(\n" +
		 		"select m.* from view_bas_org_dept m where m.id =nvl(d.dept_id,t.dept_id)\n" +
		 		"union all  select m.* from view_bas_org_dept m,org  where  m.id=org.pid\n" +
		 		")select group_concat(org.id) from org\n" +
		 		")pids from bas_emp_account t\n" +
		 		"left join bas_org o on o.org_id = t.org_id\n" +
		 		"left join bas_dept d on d.dept_id= o.belong_dept where t.account_id in( #join(ids)#) and t.emp_id<>0";
		    	List<Map<String,Object>> accountlist = bSqlHelper
		    			.serachBySql(sql, params);
		    	
		    	 // The tree passed in is changed in place and returned, so calling this twice on
		    	 // the same tree appends the counts twice. Example: a node "Finance" with three
		    	 // matching accounts becomes "Finance(3)".
		    	 buildOnLineAccount(orgdepttree,accountlist);
			return orgdepttree;
	 }
	 
	 public void buildOnLineAccount(List<ComBoxTreeNode> orgdepttree,List<Map<String,Object>>accountlist){
		 // Visits nodes depth-first and counts, for each node, the accounts whose ancestor chain
		 // contains the node id. An account in a sub-department therefore also counts toward every
		 // ancestor on its pids chain.
		 for(ComBoxTreeNode node:orgdepttree){
		 // Each node's attributes must hold dtype, or toString throws. Nodes with dtype "1" use
		 // the department rule below, and all others match on pids alone.
		 if("1".equals(node.getAttributes().get("dtype").toString())){
		 		String id = node.getId();
		 		int num = 0;
	    		for(Map<String,Object> account:accountlist){
	        		// Accounts with no bizdept are skipped for department nodes only. The
	        		// non-department branch below has no such skip.
	        		if(account.get("bizdept")==null){
	        			
	        		}else if((","+account.get("pids")+",").contains(","+id+",") || id.equals(account.get("deptId").toString())){
	        			num += 1;
	        		}
	    		}
	    		node.setText(num>0?node.getText()+"("+num+")":node.getText());
		 }else {
 			int num = 0;
    		for(Map<String,Object> account:accountlist){
        		if((","+account.get("pids")+",").contains(","+node.getId()+",")){
        			num += 1;
        		}
    		}
    		node.setText(num>0?node.getText()+"("+num+")":node.getText());
		}
		// getChildren must return a list, not null, for every node, because its size is read
		// before recursing.
		if(node.getChildren().size()>0){
			buildOnLineAccount(node.getChildren(),accountlist);
		}
	 }
	 }
	
	/**
	 * 获取所有内部组织
	 * @return
	 */
	public List<ComboxNode> allFinanceOrg(){
		// Returns every in-use org of type '0', ordered by sort, as combo options whose id and
		// value are both the org id.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT distinct T.ORG_ID ID, T.ABBR TEXT,T.ORG_ID VALUE,t.sort \n");
		sql.append("  FROM bas_org t\n");
		sql.append(" WHERE  T.type='0' and t.is_use='Y' order by t.sort ");
		List list=sqlHelper.queryByNativeSQL(sql.toString());
		return ComboxUtils.buildComboxNodes(list);
	}
	
	/**
	 * 获取所有内部组织
	 * @return
	 */
	public List<BasOrg> allEasOrg(){
		// Uses the same filter as allFinanceOrg, but the rows are mapped onto BasOrg entities.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * \n");
		sql.append("  FROM bas_org t\n");
		sql.append(" WHERE  T.type='0' and t.is_use='Y' order by t.sort ");
		List<BasOrg> list=sqlHelper.queryByNativeSQL(sql.toString(),BasOrg.class,new int[]{});
		return list;
	}
	
	/**
	 * 找出所有单位
	 * @param type 1:返回所有， 0：只返回组内
	 * @return
	 */
	public List<ComboxNode> getComboOrg(String type)
	{
		// type "1" returns every in-use org. Any other value keeps only type '0', with a null type
		// treated as '0'. The display text is the full ORG_NAME rather than the abbr used
		// elsewhere.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT distinct T.ORG_ID ID, T.ORG_NAME TEXT,T.ORG_ID VALUE,T.SORT \n");
		sql.append("  FROM bas_org t\n");
		sql.append(" WHERE t.is_use='Y'").append(("1".equals(type)?"":" and ifnull(t.type,'0')='0' ")).append(" order by t.sort");
		List list=sqlHelper.queryByNativeSQL(sql.toString());
		return ComboxUtils.buildComboxNodes(list);
	}
	
	/**
	 * 查询账号所属组织ID
	 *
	 * @param accountId
	 * @return Long
	 */
	public Long queryEmpOrgId(Long accountId) {
		// Calls the database function getorgid. A null or blank result gives null; otherwise the
		// text is parsed as a Long, which throws NumberFormatException if it is not numeric.
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append("  select getorgid(:accountId) from dual ");
		params.put("accountId", accountId);

		Object o1 = sqlHelper.getSingal(sql.toString(), params);
		if (o1 != null && StrKit.notBlank(o1.toString())) {
			return  Long.valueOf(o1.toString());
		}else{
			return null;
		}
	}
	
	/**
	 * 分页查询
	 * @return
	 */
	public PageObject PageAll(String search, int page, int rows,String sort, String order) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*  ");
		sql.append(" from BAS_ORG t  ");
		sql.append(" where t.is_use=:isUse ");
		params.put("isUse", "Y");
		// The search term is upper-cased, wrapped in % wildcards and matched against eight
		// upper-cased columns through one named parameter. Example: "abc" becomes "%ABC%". A % or
		// _ typed by the user also acts as a wildcard.
		if(!StringUtils.isEmpty(search)){
			sql.append(" and  (");
			sql.append("  upper(t.ABBR) like :search ");
			sql.append(" or upper(t.ADDR) like :search ");
			sql.append(" or upper(t.ANNUL_DATE) like :search ");
			sql.append(" or upper(t.ESTABLISH_DATE) like :search ");
			sql.append(" or upper(t.LEGAL_PERSON) like :search ");
			sql.append(" or upper(t.MAIN_INDUSTRY) like :search ");
			sql.append(" or upper(t.ORG_CODE) like :search ");
			sql.append(" or upper(t.ORG_NAME) like :search ");
			sql.append(") ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		sql.append(" order by t.SORT");

		// With a sort field, the ordered query is wrapped as a subquery and the ORDER BY from
		// SysUtils.genOrderBy is applied outside it, which decides the final order. Without one,
		// rows stay ordered by SORT.
		if (StrKit.notBlank(sort)) {
			String exesql = "select * from (" + sql.toString() + ") t "
					+ SysUtils.genOrderBy(sort, order);
			pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
		} else {
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params,
					page, rows);
		}

		Map<String,String> dicmapper = new HashMap<String,String>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	public List<ComBoxTreeNode> treeBasOrg(Long pid,String type,String showFullName)
	{
		// Defaults showCancel to "N".
		return treeBasOrg(pid,type,showFullName,"N");
	}
	
	public List<ComBoxTreeNode> treeBasOrg(Long pid,String type,String showFullName,String showCancel)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", pid);
		params.put("type", type);
		// Blank flags are left out of the map, so the named statement sees them as absent rather
		// than as empty strings.
		if (StringUtils.isNotBlank(showFullName))
		{
			params.put("showFullName", showFullName);
		}
		if (StringUtils.isNotBlank(showCancel))
		{
			params.put("showCancel", showCancel);
		}
		List list = bSqlHelper.getMapList("base.BasOrg.treeBasOrg", params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	public List<ComBoxTreeNode> findBasOrgByOne(Long org_id)
	{
		List<ComBoxTreeNode> result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("org_id", org_id);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.findBasOrgByOne", params);
		result  = CommTreeUtils.buildTreeNode(list);
		// Only top-level nodes get value set to their id and checked cleared; nested children keep
		// whatever buildTreeNode produced.
		for(int i=0;i<result.size();i++)
		{
			result.get(i).setValue(result.get(i).getId());
			result.get(i).setChecked(false);
		}
		return result;
	}
	
	/**
	 * 查询集团下的组织和一级部门
	 * @return
	 */
	public List<Map<String,Object>> constructOrgAndFirstDept(){
		// Returns the direct children of pid '10000000' in the view, ordered by dtype and then
		// display_no.
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select\n");
		sql.append("t.ID value,\n");
		sql.append("t.TEXT text\n");
		sql.append("from VIEW_BAS_ORG_DEPT t where t.pid='10000000' order by t.dtype desc,t.display_no");
		List<Map<String, Object>> list = sqlHelper.queryByNativeSQL(sql.toString(),new Object[]{},new int[]{});
		// Copies the upper-case VALUE and TEXT entries to lower-case keys, so each row ends up
		// holding both spellings.
		for (Map<String, Object> map : list) {
			map.put("value", map.get("VALUE"));
			map.put("text", map.get("TEXT"));
		} 
		return list;
	}

	public Object getComboDeptForGroup() {
		// Returns the in-use departments whose org_id is 10000000 as combo options.
		StringBuilder sql = new StringBuilder();
		sql.append("select\n");
		sql.append("t.dept_id value,\n");
		sql.append("t.abbr text\n");
		sql.append("from BAS_DEPT t where t.is_use='Y' and t.org_id=10000000");
		List list=sqlHelper.queryByNativeSQL(sql.toString());
		return ComboxUtils.buildComboxNodes(list);
	}
	
	public Object getComboDeptForLogin(Long orgId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", orgId);
		List list=bSqlHelper.getMapList("base.BasOrg.getComboDeptForLogin", params);
		return ComboxUtils.buildComboxNodes(list);
	}

	public List<ComBoxTreeNode> getNextDept(Long deptId) {
		// Returns the department and all of its descendants as a tree. deptId is concatenated into
		// the text, so a null value gives x.id =null, which matches nothing and yields an empty
		// tree.
		StringBuilder sql = new StringBuilder();
		sql.append("with recursive cte as(\n");
		sql.append("    SELECT x.ID id,x.TEXT text,x.PID pid \n");
		sql.append("    from VIEW_BAS_ORG_DEPT x\n");
		sql.append("    where x.id =").append(deptId).append(" \n");
		sql.append("    union all \n");
		sql.append("    SELECT y.ID id,y.TEXT text,y.PID pid\n");
		sql.append("    from VIEW_BAS_ORG_DEPT y\n");
		sql.append("    join cte c on c.id = y.pid\n");
		sql.append(")SELECT ID,TEXT,PID from cte");
		List list=sqlHelper.queryByNativeSQL(sql.toString());
		return CommTreeUtils.buildTreeNode(list);
	}
	/**
	 * 根据orgId获取RetrieveCode
	 * @param orgId
	 * @return
	 */
	public String findRetrieveCodeById(Long orgId){
		// A null orgId gives null. A non-null id with no row makes Optional.get throw
		// NoSuchElementException.
		String firstCode = null;
	    if(orgId!=null){
	    	BasOrg orgEntity = basOrgDao.findById(orgId).get();
	    	firstCode = orgEntity.getRetrieveCode();
	    }
		return firstCode;
	}

	@SuppressWarnings("unchecked")
	public Object getComboOrgTop(Long orgId) {
		// Walks upward from orgId by joining each row's PID to its parent's org_id, so the result
		// is the org plus its whole ancestor chain ordered by SORT. The chain stops at a PID that
		// matches no org. Example: 3 under 2 under 1 yields rows 3, 2 and 1.
		StringBuilder sql = new StringBuilder();
		sql.append("with recursive tmp as  \n");
		sql.append("(select A.org_id id, A.org_id value,A.porg_id PID,A.ABBR TEXT,A.SORT from bas_org A where A.org_id =" + orgId +"\n");
		sql.append("UNION ALL  \n");
		sql.append("select B.org_id id,B.org_id value,B.porg_id PID,B.ABBR TEXT,B.SORT from bas_org B,tmp t  where t.PID = B.org_id) \n");
		sql.append("select *  from tmp p ORDER BY SORT \n");
		List list=sqlHelper.queryByNativeSQL(sql.toString());
		return ComboxUtils.buildComboxNodes(list);
	}
	/**
	 * 根据orgId获取类型
	 * @param orgId
	 * @return
	 */
	public BasOrg findTaxTypeByOrgId(Long orgId) {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		// A null orgId defaults to the logged-in user's org.
		if(orgId==null){
			orgId=user.getOrgid();
		}
		params.put("orgId", orgId);
		BasOrg entity = bSqlHelper.getEntity("base.BasOrg.findTaxTypeByOrgId", params,BasOrg.class);
		return entity;
	}
	
	/**根据组织机构查询部门***/
	@SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> queryOrgAndDeptTreeByOrg(String id, Long orgId) {
		// orgId must be non-null, because compareTo is called on it. The id argument is always
		// overwritten.
		String orgSql = "";
		// When orgId is GROUP_ORG, the anchor takes the rows under "0" that belong to that org.
		// For any other org, the anchor takes the rows under GROUP_ORG whose dept_id is the login
		// user's business unit, so orgId only selects the branch. Both values are concatenated
		// into the SQL text.
		if(SysContent.GROUP_ORG.compareTo(orgId) == 0){//如果选中的是集团
			id = "0";
			orgSql= " and m.ORG_id= "+orgId+" ";
		}else{//如果选中的是其他单位，按登录人业务单元过滤
			id = SysContent.GROUP_ORG.toString();
			orgSql= " and m.dept_id= "+SysUtils.getLoginUser().getBusinessUnitId()+" ";
		}
		String view = "view_bas_org_bizdept";
		StringBuilder sql = new StringBuilder();
		sql.append("with recursive org as\n");
		sql.append("	 (select * from "+view+" m \n");
		sql.append("	 where  m.pid='").append(id).append("' ").append(orgSql).append(" \n");
		sql.append("	 union all\n");
		sql.append("	 select m.* from "+view+" m,org  where  m.pid=org.id\n");
		sql.append("	 )\n");
		sql.append(" select t.*,\n");
		sql.append("	case when (select count(*) from view_bas_org_bizdept a where a.pid=t.id)=0 then 'open' else 'closed' end state from org t\n");
		sql.append(" ORDER by t.dtype desc,t.display_no");
		 List list=sqlHelper.queryByNativeSQL(sql.toString());
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	}

	
	/**根据组织机构ID查询部门***/
	public List<ComboxNode> getComboxListForApplyOrg(Long orgId, String level) {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		if(orgId==null){
			orgId=user.getOrgid();
		}
		params.put("orgId", orgId);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.getComboxListForApplyOrg",params);
		return ComboxUtils.buildComboxNodes(list);
	}
	
	/***
	 * 查询直辖公司
	 */
	
	@SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> querySubUnit(Long id,String excludeids) {
		// Returns the direct children of id plus the children of those child rows whose dept_id is
		// null. Departments directly under id appear, but their own children do not. A null id
		// falls back to the login user's org, quoted into the text.
		StringBuilder sql = new StringBuilder();
		sql.append("select b.*").append(" from view_bas_org_dept b");
		sql.append("\n  where b.pid='" + (id==null?SysUtils.getLoginUser().getOrgid():id) + "' or");
		sql.append("\nb.pid in" + " (select t.id" + " from view_bas_org_dept t");
		sql.append("\n  where t.pid='" + (id==null?SysUtils.getLoginUser().getOrgid():id) + "' "+" and t.dept_id is null "+")");
		sql.append("\n	order by dtype desc,b.display_no");
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(sqlHelper.queryByNativeSQL(sql.toString()));
		 return ll;
	}
	
	
	/**根据公司id找出直辖公司combox***/
	public List<ComboxNode> getSubUnitAndSeptByOrg(Long orgId,Boolean isdetail) {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		// A given orgId always wins. With no orgId, isdetail false filters by the login user's org
		// and true sends no orgId at all; a null isdetail throws on unboxing.
		if(orgId!=null){
			params.put("orgId", orgId);
		}else{
			if(!isdetail){//为true时不按登录人组织过滤
				params.put("orgId", user.getOrgid());	
			}
		}
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.getComboxListForOrgSub",params);
		return ComboxUtils.buildComboxNodes(list);
	}
	
	public String findSubUnitAndSeptNameById(String id){
		Map<String, Object> params = new HashMap<String, Object>();
		// An empty id returns "" without running the statement.
		if(!StringUtils.isEmpty(id)){
			params.put("id", id);
			return bSqlHelper.getStringValue("base.BasOrg.findSubUnitAndSeptNameById", params);
		}else{
			return "";
		}
	}

	public List<ComboxNode> findAssessmentOrg() {
		Map<String, Object> params = new HashMap<String, Object>();
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.findAssessmentOrg",params);
		return ComboxUtils.buildComboxNodes(list);
	}

	public BasOrg findByAbbr(String abbr) {
		return basOrgDao.findByAbbr(abbr);
	}

	/**查询所有单位**/
	public List<ComboxNode> getComboOrgSimple() {
		// Returns in-use orgs whose type is not '1'. A null type is treated as '0', so such rows
		// are included.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT distinct T.ORG_ID ID, T.ABBR TEXT,T.ORG_ID VALUE,T.SORT ");
		sql.append(" FROM bas_org t WHERE t.is_use='Y' and ifnull(t.type,'0')!='1' order by t.sort");
		List list=sqlHelper.queryByNativeSQL(sql.toString());
		return ComboxUtils.buildComboxNodes(list);
	}

	//根据组织列表页数据权限显示数据
	public List<ComBoxTreeNode> getOrgTreeByDataPerm(String dataPerm) {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginUser user = SysUtils.getLoginUser();
		List list = null;
		// "group" delegates to queryOrgAndDeptTree with a null id (which becomes "0"), type "0"
		// (only type-0 rows) and showCancel "Y" (cancelled rows included). The other values use
		// named statements, and "company" also passes self "Y". Any unrecognised value passes a
		// null list to buildTreeNode.
		if("group".equals(dataPerm)){
			return this.queryOrgAndDeptTree(null, null, "0", "Y");
		}else if("company".equals(dataPerm)){
			params.put("orgId", user.getOrgid());
			params.put("self", "Y");
			list = bSqlHelper.getMapList("base.BasOrg.getComboxListForOrgSub",params);
		}else if("charge".equals(dataPerm)){
			list = bSqlHelper.getMapList("base.BasOrg.getChargeOrgAndDept",params);
		}else if("dept".equals(dataPerm)){
			list=bSqlHelper.getMapList("base.BasOrg.getLeaderDept", params);
		}
		return CommTreeUtils.buildTreeNode(list);
	}
	
	
	/***
	  * 组织和部门 查找根节点
	  * @return
	  */
	 public List<ComBoxTreeNode> queryOrgAndDeptTreeRoot(){
		 List list = bSqlHelper.getMapList("base.BasOrg.queryOrgAndDeptTreeRoot",null);
		 List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(list);
		 return ll;
	 }
	 
	 /**
	  * 查询集团内部组织
	  */
	 public List<Map<String, Object>> findInsideOrgList(){
		 // A null or empty result becomes Collections.emptyList, which is immutable, so callers
		 // cannot add to it.
		 List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.findInsideOrgList",null);
		 if(null!=list && !list.isEmpty()){
			 return list;
		 }
		 return Collections.emptyList();
	 }
	 
	 public List<ComBoxTreeNode> queryOrgTreeByEscrow(Long pid,String type)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", pid);
		params.put("type", type);
		List list = bSqlHelper.getMapList("base.BasOrg.queryOrgTreeByEscrow", params);
		return CommTreeUtils.buildTreeNode(list);
	}
	 
	/**
	 * 获取所有在用组织
	 * @return
	 */
	 @SuppressWarnings("unchecked")
	 public List<BasOrg> allOrg(){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT *\n");
		sql.append("FROM bas_org t\n");
		sql.append("WHERE t.is_use = 'Y'\n");
		sql.append("order by t.sort");
		List<BasOrg> list = sqlHelper.queryByNativeSQL(sql.toString(),BasOrg.class,new int[]{});
		return list;
	 }
	 /**
	  * 根据组织机构编码获取组织机构
	  */
	public BasOrg findByOrgCode(String orgCode) {
		// When several in-use orgs share the code, the first one in the order the DAO returns is
		// used.
		List<BasOrg> list = basOrgDao.findByOrgCodeAndIsUse(orgCode, "Y");
		if(list!=null && !list.isEmpty()){
			return list.get(0);
		}else{
			return null;
		}

	}

	
	/**根据选中值查询直辖单位及组织的勾选列表***/
	public List<ComboxCheckNode> getSubUnitAndSOrg(String checkValue) {
		Map<String, Object> params = new HashMap<String, Object>();
		// An empty checkValue is replaced by the Integer -1, so the statement always receives a
		// value. Rows become check-box combo nodes.
		if(!StringUtils.isEmpty(checkValue)){
			params.put("checkValue", checkValue);
		}else{
			params.put("checkValue", -1);
		}
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasOrg.getSubUnitAndSOrg",params);
		return ComboxUtils.buildComboxCheckNodes(list);
	}
	
	public String getNamesByIds(String ids) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ids", ids);
		return bSqlHelper.getStringValue("base.BasOrg.getNamesByIds", params);
	}

	/**
	 * 根据当前员工拿到所在公司中会员logo
	 */
	public String getMembershipOrgLogo() {
		LoginUser loginUser=SysUtils.getLoginUser();
		if(loginUser!=null){
			Long orgId = loginUser.getOrgid();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orgId", orgId);
			return bSqlHelper.getStringValue("base.BasOrg.getMembershipOrgLogo", params);
		}else{
			return null;
		}
	}
	
	/**
	 * 验证ORG是否重复
	 */
	public boolean hasRepeat(BasOrg org){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgName", org.getOrgName());
		params.put("abbr", org.getAbbr());
		params.put("orgId", org.getOrgId());
		params.put("orgCode", org.getOrgCode());
		params.put("retrieveCode", org.getRetrieveCode());
		// The statement receives name, abbr, id, code and retrieve code, and any count above zero
		// counts as a repeat.
		return bSqlHelper.getIntValue("base.BasOrg.checkRepeatCount", params)>0;
	}
	
	/**
	 * 查找本单位及其下属单位
	 * @param orgId 不传则查找集团组织单位
	 */
	public List<ComBoxTreeNode> queryThisUnitAndItsSubsidiaries(String orgId,Boolean isTree){
		
		Map<String, Object> params = new HashMap<String, Object>();
		// An empty orgId falls back to SysContent.ORG_ID_TFJT. isTree is put only when true, so
		// false and null reach the statement the same way.
		if(!StringUtils.isEmpty(orgId)){
			params.put("orgId", orgId);
		}else{
			params.put("orgId", SysContent.ORG_ID_TFJT);
		}
		if(isTree != null && isTree){
			params.put("isTree", isTree);
		}
		List<Map<String,Object>> mapList=bSqlHelper.getMapList("base.BasOrg.queryThisUnitAndItsSubsidiaries",params);
		List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(mapList);
		return ll;
	}
	
	
	/**
	 * 查询组织机构下用户数量
	 */
	public Long getOrgEmpNums(Long orgId,String showCancel,boolean getAll){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId",orgId);
		params.put("showCancel",showCancel);
		// getAll is sent as "Y" only when true and is left out otherwise.
		if(getAll){
			params.put("getAll","Y");
		}
		return bSqlHelper.getLongValue("base.BasOrg.getOrgEmpNums", params);
	}

	/**
	 * 查询通讯录组织树 返回map集合
	 * @return
	 */
	public List<Map<String, Object>> queryEmpOrgTreeForTime(Long pid,String showCancel, String nameSort){
		Map<String, Object> params = new HashMap<String, Object>();
		if(pid==null){
			pid = 0L;
		}
		// Differs from queryEmpOrgTree in three ways. The anchor takes the children of pid (null
		// becomes 0) rather than the node itself. title is 1 for employee rows and 0 otherwise, so
		// it marks employees instead of counting children. A photo_Version_Id column is also read
		// from hr_emp.
		String sql = "with recursive emp as(\n" +
				"select e.* from view_bas_org_emp e where e.pid=#pid# union all\n" +
				"select e.* from view_bas_org_emp e,emp m where  e.pid = m.id\n" +
				")\n" +
				"select b.*,\n" +
				"       (case when b.type = 3 then 1 else 0 end) as title,\n" +
				"       case when b.type=0 then 'org' when b.type=1 then 'dept' when b.type=2 then 'post' when b.type=3 then 'emp' else '' end class_Name,\n" +
				"       b.text name,\n" +
				"       case when b.type=3 then (select emp_id from bas_emp e where e.hr_emp_id = b.pkid and e.is_use='Y') else '' end user_code,\n" +
				"       case when b.type=3 then (select h.photo_Version_Id from hr_emp h where h.hr_emp_id = b.pkid ) else '' end photo_Version_Id\n" +
				"  from emp b \n" +
				(
						"Y".equalsIgnoreCase(showCancel)?
								"":
								" where (b.type in(0,1) and b.status<>'0') or (b.type = 3 and b.status in('01','02')) \n"
				)+
				"order by b.type desc,b.display_no";

	 	 params.put("pid", pid.toString());
	 	 List<Map<String, Object>> maps = bSqlHelper
				.serachBySql(sql, params);

		 if("Y".equalsIgnoreCase(nameSort)){
			Map<Boolean, List<Map<String, Object>>> part = maps.stream().collect(Collectors.partitioningBy(m -> "3".equals(m.get("type"))));
			List<Map<String, Object>> emps = part.get(true);
			Collator collator = Collator.getInstance(Locale.CHINA);
			emps.sort(Comparator.comparing(o -> collator.getCollationKey(o.get("text").toString())));
			List<Map<String, Object>> result = part.get(false);
			result.addAll(emps);
			return CommTreeUtils.buildTreeMap(result);
		}else{
			// Without name sorting, filterData turns the per-row employee markers into rolled-up
			// subtree counts. The name-sorted branch above returns the raw markers.
			return filterData(CommTreeUtils.buildTreeMap(maps));
		}
	}

	/**
	 * Runs the same first query as queryEmpOrgTreeForTime. Without name sorting, it also grafts in
	 * employees who are linked to departments through secondary posts.
	 */
	public List<Map<String, Object>> queryEmpOrgTreeForTimeMultiJob(Long pid,String showCancel, String nameSort){
		Map<String, Object> params = new HashMap<String, Object>();
		if(pid==null){
			pid = 0L;
		}
		String sql = "with recursive emp as(\n" +
				"select e.* from view_bas_org_emp e where e.pid=#pid# union all\n" +
				"select e.* from view_bas_org_emp e,emp m where  e.pid = m.id\n" +
				")\n" +
				"select b.*,\n" +
				"       (case when b.type = 3 then 1 else 0 end) as title,\n" +
				"       case when b.type=0 then 'org' when b.type=1 then 'dept' when b.type=2 then 'post' when b.type=3 then 'emp' else '' end class_Name,\n" +
				"       b.text name,\n" +
				"       case when b.type=3 then (select emp_id from bas_emp e where e.hr_emp_id = b.pkid and e.is_use='Y') else '' end user_code,\n" +
				"       case when b.type=3 then (select h.photo_Version_Id from hr_emp h where h.hr_emp_id = b.pkid ) else '' end photo_Version_Id\n" +
				"  from emp b \n" +
				(
						"Y".equalsIgnoreCase(showCancel)?
								"":
								" where (b.type in(0,1) and b.status<>'0') or (b.type = 3 and b.status in('01','02')) \n"
				)+
				"order by b.type desc,b.display_no";

	 	 params.put("pid", pid.toString());
	 	 List<Map<String, Object>> maps = bSqlHelper
				.serachBySql(sql, params);

		 if("Y".equalsIgnoreCase(nameSort)){
			Map<Boolean, List<Map<String, Object>>> part = maps.stream().collect(Collectors.partitioningBy(m -> "3".equals(m.get("type"))));
			List<Map<String, Object>> emps = part.get(true);
			Collator collator = Collator.getInstance(Locale.CHINA);
			emps.sort(Comparator.comparing(o -> collator.getCollationKey(o.get("text").toString())));
			List<Map<String, Object>> result = part.get(false);
			result.addAll(emps);
			return CommTreeUtils.buildTreeMap(result);
		}else{
			List<Map<String, Object>> res = CommTreeUtils.buildTreeMap(maps);
			List<Map<String, Object>> res1 = filterData(res);
			// Finds in-use employees from view_has_normal_account_emp whose VICE_STATION list
			// contains in-use post ids (find_in_set), grouped per employee and post department
			// with the lowest post order. Each row gets id 'emp'+HR_EMP_ID, pid set to that
			// department id, type '4' and a numbered DISPLAY_NO. Only employees with
			// GROUP_STATISTICS '1' in in-use orgs descended from org 10000000 qualify. These rows
			// carry tittle, not title.
			String sql2 = "SELECT\n" +
					"		concat( 'emp', e.HR_EMP_ID ) AS id,\n" +
					"		concat( '', sd.dept_sub ) AS pid,\n" +
					"		e.EMP_NAME AS TEXT,\n" +
					"		e.EMP_CODE AS CODE,\n" +
					"		row_number() OVER ( ORDER BY IF (( sd.ORDER_NUM IS NULL ), 1, 0 ), sd.ORDER_NUM, e.ORDER_NUM ) AS DISPLAY_NO,\n" +
					"		'4' AS type,\n" +
					"		e.HR_EMP_ID AS pkid,\n" +
					"		e.STATUS AS STATUS ,\n" +
					"		'1' as tittle,\n" +
					"		'emp' as class_Name,\n" +
					"		e.EMP_NAME,\n" +
					"		(select emp_id from bas_emp ee where ee.hr_emp_id = e.HR_EMP_ID and ee.is_use='Y') as user_code,\n" +
					"		e.photo_Version_Id as photo_Version_Id\n" +
					"\n" +
					"	FROM\n" +
					"		(\n" +
					"			view_has_normal_account_emp e\n" +
					"			JOIN (\n" +
					"			SELECT\n" +
					"				t.HR_EMP_ID AS HR_EMP_ID,\n" +
					"				min( p.ORDER_NUM ) AS ORDER_NUM,\n" +
					"				p.DEPT_ID AS dept_sub \n" +
					"			FROM\n" +
					"				(\n" +
					"					hr_emp t\n" +
					"					JOIN hr_post p ON ((\n" +
					"							find_in_set( p.POST_ID, t.VICE_STATION ) > 0 \n" +
					"						))) \n" +
					"			WHERE\n" +
					"				((\n" +
					"						t.IS_USE = 'Y' \n" +
					"						) \n" +
					"				AND ( p.IS_USE = 'Y' )) \n" +
					"			GROUP BY\n" +
					"				t.HR_EMP_ID,\n" +
					"				p.DEPT_ID \n" +
					"				) sd ON ((\n" +
					"					sd.HR_EMP_ID = e.HR_EMP_ID \n" +
					"				))) \n" +
					"	WHERE\n" +
					"		((\n" +
					"				e.IS_USE = 'Y' \n" +
					"				) \n" +
					"			AND ( e.HR_EMP_ID <> 0 ) \n" +
					"			AND ( e.GROUP_STATISTICS = '1' ) \n" +
					"			AND e.ORG_ID IN (\n" +
					"				WITH recursive temp AS (\n" +
					"				SELECT\n" +
					"					o.ORG_ID AS org_id,\n" +
					"					o.PORG_ID AS PORG_ID \n" +
					"				FROM\n" +
					"					bas_org o \n" +
					"				WHERE\n" +
					"					((\n" +
					"							o.ORG_ID = 10000000 \n" +
					"							) \n" +
					"					AND ( o.IS_USE = 'Y' )) UNION ALL\n" +
					"				SELECT\n" +
					"					o2.ORG_ID AS org_id,\n" +
					"					o2.PORG_ID AS PORG_ID \n" +
					"				FROM\n" +
					"					( bas_org o2 JOIN temp t ) \n" +
					"				WHERE\n" +
					"					((\n" +
					"							t.org_id = o2.PORG_ID \n" +
					"							) \n" +
					"					AND ( o2.IS_USE = 'Y' ))) SELECT\n" +
					"				temp.org_id \n" +
					"			FROM\n" +
					"			temp \n" +
					"	))";

			List<Map<String, Object>> otherEmp = bSqlHelper.serachBySql(sql2,params);
			// Groups the extra rows by pid as a String so they can be looked up by the String form
			// of each department node's id.
			Map<String, List<Map<String, Object>>> otherEmpDeptList = otherEmp.stream()
					.collect(Collectors.groupingBy(m -> String.valueOf(m.get("pid"))));
			// Grafting runs after filterData, so a leaf department's title is raised by the number
			// of grafted employees while its ancestors' totals stay unchanged.
			recursiveDept(res1, otherEmpDeptList);
			return res1;
		}
	}

	@SuppressWarnings("unchecked")
	public void recursiveDept(List<Map<String, Object>> nodes,  Map<String, List<Map<String, Object>>> otherEmpDeptList) {
		// Recurses into nodes whose children form a non-empty list of maps. Any other node whose
		// className is "dept" is treated as a leaf department and receives the grouped extra
		// employees for its id.
		nodes.forEach(node -> {
			if (isListMapOfStringObjectAndNotEmpty(node.get("children"))) {
				// 递归处理子节点
				recursiveDept((List<Map<String, Object>>) node.get("children"), otherEmpDeptList);
			}else{
				if("dept".equals(Optional.ofNullable(node.get("className")).orElse("").toString())){
					// 子节点为空，并且是部门节点
					String id = Optional.ofNullable(node.get("id")).orElse("0").toString();
					if(otherEmpDeptList.containsKey(id)) {
						// title must parse as an Integer, or valueOf throws NumberFormatException.
						Integer existNum = Integer.valueOf(Optional.ofNullable(node.get("title")).orElse("0").toString());
						List<Map<String, Object>> otherEmps = otherEmpDeptList.get(id);
						// A non-null children value here is a list that failed the check above,
						// for example an empty list, and the extra employees are appended to it.
						if(node.get("children")!=null) {
							List<Map<String, Object>> existChildren = (List<Map<String, Object>>) node.get("children");
							existChildren.addAll(otherEmps);
							node.put("children", existChildren);
						}else {
							node.put("children", otherEmps);
						}

						existNum += otherEmps.size();
						node.put("title", existNum);
					}
				}
			}
		});
	}
	/**
	 * Only the first element is inspected, so a list whose later entries are not maps still
	 * passes. A null value in that first map fails instanceof Object and makes the whole check
	 * false.
	 */
	public boolean isListMapOfStringObjectAndNotEmpty(Object obj) {
		// 判断对象是否为List类型，并且不为null，避免空指针异常
		if (obj != null && obj instanceof List) {
			// 强制转换为List类型
			List<?> list = (List<?>) obj;
			// 判断List是否为空
			if (list.size()>0) {
				// 获取第一个元素
				Object firstElement = list.get(0);
				// 判断第一个元素是否为Map类型
				if (firstElement instanceof Map) {
					// 强制转换为Map类型
					Map<?, ?> map = (Map<?, ?>) firstElement;
					// 判断Map的键是否都是String类型
					boolean isStringKeys = map.keySet().stream().allMatch(key -> key instanceof String);
					// 判断Map的值是否都是Object类型
					boolean isObjectValues = map.values().stream().allMatch(value -> value instanceof Object);
					// 如果键和值都符合条件，返回true
					return isStringKeys && isObjectValues;
				}
			}
		}
		// 否则返回false
		return false;
	}

	private List<Map<String, Object>> filterData(List<Map<String, Object>> res) {
		// Replaces each top-level node's title with the total its subtree returns, which is its
		// own title plus all descendant totals.
		for(int i = 0;i<res.size();i++){
			res.get(i).put("title",filterData(res.get(i)));
		}
		return res;
	}

	/**
	 * Returns the node's own title plus its children's totals, but stores only the children's sum
	 * in title. Example: a dept with title 0 and two employees with title 1 each stores 2 and
	 * returns 2, while each employee ends with title 0. The list overload then resets only
	 * top-level titles to their totals.
	 */
	private int filterData(Map<String, Object> res) {
		int nums = 0;
		int childNums = 0;
		if(!StringUtil.isEmpty(res.get("title"))){
			nums += Integer.parseInt(res.get("title").toString());
		}
		Object child = res.get("children");
		if(!StringUtil.isEmpty(child)){
			List<Map<String, Object>> resChildList = (List<Map<String, Object>>) child;
			for(int j = 0;j<resChildList.size();j++){
				childNums+=filterData(resChildList.get(j));
			}
		}
		res.put("title",childNums);
		nums += childNums;
		return nums;
	}

	/**
	 * 按请求条件获取组织下拉树
	 * @return List<ComBoxTreeNode>
	 */
	public List<ComBoxTreeNode> getBasOrgCombotree(GetBasOrgCombotreeReq req){
		// When isOwnOrg is true, orgId is overwritten with the login user's org before conversion.
		// beanToMap is called with ignoreNullValue true, so null request fields are left out of
		// the parameter map.
		if(null != req.getIsOwnOrg() && req.getIsOwnOrg()) {
			req.setOrgId(SysUtils.getLoginUser().getOrgid());
		}
		Map<String,Object> params = BeanUtil.beanToMap(req, false, true);

		List<Map<String,Object>> mapList=bSqlHelper.getMapList("base.BasOrg.getBasOrgCombotree",params);
		List<ComBoxTreeNode> ll = CommTreeUtils.buildTreeNode(mapList);
		return ll;
	}
}
