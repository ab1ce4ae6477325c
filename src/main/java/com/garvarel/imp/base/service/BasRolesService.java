/*
 * Manages role records and looks up the accounts, menus and buttons tied to a role or account.
 * Inline SQL strings run through sqlHelper, named statements run through bSqlHelper, and simple
 * lookups and saves go through basrolesDao. A role counts as active while isUse is "Y", so
 * deleting only sets "N" and then clears the role's account links. findRoleLevelByAccountId
 * combines the role and account services to pick one account, organisation and level from several
 * accounts. Every public method runs inside the class-level transaction.
 */
package com.garvarel.imp.base.service;

import com.garvarel.imp.base.common.util.BeetlSQLHelper;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.NativeSqlHelper;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.dao.BasRolesDao;
import com.garvarel.imp.base.entity.BasRoles;
import com.garvarel.imp.gen.util.DBPropertyUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasRolesService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasRolesDao basrolesDao;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private BasRolesAccountService basrolesaccountService;
	/**
	 * sqlHelper runs SQL text built in this class, while bSqlHelper runs statements named by id,
	 * such as "base.BasRoles.selectAllocate", with the params map as bindings.
	 */
	@Autowired
	private BeetlSQLHelper bSqlHelper;
    
	/**
	* 查询所有有效的角色
	*/
	public List<BasRoles> findAll(){
		
		return  basrolesDao.findByIsUse("Y");
	}
	
	/**
	* 验证名称是否有重复
	*/
	public JsonMsg checkRepeat(BasRoles entity){
		JsonMsg msg=new JsonMsg();
		// No match means the name is free. Two or more active matches always count as a clash. One
		// match clashes unless it is this same role being edited, so re-saving a role under its
		// own name passes. A new entity has a null roleId, so any match fails it.
		List<BasRoles>list=basrolesDao.findByRoleNameAndIsUse(entity.getRoleName(),"Y");
		if(list.size()>1){
			msg.setSuccess(false);
			msg.setMsg("角色名称有重复,请核对后重新保存");
		}else if(list.size()==1){
			if(!list.get(0).getRoleId().equals(entity.getRoleId())){
				msg.setSuccess(false);
				msg.setMsg("角色名称有重复,请核对后重新保存");
			}
		}
		return msg;
	}
	
	/**
	 * 根据ID查找
	 * @param id
	 * @return
	 */
	public BasRoles findBasRoles(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so callers get an
		// exception and never null.
		BasRoles entity = basrolesDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存
	 * @param entity
	 */
	public void saveBasRoles(BasRoles entity) {
		basrolesDao.save(entity);
	}
	
	/**
	 * 分页查询集合
	 */
	public PageObject PageAll(String roleType,Long orgid,String  search,int page,int rows)  {
		PageObject pageobject=new PageObject();
		Map<String, Object>params=new HashMap<String,Object>();
		StringBuffer sql=new StringBuffer("select * from BAS_ROLES t where  t.is_use=:isUse \n");
		params.put("isUse", "Y");
		if(StrKit.notBlank(roleType)){
			// Named parameters let roleType expand into a list for IN, for example "1,2" becomes
			// ["1","2"].
			sql.append(" and t.role_type in (:roleType) \n");
			params.put("roleType", Arrays.asList(roleType.split(",")));
		}
		if(!StringUtils.isEmpty(search)){
			sql.append(" and (");
			sql.append("   upper(t.ROLE_NAME) like :search ");
			sql.append(" or  upper(t.ROLE_CODE) like :search ");
			sql.append(") ");
			// The search runs without regard to case on name or code, because both the column and
			// the term are upper-cased and the term is wrapped in %.
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		sql.append("	order by t.DISPLAY_NO ");
		// The query is built fully before paging, so the order by stays last.
		pageobject=sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		
		Map<String, String>dicmapper=new HashMap<String, String>();
		dicmapper.put("ROLE_TYPE", "ROLE_TYPE");
		dicmapper.put("ROLE_ORIGIN", "ROLE_ORIGIN");
		// Codes in the ROLE_TYPE and ROLE_ORIGIN columns of the page rows are formatted using
		// dictionaries of the same names.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * 分页查询已经分配的集合
	 */
	public PageObject PageAllocated(Long accountId,String  search,int page,int rows,String sort, String order)  {
		
		Map<String, Object> params = new HashMap<>();
		/**查询*/
		if(!StringUtils.isEmpty(search)){
			// Each % in the term gets a / in front, so "50%" becomes "%50/%%" and the user's % is
			// escaped in the pattern.
			params.put("search", "%"+search.toUpperCase().replace("%", "/%")+"%");
		}
		/**排序*/
		if (!StringUtils.isEmpty(sort)) {
			// The sort field goes through DBPropertyUtil.underscoreName before it reaches the
			// named statement, while order is passed on as given.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		params.put("accountId",accountId);
		
		
		// PageRequest.of throws IllegalArgumentException when page is negative or rows is below 1.
		return bSqlHelper.serachPage("base.BasRoles.selectAllocate", params, PageRequest.of(page, rows));
	}
	
	
	/**
	 * 查询某个角色是否在流程中使用了。
	 * @param roleId
	 * @return
	 */
	public String isRoleUseInFlow(Long roleId){
		Map<String, Object>params=new HashMap<String,Object>();

		params.put("roleId",">"+roleId);
		// The result is read as a string. delBasRolesAndAccount treats any non-blank value as the
		// names of the flows that use the role.
		return bSqlHelper.getStringValue("base.BasRoles.getRolesFlow", params);

	}
	
	
	/**
	 * 根据账号查询角色数组里面角色级别最高的角色归属的机构和角色的等级
	 *  1 。账号所有机构如果有总部机构，就只考虑总部的角色 
	 *  2. 当有多个多个角色的情况，查询角色等级为3或者5的角色
	 *  3. 多个账号还是按最高等级角色算。
	 * @param ids 逗号分隔的账号ID
	 * @return
	 */
	public Map<String, Object> findRoleLevelByAccountId(String ids){
		// roleLevel starts at 10, above both accepted levels, so the first level 3 or 5 found
		// always wins. rorgId 0 means nothing has been chosen yet.
		int roleLevel=10;long acc=0;
		long rorgId=0;
		Map<String, Object> obj = new HashMap<String, Object>();
		
		String[] idStr = null;
		// A null or empty ids string returns null before any lookup.
		if(ids!=null&&ids.length()>0) {
			idStr = ids.split(",");
		}else {
			return null;
		}
		if(idStr != null && idStr.length > 0) {
			for (int i=0;i<idStr.length;i++) {
				// Long.parseLong throws NumberFormatException for any entry that is not a bare
				// number, including one with spaces such as "1, 2".
				long account = Long.parseLong(idStr[i]);
				List<Map<String, Object>> findRolesByAccountId = basrolesaccountService.findRolesByAccountId(account);
				long orgId = basEmpAccountService.findById(account).getOrgId();
				if(findRolesByAccountId!=null&&findRolesByAccountId.size()>0){
					for(Map roelsBy:findRolesByAccountId){
						if(roelsBy.get("ROLE_LEVEL")!=null){
							int level=Integer.parseInt(roelsBy.get("ROLE_LEVEL").toString());
							// Only levels 3 and 5 are considered, and all other roles are ignored.
							if(level ==3 || level ==5) {
								// Once a role under org 10000000 is chosen, only a lower level
								// under that same org can replace it, and roles under other orgs
								// can no longer replace it.
								if(orgId==10000000&&(rorgId==0||rorgId==10000000)) {
									if(level<roleLevel){
										roleLevel=level;acc=account;rorgId=orgId;
									}
								}
								// Between orgs other than 10000000, the lower level wins, and the
								// account and org come with it.
								if(orgId!=10000000&&(rorgId==0||(rorgId!=0&&rorgId!=10000000))) {
									if(level<roleLevel){
										roleLevel=level;acc=account;rorgId=orgId;
									}
								}
								// A role under org 10000000 replaces a choice from any other org
								// whatever its level. For example, A at org 20 with level 3 is
								// replaced by B at org 10000000 with level 5.
								if(orgId==10000000&&(rorgId==0||(rorgId!=0&&rorgId!=10000000))) {
									roleLevel=level;acc=account;rorgId=orgId;
								}
							}
						}
					}
				}	
				
			}
		}
		// Still 0 means no account had a level 3 or 5 role, so the caller gets null and not a map.
		if(rorgId==0){
			return null;
		}
		//账号ID
		obj.put("highestAccount", acc);
		obj.put("highestOrg", rorgId);
		obj.put("roleLevel", roleLevel);
		return obj;
	}
	
	/**
	 * 查询所有的角色id
	 * @return
	 */
	public String getAllRoles(){
		Map<String, Object>params=new HashMap<String, Object>();
		return bSqlHelper.getStringValue("base.BasRoles.getAllRoles", params);
	}
	
	/**
	 *  查询账号中对应的角色最高级别角色code 和levelCode 横向的机构编号
	 * @param accountId
	 * @return
	 */
	public Map<String,Object> getRolesLevelByAccount(Long accountId){
		
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("accountId", accountId);
		
		// The result is whatever single row the named query returns, taken as a column-to-value
		// map.
		Map<String,Object>  codeList = bSqlHelper.getMap("base.BasRoles.getRolesCodeByAccount", params);
		return codeList;
	}
	
	/**
	 * 根据角色编码查找有效的角色
	 * @param roleCode
	 * @return
	 */
	public BasRoles findByRoleCode(String roleCode) {
		// Only roles with isUse "Y" are matched, so a soft-deleted role with this code is not
		// found.
		return basrolesDao.findByRoleCodeAndIsUse(roleCode, "Y");
	}
	
	/**
	 * 根据机构分页查询账号数据
	 * @param orgId  机构ID
	 * @param search  搜索用
	 * @param page  页数
	 * @param rows  每页行数
	 * @return
	 */
	public Object pageBasEmpAccountData(String orgId, String search, int page,
			int rows) {
		Map<String,Object>params=new HashMap<String,Object>();
		
		if(!StringUtils.isEmpty(orgId)){
			params.put("orgId", orgId);
		}
		if(!StringUtils.isEmpty(search)){
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		return bSqlHelper.serachPage("base.BasRoles.pageBasEmpAccountData", params, PageRequest.of(page, rows));
	}

	
	/**
	 * 根据账号ID查询 该账号下的角色
	 * @param accountId
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	public Object pageRolesDataByAccount(Long accountId,String search,int page,int rows){
		Map<String, Object>params=new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search)){
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		// Without an account, the same search runs over all roles through a different named
		// statement.
		if(accountId!=null){
			params.put("accountId", accountId);
			return bSqlHelper.searchPage("base.BasRoles.pageRolesDataByAccount", params, PageRequest.of(page, rows));
		}else{
			return bSqlHelper.searchPage("base.BasRoles.pageRolesDataAll", params, PageRequest.of(page, rows));
		}
	}
	
	
	/**
	 * 根据账号ID和角色ID查询角色的菜单数据，未指定角色时查询全部
	 * @param accountId
	 * @param roleId
	 * @param roleSign
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	public Object pageRolesMenuDataByAccount(Long accountId,String roleId,String roleSign,String search,int page,int rows){
		Map<String, Object>params=new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search)){
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		if(accountId!=null){
			params.put("accountId", accountId);
		}
		// The roleId decides which statement runs. accountId, when given, is bound in both cases.
		if(!StringUtils.isEmpty(roleId)) {
			params.put("roleId", roleId);
			return bSqlHelper.searchPage("base.BasRoles.pageRolesMenuDataByAccount", params, PageRequest.of(page, rows));
		}else {
			return bSqlHelper.searchPage("base.BasRoles.pageRolesMenuDataAll", params, PageRequest.of(page, rows));
		}
		
	}
	
	/**
	 * 根据登陆账户和菜单ID查询按钮
	 * @param accountId
	 * @param menuId
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	public Object pageRolesButtonDataByAccount(Long accountId,String menuId,String search,int page,int rows){
		Map<String, Object>params=new HashMap<String,Object>();
		// With no menuId, nothing is queried and null is returned. Otherwise accountId picks
		// between the account-limited statement and the menu-only statement.
		if(!StringUtils.isEmpty(menuId)){
			params.put("menuId", menuId);
			if(accountId!=null){
				params.put("accountId", accountId);
				return bSqlHelper.searchPage("base.BasRoles.pageRolesButtonDataByAccount", params, PageRequest.of(page, rows));
			}else{
				return bSqlHelper.searchPage("base.BasRoles.pageRolesButtonDataByMenuId", params, PageRequest.of(page, rows));
			}
		}else{
			return null;
		}
	}
	
	
	/**
	 * 根据角色查看关联的账号
	 * @param roleSign  角色标识
	 * @param roleId  角色ID
	 * @param search  搜索用
	 * @param page  页数
	 * @param rows  每页行数
	 * @return
	 */
	public Object pageRolesReferAccountData(String roleSign, String roleId,String search,
			int page, int rows) {
		Map<String,Object>params=new HashMap<String,Object>();
		
		// roleId is required and null is returned without it. search and roleSign are optional
		// filters.
		if(!StringUtils.isEmpty(roleId)){
			params.put("roleId", roleId);
			if(!StringUtils.isEmpty(search)){
				params.put("search", "%"+search.toUpperCase()+"%");
			}
			if(!StringUtils.isEmpty(roleSign)){
				params.put("roleSign", roleSign);
			}
			return bSqlHelper.searchPage("base.BasRoles.pageRolesReferAccountData", params, PageRequest.of(page, rows));
		}
		return null;
	}
	
	/**
	 * 根据菜单查看给授权的账号
	 * @param menuId  菜单ID
	 * @param search  搜索用
	 * @param page  页数
	 * @param rows  每页行数
	 * @return
	 */
	public Object pageMenuReferAccountData(String menuId,String search,
			int page, int rows) {
		Map<String,Object>params=new HashMap<String,Object>();
		
		// A blank menuId returns null without running a query.
		if(!StringUtils.isEmpty(menuId)){
			params.put("menuId", menuId);
			if(!StringUtils.isEmpty(search)){
				params.put("search", "%"+search.toUpperCase()+"%");
			}
			return bSqlHelper.searchPage("base.BasRoles.pageMenuReferAccountData", params, PageRequest.of(page, rows));
		}else{
			return null;
		}
	}
	
	/**
	 * 根据菜单查看给授权的角色
	 * @param menuId  菜单ID
	 * @param search  搜索用
	 * @param page  页数
	 * @param rows  每页行数
	 * @return
	 */
	public Object pageMenuReferRolesData(String menuId,String search,
			int page, int rows) {
		Map<String,Object>params=new HashMap<String,Object>();
		
		if(!StringUtils.isEmpty(menuId)){
			params.put("menuId", menuId);
			if(!StringUtils.isEmpty(search)){
				params.put("search", "%"+search.toUpperCase()+"%");
			}
			return bSqlHelper.searchPage("base.BasRoles.pageMenuReferRolesData", params, PageRequest.of(page, rows));
		}else{
			return null;
		}
	}
	
	
	/**
	 * 查询某个角色下的所有用户
	 * @param id 角色ID
	 * @return
	 */
	public List<Map<String,Object>> getRoleAccountByRoleId(Long id){
		
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("roleId", id);
		// Each account linked to the role comes back as one column-to-value map.
		List<Map<String,Object>> list = bSqlHelper.getMapList("base.BasRoles.getRoleAccountByRoleId", params);
		return list;
		
	}
	
	
	/**
	 * 根据id删除角色
	 * @param id
	 * @return
	 */
	@Transactional
	public Object delBasRolesAndAccount(Long id){
		// 流程中使用的角色不能删除，需在修改数据前检查
		String useFlows=isRoleUseInFlow(id);
        if(com.gexin.rp.sdk.base.uitls.StringUtils.isNotBlank(useFlows)){
        	return new JsonMsg(false, "角色已经用在"+useFlows+"流程中使用,暂时不能删除");
		}
		// findBasRoles throws when the id has no row, so an unknown id ends here with
		// NoSuchElementException.
		BasRoles entity = findBasRoles(id);
		if(entity!=null){
			// Roles with roleOrigin "1" are refused before any data changes.
			if("1".equals(entity.getRoleOrigin())){
				return new JsonMsg(false, "系统预置角色不允许删除");
			}
			// Soft delete: the role row stays with isUse "N", so findAll and the paged lists no
			// longer show it.
			entity.setIsUse("N");
			this.saveBasRoles(entity);
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("roleId", id);
			// The account links are removed in the same transaction, so a runtime exception here
			// also rolls back the isUse change.
			bSqlHelper.updateOrDelete("base.BasRoles.delRoleAccountByRoleId",params);
		}
		return new JsonMsg();
	}
	
}
