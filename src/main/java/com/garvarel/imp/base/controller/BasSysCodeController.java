/*
 * Manages code rules under /BasSysCode: paging, lookup, save, delete, listing all rules, a
 * dictionary drop-down of rule types, and generating a code from a rule. Rule ids are strings
 * here, not Long. Save keeps the generation state away from the client: a new rule starts with the
 * current date and counter 0, while an existing rule copies both from its stored record. Editing a
 * rule therefore never resets or advances its sequence. genCode receives the rule code together
 * with the raw query string.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasSysCode;
import com.garvarel.imp.base.service.BasSysCodeService;
import com.garvarel.imp.base.service.CommonService;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 编码规则表
 */
@Controller
@RequestMapping("/BasSysCode")
public class BasSysCodeController extends BaseController {
	@Autowired
	private BasSysCodeService basSysCodeService;
	@Autowired
	private CommonService commonService;

	/**
	 * 主列表查询
	 * 
	 * @param search 查询条件
	 * @param page 当前页码
	 * @param rows 分页每页显示条数
	 * @return
	 */
	@RequestMapping(value = "/pageBasSysCode", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSysCode(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {

		// Only search and paging are accepted; no sort or order is passed on.
		return basSysCodeService.PageAll(search, page, rows);
	}

	/**
	 * 单头查询
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/findBasSysCode")
	@ResponseBody
	public Object findBasSysCode(String id) {
		BasSysCode entity = basSysCodeService.findBasSysCode(id);

		return entity;
	}

	/**
	 * 单头保存
	 * 
	 * @param request
	 * @param entity 单头
	 * @return
	 */
	@RequestMapping("/saveBasSysCode")
	@ResponseBody
	public Object saveBasSysCode(HttpServletRequest request,
			BasSysCode entity) {
		JsonMsg msg = new JsonMsg();
		// A blank sysCodeId marks a new rule, so its counter starts at 0.
		if (StringUtils.isBlank(entity.getSysCodeId())) {
			entity.setGencodeDate(new Date());
			entity.setGencodeNo(0L);
		}else{
			// The stored record is reloaded so the submitted date and counter are ignored; if no
			// record matches the id, oldentity is null and the next line throws.
			BasSysCode oldentity = basSysCodeService.findBasSysCode(entity.getSysCodeId());
			entity.setGencodeDate(oldentity.getGencodeDate());
			entity.setGencodeNo(oldentity.getGencodeNo());
		}
		basSysCodeService.saveBasSysCode(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 单头删除
	 * 
	 * @param id 单头ID
	 * @return
	 */
	@RequestMapping("/delBasSysCode")
	@ResponseBody
	public Object delBasSysCode(String id) {
		basSysCodeService.delBasSysCode(id);
		return new JsonMsg();
	}

	/**
	 * 查询全部编码规则
	 * 
	 * @return
	 */
	@RequestMapping("/allcode")
	@ResponseBody
	public Object allcode() {
		return basSysCodeService.allcode();
	}

	/**
	 * 按编码规则生成编码
	 * 
	 * @param code 编码规则
	 * @return
	 */
	@RequestMapping("/gencode")
	@ResponseBody
	public Object gencode(HttpServletRequest request,String code) {
		// The whole raw query string, not only code, is passed on, so the service receives every
		// query parameter; it is null when the request has no query part.
		String queryString = request.getQueryString();
		
		return basSysCodeService.genCode(code, queryString);
	}

	/**
	 * 编码规则字典下拉
	 * 
	 * @return
	 */
	@RequestMapping("/allrule")
	@ResponseBody
	public List<ComboxNode> allrule() {
		
		// Dictionary entries under the key SYS_CODE feed the rule drop-down.
		return commonService.getDicCombo("SYS_CODE");
	}
 }
