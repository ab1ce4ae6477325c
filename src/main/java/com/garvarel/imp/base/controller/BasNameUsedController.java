/*
 * Serves JSON endpoints under /BasNameUsed that page, fetch, save and remove records through
 * BasNameUsedService. The save path adds a duplicate-name check for new records and stamps audit
 * fields before handing the entity on. Every handler returns either the service result or a
 * JsonMsg, and the response body annotation writes it back to the client.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasNameUsed;
import com.garvarel.imp.base.service.BasNameUsedService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasNameUsed")
public class BasNameUsedController extends BaseController {
	@Autowired
	private BasNameUsedService	basnameusedService;

	/**
	 * 分页加载列表
	 */
	@RequestMapping(value = "/pageBasNameUsed", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasNameUsed(Long contactOrgId, @RequestParam(value="search",defaultValue = "") String search, @RequestParam(value="page", defaultValue = "1") int page, @RequestParam(value="rows",defaultValue = "50" ) int rows){
		// When the request omits them, search is empty, page is 1 and rows is 50; contactOrgId
		// stays null if it is not sent.
		return basnameusedService.PageAll(contactOrgId,search, page, rows);
	}
	

	/**
	 * 编辑取出对象
	 */
	@RequestMapping("/findBasNameUsed")
    @ResponseBody
	public Object findBasNameUsed(Long id) {
		return basnameusedService.findBasNameUsed(id);
	}

	/**
	 * 保存
	 */
	@RequestMapping("/saveBasNameUsed")
    @ResponseBody
	public Object saveBasNameUsed(HttpServletRequest request,BasNameUsed entity){
		JsonMsg msg=new JsonMsg();
		// A null id marks a new record, so only inserts are checked for a clashing name; edits can
		// keep or change the name without this check.
		if(entity.getNameUsedId()==null){
			Boolean flag=basnameusedService.valitateName(entity.getNameUsedName());
			if(flag)
				return new JsonMsg(false,"曾用名已存在！！！请重新输入");
		}
		
		// Modify account and time are set on every save, and isUse is forced to Y, so saving any
		// record also marks it in use.
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basnameusedService.saveBasNameUsed(entity);
		// The entity that was passed to the service goes back inside the message, so the client
		// sees the stamped fields.
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasNameUsed")
    @ResponseBody
	public Object delBasNameUsed(Long id){
	    
		basnameusedService.delBasNameUsed(id);
		return new JsonMsg();
	}
}
