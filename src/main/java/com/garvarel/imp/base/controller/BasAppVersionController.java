/*
 * Serves /BasAppVersion requests through the version service; unlike the update controller it sets
 * no modify fields, and a save sends the entity back inside the message.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasAppVersion;
import com.garvarel.imp.base.service.BasAppVersionService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasAppVersion")
public class BasAppVersionController extends BaseController {
	@Autowired
	private BasAppVersionService basappversionService;
	
	@RequestMapping(value="/pageBasAppVersion",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasAppVersion(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order){
		return basappversionService.PageAll(search,page,rows,sort,order);
	} 
	
	@RequestMapping("/findBasAppVersion")
    @ResponseBody
	public Object findBasAppVersion(Long id) {
		BasAppVersion entity = basappversionService.findBasAppVersion(id);
		return entity;
	} 
	
	@RequestMapping("/saveBasAppVersion")
    @ResponseBody
	public Object saveBasAppVersion(HttpServletRequest request,BasAppVersion entity) {
		JsonMsg msg = new JsonMsg();
		entity.setIsUse("Y");
		// Creator and create time are filled only when the version id is null, i.e. for a new row.
		// The use flag is reset to "Y" on every save.
		if(entity.getAppVersionId()==null) {//新增
			entity.setCreateBy(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basappversionService.saveBasAppVersion(entity);
		// The entity is attached after the service call, so the client reads it as it stands once
		// saving has finished.
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delBasAppVersion")
    @ResponseBody
	public Object delBasAppVersion(Long id) {
		basappversionService.delBasAppVersion(id);
		return new JsonMsg();
	}
	
	
	
}
