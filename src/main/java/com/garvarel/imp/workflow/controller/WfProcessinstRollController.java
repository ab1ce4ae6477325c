/*
 * Serves HTTP endpoints for WfProcessinstRoll records, passing paging, lookup, save and deletion
 * to WfProcessinstRollService. The save records the logged-in user as modifier and sets the modify
 * time on every call. It fills the create fields only when the entity has no id, then returns the
 * entity inside a JsonMsg.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.WfProcessinstRoll;
import com.garvarel.imp.workflow.service.WfProcessinstRollService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WfProcessinstRoll")
public class WfProcessinstRollController extends BaseController{
	@Autowired
	private WfProcessinstRollService wfprocessinstrollService;
	/**
	 * 分页查询所有wfProcessinstRoll
	 * 
	 * @param search 搜索内容
	 * @param page 当前页面
	 * @param rows 页面行数
	 * @return PageObject对象，对象内包含列表值
	 */
	@RequestMapping(value={"/pageWfProcessinstRoll"}, method=RequestMethod.POST)
	@ResponseBody
	public Object pageWfProcessinstRoll(HttpServletRequest request, @RequestParam(value="search", defaultValue="") String search,@RequestParam(value="page", defaultValue="1") int page, @RequestParam(value="rows", defaultValue="50") int rows, String sort, String order){
		// search defaults to an empty string, page to 1 and rows to 50, while sort and order may
		// be null.
		return wfprocessinstrollService.PageAll(search,  page, rows, sort,order);
	}
	/**
	 * 通过ID查询wfProcessinstRoll
	 * 
	 * @param id wfProcessinstRoll的ID
	 * @return WfProcessinstRoll实体
	 */
	@RequestMapping(value={"/findWfProcessinstRoll"})
	@ResponseBody
	public Object findWfProcessinstRoll(Long id) {
		WfProcessinstRoll entity = wfprocessinstrollService.findWfProcessinstRoll(id);
		return entity;
	}	
	
	/**
	 * 保存wfProcessinstRoll
	 * 
	 * @param entity WfProcessinstRoll
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/saveWfProcessinstRoll"})
	@ResponseBody
	public Object saveWfProcessinstRoll(HttpServletRequest request, WfProcessinstRoll entity){
		JsonMsg msg = new JsonMsg();
		// Unlike most saves in these controllers, this one does not set isUse, so whatever value
		// the request bound is passed on.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// A null id marks a new record; for an existing record the create fields are not touched
		// here.
		if(entity.getId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		wfprocessinstrollService.saveWfProcessinstRoll(entity);
		msg.setO(entity);
		// The returned entity is the same object handed to the service, so it shows any changes
		// the save made to that object.
		return msg;
	}
	
	
	
	/**
	 * 删除wfProcessinstRoll
	 * @param id wfProcessinstRoll的ID
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/delWfProcessinstRoll"})
	@ResponseBody
	public Object delWfProcessinstRoll(Long id) {
		wfprocessinstrollService.delWfProcessinstRoll(id);
		// The reply is an empty JsonMsg whatever the service did with the ID.
		return new JsonMsg();
	}
}
