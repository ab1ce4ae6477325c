/*
 * Serves HTTP endpoints for work-item transfer records (WfWorkitemTransfer), and each endpoint
 * calls WfWorkitemTransferService. The save sets only isUse to "Y" and fills no audit fields.
 * Paging takes a free-text search plus paging and sort options.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.WfWorkitemTransfer;
import com.garvarel.imp.workflow.service.WfWorkitemTransferService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 流程移交控制器
 */
@Controller
@RequestMapping("/wfWorkitemTransfer")
public class WfWorkitemTransferController extends BaseController {
	@Autowired
	private WfWorkitemTransferService wfWorkitemTransferService;

	/**
	 * 分页查询所有wfWorkitemTransfer
	 * 
	 * @param search 搜索内容
	 * @param page 当前页面
	 * @param rows 页面行数
	 * @return PageObject对象，对象内包含列表值
	 */
	@PostMapping(value = { "/pageAll" })
	@ResponseBody
	public PageObject pageAll(String search, int page, int rows, String sort, String order) {
		// search has no default here, so it may be null; page and rows bind to int and must be
		// present.
		return wfWorkitemTransferService.pageAll(search, page, rows, sort, order);
	}

	/**
	 * 保存流程移交
	 * 
	 * @param entity WfWorkitemTransfer
	 * @return JsonMsg
	 */
	@PostMapping(value = { "/saveWfWorkitemTransfer" })
	@ResponseBody
	public JsonMsg saveWfWorkitemTransfer(HttpServletRequest request, WfWorkitemTransfer entity) {
		JsonMsg msg = new JsonMsg();
		// isUse is forced to "Y", and the reply is an empty JsonMsg without the saved entity.
		entity.setIsUse("Y");
		wfWorkitemTransferService.saveWfWorkitemTransfer(entity);
		return msg;
	}

	/**
	 * 通过ID查询流程移交
	 * 
	 * @param id wfWorkitemTransfer的ID
	 * @return WfWorkitemTransfer实体
	 */
	@PostMapping(value = { "/findWfWorkitemTransfer" })
	@ResponseBody
	public WfWorkitemTransfer findWfWorkitemTransfer(Long id) {
		// The entity is the response body itself, not wrapped in a JsonMsg.
		WfWorkitemTransfer entity = wfWorkitemTransferService.findWfWorkitemTransfer(id);
		return entity;
	}

	/**
	 * 删除流程移交
	 * 
	 * @param id wfWorkitemTransfer的ID
	 * @return JsonMsg
	 */
	@PostMapping(value = { "/delWfWorkitemTransfer" })
	@ResponseBody
	public JsonMsg delWfWorkitemTransfer(Long id) {
		// The reply is an empty JsonMsg after the service call.
		wfWorkitemTransferService.delWfWorkitemTransfer(id);
		return new JsonMsg();
	}

}
