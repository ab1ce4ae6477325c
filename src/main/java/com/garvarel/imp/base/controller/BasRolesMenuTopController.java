/*
 * Serves JSON endpoints under /BasRolesMenuTop that page, fetch, save and remove records through
 * BasRolesMenuTopService. Saving binds no entity. It passes a model id, the login user's account
 * id and a menu id string to the service, then returns the JsonMsg that the service builds.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasRolesMenuTop;
import com.garvarel.imp.base.service.BasRolesMenuTopService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasRolesMenuTop")
public class BasRolesMenuTopController extends BaseController {
	@Autowired
	private BasRolesMenuTopService	basrolesmenutopService;

	/**
	 * 分页加载列表
	 */
	@RequestMapping(value = "/pageBasRolesMenuTop", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasRolesMenuTop(HttpServletRequest request,@RequestParam(value="search",defaultValue = "") String search, @RequestParam(value="page", defaultValue = "1") int page, @RequestParam(value="rows",defaultValue = "50" ) int rows,String sort, String order){
		// sort and order are passed through unchecked and stay null when the client omits them;
		// the paging defaults are an empty search, page 1 and 50 rows.
		return basrolesmenutopService.PageAll(search, page, rows, sort, order);
	}

	/**
	 * 编辑取出对象
	 */
	@RequestMapping("/findBasRolesMenuTop")
    @ResponseBody
	public Object findBasRolesMenuTop(Long id) {
		
		BasRolesMenuTop entity = basrolesmenutopService.findBasRolesMenuTop(id);
		return entity;
	}

	/**
	 * 保存
	 */
	@RequestMapping("/saveBasRolesMenuTop")
    @ResponseBody
	public Object saveBasRolesMenuTop(HttpServletRequest request,Long modelId, String menuids){
	    
		// menuids arrives as one string and is handed on unparsed, and the returned message is
		// built by the service, not here.
		JsonMsg msg = basrolesmenutopService.saveBasRolesMenuTop(modelId, this.getLoginUser(request).getAccountid(),menuids);
		return msg;
	}

	@RequestMapping("/delBasRolesMenuTop")
    @ResponseBody
	public Object delBasRolesMenuTop(Long id){
		basrolesmenutopService.delBasRolesMenuTop(id);
		return new JsonMsg();
	}

}
