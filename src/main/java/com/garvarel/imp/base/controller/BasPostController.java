/*
 * Serves JSON endpoints under /BasPost that page, fetch and save posts and feed two drop-down
 * lists through BasPostService. Removal is a soft delete: delBasPost loads the post, sets isUse to
 * N and saves it with the same service call that saveBasPost uses. Because saveBasPost always sets
 * isUse to Y, saving a removed post puts it back in use.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasPost;
import com.garvarel.imp.base.service.BasPostService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasPost")
public class BasPostController extends BaseController {
	@Autowired
	private BasPostService	baspostService;

	/**
	 * 分页加载列表
	 */
	@RequestMapping(value = "/pageBasPost", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasPost(@RequestParam(value="search",defaultValue = "") String search, @RequestParam(value="page", defaultValue = "1") int page, @RequestParam(value="rows",defaultValue = "50" ) int rows){
		
		// When the request omits them, search is empty, page is 1 and rows is 50.
		return baspostService.PageAll(search, page, rows);
	}
	
	/**
	 * 下拉列表数据
	 */
	@RequestMapping("/combo")
    @ResponseBody
	public Object combo(){
		
		// This list has no method restriction, unlike getComBoxBasPost below, which only answers
		// POST.
		return baspostService.combo();
	}

	/**
	 * 编辑取出对象
	 */
	@RequestMapping("/findBasPost")
    @ResponseBody
	public Object findBasPost(Long id) {
		
		return baspostService.findBasPost(id);
	}

	/**
	 * 保存
	 */
	@RequestMapping("/saveBasPost")
    @ResponseBody
	public Object saveBasPost(HttpServletRequest request,BasPost entity){
		JsonMsg msg=new JsonMsg();
		
		// No modify account or time is set here, so isUse is the only field changed before the
		// entity is passed on.
		entity.setIsUse("Y");
		baspostService.saveBasPost(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasPost")
    @ResponseBody
	public Object delBasPost(Long id){
	    BasPost entity = baspostService.findBasPost(id);
	    entity.setIsUse("N");
	    baspostService.saveBasPost(entity);
		return new JsonMsg();
	}
	
	@RequestMapping(value = "/getComBoxBasPost", method = RequestMethod.POST)
    @ResponseBody
	public Object  getComBoxBasPost(){
		    return baspostService.getComBoxBasPost();
	}
	
}
