/*
 * Saves contact change records and starts a workflow process for each one that has none yet.
 * Listing, lookup and deletion go through PubContactAltService, while process creation uses
 * FlowUtilService. On save, the entity is stamped, saved together with its uploaded form files,
 * and then linked to a process instance if it has no process yet.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.FormFileBean;
import com.garvarel.imp.pub.entity.PubContactAlt;
import com.garvarel.imp.pub.service.PubContactAltService;
import com.garvarel.imp.workflow.service.FlowUtilService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/PubContactAlt")
public class PubContactAltController extends BaseController {

	@Autowired
	private PubContactAltService pubcontactaltService;
	@Autowired
	private FlowUtilService flowUtilService;

	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pagePubContactAlt", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubContactAlt(HttpServletRequest request, Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order, String type) {
		// flowDone and type are passed through as extra filters beside search and the paging and
		// sort parameters. Only POST is accepted.
		return pubcontactaltService.PageAll(flowDone, search, page, rows, sort, order, type);
	}

	/**
	 * 根据主键ID查询对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/findPubContactAlt")
	@ResponseBody
	public Object findPubContactAlt(Long id) {
		PubContactAlt entity = pubcontactaltService.findPubContactAlt(id);

		return entity;
	}

	/**
	 * 保存对象
	 * 
	 * @param request
	 * @param entity
	 * @param formcode
	 * @param formfile
	 * @return
	 * @throws GEPSBisException
	 */
	@RequestMapping(value = "/savePubContactAlt")
	@ResponseBody
	public Object savePubContactAlt(HttpServletRequest request, PubContactAlt entity, String formcode,
			FormFileBean formfile) throws GEPSBisException {
		JsonMsg msg = new JsonMsg();

		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null contactAltId marks a new record, so only then are the create account and time
		// stamped.
		if (entity.getContactAltId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// The save runs before the process is started, and createAndStartProcess receives
		// entity.getContactAltId() as read after the save. For a new record, that id is non-null
		// only if the save filled it in.
		pubcontactaltService.savePubContactAlt(entity, formfile);
		// 流程提交
		if (entity.getProcessinstid() == null) {
			Long processinstid = flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode,
					entity.getContactAltId());
			// The new process instance id is set on the entity that goes back in the response.
			// This method calls no save after it.
			entity.setProcessinstid(processinstid);
		}

		msg.setO(entity);

		return msg;
	}

	/**
	 * 根据主键ID删除对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/delPubContactAlt")
	@ResponseBody
	public Object delPubContactAlt(Long id) {
		pubcontactaltService.delPubContactAlt(id);
		return new JsonMsg();
	}
}
