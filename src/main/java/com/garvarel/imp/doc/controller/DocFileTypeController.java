/*
 * Serves document file type endpoints under /DocFileType through DocFileTypeService. Listings are
 * scoped by catalogid, defaulting to "0", and one variant also takes an optional project filter.
 * As with catalogs, saving sets isUse to "Y". Deletion loads the record and saves it again with
 * isUse "N", so this handler flags records instead of removing them.
 */
package com.garvarel.imp.doc.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.DocFileType;
import com.garvarel.imp.doc.service.DocFileTypeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFileType")
public class DocFileTypeController extends BaseController{

	@Autowired
	private DocFileTypeService docfiletypeService;

	/**
	 * 分页列表(含检索)数据
	 */
	@RequestMapping(value="/pageDocFileType",method= RequestMethod.POST)
	@ResponseBody
	public Object pageDocFileType(@RequestParam(value="catalogid",defaultValue="0") String catalogid, 
			@RequestParam(value="search",defaultValue="")String search, 
			@RequestParam(value="page",defaultValue="1")int page,
			@RequestParam(value="rows",defaultValue="50")int rows)
	{
		// The catalogid default "0" is the same id the catalog trees give their root node; search
		// defaults to empty, page to 1 and rows to 50.
		return docfiletypeService.PageAll(catalogid,search, page, rows);
	}
	/**
	 * 分页列表(含检索)数据，可按项目过滤
	 */
	@RequestMapping(value="/pageDocSearch",method= RequestMethod.POST)
	@ResponseBody
	public Object pageDocSearch(@RequestParam(value="catalogid",defaultValue="0") String catalogid,
							  @RequestParam(value="search",defaultValue="")String search,
							  @RequestParam(value="page",defaultValue="1")int page,
							  @RequestParam(value="rows",defaultValue="50")int rows, String projectId)
	{
		// projectId has no default, so it is null when the request omits it, and the service
		// receives it that way.
		return docfiletypeService.PageAllSearch(catalogid,search, page, rows, projectId);
	}
	/**
	 * 保存前查询
	 */
	@RequestMapping("/findDocFileType")
	@ResponseBody
	public Object findDocFileType(String id)
	{
		return  docfiletypeService.findDocFileType(id);
	}
	/**
	 * 保存
	 */
	@RequestMapping("/saveDocFileType")
	@ResponseBody
	public Object saveDocFileType(DocFileType entity)
	{
		JsonMsg msg = new JsonMsg();
		// Marks every saved type as in use, which also restores one flagged "N" earlier.
		entity.setIsUse("Y");
		docfiletypeService.saveDocFileType(entity);
		msg.setO(entity);
		return  msg;
	}
	/**
	 * 逻辑删除
	 */
	@RequestMapping("/delDocFileType")
	@ResponseBody
	public Object delDocFileType(String id)
	{
		// Soft delete: the record is reloaded and sent back through the save path with isUse "N".
		DocFileType entity =docfiletypeService.findDocFileType(id);
		entity.setIsUse("N");
		docfiletypeService.saveDocFileType(entity);
		return  new JsonMsg();
	}


	/**
	 * 文件类型选择树
	 */
	@RequestMapping("/chooseDocFileTypeTree")
	@ResponseBody
	public Object chooseDocFileTypeTree(String sysType)
	{
		// sysType has no default, so omitting it passes null to the service.
		return docfiletypeService.chooseFileTypeTree(sysType);
	}
	
}
