/*
 * Handles POST requests under /basAppUpdate by passing them straight to the update service; its
 * only logic is stamping audit fields and the use flag onto an entity before it is saved.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasAppUpdate;
import com.garvarel.imp.base.service.BasAppUpdateService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basAppUpdate")
public class BasAppUpdateController extends BaseController {	
	
	@Autowired
	private BasAppUpdateService basAppUpdateService;
	
	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(int page, int rows, String sort, String order,String search) {
		return basAppUpdateService.pageAll(page, rows, sort, order, search);
	}
	@PostMapping("/saveBasAppUpdate")
	@ResponseBody
	public JsonMsg saveBasAppUpdate(HttpServletRequest request,BasAppUpdate entity) {
		JsonMsg msg = new JsonMsg();
		// Audit values come from the session user through the inherited getLoginUser. Every save,
		// new or existing, overwrites the modifier and modify time and resets the use flag to "Y".
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null update id marks a new record, so only then are creator and create time set. For
		// an existing id the create fields stay as bound from the request.
		if(entity.getUpdateId()==null) {//新增
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		
		// The reply is a fresh JsonMsg with no payload set here, so the caller gets nothing of the
		// saved entity back.
		basAppUpdateService.saveBasAppUpdate(entity);
		return msg;
	}
	@PostMapping("/findBasAppUpdate")
	@ResponseBody
	public BasAppUpdate findBasAppUpdate(Long id) {
		BasAppUpdate entity = basAppUpdateService.findBasAppUpdate(id);
		return entity;
	}
	@PostMapping("/delBasAppUpdate")
	@ResponseBody
	public JsonMsg delBasAppUpdate(Long id) {
		basAppUpdateService.delBasAppUpdate(id);
		return new JsonMsg();
	}
	@PostMapping("/getAppUpdateJson")
	@ResponseBody
	public Object getAppUpdateJson() {
		JSONObject json=basAppUpdateService.getAppUpdateJson();
		return json;
	}
	
	@PostMapping("/getDeviceUpdateJson")
	@ResponseBody
	public Object getDeviceUpdateJson(String type) {
		return basAppUpdateService.getDeviceUpdateJson(type);		
	}
	

}
