/*
 * Maintains role-to-menu assignments under /BasRolesMenu: a paged list, the menu tree for a role
 * within an organization and department, the tree for the logged-in account, a save that applies
 * menu and button additions and removals in one service call, and delete by id. Each endpoint
 * forwards its parameters to BasRolesMenuService, and the save and delete endpoints answer with a
 * default JsonMsg.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.service.BasRolesAccountService;
import com.garvarel.imp.base.service.BasRolesMenuService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasRolesMenu")
public class BasRolesMenuController extends BaseController{

	@Autowired
	private BasRolesMenuService basrolesmenuService;
	
	@Autowired
	private BasRolesAccountService basrolesaccountService;
	
	
	
	@RequestMapping(value = "/pageBasRolesMenu", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasRolesMenu(
			@RequestParam(value = "search", defaultValue = "") String search, 
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return basrolesmenuService.PageAll(search, page, rows);
	}
	
	@RequestMapping("/findRoleMenutree")
	@ResponseBody
	public Object findRoleMenutree(
			@RequestParam(value = "roleid", defaultValue = "0") Long roleid,
			Long orgid,Long deptid
			) {
		// roleid defaults to 0 when omitted, while orgid and deptid may be null.
		return basrolesmenuService.findRoleMenutree(roleid, orgid, deptid);
	}
	@RequestMapping("/findRoleMenutreeByAccount")
	@ResponseBody
	public Object findRoleMenutreeByAccount(HttpServletRequest request) {
		// The account id comes from the logged-in user on the request, not from a parameter, so a
		// caller gets only their own tree.
		return basrolesmenuService.findRoleMenutreeByAccount(getLoginUser(request).getAccountid());
	}
	
	@RequestMapping("/saveBasRolesMenu")
	@ResponseBody
	public Object saveBasRolesMenu(Long roleid,Long orgid,Long deptid,String addmenuids,String addbuttonids,String delmenuids,String delbuttonids){
		JsonMsg msg = new JsonMsg();
		
		
		// The four id strings, covering menus and buttons to add and menus and buttons to remove,
		// are passed unparsed, so their format is set by the service. Success is reported unless
		// the call throws.
		basrolesmenuService.saveBasRolesMenu(roleid,orgid,deptid,addmenuids,addbuttonids,delmenuids,delbuttonids);
		
		return msg;
	}

	@RequestMapping("/delBasRolesMenu")
	@ResponseBody
	public Object delBasRolesMenu(Long id){
		// The record is removed by its own id, with no role, organization or department checks
		// made here.
		basrolesmenuService.delBasRolesMenu(id);
		return new JsonMsg();
	}
	
	
}
