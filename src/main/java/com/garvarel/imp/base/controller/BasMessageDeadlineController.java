/*
 * Serves create, read, update and delete endpoints for message deadline records, with the paged
 * list narrowed by an isCustom value. Save stamps audit fields from the logged-in account before
 * handing off to BasMessageDeadlineService.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasMessageDeadline;
import com.garvarel.imp.base.service.BasMessageDeadlineService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息期限
 */
@Controller
@RequestMapping("/basMessageDeadline")
public class BasMessageDeadlineController extends BaseController {

	@Autowired
	private BasMessageDeadlineService basMessageDeadlineService;

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(int page, int rows, String sort, String order,String isCustom) {
		return basMessageDeadlineService.pageAll(page, rows, sort, order,isCustom);
	}

	@PostMapping("/saveBasMessageDeadline")
	@ResponseBody
	public JsonMsg saveBasMessageDeadline(HttpServletRequest request, BasMessageDeadline entity) {
		JsonMsg msg = new JsonMsg();

		// Modify fields are set on every save, create fields only for a new row whose id is null.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// The response is a fresh JsonMsg, so the save's outcome does not change it.
		basMessageDeadlineService.saveBasMessageDeadline(entity);

		return msg;
	}

	@PostMapping("/findBasMessageDeadline")
	@ResponseBody
	public BasMessageDeadline findBasMessageDeadline(Long id) {
		BasMessageDeadline entity = basMessageDeadlineService.findBasMessageDeadline(id);
		return entity;
	}

	@PostMapping("/delBasMessageDeadline")
	@ResponseBody
	public JsonMsg delBasMessageDeadline(Long id) {
		basMessageDeadlineService.delBasMessageDeadline(id);
		return new JsonMsg();
	}
}
