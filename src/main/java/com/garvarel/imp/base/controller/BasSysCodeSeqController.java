/*
 * Provides plain CRUD endpoints under /BasSysCodeSeq for code sequence rows: paged listing with
 * optional sorting, lookup by Long id, save and delete, all passed straight to
 * BasSysCodeSeqService. Unlike the save in BasSysCodeController, nothing is filled in here; the
 * entity is saved exactly as bound from the request.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasSysCodeSeq;
import com.garvarel.imp.base.service.BasSysCodeSeqService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 编码序号表
 */
@Controller
@RequestMapping("/BasSysCodeSeq")
public class BasSysCodeSeqController extends BaseController {
	@Autowired
	private BasSysCodeSeqService bassyscodeseqService;

	/**
	 * 主列表查询
	 * 
	 * @param search 查询条件
	 * @param page 当前页码
	 * @param rows 分页每页显示条数
	 * @return
	 */
	@RequestMapping(value = "/pageBasSysCodeSeq", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSysCodeSeq(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {

		// page defaults to 1 and rows to 50. sort and order are optional and arrive as null when
		// omitted.
		return bassyscodeseqService.PageAll(search, page, rows,sort,order);
	}

	/**
	 * 单头查询
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/findBasSysCodeSeq")
	@ResponseBody
	public Object findBasSysCodeSeq(Long id) {
		BasSysCodeSeq entity = bassyscodeseqService.findBasSysCodeSeq(id);

		return entity;
	}

	/**
	 * 单头保存
	 * 
	 * @param request
	 * @param entity 单头
	 * @return
	 */
	@RequestMapping("/saveBasSysCodeSeq")
	@ResponseBody
	public Object saveBasSysCodeSeq(HttpServletRequest request,
			BasSysCodeSeq entity) {
		JsonMsg msg = new JsonMsg();

		// The bound entity is persisted as sent, including any values the client supplied, and is
		// echoed back in the message.
		bassyscodeseqService.saveBasSysCodeSeq(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 单头删除
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/delBasSysCodeSeq")
	@ResponseBody
	public Object delBasSysCodeSeq(Long id) {

		// The reply is an empty JsonMsg, so a failed delete shows up only as an exception from the
		// service.
		bassyscodeseqService.delBasSysCodeSeq(id);
		return new JsonMsg();
	}
 }
