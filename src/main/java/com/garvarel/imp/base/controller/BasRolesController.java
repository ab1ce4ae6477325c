/*
 * Handles roles under /BasRoles: paged role lists and allocation lists, a save guarded by a
 * duplicate check, a delete that only flags the role unused, a combo dictionary, and several paged
 * queries that relate roles, accounts, menus and buttons. Save and delete hold this controller's
 * logic. Save keeps the stored role origin for an existing role. Delete refuses preset roles and
 * roles still referenced by flows before setting isUse to "N". The remaining endpoints forward
 * their parameters to BasRolesService and return its result. StringUtils here is the one from the
 * com.gexin SDK package, not commons-lang.
 */
package com.garvarel.imp.base.controller;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasRoles;
import com.garvarel.imp.base.service.BasRolesService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasRoles")
public class BasRolesController extends BaseController{

	@Autowired
	private BasRolesService basrolesService;
	
	@RequestMapping(value = "/pageBasRoles", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasRoles(
			@RequestParam(value = "roleType", defaultValue = "") String roleType,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search, 
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// roleType defaults to an empty string and orgid to 0 when the client omits them.
		return basrolesService.PageAll(roleType,orgid, search, page, rows);
	}
	
	/**
	 * 角色分配
	 */
	@RequestMapping(value = "/pageBasRolesAllocate", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasRolesAllocate(
			@RequestParam(value = "accountId", defaultValue = "") Long accountId,
			@RequestParam(value = "search", defaultValue = "") String search, 
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		// accountId has an empty default, so Spring binds null when it is missing; sort and order
		// go through as received.
		return basrolesService.PageAllocated(accountId, search, page, rows,sort, order);
	}

	@RequestMapping("/findBasRoles")
	@ResponseBody
	public Object findBasRoles(Long id){
		return basrolesService.findBasRoles(id);
	}
	@RequestMapping("/saveBasRoles")
	@ResponseBody
	public Object saveBasRoles(BasRoles entity) {
		// checkRepeat decides whether the save proceeds; when it is not successful its JsonMsg is
		// returned as-is and nothing is saved.
		JsonMsg msg=basrolesService.checkRepeat(entity);
		if(msg.isSuccess()) {
			// isUse is forced to "Y" on every accepted save.
			entity.setIsUse("Y");
			//已有的角色保持原来的角色来源
			if(entity.getRoleId()!=null) {
				BasRoles orole=basrolesService.findBasRoles(entity.getRoleId());
				// When no stored role is found for the id, the origin sent by the client is kept;
				// otherwise the stored origin overwrites it.
				if(orole!=null) {
					entity.setRoleOrigin(orole.getRoleOrigin());
				}
			}
			basrolesService.saveBasRoles(entity);
			msg.setO(entity);
		}
		return msg;
	}
	
	@RequestMapping("/delBasRoles")
	@ResponseBody
	public Object delBasRoles(Long id){
		// The checks run in order: preset role, then flow usage, then the soft delete. An id that
		// matches no role still goes through the flow check and then gets a success reply with
		// nothing changed.
		BasRoles entity=basrolesService.findBasRoles(id);
		if(entity!=null) {
			// A role origin of "1" marks a preset role and ends the request with a refusal before
			// any flow lookup.
			if("1".equals(entity.getRoleOrigin())) {
				return new JsonMsg(false,"系统预置角色不允许删除");
			}
		}
		// The service returns a string that, when not blank, is placed into the refusal message.
		String useFlows=basrolesService.isRoleUseInFlow(id);
		if(StringUtils.isNotBlank(useFlows)) {
			return new JsonMsg(false,"角色已经用在"+useFlows+"流程中使用,暂时不能删除");
		}
		if(entity!=null) {
			// Deletion is logical: the row stays and only isUse changes to "N" through the normal
			// save.
			entity.setIsUse("N");
			basrolesService.saveBasRoles(entity);
		}
		return new JsonMsg();
	}
	
	
	@RequestMapping("/getRoleAccountByRoleId")
	@ResponseBody
	public List<Map<String,Object>> getRoleAccountByRoleId(Long id) {
		return basrolesService.getRoleAccountByRoleId(id);
	}
	
	@RequestMapping("/delBasRolesAndAccount")
	@ResponseBody
	public Object delBasRolesAndAccount(Long id) {
		return basrolesService.delBasRolesAndAccount(id);
	}
	
	/**
	 * 获取角色字典，用于列表显示
	 */
	@RequestMapping(value = "/dic", method = RequestMethod.POST)
	@ResponseBody
	public Object dic(
			@RequestParam(value = "roleType", defaultValue = "") String roleType,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search) {
		// Page 1 with 9999 rows means the dictionary holds at most 9999 roles. Each row is read as
		// a map keyed ROLE_NAME and ROLE_ID.
		List list=basrolesService.PageAll(roleType, orgid, search, 1, 9999).getRows();
		List<ComboxNode> dics=new ArrayList<>(list.size());
		for(Object node:list) {
			Map map=(Map)node;
			ComboxNode dic=new ComboxNode();
			// Both values go through toString, so a row missing either key throws a
			// NullPointerException. A row {ROLE_ID=5, ROLE_NAME=Admin} becomes text "Admin" and
			// value "5".
			dic.setText(map.get("ROLE_NAME").toString());
			dic.setValue(map.get("ROLE_ID").toString());
			dics.add(dic);
		}
		return dics;
	}

	@RequestMapping(value = "/pageBasEmpAccountData", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasEmpAccountData(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String orgId) {
		return basrolesService.pageBasEmpAccountData(orgId, search, page, rows);
	}
	

	@RequestMapping(value = "/pageRolesDataByAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object pageRolesDataByAccount(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, Long accountId) {
		return basrolesService.pageRolesDataByAccount(accountId,search, page, rows);
	}
	@RequestMapping(value = "/pageRolesMenuDataByAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object pageRolesMenuDataByAccount(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, Long accountId,String roleId,String roleSign) {
		// roleId and roleSign are strings here and are passed to the service along with the
		// account id.
		return basrolesService.pageRolesMenuDataByAccount(accountId, roleId, roleSign,search,page,rows);
	}

	@RequestMapping(value = "/pageRolesButtonDataByAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object pageAccountAllRolesData(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, Long accountId,String menuId) {

		// Clients reach this method through /pageRolesButtonDataByAccount; it passes accountId and
		// menuId to the service's button query.
		return basrolesService.pageRolesButtonDataByAccount(accountId,menuId,search,page,rows);
	}
	

	@RequestMapping(value = "/pageRolesReferAccountData", method = RequestMethod.POST)
	@ResponseBody
	public Object pageRolesReferAccountData(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,	String roleId,	String roleSign) {
		// The service takes roleSign before roleId, the reverse of the parameter order here.
		return basrolesService.pageRolesReferAccountData(roleSign, roleId, search, page, rows);
	}
	
	@RequestMapping(value = "/pageMenuReferAccountData", method = RequestMethod.POST)
	@ResponseBody
	public Object pageMenuReferAccountData(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,	String menuId) {
		return basrolesService.pageMenuReferAccountData(menuId,search,page,rows);
	}
	
	@RequestMapping(value = "/pageMenuReferRolesData", method = RequestMethod.POST)
	@ResponseBody
	public Object pageMenuReferRolesData(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,	String menuId) {
		return basrolesService.pageMenuReferRolesData(menuId,search,page,rows);
	}
}
