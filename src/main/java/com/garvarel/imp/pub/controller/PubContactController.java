/*
 * Handles contact records: paged listing, lookup, save, delete, and an edit page that lists the
 * contacts linked to a foreign id. Data access goes through PubContactService. Saves stamp the
 * audit fields before delegating, and the edit view always receives a dataContactList model
 * attribute, which may be null.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubContact;
import com.garvarel.imp.pub.service.PubContactService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/PubContact")
public class PubContactController extends BaseController {

	@Autowired
	private PubContactService pubContactService;

	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pagePubContact", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubContact(HttpServletRequest request, Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		// flowDone is passed to the service as a filter next to search, page, rows, sort and
		// order. Only POST is accepted.
		return pubContactService.PageAll(flowDone, search, page, rows, sort, order);
	}

	/**
	 * 根据主键ID查询对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/findPubContact")
	@ResponseBody
	public Object findPubContact(Long id) {
		PubContact entity = pubContactService.findPubContact(id);

		return entity;
	}

	/**
	 * 保存对象
	 * 
	 * @param request
	 * @param entity
	 * @return
	 * @throws GEPSBisException
	 */
	@RequestMapping(value = "/savePubContact")
	@ResponseBody
	public Object savePubContact(HttpServletRequest request, PubContact entity) throws GEPSBisException {
		JsonMsg msg = new JsonMsg();

		// The modify stamps and isUse "Y" are written on every save.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// Creation stamps are added only for new records, meaning those with a null contactId.
		if (entity.getContactId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}	
		pubContactService.savePubContact(entity);
		// The saved entity is echoed back in the JsonMsg.
		msg.setO(entity);

		return msg;
	}

	/**
	 * 根据主键ID删除对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/delPubContact")
	@ResponseBody
	public Object delPubContact(Long id) {
		pubContactService.delPubContact(id);
		return new JsonMsg();
	}
	
	/**
	 * 编辑页面,按关联ID加载联系人列表
	 * 
	 * @param model
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/editPubContact")
	public Object editPubContact(Model model,Long id) {
		// dataContactList is set on every path: to the list when it has rows, and to null for a
		// missing id, a null result or an empty list. The template can therefore rely on the
		// attribute being present.
		if(id!=null) {
			List<Map<String, Object>> list =pubContactService.findByForeignId(id);
			if (list!=null && list.size() > 0) {
				model.addAttribute("dataContactList", list);
			} else {
				model.addAttribute("dataContactList", null);
			}
		}else {
			//没有获取到关联id则返回空数据
			model.addAttribute("dataContactList", null);
		}
		
		// The string is resolved as a view name, not written as a response body.
		return "/pub/PubContact";
	}

	
}
