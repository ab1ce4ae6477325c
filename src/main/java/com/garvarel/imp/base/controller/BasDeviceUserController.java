/*
 * Exposes device-user binding records: paged listing, lookup by id, saving a full entity or
 * creating one from a client id alone, and two deletions, one by record id and one by account and
 * client id pair. The listing and the lookup return the service result as is. The other endpoints
 * wrap their result in a JsonMsg.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasDeviceUser;
import com.garvarel.imp.base.service.BasDeviceUserService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/BasDeviceUser")
public class BasDeviceUserController extends BaseController{
	@Autowired
	private BasDeviceUserService basdeviceuserService;
	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBasDeviceUser", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasDeviceUser(HttpServletRequest request,@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {		
		
		// When absent, search defaults to "", page to 1 and rows to 50; sort and order are passed
		// through and may be null.
		return basdeviceuserService.PageAll(search, page, rows, sort, order);
	}
	/**
	 * 查询设备用户信息
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasDeviceUser")
	@ResponseBody
	public Object findBasDeviceUser(Long id){
		BasDeviceUser entity=basdeviceuserService.findBasDeviceUser(id);
		return entity;
	}
	
	/**
	 * 保存设备用户绑定信息
	 * 
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasDeviceUser")
	@ResponseBody
	public Object saveBasDeviceUser(HttpServletRequest request,BasDeviceUser entity){
		JsonMsg msg = new JsonMsg();
		basdeviceuserService.saveBasDeviceUser(entity);
		// The message carries the same entity object that was handed to the service.
		msg.setO(entity);
		return msg;
	}
	@RequestMapping("/save")
	@ResponseBody
	public Object save(HttpServletRequest request,String clientId){
		JsonMsg msg = new JsonMsg();
		// Unlike saveBasDeviceUser, the service builds the record from the client id, and the
		// entity it returns is what the client receives.
		BasDeviceUser entity=basdeviceuserService.save(clientId);
		msg.setO(entity);
		return msg;
	}
    /**
	 * 根据id删除设备用户信息
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasDeviceUser")
	@ResponseBody
	public Object delBasDeviceUser(Long id){
		basdeviceuserService.delBasDeviceUser(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/delUserClient")
	@ResponseBody
	public Object delUserClient(Long accountId,String clientId){
		// Deletes by the pair of account id and client id rather than by record id; either may be
		// null if the request omits it.
		basdeviceuserService.delUserClient(accountId,clientId);
		return new JsonMsg();
	}
	
}
