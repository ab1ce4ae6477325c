/*
 * Spring MVC controller under /GenFormFlow that manages GenFormFlow records through
 * GenFormFlowService. It also lists a flow's activity nodes through FlowUtilService. Saving first
 * asks the service's checkEntity whether the entity may be stored. Only then does it stamp audit
 * fields from the logged-in user and save; otherwise it returns a message instead.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenFormFlow;
import com.garvarel.imp.gen.service.GenFormFlowService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/GenFormFlow")
public class GenFormFlowController extends BaseController {

	/**
	 * Used only by getFlowActs to read the activity list for a flow code.
	 */
	@Autowired
	private FlowUtilService flowUtilService;

	@Autowired
	private GenFormFlowService genformflowService;
	
	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @param order
	 * @param sort
	 * @return
	 */
	@RequestMapping(value="/pageGenFormFlow",method=RequestMethod.POST)
	@ResponseBody
	public Object pageGenFormFlow(HttpServletRequest request, @RequestParam(value="search",defaultValue="") String search,
							  @RequestParam(value="page",defaultValue="1") int page,
							  @RequestParam(value="rows",defaultValue="50") int rows,String sort,String order) {
		// Missing parameters fall back to search "", page 1 and rows 50.
		return genformflowService.PageAll(search, page, rows,sort,order);
	}

	/***
	 * 查询单个GenFormFlow实体
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/findGenFormFlow")
	@ResponseBody
	public Object findGenFormFlow(String id) {
		GenFormFlow entity = genformflowService.findGenFormFlow(id);
		return entity;
	}

	/**
	 * 保存GenFormFlow实体
	 * 
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveGenFormFlow")
	@ResponseBody
	public Object saveGenFormFlow(HttpServletRequest request,GenFormFlow entity) {
		JsonMsg msg = new JsonMsg();
		// When checkEntity returns false, nothing is saved and only the message "该表单已维护流程" is set
		// on the JsonMsg; no success flag is changed here.
		if(genformflowService.checkEntity(entity)){
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");//有效的
			// 新建
			if (entity.getId() == null) {
				entity.setCreateAccount(getLoginUser(request).getAccountid());
				entity.setCreateTime(new Date());
				// Unlike the GenActFile and GenActItem saves, a new flow also records the user's
				// org. An update keeps the orgId bound from the request.
				entity.setOrgId(getLoginUser(request).getOrgid());
			}
			// 保存
			genformflowService.saveGenFormFlow(entity);
			msg.setO(entity);
		}else{
			msg.setMsg("该表单已维护流程");
		}
		
		return msg;
	}

	@RequestMapping("/delGenFormFlow")
	@ResponseBody
	public Object delGenFormFlow(String id) {
		genformflowService.delGenFormFlow(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/getFlowActs")
	@ResponseBody
	public Object getFlowActs(HttpServletRequest request,String flowCode) {
		
		List<Map<String, Object>> list = flowUtilService.getFlowActList(flowCode);
		
		// With type=comb, the bare list is returned. Any other value, or none, gets the grid shape
		// below.
		if ("comb".equals(request.getParameter("type")))
			return list;
		
		// Wraps the list for a paged grid. For example, three activities give {"rows":[...3
		// items], "total":3}, where total is just the list size and not a separate count.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("rows", list);
		map.put("total", list.size());
		return map;
	}

}
