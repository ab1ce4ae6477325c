/*
 * Provides CRUD endpoints under /BasSysLoginlog for login log rows: paged listing with optional
 * sorting, lookup by Long id, save and delete. Each endpoint passes the request data straight to
 * BasSysLoginlogService, and the save and delete endpoints wrap the outcome in a JsonMsg.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasSysLoginlog;
import com.garvarel.imp.base.service.BasSysLoginlogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 登录日志
 */
@Controller
@RequestMapping("/BasSysLoginlog")
public class BasSysLoginlogController extends BaseController {
	@Autowired
	private BasSysLoginlogService bassysloginlogService;

	/**
	 * 主列表查询
	 * 
	 * @param search 查询条件
	 * @param page 当前页码
	 * @param rows 分页每页显示条数
	 * @return
	 */
	@RequestMapping(value = "/pageBasSysLoginlog", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSysLoginlog(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {

		// search defaults to empty, page to 1 and rows to 50; sort and order arrive as null when
		// omitted.
		return bassysloginlogService.PageAll(search, page, rows,sort,order);
	}

	/**
	 * 单头查询
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/findBasSysLoginlog")
	@ResponseBody
	public Object findBasSysLoginlog(Long id) {
		BasSysLoginlog entity = bassysloginlogService.findBasSysLoginlog(id);

		return entity;
	}

	/**
	 * 单头保存
	 * 
	 * @param request
	 * @param entity 单头
	 * @return
	 */
	@RequestMapping("/saveBasSysLoginlog")
	@ResponseBody
	public Object saveBasSysLoginlog(HttpServletRequest request,
			BasSysLoginlog entity) {
		JsonMsg msg = new JsonMsg();

		// The entity is saved exactly as bound from the request, with no fields stamped by the
		// controller, and is returned inside the message.
		bassysloginlogService.saveBasSysLoginlog(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 单头删除
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/delBasSysLoginlog")
	@ResponseBody
	public Object delBasSysLoginlog(Long id) {

		// The delete always answers with a fresh JsonMsg, so any failure reaches the client only
		// as an exception.
		bassysloginlogService.delBasSysLoginlog(id);
		return new JsonMsg();
	}
 }
