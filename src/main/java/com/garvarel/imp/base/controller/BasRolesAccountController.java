/*
 * Manages links between roles and accounts under /BasRolesAccount: paging, moving accounts into or
 * out of a role, single-record find, save and delete, and unit lookups by role code. The two move
 * endpoints change assignments through BasRolesAccountService first and then call
 * SysUtils.clearShiroCache for each affected account id, so cached permissions for those accounts
 * are dropped after the change. The unit lookups answer a blank role code without calling the
 * service.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.ComboxUtils;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasRolesAccount;
import com.garvarel.imp.base.service.BasRolesAccountService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasRolesAccount")
public class BasRolesAccountController extends BaseController{

	@Autowired
	private BasRolesAccountService basrolesaccountService;
	
	
	
	
	@RequestMapping(value = "/pageBasRolesAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasRolesAccount(
			@RequestParam(value = "search", defaultValue = "") String search, 
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return basrolesaccountService.PageAll(search, page, rows);
	}
	
	@RequestMapping("/PageRoleAccountInAndOut")
	@ResponseBody
	public Object PageRoleAccountInAndOut(
			@RequestParam(value = "inout", defaultValue = "false") boolean inout,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "deptid", defaultValue = "") Long deptid,
			@RequestParam(value = "unOrgid", defaultValue = "") Long unOrgid,
			@RequestParam(value = "unDeptid", defaultValue = "") Long unDeptid,
			Long roleid,
			@RequestParam(value = "search", defaultValue = "") String search, 
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// orgid defaults to 0, while deptid, unOrgid and unDeptid have an empty default, which
		// Spring converts to null for a Long. The service receives roleid right after deptid,
		// ahead of the two exclusion ids, which differs from the order of the parameters here.
		return basrolesaccountService.PageRoleAccount(inout, orgid, deptid, roleid, unOrgid, unDeptid, search, page, rows);
	}
	
	
	
	@RequestMapping("/moveBasRolesAccount")
	@ResponseBody
	public Object moveBasRolesAccount(
			@RequestParam(value = "inout", defaultValue = "false") boolean inout,
			@RequestParam(value = "roleid", defaultValue = "0") Long roleid,
			Long orgid,Long deptid,String accountids
			) {
		JsonMsg msg = new JsonMsg();
		// The cache is cleared only after the service call returns, so a failed move leaves the
		// cache untouched.
		basrolesaccountService.moveBasRolesAccount(inout,roleid,orgid,deptid,accountids);
		// accountids must be comma-separated numbers: "12,34" clears the cache for accounts 12 and
		// 34. A blank or non-numeric piece makes Long.parseLong throw after the move has already
		// been applied.
		for (String idstr : accountids.split(",")) {
			SysUtils.clearShiroCache(Long.parseLong(idstr));
		}
		return msg;
	}
	@RequestMapping("/moveBasRolesAccountNew")
	@ResponseBody
	public Object moveBasRolesAccountNew(
			@RequestParam(value = "inout", defaultValue = "false") boolean inout,
			@RequestParam(value = "accountId", defaultValue = "0") Long accountId,
			Long orgId,	Long deptId, String roleIds, String ids
			) {
		JsonMsg msg = new JsonMsg();
		// This variant works from one account's side, passing that account with roleIds and ids to
		// the service. accountId defaults to 0 when omitted.
		basrolesaccountService.moveBasRolesAccountNew(inout, accountId ,orgId, deptId, roleIds, ids);
		// Only the single account's cache is cleared, matching the one account this call changes.
		SysUtils.clearShiroCache(accountId);
		return msg;
	}
	@RequestMapping("/findBasRolesAccount")
	@ResponseBody
	public Object findBasRolesAccount(Long id){
		return basrolesaccountService.findBasRolesAccount(id);
	}

	@RequestMapping("/saveBasRolesAccount")
	@ResponseBody
	public Object saveBasRolesAccount(BasRolesAccount entity){
		JsonMsg msg = new JsonMsg();

		basrolesaccountService.saveBasRolesAccount(entity);
		// The saved entity is put into the response so the client receives it as it stands after
		// the service call.
		msg.setO(entity);


		return msg;
	}

	@RequestMapping("/delBasRolesAccount")
	@ResponseBody
	public Object delBasRolesAccount(Long id){
		basrolesaccountService.delBasRolesAccount(id);
		return new JsonMsg();
	}
	
	
	/**
	 * 根据多个角色ID获取人员信息
	 * @param roleIds
	 */
	@RequestMapping("/findBasRolesAccountListByRoleIds")
	@ResponseBody
	public Object findBasRolesAccountListByRoleIds(String roleIds) {
		return basrolesaccountService.findBasRolesAccountListByRoleIds(roleIds);
	}
	
	/**
	 * 根据角色ID及人员ID获取角色人员关系
	 * @param roleId
	 * @param accountId
	 */
	@RequestMapping("/findByRoleIdAndAccountId")
	@ResponseBody
	public Object findByRoleIdAndAccountId(Long roleId,Long accountId) {
		return basrolesaccountService.findByRoleIdAndAccountId(roleId,accountId);
	}
	
	/**
	 * 获取该角色下配置的单位，角色编码为空时返回空列表
	 * @param roleCode 角色编码
	 */
	@RequestMapping("/listUnitByRoleCode")
	@ResponseBody
	public Object listUnitByRoleCode(String roleCode,String detailId){
		if(StringUtils.isBlank(roleCode)){
			return Collections.emptyList();
		}
		
		// detailId is forwarded unchanged and may be null.
		return basrolesaccountService.listUnitByRoleCode(roleCode,detailId);
	}
	
	/**
	 * 获取该角色下配置的单位，首项为"全部单位"
	 * @param roleCode 角色编码
	 */
	@RequestMapping("/listUnitByRoleCodeWithEmpty")
	@ResponseBody
	public Object listUnitByRoleCodeWithEmpty(String roleCode){
		// Only the text is set, so this leading option carries no value and stands for no unit
		// filter.
		ComboxNode rootnode = new ComboxNode();
		rootnode.setText("----全部单位----");
		if(StringUtils.isBlank(roleCode)){
			List<ComboxNode> list=new ArrayList<>();
			list.add(0, rootnode);
			return list;
		}
		// detailId is passed as null here, and the service rows are turned into combo nodes before
		// the root option goes in front at index 0.
		List<ComboxNode> list=ComboxUtils.buildComboxNodes(basrolesaccountService.listUnitByRoleCode(roleCode,null));
		list.add(0, rootnode);
		return list;
	}
	
}
