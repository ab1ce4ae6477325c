/*
 * Manages which accounts hold which roles, stored as rows of BAS_ROLES_ACCOUNT, through a Spring
 * Data DAO, native SQL and named BeetlSQL templates. The role's roleType sets the scope: "dept"
 * roles are matched and stored per organization and department, "org" roles per organization, and
 * any other type by role and account alone. PageRoleAccount lists an organization's accounts that
 * do or do not hold a role, and getRoleSelectAcount reuses it to list current members.
 * moveBasRolesAccount and moveBasRolesAccountNew add or remove assignments in batches from
 * comma-separated id strings. The class is @Transactional, so each public call runs in one Spring
 * transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysContent;
import com.garvarel.imp.base.dao.BasEmpAccountDao;
import com.garvarel.imp.base.dao.BasRolesAccountDao;
import com.garvarel.imp.base.entity.BasRoles;
import com.garvarel.imp.base.entity.BasRolesAccount;
import com.garvarel.imp.sys.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasRolesAccountService {

	@Autowired
    private BeetlSQLHelper bSqlHelper;
	@Autowired
	private NativeSqlHelper sqlHelper;

	@Autowired
	private CommonService commonService;

	@Autowired
	private BasRolesAccountDao basrolesaccountDao;

	@Autowired
	private BasRolesService basRolesService;

    @Autowired
    private BasEmpAccountDao basEmpAccountDao;

	public BasRolesAccount findBasRolesAccount(Long id) {
		// Optional.get() throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		BasRolesAccount entity = basrolesaccountDao.findById(id).get();
		return entity;
	}

	public void saveBasRolesAccount(BasRolesAccount entity) {
		basrolesaccountDao.save(entity);
	}

	public void delBasRolesAccount(Long id){
		 basrolesaccountDao.deleteById(id);
	}
	/**
	 * Pages the raw table rows. With a search term, the same ?1 value is bound to all three LIKE
	 * tests, so "12" matches any row whose ID, ROLE_ID or ACCOUNT_ID contains 12, compared in
	 * upper case.
	 */
	public PageObject PageAll(String search,int page,int rows){
        PageObject pageobject = new PageObject();

        String sql = "select * from BAS_ROLES_ACCOUNT t "
        + " order by t.ID";
        if(!StringUtils.isEmpty(search)){
        	sql  = "select * from BAS_ROLES_ACCOUNT t where "
        			+ "  upper(t.ID) like ?1 "
        			+ " or upper(t.ROLE_ID) like ?1 "
        			+ " or upper(t.ACCOUNT_ID) like ?1 "
        			+ " order by t.ID";
            pageobject = sqlHelper.pagerNativeSQL(sql, new Object[]{"%"+search.toUpperCase()+"%"}, page, rows);
        }else{

        	pageobject = sqlHelper.pagerNativeSQL(sql,  page, rows);
        }
        Map<String,String> dicmapper = new HashMap();
        commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
        return pageobject;
    }

	/**
	 * 获取角色已选成员
	 * @param orgid
	 * @param deptid
	 * @param roleid
	 * @return
	 */
	public List getRoleSelectAcount(Long orgid,Long deptid,Long roleid){

		// Asks for page 1 with 999999 rows, so in practice the whole member list comes back in one
		// page: inout is true, with no not-member filters and no search.
		return PageRoleAccount(true,orgid,deptid,roleid,null,null, "", 1, 999999).getRows();
	}



	/**
     * 角色成员页面
     * @param inout  true 已选 false未选
     * @param orgid  组织机构id
     * @param deptid 部门ID
     * @param roleid 角色id
     * @param unOrgid 未选组织机构ID
	 * @param unDeptid 未选部门ID
     * @param search 查询条件
     * @param page
     * @param rows
     * @return
     */
	public PageObject PageRoleAccount(Boolean inout,Long orgid,Long deptid,Long roleid,Long unOrgid,Long unDeptid,
			String search,int page,int rows) {

		PageObject pageobject = new PageObject();
		// Without a role there is nothing to compare against, so an empty PageObject is returned
		// without a query.
		if(roleid == null){
			return pageobject;
		}
		BasRoles role = this.basRolesService.findBasRoles(roleid);
		String roleType = role.getRoleType();
		Map<String, Object> params = new HashMap<>();
		String deptsql = "";
		String inandout = "";
		if(inout){
			inandout = " in ";
		}else{
			inandout = " not in ";
		}
		// The dept check comes first. A "dept" role with a null deptid gets no extra filter, so
		// the subquery then matches every row of the role in any department.
		if("dept".equals(roleType) && deptid != null){
			deptsql = " and d.dept_id = :deptid \n";
			params.put("deptid", deptid);
		}else if("org".equals(roleType) && orgid != null){
			deptsql = " and d.org_id = :orgid \n";
			params.put("orgid", orgid);
		}

		// The outer query reads active accounts. "b.is_use = 'Y'" in WHERE drops rows where the
		// left join to bas_emp found nothing, so only accounts with an active employee of status
		// 01 or 02 appear. hr_emp is joined only to supply order_num for sorting. Inside the
		// subquery, alias d is bas_roles_account, and the scope filter in deptsql refers to that
		// row, not to bas_dept.
		StringBuffer sql=new StringBuffer(
		"select a.account_id,\n"+
		"       a.account_name,\n"+
		"       b.emp_name,\n"+
		"       d.dept_name,\n"+
		"       concat(o.abbr,'·',d.dept_name) full_dept_name,\n"+
		"       d.dept_id,\n"+
		"       o.org_id\n"+
		"  from bas_emp_account a\n"+
		"  left join bas_emp b\n"+
		"    on a.emp_id = b.emp_id\n"+
		"   and b.status in :status \n"+
		"  left join hr_emp h\n"+
		"    on h.hr_emp_id = b.hr_emp_id\n"+
		"   and h.is_use = 'Y'\n"+
		"  left join bas_dept d\n"+
		"    on a.dept_id = d.dept_id\n"+
		"  left join bas_org o\n"+
		"    on a.org_id = o.org_id\n"+
		" where a.is_use = 'Y'\n"+
		"   and b.is_use = 'Y'\n"+
		"   and a.account_id "+inandout+
		"       (select d.account_id from bas_roles_account d where d.role_id = :roleid "+deptsql+") \n");
		params.put("status", Arrays.asList("02","01"));
		params.put("roleid", roleid);
		if(StrKit.notNull(search)){
			sql.append("   and (upper(a.account_name) like :search or upper(b.emp_name) like :search ) \n");
			params.put("search","%"+search.toUpperCase()+"%");
		}
		// Members with no orgid are limited to employees with no org. For non-members the query
		// walks the org tree: the recursive CTE starts at unOrgid (or orgid when unOrgid is null)
		// and follows porg_id down to every descendant. If both are null, "org_id = null" matches
		// nothing and the page comes back empty.
		if(inout && orgid == null){
            sql.append(" and b.org_id is null");
		}else if(!inout){
			if(unOrgid == null){
                unOrgid = orgid;
			}
            sql.append(" and o.org_id in (with recursive tmp as \n" +
					"(select o1.org_id id from BAS_ORG o1 where o1.org_id = :unOrgid \n" +
					"UNION ALL select o2.org_id id from BAS_ORG o2,tmp t  where t.id = o2.porg_id) select *  from tmp p)  \n");
            params.put("unOrgid", unOrgid);
            if(unDeptid != null){
                sql.append(" and a.dept_id = :unDeptid");
                params.put("unDeptid", unDeptid);
			}
		}
		// Accounts with no hr_emp order number sort after all numbered ones because they count as
		// 9999999. Ties fall back to org sort and then dept display order.
		sql.append("\torder by IFNULL(h.order_num,9999999), o.sort, d.display_no ");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		return  pageobject;
	}
	
	public BasRolesAccount findByRoleIdAndAccountId(Long roleid,Long accountid){
		return basrolesaccountDao.findByRoleIdAndAccountId(roleid, accountid);
	}
    /**
     * Only non-null arguments go into the map, so the template receives only the keys that were
     * given.
     */
    public List<BasRolesAccount> findByroleIdAndAccountId(Long roleid,Long accountid){
        Map<String, Object> params = new HashMap<>();
        if(roleid != null){
            params.put("roleid", roleid);
        }
        if(accountid != null){
            params.put("accountid", accountid);
        }
        return  bSqlHelper.getList("business.gm.GmAssetsDepreciation.findByroleIdAndAccountId", params, BasRolesAccount.class);
    }

    public List<BasRolesAccount> findByRoleIdAndAccountId(List<Long> roleids,Long accountid){
        return basrolesaccountDao.findByRoleIdInAndAccountId(roleids, accountid);
    }

	/**
	 * Membership in the super-admin role is a single lookup on the fixed role id from SysContent.
	 */
	public boolean isHasAdminRoles(Long accountid) {
		BasRolesAccount b = this.basrolesaccountDao.findByRoleIdAndAccountId(SysContent.ROLE_ID_SUPER_ADMIN, accountid);
		if (b!=null) {
			return true;
		}
		return false;
	}
	
	public boolean isAccountHasRoles(Long accountid) {
		boolean hasRoles = false;
		String sql = "select count(1)\n" + 
				"  from bas_roles_account t, bas_roles r\n" + 
				" where t.role_id = r.role_id\n" + 
				"   and r.is_use = 'Y'\n" + 
				"   AND t.account_id = ?1";
		Object object = sqlHelper.getSingal(sql, new Object[] {accountid});
		// Only roles with is_use = 'Y' are counted. The count is parsed from its string form, so
		// it works whatever numeric type the driver returns.
		if (object != null && Integer.parseInt(object.toString()) > 0) {
			hasRoles = true;
		}
		return hasRoles;
	}

	/**
	 * accountids is split before the roleid check, so it must not be null even when roleid is. An
	 * empty entry, as in "1,,2", makes Long.parseLong throw.
	 */
	public void moveBasRolesAccount(boolean inout,Long roleid,Long orgid,Long deptid,String accountids){
		String[] accounts = accountids.split(",");
		if(roleid == null){
			return;
		}
		BasRoles role = this.basRolesService.findBasRoles(roleid);
		String roleType = role.getRoleType();

		if(inout){
			for(String accountid : accounts){
				BasRolesAccount entity = new BasRolesAccount();

				// The existing row is looked up in the same scope the role type uses when storing
				// it, so an account can hold a dept role separately in several departments.
				if("org".equals(roleType)){
					entity = basrolesaccountDao.findByRoleIdAndOrgIdAndAccountId(roleid, orgid,Long.parseLong(accountid));

				}else if("dept".equals(roleType)){
					entity = basrolesaccountDao.findByRoleIdAndOrgIdAndDeptIdAndAccountId(roleid,orgid,deptid,Long.parseLong(accountid));
				}else{
					entity = basrolesaccountDao.findByRoleIdAndAccountId(roleid,Long.parseLong(accountid));
				}
				// An insert happens only when no matching row exists, so sending the same account
				// twice creates no duplicate.
				if(entity == null){
					BasRolesAccount newentity = new BasRolesAccount();
					newentity.setRoleId(roleid);
					if("dept".equals(roleType) && deptid != null){
						newentity.setOrgId(orgid);
						newentity.setDeptId(deptid);
					}else if("org".equals(roleType)  && orgid != null){
						newentity.setOrgId(orgid);
					}
					newentity.setAccountId(Long.parseLong(accountid));
					basrolesaccountDao.save(newentity);
				}
			}
		}else{
			 // For removal, the ids are collected so that each scope issues a single bulk delete.
			 List<Long> accountlist = new ArrayList<>();
			for(String accountid : accounts){
				accountlist.add(Long.parseLong(accountid));
			}
			if("org".equals(roleType)){
				basrolesaccountDao.deleteByRoleIdAndOrgIdAndAccountIdIn(roleid,orgid,accountlist);
			}else if("dept".equals(roleType)){
				basrolesaccountDao.deleteByRoleIdAndOrgIdAndDeptIdAndAccountIdIn(roleid,orgid,deptid,accountlist);
			}else{
				basrolesaccountDao.deleteByRoleIdAndAccountIdIn(roleid,accountlist);
			}
		}
	}

	/**
	 * The flag here runs opposite to moveBasRolesAccount: false adds roles to the account and true
	 * deletes. A non-empty ids replaces roleIds. Each entry is parsed as a role id when adding,
	 * but as a BAS_ROLES_ACCOUNT row id when deleting.
	 */
	public void moveBasRolesAccountNew(boolean inout,Long accountId,Long orgId,Long deptId,String roleIds,String ids){
		String[] roles = roleIds.split(",");
		if(ids!=null && !ids.isEmpty()){
			roles = ids.split(",");
		}
		if(accountId == null){
			return;
		}
		if(!inout){
			for(String roleId : roles){
				// Each role is loaded on its own, because its type decides the scope of both the
				// lookup and the new row.
				BasRoles role = this.basRolesService.findBasRoles(Long.parseLong(roleId));
				String roleType = role.getRoleType();
				BasRolesAccount entity = new BasRolesAccount();

				if("org".equals(roleType)){
					entity = basrolesaccountDao.findByRoleIdAndOrgIdAndAccountId(Long.parseLong(roleId), orgId,accountId);

				}else if("dept".equals(roleType)){
					entity = basrolesaccountDao.findByRoleIdAndOrgIdAndDeptIdAndAccountId(Long.parseLong(roleId),orgId,deptId,accountId);
				}else{
					entity = basrolesaccountDao.findByRoleIdAndAccountId(Long.parseLong(roleId),accountId);
				}
				if(entity == null){
					BasRolesAccount newentity = new BasRolesAccount();
					newentity.setRoleId(Long.parseLong(roleId));
					if("dept".equals(roleType) && deptId != null){
						newentity.setOrgId(orgId);
						newentity.setDeptId(deptId);
					}else if("org".equals(roleType)  && orgId != null){
						newentity.setOrgId(orgId);
					}
					newentity.setAccountId(accountId);
					basrolesaccountDao.save(newentity);
				}
			}
		}else{
			//  删除账号 和角色关联关系
			for(String id : roles){
				basrolesaccountDao.deleteById(Long.parseLong(id));
			}
		}
	}

	/**
	 * 根据角色id列表，查询授权账号列表
	 * @param roleIds 角色id列表
	 * @return
	 */
	public List<Map<String, Object>> findBasRolesAccountListByRoleIds(String roleIds){
		 List<Long> roleIdList = new ArrayList<>();
		 // Entries are trimmed, so "3, 5" becomes [3, 5]. An empty entry makes parseLong throw.
		 for(String roleId : roleIds.split(",")){
			 roleIdList.add(Long.parseLong(roleId.trim()));
		 }
		 // DISTINCT returns an account once even when it holds several of the roles. Each map
		 // carries one account_id column.
		 String sql = "select distinct t.account_id from bas_roles_account t where t.role_id in :roleIds";
		 Map<String, Object> params = new HashMap<>();
		 params.put("roleIds", roleIdList);
		 List<Map<String,Object>> resultList= sqlHelper.queryByNativeSQL(sql,params);
		 return resultList;
	}

	/**
	 * 根据accountId 查询角色信息
	 * @param accountId
	 * @return
	 */
	public List<Map<String, Object>> findRolesByAccountId(Long accountId){
		// Unlike isAccountHasRoles, roles are not filtered on is_use, so inactive roles are
		// returned too.
		String sql = "select r.* from bas_roles_account t,bas_roles r where r.role_id = t.role_id and t.account_Id=:accountId";
		Map<String, Object> params = new HashMap<String,Object>();
        params.put("accountId", accountId);
		List<Map<String,Object>> resultList= sqlHelper.queryByNativeSQL(sql,params);
		return resultList;
	}

	public List<BasRolesAccount> findAccountByRoleIdAndOrgId(long roleId,long orgId){
		List<BasRolesAccount> bra = basrolesaccountDao.findByRoleIdAndOrgId(roleId,orgId);
		return  bra;
	}

	public List<BasRolesAccount> findAccountByRoleIdAndDeptId(long roleId,long deptId){
		List<BasRolesAccount> bra = basrolesaccountDao.findByRoleIdAndDeptId(roleId,deptId);
		return  bra;
	}

	public List<BasRolesAccount> findAccountInRoleIds(List<Long> roleIds){
		List<BasRolesAccount> bra = basrolesaccountDao.findByRoleIdIn(roleIds);
		return  bra;
	}

	public List<BasRolesAccount> findAccountByRoleId(long roleId){
		List<BasRolesAccount> bra = basrolesaccountDao.findByRoleId(roleId);
		return  bra;
	}

    public List<BasRolesAccount> findByAccountIdAndRoleId(long accountId,long roleId){
        Map<String,Object> params = new HashMap<>();
        params.put("accountId",accountId);
        params.put("roleId",roleId);
        List<BasRolesAccount> bra = bSqlHelper.getList("base.BasGroup.findByAccountIdAndRoleId",params, BasRolesAccount.class);
        return  bra;
    }

    public List<Map<String,Object>> listUnitByRoleCode(String roleCode,String detailId){
		Map<String,Object> params = new HashMap<>();
		// A detailId that is non-empty and not the literal text "null" takes priority, and
		// roleCode is then ignored.
		if(StringUtils.isNotEmpty(detailId)&&!detailId.equals("null")){
			params.put("detailId",detailId);
			return bSqlHelper.getMapList("base.BasRolesAccount.listOrgOrDeptByAcountRole",params);
		}
        List roleCodelist = ListUtils.stringToList(roleCode);
		if(roleCodelist!=null&&roleCodelist.size()>0){
			// The first code's role type picks the template for the whole list of codes. A type
			// other than org or dept, or no codes, yields an empty list.
			BasRoles role = this.basRolesService.findByRoleCode((String)roleCodelist.get(0));
			params.put("roleCode",roleCodelist);
			if("org".equals(role.getRoleType())){
                return bSqlHelper.getMapList("base.BasRolesAccount.listOrgByAcountRole",params);
            }else if("dept".equals(role.getRoleType())){
                return bSqlHelper.getMapList("base.BasRolesAccount.listDeptByAcountRole",params);
            }else{
                return Collections.emptyList();
            }
		}else{
			return Collections.emptyList();
		}
	}
}
