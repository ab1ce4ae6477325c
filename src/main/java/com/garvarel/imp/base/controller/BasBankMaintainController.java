/*
 * Serves /basBankMaintain requests for bank-type maintenance records through one service; the
 * controller adds only a bank-type uniqueness check on new records.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasBankMaintain;
import com.garvarel.imp.base.service.BasBankMaintainService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basBankMaintain")
public class BasBankMaintainController extends BaseController {

	@Autowired
	private BasBankMaintainService basBankMaintainService;

	@PostMapping("/pageAll")
	@ResponseBody
	public PageObject pageAll(String fuzzy, int page, int rows, String sort, String order) {
		return basBankMaintainService.pageAll(fuzzy, page, rows, sort, order);
	}

	@PostMapping("/saveBasBankMaintain")
	@ResponseBody
	public JsonMsg saveBasBankMaintain(HttpServletRequest request, BasBankMaintain entity) {
		JsonMsg msg = new JsonMsg();
		entity.setIsUse("Y");
		// The bank-type check applies only to new records, those with a null id, so an edit can
		// change the type without it. A clash returns a failure message and nothing is saved.
		if (entity.getBankMaintainId() == null && basBankMaintainService.exsit(entity.getBankType())) {
			return new JsonMsg(false, "银行类型重复!");
		}
		basBankMaintainService.saveBasBankMaintain(entity);
		// On success, the entity is returned as the payload of a fresh JsonMsg.
		msg.setO(entity);
		return msg;
	}

	@PostMapping("/findBasBankMaintain")
	@ResponseBody
	public BasBankMaintain findBasBankMaintain(Long id) {
		BasBankMaintain entity = basBankMaintainService.findBasBankMaintain(id);
		return entity;
	}

	@PostMapping("/delBasBankMaintain")
	@ResponseBody
	public JsonMsg delBasBankMaintain(Long id) {
		basBankMaintainService.delBasBankMaintain(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/list")
    @ResponseBody
	public List<Map<String, Object>> list() {
		// The list comes straight from the service as maps, with no paging or filtering.
		return basBankMaintainService.list();
	} 
	
}
