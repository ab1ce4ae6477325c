/*
 * Handles /BasUserGroup requests through BasUserGroupService, with JSON endpoints to page, fetch,
 * batch save, remove and list user groups. Two more handlers have no ResponseBody and return the
 * string base/BasUserGroup. Batch save reads a JSON array from the updates parameter, turns it
 * into BasUserGroup objects and passes them, with the current login user, to the service. The edit
 * handler also fills a dataList model attribute with the rows found for the given id, or with
 * null.
 */
package com.garvarel.imp.base.controller;

import com.googlecode.jsonplugin.JSONException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.entity.BasUserGroup;
import com.garvarel.imp.base.service.BasUserGroupService;
import com.garvarel.imp.util.ReflectUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasUserGroup")
public class BasUserGroupController extends BaseController {
	@Autowired
	private BasUserGroupService basusergroupService;

	/**
	 * 分页加载列表
	 */
	@RequestMapping(value = "/pageBasUserGroup", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasUserGroup(HttpServletRequest request, Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// flowDone is an optional filter passed straight to the service and is null when not sent;
		// sort and order behave the same way.
		return basusergroupService.PageAll(flowDone, search, page, rows, sort,
				order);
	}

	/**
	 * 编辑取出对象
	 */
	@RequestMapping("/findBasUserGroup")
	@ResponseBody
	public Object findBasUserGroup(Long id) {

		BasUserGroup entity = basusergroupService.findBasUserGroup(id);
		return entity;
	}

	/**
	 * 保存
	 */
	@RequestMapping("/saveBasUserGroup")
	@ResponseBody
	public Object saveBasUserGroup(HttpServletRequest request)
			throws JSONException {
		LoginUser loginUser = super.getLoginUser(request); // 当前登入用户
		JsonMsg msg = new JsonMsg();
		String updates = request.getParameter("updates");
		// A JSONException from the conversion is declared, not caught, so it leaves this handler
		// without a JsonMsg.
		List<BasUserGroup> entity = ReflectUtil.jsonStrToBeanList(updates,
				BasUserGroup.class);
		basusergroupService.saveBasUserGroup(entity, loginUser);
		// The whole converted list, not a single entity, goes back in the message.
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasUserGroup")
	@ResponseBody
	public Object delBasUserGroup(Long ids) {
		basusergroupService.delBasUserGroup(ids);
		return new JsonMsg();
	}

	/**
	 * 新编辑行
	 */
	@RequestMapping("/editBasUserGroup")
	public Object editBasUserGroup(Model model, Long id) {
		// dataList is set to null both when no id is sent and when the lookup gives a null or
		// empty list, so the page sees a single empty case.
		if (id != null) {
			List<Map<String, Object>> list = basusergroupService
					.findByForeignId(id);
			if (list != null && list.size() > 0) {
				model.addAttribute("dataList", list);
			} else {
				model.addAttribute("dataList", null);
			}
		} else {
			model.addAttribute("dataList", null);
		}
		return "base/BasUserGroup";
	}

	@RequestMapping("/toBasUserGroup")
	public String toBasUserGroup(HttpServletRequest request) {
		return "base/BasUserGroup";
	}

	@RequestMapping("/getUserGroup")
	@ResponseBody
	public Object getTaskType() {
		// The path is /getUserGroup even though the method is named getTaskType, so clients must
		// call it by the path.
		return basusergroupService.getUserGroup();
	}

}
