/*
 * Endpoints under /basProcessForwarding for forwarding records: a dialog view, a receiver list,
 * paging, save, lookup, delete, and listings by form and business id or for the logged-in account.
 * Two methods share the name listForwarding. The /listForwarding one returns the list as JSON. The
 * /toList one puts the same service result into the model under "list" and renders the
 * /base/basForwarding view.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasProcessForwarding;
import com.garvarel.imp.base.service.BasProcessForwardingService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/basProcessForwarding")
public class BasProcessForwardingController extends BaseController {
	@Autowired
	private BasProcessForwardingService basProcessForwardingService;

	/**
	 * GET only; it returns the forwarding dialog view with an empty model.
	 */
	@GetMapping("/dialog")
	public ModelAndView toProcessForwarding() {
		ModelAndView view = new ModelAndView();
		view.setViewName("/base/basProcessForwardingDailog");
		return view;
	}

	@RequestMapping("/getReceivePerson")
	@ResponseBody
	public List<Map<String,Object>> getReceivePerson(HttpServletRequest request) {
		return basProcessForwardingService.findAllReceive();
	}

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(int page, int rows, String sort, String order, String subject, String createName,
			Date startDate, Date endDate, String isReadValue) {
		return basProcessForwardingService.pageAll(page, rows, sort, order, subject, createName, startDate, endDate,
				isReadValue);
	}

	@PostMapping("/saveBasProcessForwarding")
	@ResponseBody
	public JsonMsg saveBasProcessForwarding(HttpServletRequest request, BasProcessForwarding entity) {
		JsonMsg msg = new JsonMsg();
		// isUse, the send time and the sender are set here from constants, the server clock and
		// the logged-in account, overriding anything the client sent. The saved entity is not
		// returned.
		entity.setIsUse("Y");
		entity.setSendtime(new Date());
		entity.setSender(SysUtils.getLoginAccountId());
		basProcessForwardingService.saveBasProcessForwarding(entity);
		return msg;
	}

	@PostMapping("/findBasProcessForwarding")
	@ResponseBody
	public BasProcessForwarding findBasProcessForwarding(Long id) {
		BasProcessForwarding entity = this.basProcessForwardingService.findBasProcessForwarding(id);
		return entity;
	}

	@PostMapping("/delBasProcessForwarding")
	@ResponseBody
	public JsonMsg delBasProcessForwarding(Long id) {
		basProcessForwardingService.delBasProcessForwarding(id);
		return new JsonMsg();
	}

	@PostMapping("/listForwarding")
	@ResponseBody
	public Object listForwarding(String formCode, Long busiMainId) {
		return basProcessForwardingService.listForwarding(formCode, busiMainId);
	}

	@RequestMapping("/toList")
	public Object listForwarding(String formCode, Long busiMainId, Model model) {
		model.addAttribute("list", basProcessForwardingService.listForwarding(formCode, busiMainId));
		return "/base/basForwarding";
	}

	@PostMapping("/listLoginForwarding")
	@ResponseBody
	public Object listLoginForwarding(Boolean read) {
		return basProcessForwardingService.listLoginForwarding(read);
	}

}
