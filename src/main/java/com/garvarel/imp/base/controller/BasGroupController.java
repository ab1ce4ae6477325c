/*
 * Manages groups under /BasGroup: a paged search, an unpaged list for tree display, a paged
 * listing of accounts in a group, lookup, an audited save and delete. All queries go through
 * BasGroupService. Save stamps the modifier and time on every call and the creator only when
 * groupId is null, then returns the entity inside a JsonMsg.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasGroup;
import com.garvarel.imp.base.service.BasGroupService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasGroup")
public class BasGroupController extends BaseController {

	@Autowired
	private BasGroupService basgroupService;

	@RequestMapping(value = "/pageBasGroup", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasGroup(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort,
			String order,String mgrFilter) {

		// mgrFilter is forwarded with the usual search, paging and sort arguments; when absent,
		// search defaults to empty, page to 1 and rows to 50.
		return basgroupService.PageAll(search, page, rows, sort, order, mgrFilter);
	}
	
	@RequestMapping("/pageBasGroupTree")
	@ResponseBody
	public Object pageBasGroupTree(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			 String sort,String order,String mgrFilter,
			String groupName, String groupComponent) {
		// No page or rows are taken, so the service is asked for the whole set; groupName and
		// groupComponent pass through unchanged.
		return basgroupService.getAllGroup(search, sort, order, mgrFilter,groupName,groupComponent);
	}
	

	@RequestMapping("/getAccontIdByGroupId")
	@ResponseBody
	public Object getAccontIdByGroupId(HttpServletRequest request, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, @RequestParam(value = "search", defaultValue = "") String search,
			String sort,String order,String groupId) {

		// The service takes the arguments in a different order from the request: search, sort,
		// order and groupId first, then page and rows.
		return basgroupService.getAccontIdByGroupId(search, sort, order, groupId,page, rows);
	}
	
	@RequestMapping("/findBasGroup")
	@ResponseBody
	public Object findBasGroup(Long id) {
		BasGroup entity = basgroupService.findBasGroup(id);
		return entity;
	}

	@RequestMapping("/saveBasGroup")
	@ResponseBody
	public Object saveBasGroup(HttpServletRequest request, BasGroup entity) {
		JsonMsg msg = new JsonMsg();

		// Modifier, modify time and isUse Y are stamped on every save.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null groupId means a new group, so the creator and creation time are set only then.
		if (entity.getGroupId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basgroupService.saveBasGroup(entity);

		// The saved instance is returned inside the JsonMsg, showing its state after the service
		// call.
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasGroup")
	@ResponseBody
	public Object delBasGroup(Long id) {
		// Removal is delegated to the service by id, and a default JsonMsg is returned afterwards.
		basgroupService.delBasGroup(id);
		return new JsonMsg();
	}

}
