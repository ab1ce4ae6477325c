/*
 * Exposes POST endpoints under /basQuerySetting that page, save, look up and delete
 * BasQuerySetting records, each delegating to BasQuerySettingService and returning the result as a
 * JSON body. Saving stamps audit fields from the logged-in user before the entity reaches the
 * service, while list, find and delete pass their parameters straight through.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasQuerySetting;
import com.garvarel.imp.base.service.BasQuerySettingService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basQuerySetting")
public class BasQuerySettingController extends BaseController{

	@Autowired
	private BasQuerySettingService basQuerySettingService;

	@PostMapping(value = "/pageAll")
	@ResponseBody
	public PageObject pageAll(
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "99999") int rows,
			String sort, 
			String order,
			String search){
		return basQuerySettingService.pageAll(page, rows, sort, order, search);
	}

	@PostMapping(value = "/saveBasQuerySetting")
	@ResponseBody
	public JsonMsg saveBasQuerySetting(HttpServletRequest request,BasQuerySetting entity){
		JsonMsg msg = new JsonMsg();
		// The modifier and modify time are set on every save, and isUse is forced to "Y" whatever
		// the client sent.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id marks a new record, and only then are the creation account and time filled in;
		// for an existing id they stay as bound from the request.
		if(entity.getId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basQuerySettingService.saveBasQuerySetting(entity);
		// The JsonMsg is returned with its defaults, since nothing in this method sets a failure.
		return msg;
	}

	@PostMapping(value = "/findBasQuerySetting")
	@ResponseBody
	public BasQuerySetting findBasQuerySetting(Long id){
		BasQuerySetting entity = basQuerySettingService.findBasQuerySetting(id);
		return entity;
	}

	@PostMapping(value = "/delBasQuerySetting")
	@ResponseBody
	public JsonMsg delBasQuerySetting(Long id){
		basQuerySettingService.delBasQuerySetting(id);
		return new JsonMsg();
	}

}
