/*
 * Handles form-link records under /BasFormLink: paged listing, lookup by id, an audited save that
 * returns the saved entity, and delete by id or by the combination of formCode, edocType and
 * tempId. It also renders the links from myFormFlow into a page view. Every data operation is
 * delegated to BasFormLinkService.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasFormLink;
import com.garvarel.imp.base.service.BasFormLinkService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasFormLink")
public class BasFormLinkController extends BaseController {

	@Autowired
	private BasFormLinkService basformlinkService;

	@RequestMapping(value = "/pageBasFormLink", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasFormLink(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort,
			String order) {

		// When absent, search defaults to an empty string, page to 1 and rows to 50; sort and
		// order pass through unchanged.
		return basformlinkService.PageAll(search, page, rows, sort, order);
	}

	@RequestMapping("/findBasFormLink")
	@ResponseBody
	public Object findBasFormLink(Long id) {
		BasFormLink entity = basformlinkService.findBasFormLink(id);
		return entity;
	}

	@RequestMapping("/saveBasFormLink")
	@ResponseBody
	public Object saveBasFormLink(HttpServletRequest request, BasFormLink entity) {
		JsonMsg msg = new JsonMsg();

		// Modifier, modify time and isUse Y are stamped on every save, which also returns an
		// inactive record to use.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id marks a new link, so the creator and creation time are set only on insert.
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basformlinkService.saveBasFormLink(entity);

		// The entity handed to the service is returned in the JsonMsg, reflecting its state after
		// the save call.
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasFormLink")
	@ResponseBody
	public Object delBasFormLink(Long id) {
		basformlinkService.delBasFormLink(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/delBasFormLinkByCode")
	@ResponseBody
	public Object delBasFormLinkByCode(String formCode,String edocType, Long tempId) {
		// All three keys are forwarded unchanged, nulls included, and the message carries no
		// payload.
		basformlinkService.delBasFormLinkByCode(formCode, edocType, tempId);
		return new JsonMsg();
	}
	
	/**
	 * 业务关联关联流程页面
	 * @param model
	 * @return
	 */
	@RequestMapping("/myFormFlow")
	public Object myFormFlow(Model model) {
		// The service result goes into the model as links. With no @ResponseBody on this method,
		// the returned string is resolved as a view name.
		model.addAttribute("links", basformlinkService.myFormFlow());
		return "/space/model/myFormFlow";
	}
	
}
