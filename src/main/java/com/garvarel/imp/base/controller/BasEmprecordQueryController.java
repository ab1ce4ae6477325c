/*
 * Manages BasEmprecordQuery records under /BasEmprecordQuery: paging, lookup, audited save,
 * delete, a status toggle and a permission check for an account. updateStatus loads the stored
 * record and blocks activation when checkIsHave reports an existing authorization. On activation
 * it stamps startDate, and for any other status endDate, then saves through the same service save
 * method. checkHavePermit falls back to the current login account when no account is given.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasEmprecordQuery;
import com.garvarel.imp.base.service.BasEmprecordQueryService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasEmprecordQuery")
public class BasEmprecordQueryController extends BaseController {

	@Autowired
	private BasEmprecordQueryService basemprecordqueryService;

	@RequestMapping(value = "/pageBasEmprecordQuery", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasEmprecordQuery(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort,
			String order) {

		// When absent, search defaults to an empty string, page to 1 and rows to 50.
		return basemprecordqueryService.PageAll(search, page, rows, sort, order);
	}

	@RequestMapping("/findBasEmprecordQuery")
	@ResponseBody
	public Object findBasEmprecordQuery(Long id) {
		BasEmprecordQuery entity = basemprecordqueryService.findBasEmprecordQuery(id);
		return entity;
	}

	@RequestMapping("/saveBasEmprecordQuery")
	@ResponseBody
	public Object saveBasEmprecordQuery(HttpServletRequest request, BasEmprecordQuery entity) {
		JsonMsg msg = new JsonMsg();

		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null emprecordQueryId means an insert, so only then are the creator and creation time
		// stamped.
		if (entity.getEmprecordQueryId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}

		basemprecordqueryService.saveBasEmprecordQuery(entity);

		// The instance passed to the service is placed in the JsonMsg, so the client sees its
		// state after the save call.
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasEmprecordQuery")
	@ResponseBody
	public Object delBasEmprecordQuery(Long id) {
		basemprecordqueryService.delBasEmprecordQuery(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/updateStatus")
	@ResponseBody
	public JsonMsg updateStatus(Long id,String status) {
		// The stored record is modified rather than a bound entity, so only status and one date
		// field change from what is persisted.
		BasEmprecordQuery basEmprecordQuery = basemprecordqueryService.findBasEmprecordQuery(id);
		// Only the exact string Y counts as activation. Any other value, including null, takes the
		// else branch; for example, status N sets endDate to now and stores N.
		if("Y".equals(status)) {
			Boolean flag = basemprecordqueryService.checkIsHave(basEmprecordQuery);
			// When an authorized person already exists, a failure message is returned before the
			// record is touched, so nothing is saved.
			if(flag) {
				return new JsonMsg(false, "已存在授权的人员");
			}
			basEmprecordQuery.setStartDate(new Date());
		}else {
			basEmprecordQuery.setEndDate(new Date());
		}
		basEmprecordQuery.setStatus(status);
		basemprecordqueryService.saveBasEmprecordQuery(basEmprecordQuery);
		return new JsonMsg(true, "操作成功");
	}
	
	@RequestMapping("/checkHavePermit")
	@ResponseBody
	public Object checkHavePermit(
			Long accountId
			) {
		JsonMsg msg = new JsonMsg();
		// An omitted accountId is replaced with the current login account from SysUtils.
		if(accountId == null) {
			accountId = SysUtils.getLoginAccountId();
		}
		Boolean flag = basemprecordqueryService.findByAccountId(accountId);
		// The boolean from findByAccountId becomes the JsonMsg success flag with an empty message,
		// so clients read the permission from that flag.
		return new JsonMsg(flag, "");
	}
	

}
