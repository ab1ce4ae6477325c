/*
 * Handles common-tool records: paged listing, lookup, save, delete, a separate stop action, and a
 * page view. All data work goes through PubCommonToolService. commonTool is the one endpoint that
 * renders a template instead of returning JSON; it reuses the paging query to fill the model.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubCommonTool;
import com.garvarel.imp.pub.service.PubCommonToolService;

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
@RequestMapping("/PubCommonTool")
public class PubCommonToolController extends BaseController {

	@Autowired
	private PubCommonToolService pubcommontoolService;

	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pagePubCommonTool", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubCommonTool(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

		// The paging endpoint accepts POST only. search defaults to empty, page to 1 and rows to
		// 50, while sort and order may be null.
		return pubcommontoolService.PageAll(search, page, rows, sort, order);

	}

	/**
	 * 根据主键ID查询对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/findPubCommonTool")
	@ResponseBody
	public Object findPubCommonTool(Long id) {
		 PubCommonTool entity = pubcommontoolService.findPubCommonTool(id);

		return entity;
	}

	/**
	 * 保存对象
	 * 
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping(value = "/savePubCommonTool")
	@ResponseBody
	public Object savePubCommonTool(HttpServletRequest request, PubCommonTool entity) {
		JsonMsg msg = new JsonMsg();

		// Only the modify stamps are written and isUse is forced to "Y". No creation stamps are
		// set here for new records.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");

		pubcommontoolService.savePubCommonTool(entity);

		// The saved entity is returned inside the JsonMsg.
		msg.setO(entity);

		return msg;
	}
	/**
	 * 根据主键ID删除对象
	 * * @param id
	 * @return
	 */
	@RequestMapping(value = "/delPubCommonTool")
	@ResponseBody
	public Object delPubCommonTool(Long id) {
	    pubcommontoolService.delPubCommonTool(id);

		return new JsonMsg();
	}

	/**
	 * 根据主键ID作废对象
	 * * @param id
	 * @return
	 */
    @RequestMapping(value = "/stopPubCommonTool")
    @ResponseBody
    public Object stopPubCommonTool(Long id) {
        // The stop action is a separate service call from delPubCommonTool, so the two requests
        // are handled independently.
        pubcommontoolService.stopPubCommonTool(id);
        return new JsonMsg();
    }

    @RequestMapping("/commonTool")
    public Object myBiz(Model model) {
        // The view gets the rows of the first page of at most 20 tools, with no search, sort or
        // order applied. Because the method has no @ResponseBody, the returned string is resolved
        // as a template name.
        model.addAttribute("tools", pubcommontoolService.PageAll(null, 1, 20, null, null).getRows());
        return "/space/model/commonTool";
    }

}
