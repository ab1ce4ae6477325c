/*
 * Serves JSON endpoints under /BasUserGroupMember through BasUserGroupMemberService. It pages the
 * members of a group, pages people outside it, and fetches, saves, removes and moves members. Save
 * stamps audit fields on the bound entity before passing it on. Move forwards a direction flag, a
 * target group, an org, a dept and a raw string of account ids for the service to apply.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasUserGroupMember;
import com.garvarel.imp.base.service.BasUserGroupMemberService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasUserGroupMember")
public class BasUserGroupMemberController extends BaseController {
	@Autowired
	private BasUserGroupMemberService	basusergroupmemberService;

	/**
	 * 分页加载列表
	 */
	@RequestMapping(value = "/pageBasUserGroupMember", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasUserGroupMember(HttpServletRequest request,@RequestParam(value="search",defaultValue = "") String search,@RequestParam(value="userGroupId",defaultValue="") String userGroupId, @RequestParam(value="page", defaultValue = "1") int page, @RequestParam(value="rows",defaultValue = "50" ) int rows, String sort, String order){
		
		// userGroupId is bound as a string that defaults to empty, so a missing group reaches the
		// service as an empty string rather than null.
		return basusergroupmemberService.PageAll(search, userGroupId, page, rows, sort, order);
	}

	/**
	 * 编辑取出对象
	 */
	@RequestMapping("/findBasUserGroupMember")
    @ResponseBody
	public Object findBasUserGroupMember(Long id) {
		BasUserGroupMember entity = basusergroupmemberService.findBasUserGroupMember(id);
		return entity;
	}

	/**
	 * 保存
	 */
	@RequestMapping("/saveBasUserGroupMember")
    @ResponseBody
	public Object saveBasUserGroupMember(HttpServletRequest request,BasUserGroupMember entity){
		JsonMsg msg=new JsonMsg();
		// Modify account and time change on every save and isUse becomes Y. Create account and
		// time are added only when memberId is null, meaning a new record, so on edits the create
		// fields are left as they were bound from the request.
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getMemberId()==null){
			// The login user is looked up again here instead of reusing the earlier lookup.
			entity.setCreateAccount(this.getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basusergroupmemberService.saveBasUserGroupMember(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasUserGroupMember")
    @ResponseBody
	public Object delBasUserGroupMember(Long id){
		basusergroupmemberService.delBasUserGroupMember(id);
		return new JsonMsg();
	}
	
	/**
	 * 加载跟基本组不在一个基本组里的人员
	 *
	 * @param search 搜索条件，userGroupId 基本组号，deptCode 部门代码 ，sort 排序字段，order 排序类型
	 */
	@RequestMapping(value = "/pageNotBasUserGroupMember", method = RequestMethod.POST)
	@ResponseBody
	public Object pageNotBasUserGroupMember(HttpServletRequest request,@RequestParam(value="search",defaultValue = "") String search,@RequestParam(value="userGroupId",defaultValue="") String userGroupId, @RequestParam(value="deptCode",defaultValue="") String deptCode, @RequestParam(value="page", defaultValue = "1") int page, @RequestParam(value="rows",defaultValue = "50" ) int rows, String sort, String order){
		
		// deptCode joins search and userGroupId as a string filter with an empty default, while
		// sort and order may be null.
		return basusergroupmemberService.PageNotAll(search, userGroupId, deptCode, page, rows, sort, order);
	}
	
	/**
	 * 转移基本组人员
	 * @param userGroupId [选择哪个基本组,inout true基本组内   false基本组外]
	 */
	@RequestMapping(value = "/moveBasUserGroupMember")
	@ResponseBody
	public Object moveBasUserGroupMember(@RequestParam(value="inout",defaultValue="false") boolean inout,@RequestParam(value="userGroupId",defaultValue="0") Long userGroupId,Long orgid,Long deptid,String accountids){
		JsonMsg msg = new JsonMsg();
		// When omitted, inout defaults to false and userGroupId to 0, while orgid, deptid and
		// accountids stay null; accountids is handed on as one unparsed string.
		basusergroupmemberService.moveBasUserGroupMember(inout, userGroupId, orgid, deptid, accountids);
		// The returned message carries no data from the move; it is the same default JsonMsg that
		// the delete handlers return.
		return msg;
	}
}
