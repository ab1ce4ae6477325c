/*
 * Spring MVC endpoints for electronic signature records, mostly thin pass-throughs to
 * BasSignatureService. Audit fields and the authorization status are set here: saving stamps
 * modifier fields every time and creator fields only for new rows, while a status change loads the
 * row, adjusts its dates and saves it again.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasSignature;
import com.garvarel.imp.base.service.BasSignatureService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 电子签名表 前端控制器
 * </p>
 *
 */
@Controller
@RequestMapping("/BasSignature")
public class BasSignatureController extends BaseController {

	@Autowired
	private BasSignatureService bassignatureService;


	@RequestMapping(value="/pageBasSignature",method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSignature(HttpServletRequest request,
								  @RequestParam(value = "search", defaultValue = "") String search,
								  @RequestParam(value = "page", defaultValue = "1") int page,
								  @RequestParam(value = "rows", defaultValue = "50") int rows,
								   String sort,String order) {
		return this.bassignatureService.PageAll(search, page, rows,sort,order);
	}


	@RequestMapping("/findBasSignature")
	@ResponseBody
	public Object findBasSignature(Long id,boolean isdetail) {
		BasSignature entity = this.bassignatureService.findBasSignature(id, isdetail);
		return entity;
	}


	@RequestMapping("/saveBasSignature")
	@ResponseBody
	public Object saveBasSignature(HttpServletRequest request, BasSignature entity) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id marks a new row, and only then are creator account and time filled in; the
		// modifier fields above are refreshed on every save.
		if(entity.getSignatureId() == null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		this.bassignatureService.saveBasSignature(entity);
		msg.setO(entity);
		return msg;
	}


	@RequestMapping("/delBasSignature")
	@ResponseBody
	public Object delBasSignature(Long id) {
		this.bassignatureService.delBasSignature(id);
		return new JsonMsg();
	}

	@RequestMapping("/updateBasSignature")
	@ResponseBody
	public JsonMsg updateBasSignature(Long id,String status) {
			BasSignature entity = bassignatureService.findBasSignature(id, false);
			// Activating with "Y" is refused when checkIsHave reports an existing authorized
			// person; otherwise the start date is set to now. Any other status, not just "N", is
			// treated as ending the authorization and stamps the end date.
			if("Y".equals(status)) {
				Boolean flag =  this.bassignatureService.checkIsHave(entity);
				if(flag) {
					return new JsonMsg(false,"已存在授权的人员");
				}
				entity.setStartDate(new Date());
			}else {
				entity.setEndDate(new Date());
			}
			entity.setStatus(status);
			this.bassignatureService.saveBasSignature(entity);
			return new JsonMsg(true,"操作成功");
	}

	@RequestMapping("/checkSignPerm")
	@ResponseBody
	public JsonMsg checkSignPerm(Long accountId) {
		if(accountId==null) {
			// Without an explicit account, the check applies to the current login as reported by
			// SysUtils.
			accountId = SysUtils.getLoginAccountId();
		}
		Boolean flag = this.bassignatureService.findByAccountId(accountId);
		// The service's boolean becomes the success flag of the reply, with an empty message.
		return new JsonMsg(flag,"");
	}
}
