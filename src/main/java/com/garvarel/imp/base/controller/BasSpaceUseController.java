/*
 * Offers POST endpoints under /basSpaceUse that list the space-use rows of a parent id, fetch one
 * row and delete one, each passing its argument straight to BasSpaceUseService.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasSpaceUse;
import com.garvarel.imp.base.service.BasSpaceUseService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 空间应用管理
 */
@Controller
@RequestMapping("/basSpaceUse")
public class BasSpaceUseController extends BaseController {
	@Autowired
	private BasSpaceUseService basSpaceUseService;

	/**
	 * 子列表查询
	 * 
	 * @param mainId 外键ID
	 * @return
	 */
	@PostMapping("/pageAll")
	@ResponseBody
	public List<Map<String, Object>> pageAll(Long mainId) {

		// Returns every row for mainId as maps, with no paging.
		return basSpaceUseService.pageAll(mainId);
	}

	/**
	 * 单条查询
	 * 
	 * @param id ID
	 * @return
	 */
	@PostMapping("/findBasSpaceUse")
	@ResponseBody
	public BasSpaceUse findBasSpaceUse(Long id) {
		BasSpaceUse entity = basSpaceUseService.findBasSpaceUse(id);
		return entity;
	}

	/**
	 * 单条删除
	 * 
	 * @param id ID
	 * @return
	 */
	@PostMapping("/delBasSpaceUse")
	@ResponseBody
	public JsonMsg delBasSpaceUse(Long id) {
		basSpaceUseService.delBasSpaceUse(id);
		// An empty JsonMsg is returned after the delete, so a failure in the service shows up as
		// an exception, not in the message.
		return new JsonMsg();
	}
 }
