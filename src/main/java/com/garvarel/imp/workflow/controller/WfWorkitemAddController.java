/*
 * Serves HTTP endpoints for WfWorkitemAdd records, delegating paging, lookup, save and deletion to
 * WfWorkitemAddService. The save records the logged-in user as modifier, sets the modify time,
 * forces isUse to "Y" and fills the create fields only for a record with no id. Paging adds
 * filters for a date range, applicant and department to the usual search and sort options.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.WfWorkitemAdd;
import com.garvarel.imp.workflow.service.WfWorkitemAddService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WfWorkitemAdd")
public class WfWorkitemAddController extends BaseController{
	@Autowired
	private WfWorkitemAddService wfWorkitemAddService;

	/**
	 * 分页查询所有wfWorkitemAdd
	 * 
	 * @param search 搜索内容
	 * @param page 当前页面
	 * @param rows 页面行数
	 * @return PageObject对象，对象内包含列表值
	 */
	@RequestMapping(value={"/pageWfWorkitemAdd"}, method=RequestMethod.POST)
	@ResponseBody
	public Object pageWfWorkitemAdd(HttpServletRequest request, @RequestParam(value="search", defaultValue="") String search,@RequestParam(value="page", defaultValue="1") int page, @RequestParam(value="rows", defaultValue="50") int rows,String startDate ,String endDate,String applyPerson ,String applyDept  , String sort, String order){
		// The date and applicant filters reach the service as raw strings, so any parsing or
		// matching happens there. The call order differs from the request order, with the filters
		// placed before page and rows.
		return wfWorkitemAddService.PageAll(search,startDate ,endDate,applyPerson ,applyDept, page, rows, sort,order);
	}
	/**
	 * 通过ID查询wfWorkitemAdd
	 * 
	 * @param id wfWorkitemAdd的ID
	 * @return WfWorkitemAdd实体
	 */
	@RequestMapping(value={"/findWfWorkitemAdd"})
	@ResponseBody
	public Object findWfWorkitemAdd(Long id) {
		WfWorkitemAdd entity = wfWorkitemAddService.findWfWorkitemAdd(id);
		return entity;
	}	
	
	/**
	 * 保存wfWorkitemAdd
	 * 
	 * @param entity WfWorkitemAdd
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/saveWfWorkitemAdd"})
	@ResponseBody
	public Object saveWfWorkitemAdd(HttpServletRequest request, WfWorkitemAdd entity){
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// isUse is forced to "Y" on every save, including updates.
		entity.setIsUse("Y");
		// Create account and time are set only when id is null, so an update does not overwrite
		// them here.
		if(entity.getId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		wfWorkitemAddService.saveWfWorkitemAdd(entity);
		// The saved entity goes back in the o field of the JsonMsg.
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除wfWorkitemAdd
	 * @param id wfWorkitemAdd的ID
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/delWfWorkitemAdd"})
	@ResponseBody
	public Object delWfWorkitemAdd(Long id) {
		// The reply is an empty JsonMsg after the service call.
		wfWorkitemAddService.delWfWorkitemAdd(id);
		return new JsonMsg();
	}
}
