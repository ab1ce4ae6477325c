/*
 * Endpoints under /basProcessForwardingd for the per-receiver rows of a forwarding: paging, save,
 * lookup, delete, and two ways to mark a row read. /read loads one row by id, sets isRead "Y" and
 * the reply, and saves the row back, so it relies on the row already existing. /setRead instead
 * passes the logged-in account and a forwarding id to the service.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasProcessForwardingd;
import com.garvarel.imp.base.service.BasProcessForwardingdService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basProcessForwardingd")
public class BasProcessForwardingdController extends BaseController {
	@Autowired
	private BasProcessForwardingdService basProcessForwardingdService;

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(int page, int rows, String sort, String order) {
		return basProcessForwardingdService.pageAll(page, rows, sort, order);
	}

	@PostMapping("/saveBasProcessForwardingd")
	@ResponseBody
	public JsonMsg saveBasProcessForwardingd(HttpServletRequest request, BasProcessForwardingd entity) {
		JsonMsg msg = new JsonMsg();
		// Only isUse is forced here; isRead, reply and all other fields are saved as the client
		// sent them.
		entity.setIsUse("Y");
		basProcessForwardingdService.saveBasProcessForwardingd(entity);
		return msg;
	}

	@PostMapping("/read")
	@ResponseBody
	public JsonMsg read(HttpServletRequest request, String reply, Long id) {

		JsonMsg msg = new JsonMsg();
		// Load, modify and save are separate service calls. Fields other than isRead and reply
		// keep their loaded values, so the client cannot change them through this endpoint.
		BasProcessForwardingd entity = basProcessForwardingdService.findBasProcessForwardingd(id);
		entity.setIsRead("Y");
		entity.setReply(reply);
		basProcessForwardingdService.saveBasProcessForwardingd(entity);
		return msg;

	}

	@PostMapping("/findBasProcessForwardingd")
	@ResponseBody
	public BasProcessForwardingd findBasProcessForwardingd(Long id) {
		BasProcessForwardingd entity = this.basProcessForwardingdService.findBasProcessForwardingd(id);
		return entity;
	}

	@PostMapping("/delBasProcessForwardingd")
	@ResponseBody
	public JsonMsg delBasProcessForwardingd(Long id) {
		basProcessForwardingdService.delBasProcessForwardingd(id);
		return new JsonMsg();
	}

	@GetMapping("/setRead")
	@ResponseBody
	public JsonMsg setBaseProcessForWardingd(String receiveId, Integer forwardingId) {
		// The account handed to the service comes from SysUtils.getLoginAccountId, not from the
		// request parameters.
		Long loginAccountId = SysUtils.getLoginAccountId();
		basProcessForwardingdService.setBasProcessForwardingdRead(loginAccountId, forwardingId);
		return new JsonMsg();
	}
}
