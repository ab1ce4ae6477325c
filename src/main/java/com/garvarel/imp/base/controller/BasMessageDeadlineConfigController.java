/*
 * Provides paged listing, save, find and delete for message deadline config records. It also reads
 * and writes a separate enable setting through findBasSystemConfigFlow and
 * saveBasSystemConfigFlow. Save stamps modify fields every time and create fields only for new
 * rows before handing off to the service.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasMessageDeadlineConfig;
import com.garvarel.imp.base.service.BasMessageDeadlineConfigService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息期限配置
 */
@Controller
@RequestMapping("/basMessageDeadlineConfig")
public class BasMessageDeadlineConfigController extends BaseController {

	@Autowired
	private BasMessageDeadlineConfigService basMessageDeadlineConfigService;

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(int page, int rows, String sort, String order) {
		return basMessageDeadlineConfigService.pageAll(page, rows, sort, order);
	}

	@PostMapping("/saveBasMessageDeadlineConfig")
	@ResponseBody
	public JsonMsg saveBasMessageDeadlineConfig(HttpServletRequest request, BasMessageDeadlineConfig entity) {
		JsonMsg msg = new JsonMsg();
		// Audit fields come from the logged-in account; create fields are set only when id is
		// null.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basMessageDeadlineConfigService.saveBasMessageDeadlineConfig(entity);

		return msg;
	}

	@PostMapping("/findBasMessageDeadlineConfig")
	@ResponseBody
	public BasMessageDeadlineConfig findBasMessageDeadlineConfig(Long id) {
		BasMessageDeadlineConfig entity = basMessageDeadlineConfigService.findBasMessageDeadlineConfig(id);
		return entity;
	}

	@PostMapping("/delBasMessageDeadlineConfig")
	@ResponseBody
	public JsonMsg delBasMessageDeadlineConfig(Long id) {
		basMessageDeadlineConfigService.delBasMessageDeadlineConfig(id);
		return new JsonMsg();
	}

	@PostMapping("/findDeadlineConfig")
	@ResponseBody
	public JsonMsg findDeadlineConfig(HttpServletRequest request){
		// The service builds the whole JsonMsg itself, so this endpoint adds nothing to it.
		return basMessageDeadlineConfigService.findBasSystemConfigFlow();
	}

	@PostMapping("/saveDeadlineConfig")
	@ResponseBody
	public JsonMsg saveBasSystemConfigFlow(HttpServletRequest request, String enableSet){
		JsonMsg msg = new JsonMsg();
		// enableSet goes to the service as sent; the reply is a new JsonMsg that the save does not
		// change.
		basMessageDeadlineConfigService.saveBasSystemConfigFlow(enableSet);
		return msg;
	}
}
