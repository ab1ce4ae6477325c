/*
 * Serves document file log endpoints under /DocFileLog, delegating each to DocFileLogService. The
 * list handler adds a version filter and caller-chosen sorting on top of the usual search and
 * paging parameters.
 */
package com.garvarel.imp.doc.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.DocFileLog;
import com.garvarel.imp.doc.service.DocFileLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFileLog")
public class DocFileLogController extends BaseController{

	@Autowired
	private DocFileLogService docfilelogService;

	/**
	 * 分页列表(含检索)数据
	 */
	@RequestMapping(value="/pageDocFileLog",method= RequestMethod.POST)
	@ResponseBody
	public Object pageDocFileLog(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
								 @RequestParam(value = "page", defaultValue = "1") int page,
								 @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order)
	{
		// versionId is read from the raw request rather than bound as a parameter, so when absent
		// it is null and is passed on as such; sort and order are forwarded unchanged.
		String versionId =request.getParameter("versionId");
		return docfilelogService.PageAll(versionId,search, page,rows,sort,order);
	}


	/**
	 * 保存前查询
	 */
	@RequestMapping("/findDocFileLog")
	@ResponseBody
	public Object findDocFileLog(Long id)
	{
		// Returned directly rather than wrapped in a JsonMsg, unlike save and delete.
		DocFileLog entity = docfilelogService.findDocFileLog(id);
		return  entity;
	}
	/**
	 * 保存
	 */
	@RequestMapping("/saveDocFileLog")
	@ResponseBody
	public Object saveDocFileLog(HttpServletRequest request,DocFileLog entity)
	{
		JsonMsg msg = new JsonMsg();
		// The request argument is not used; the bound entity is saved as-is and echoed back in the
		// message.
		docfilelogService.saveDocFileLog(entity);
		msg.setO(entity);
		return  msg;
	}
	/**
	 * 删除
	 */
	@RequestMapping("/delDocFileLog")
	@ResponseBody
	public Object delDocFileLog(Long id)
	{
		// Responds with an empty JsonMsg once the service call returns.
		docfilelogService.delDocFileLog(id);
		return  new JsonMsg();
	}
}
