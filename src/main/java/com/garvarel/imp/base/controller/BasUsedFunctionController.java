/*
 * Spring MVC controller under /BasUsedFunction that pages, looks up, saves and deletes
 * BasUsedFunction records through BasUsedFunctionService, and renders a view listing used
 * functions. The JSON endpoints hand their parameters straight to the service. The save endpoint
 * first stamps audit fields from the session's login user. The usedFunction view reuses the same
 * PageAll query, narrowed with a "Y" flag and a space id.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasUsedFunction;
import com.garvarel.imp.base.service.BasUsedFunctionService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/BasUsedFunction")
public class BasUsedFunctionController extends BaseController {
	@Autowired
	private BasUsedFunctionService basUsedFunctionService;
	/**
	 * Passes empty strings for PageAll's last two arguments, where usedFunction passes "Y" and a
	 * space id; sort and order are plain request parameters and are null when absent.
	 */
	@RequestMapping(value = "/pageBasUsedFunction", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasUsedFunction(HttpServletRequest request,@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
		return basUsedFunctionService.PageAll(search, page, rows,sort,order,"","");
	}
	
	@RequestMapping("/findBasUsedFunction")
	@ResponseBody
	public Object findBasUsedFunction(Long id) {
		BasUsedFunction entity = basUsedFunctionService.findBasUsedFunction(id);
        return entity;
	}
	/**
	 * Modify account and time are overwritten on every save, isUse is forced to "Y", and the
	 * returned JsonMsg carries the entity after the service call.
	 */
	@RequestMapping("/saveBasUsedFunction")
	@ResponseBody
	public Object saveBasUsedFunction(HttpServletRequest request,BasUsedFunction entity) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id marks a new record, so only then are the create account and time set; updates
		// keep whatever create fields the request bound.
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basUsedFunctionService.saveBasUsedFunction(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasUsedFunction")
	@ResponseBody
	public Object delBasUsedFunction(Long id) {
		basUsedFunctionService.delBasUsedFunction(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/usedFunction")
	public Object usedFunction(Model model,HttpServletRequest request,String spaceId) {
		//取前20个常用功能
		model.addAttribute("functions", basUsedFunctionService.PageAll(null, 1, 20,null, null,"Y",spaceId).getRows());
		return "/space/model/commonFunction";
	}
	

}
