/*
 * Exposes list, find, save and delete endpoints for document files under /DocFile, each delegating
 * directly to DocFileService with no extra logic.
 */
package com.garvarel.imp.doc.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.DocFile;
import com.garvarel.imp.doc.service.DocFileService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFile")
public class DocFileController extends BaseController{

	@Autowired
	private DocFileService docfileService;

	/**
	 * 分页列表(含检索)数据
	 */
	@RequestMapping(value="/pageDocFile",method= RequestMethod.POST)
	@ResponseBody
	public Object pageDocFile(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows)
	{
		// Listing accepts POST only; missing parameters give page 1, 50 rows and an empty search.
		return docfileService.PageAll(search,page,rows);
	}

	/**
	 * 保存前查询
	 */
	@RequestMapping("/findDocFile")
	@ResponseBody
	public Object findDocFile(Long id)
	{
		// The id binds as a Long, so a request without id passes null to the service.
		return  docfileService.findDocFile(id);
	}
	/**
	 * 保存
	 */
	@RequestMapping("/saveDocFile")
	@ResponseBody
	public Object saveDocFile(DocFile entity)
	{
		JsonMsg msg = new JsonMsg();
		// Unlike the catalog and type controllers, no isUse flag is set here; the entity is saved
		// as bound from the request and returned inside the message.
		docfileService.saveDocFile(entity);
		msg.setO(entity);
		return  msg;
	}
	/**
	 * 删除
	 */
	@RequestMapping("/delDocFile")
	@ResponseBody
	public Object delDocFile(Long id)
	{
		// Deletion is left wholly to the service; no soft-delete flag is set here.
		docfileService.delDocFile(id);
		return  new JsonMsg();
	}
}
