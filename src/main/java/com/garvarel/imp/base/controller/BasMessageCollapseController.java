/*
 * Serves create, read, update and delete endpoints for message collapse settings, plus a lookup of
 * a workflow's activity nodes as value/text pairs. Listing, find and delete pass straight to
 * BasMessageCollapseService. Save first stamps audit fields from the logged-in user.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasMessageCollapse;
import com.garvarel.imp.base.service.BasMessageCollapseService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息折叠配置
 */
@Controller
@RequestMapping("/basMessageCollapse")
public class BasMessageCollapseController extends BaseController {

	@Autowired
	private BasMessageCollapseService basMessageCollapseService;
	@Autowired
	private FlowUtilService flowUtilService;

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(String fuzzy, int page, int rows, String sort, String order) {
		return basMessageCollapseService.pageAll(fuzzy, page, rows, sort, order);
	}

	@PostMapping("/saveBasMessageCollapse")
	@ResponseBody
	public JsonMsg saveBasMessageCollapse(HttpServletRequest request, BasMessageCollapse entity) {
		JsonMsg msg = new JsonMsg();

		// Modify fields are stamped on every save; create fields only for a new row with a null
		// id.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// The response is a fresh JsonMsg, so the result of the save does not change it.
		basMessageCollapseService.saveBasMessageCollapse(entity);

		return msg;
	}

	@PostMapping("/findBasMessageCollapse")
	@ResponseBody
	public BasMessageCollapse findBasMessageCollapse(Long id) {
		BasMessageCollapse entity = basMessageCollapseService.findBasMessageCollapse(id);
		return entity;
	}

	@PostMapping("/delBasMessageCollapse")
	@ResponseBody
	public JsonMsg delBasMessageCollapse(Long id) {
		basMessageCollapseService.delBasMessageCollapse(id);
		return new JsonMsg();
	}
	/**
	 * 获取流程中的所有任务节点
	 * @param request
	 * @param flowCode
	 * @return
	 */
	@RequestMapping("/getFlowActByFlowCode")
	@ResponseBody
	public List<?> getFlowActByFlowCode(HttpServletRequest request, String flowCode){
		List<Map<String,Object>> list = flowUtilService.getFlowActList(flowCode);
		// Each row gains value and text keys copied from ACTIVITYDEFID and ACTNAME; the original
		// keys stay in the map, and the rows are changed in place.
		list.forEach(map -> {
			map.put("value",map.get("ACTIVITYDEFID"));
			map.put("text",map.get("ACTNAME"));
		});
		return list;
	}
}
