/*
 * Manages group-account relations under /BasGroupAccountRelate: a paged search, lookup by id, an
 * audited save that echoes the entity, and delete by id. Each endpoint delegates to
 * BasGroupAccountRelateService, and save stamps the audit fields before the service call.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasGroupAccountRelate;
import com.garvarel.imp.base.service.BasGroupAccountRelateService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasGroupAccountRelate")
public class BasGroupAccountRelateController extends BaseController {

	@Autowired
	private BasGroupAccountRelateService basgroupaccountrelateService;

	@RequestMapping(value = "/pageBasGroupAccountRelate", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasGroupAccountRelate(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort,
			String order) {

		// search defaults to an empty string, page to 1 and rows to 50, while sort and order may
		// arrive null.
		return basgroupaccountrelateService.PageAll(search, page, rows, sort, order);
	}

	@RequestMapping("/findBasGroupAccountRelate")
	@ResponseBody
	public Object findBasGroupAccountRelate(Long id) {
		BasGroupAccountRelate entity = basgroupaccountrelateService.findBasGroupAccountRelate(id);
		return entity;
	}

	@RequestMapping("/saveBasGroupAccountRelate")
	@ResponseBody
	public Object saveBasGroupAccountRelate(HttpServletRequest request, BasGroupAccountRelate entity) {
		JsonMsg msg = new JsonMsg();

		// Every save records the current login account and time as modifier and sets isUse to Y.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null relateId marks an insert, the only case where the creator and creation time are
		// filled.
		if (entity.getRelateId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basgroupaccountrelateService.saveBasGroupAccountRelate(entity);

		// The same instance handed to the service is returned inside the JsonMsg for the client.
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasGroupAccountRelate")
	@ResponseBody
	public Object delBasGroupAccountRelate(Long id) {
		// A default JsonMsg is returned after the service call, with no payload.
		basgroupaccountrelateService.delBasGroupAccountRelate(id);
		return new JsonMsg();
	}

}
