/*
 * Handles the per-user permission rows of a space component under /basSpaceComponentUser: listing
 * by parent id, single lookup and delete, each a POST that passes its id straight to
 * BasSpaceComponentUserService. These rows are created through the definition controller's save,
 * which hands them to its own service.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasSpaceComponentUser;
import com.garvarel.imp.base.service.BasSpaceComponentUserService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 空间组件用户
 */
@Controller
@RequestMapping("/basSpaceComponentUser")
public class BasSpaceComponentUserController extends BaseController {
	@Autowired
	private BasSpaceComponentUserService basSpaceComponentUserService;

	/**
	 * 子列表查询
	 * 
	 * @param mainId 外键ID
	 * @return
	 */
	@PostMapping("/pageAll")
	@ResponseBody
	public List<Map<String, Object>> pageAll(Long mainId) {

		// mainId is the parent definition's key, and the whole matching list is returned unpaged.
		return basSpaceComponentUserService.pageAll(mainId);
	}

	/**
	 * 单条查询
	 * 
	 * @param id ID
	 * @return
	 */
	@PostMapping("/findBasSpaceComponentUser")
	@ResponseBody
	public BasSpaceComponentUser findBasSpaceComponentUser(Long id) {
		BasSpaceComponentUser entity = basSpaceComponentUserService.findBasSpaceComponentUser(id);
		return entity;
	}

	/**
	 * 单条删除
	 * 
	 * @param id ID
	 * @return
	 */
	@PostMapping("/delBasSpaceComponentUser")
	@ResponseBody
	public JsonMsg delBasSpaceComponentUser(Long id) {
		basSpaceComponentUserService.delBasSpaceComponentUser(id);
		// The reply is always a fresh JsonMsg, so the client learns nothing from the service call;
		// a failure there surfaces as an exception instead.
		return new JsonMsg();
	}
 }
