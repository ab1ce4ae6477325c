/*
 * Serves document file version endpoints under /DocFileVersion through DocFileVersionService.
 * Besides list, find, save and delete, it offers a partial edit. That edit loads the stored
 * version, copies only five archiving fields from the request onto it and saves it, so all other
 * stored fields keep their values.
 */
package com.garvarel.imp.doc.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.DocFileVersion;
import com.garvarel.imp.doc.service.DocFileVersionService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFileVersion")
public class DocFileVersionController extends BaseController{

	@Autowired
	private DocFileVersionService docfileversionService;

	/**
	 * 分页列表(含检索)数据
	 */
	@RequestMapping(value="/pageDocFileVersion",method= RequestMethod.POST)
	@ResponseBody
	public Object pageDocFileVersion( @RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value="page",defaultValue="1")int page,
			@RequestParam(value="rows",defaultValue="50")int rows)
	{
		// POST only; page 1, 50 rows and an empty search when not given.
		return docfileversionService.PageAll(search, page, rows);
	}

	/**
	 * 保存前查询
	 */
	@RequestMapping("/findDocFileVersion")
	@ResponseBody
	public Object findDocFileVersion(Long id)
	{
		return  docfileversionService.findDocFileVersion(id);
	}
	/**
	 * 保存
	 */
	@RequestMapping("/saveDocFileVersion")
	@ResponseBody
	public Object saveDocFileVersion(DocFileVersion entity)
	{
		JsonMsg msg = new JsonMsg();
		// Full save: every bound field of the entity goes to the service, unlike
		// saveDocFormFileEdit.
		docfileversionService.saveDocFileVersion(entity);
		msg.setO(entity);
		return  msg;
	}

	@RequestMapping("/saveDocFormFileEdit")
	@ResponseBody
	public Object saveDocFormFileEdit(HttpServletRequest request, DocFileVersion entity, String formcode) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // 只更新已有版本的存档相关字段，formcode 参数未使用
        DocFileVersion oldentity = docfileversionService.findDocFileVersion(entity.getVersionId());
        // Only isPaper, archivesRoom, boxNo, archivesType and saveterm are copied; a null in the
        // request overwrites the stored value with null.
        oldentity.setIsPaper(entity.getIsPaper());
        oldentity.setArchivesRoom(entity.getArchivesRoom());
        oldentity.setBoxNo(entity.getBoxNo());
        oldentity.setArchivesType(entity.getArchivesType());
        oldentity.setSaveterm(entity.getSaveterm());
        docfileversionService.saveDocFileVersion(oldentity);
        // The returned message carries no entity, unlike saveDocFileVersion.
        return msg;
    }

	/**
	 * 删除
	 */
	@RequestMapping("/delDocFileVersion")
	@ResponseBody
	public Object delDocFileVersion(Long id)
	{
		// Deletion is fully delegated; an empty message is returned.
		docfileversionService.delDocFileVersion(id);
		return  new JsonMsg();
	}
}
