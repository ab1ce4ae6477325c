/*
 * Exposes HTTP endpoints under /PubContactAccount for paging, fetching, saving and soft-deleting
 * contact account records, each handing off to PubContactAccountService. Save stamps audit fields
 * with the logged-in user from BaseController.getLoginUser and returns the entity wrapped in a
 * JsonMsg. Delete returns an empty JsonMsg, while find and page return the service result directly
 * as the response body.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubContactAccount;
import com.garvarel.imp.pub.service.PubContactAccountService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 联系人账号
 */
@Controller
@RequestMapping("/PubContactAccount")
public class PubContactAccountController extends BaseController {
	/**
	 * Injected service that does all data access; the controller keeps no state of its own.
	 */
	@Autowired
	private PubContactAccountService pubcontactaccountService;

	/**
	 * 分页查询
	 */
	@RequestMapping(value = "/pagePubContactAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubContactAccount(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order, Long contactOrgId) {
		// Defaults are page 1 and 50 rows; sort, order and contactOrgId are optional and arrive as
		// null when absent, and the service decides which of them reach the query.
		return pubcontactaccountService.PageAll(contactOrgId, search, page,
				rows, sort, order);
	}

	/**
	 * 获取联系人账号
	 */
	@RequestMapping("/findPubContactAccount")
	@ResponseBody
	public Object findPubContactAccount(Long id) {
		// Lookup is by primary key; an unknown id makes the service's Optional.get() throw
		// NoSuchElementException instead of returning null.
		PubContactAccount entity = pubcontactaccountService
				.findPubContactAccount(id);
		return entity;
	}

	/**
	 * 保存联系人账号
	 */
	@RequestMapping("/savePubContactAccount")
	@ResponseBody
	public Object savePubContactAccount(HttpServletRequest request,
			PubContactAccount entity) {
		JsonMsg msg = new JsonMsg();
		// Modifier and modify time are stamped on every save, whether new or existing.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// Forcing the flag to Y means saving a record that delete had set to N makes it active
		// again.
		entity.setIsUse("Y");
		// A null id marks a new record, so creator fields are set only then; on update they stay
		// as whatever the request bound.
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		pubcontactaccountService.savePubContactAccount(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除联系人账号
	 */
	@RequestMapping("/delPubContactAccount")
	@ResponseBody
	public Object delPubContactAccount(Long id) {
		// Delete is soft: the record stays and only its use flag changes; the reply is an empty
		// JsonMsg.
		pubcontactaccountService.delPubContactAccount(id);
		return new JsonMsg();
	}
}
