/*
 * Serves HTTP endpoints for WfProcessinstBiz records, which link business data to process
 * instances, and each endpoint calls WfProcessinstBizService. Unlike the audited saves in the
 * other workflow controllers, this save sets only isUse and returns an empty JsonMsg without the
 * saved entity.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.WfProcessinstBiz;
import com.garvarel.imp.workflow.service.WfProcessinstBizService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 业务关联流程控制器
 */
@Controller
@RequestMapping("/wfProcessinstBiz")
public class WfProcessinstBizController extends BaseController {
	@Autowired
	private WfProcessinstBizService wfProcessinstBizService;

	/**
	 * 分页查询所有wfProcessinstBiz
	 * 
	 * @param page 当前页面
	 * @param rows 页面行数
	 * @return PageObject对象，对象内包含列表值
	 */
	@PostMapping(value = { "/pageAll" })
	@ResponseBody
	public PageObject pageAll(int page, int rows, String sort, String order) {
		// No filter is accepted, only paging and sort options; page and rows bind to int, so they
		// must be present.
		return wfProcessinstBizService.pageAll(page, rows, sort, order);
	}

	/**
	 * 保存业务关联流程
	 * 
	 * @param entity WfProcessinstBiz
	 * @return JsonMsg
	 */
	@PostMapping(value = { "/saveWfProcessinstBiz" })
	@ResponseBody
	public JsonMsg saveWfProcessinstBiz(HttpServletRequest request, WfProcessinstBiz entity) {
		JsonMsg msg = new JsonMsg();
		// No audit fields are filled, and isUse is forced to "Y" even if the request sent another
		// value.
		entity.setIsUse("Y");
		wfProcessinstBizService.saveWfProcessinstBiz(entity);
		return msg;
	}

	/**
	 * 通过ID查询业务关联流程
	 * 
	 * @param id wfProcessinstBiz的ID
	 * @return WfProcessinstBiz实体
	 */
	@PostMapping(value = { "/findWfProcessinstBiz" })
	@ResponseBody
	public WfProcessinstBiz findWfProcessinstBiz(Long id) {
		// The entity is the response body itself, not wrapped in a JsonMsg.
		WfProcessinstBiz entity = wfProcessinstBizService.findWfProcessinstBiz(id);
		return entity;
	}

	/**
	 * 删除业务关联流程
	 * 
	 * @param id wfProcessinstBiz的ID
	 * @return JsonMsg
	 */
	@PostMapping(value = { "/delWfProcessinstBiz" })
	@ResponseBody
	public JsonMsg delWfProcessinstBiz(Long id) {
		// The reply is an empty JsonMsg after the service call.
		wfProcessinstBizService.delWfProcessinstBiz(id);
		return new JsonMsg();
	}

}
