/*
 * Spring MVC endpoints for personal electronic signature records, delegating paging, lookup, save,
 * delete and the account-and-date lookup to BasSignaturePersonalService. Only the save path adds
 * logic here, filling audit fields from the session user and the server clock before handing the
 * entity on.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasSignaturePersonal;
import com.garvarel.imp.base.service.BasSignaturePersonalService;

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
 * 个人电子签名表 前端控制器
 * </p>
 *
 */
@Controller
@RequestMapping("/BasSignaturePersonal")
public class BasSignaturePersonalController extends BaseController {


	@Autowired
	private BasSignaturePersonalService bassignaturepersonalService;


	@RequestMapping(value="/pageBasSignaturePersonal",method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasSignaturePersonal(HttpServletRequest request,
								  @RequestParam(value = "search", defaultValue = "") String search,
								  @RequestParam(value = "page", defaultValue = "1") int page,
								  @RequestParam(value = "rows", defaultValue = "50") int rows,
								   String sort,String order) {
		// sort and order are optional and forwarded unchanged; page defaults to 1 and rows to 50
		// when absent.
		return this.bassignaturepersonalService.PageAll(search, page, rows,sort,order);
	}


	@RequestMapping("/findBasSignaturePersonal")
	@ResponseBody
	public Object findBasSignaturePersonal(Long id) {
		BasSignaturePersonal entity = this.bassignaturepersonalService.findBasSignaturePersonal(id);
		return entity;
	}


	@RequestMapping("/saveBasSignaturePersonal")
	@ResponseBody
	public Object saveBasSignaturePersonal(HttpServletRequest request, BasSignaturePersonal entity) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id means an insert, so creator account and time are filled only then; the
		// modifier fields above are refreshed on every save.
		if(entity.getSignaturePersonalId() == null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		this.bassignaturepersonalService.saveBasSignaturePersonal(entity);
		// The saved entity is wrapped in the reply so the caller sees the stamped audit fields.
		msg.setO(entity);
		return msg;
	}


	@RequestMapping("/delBasSignaturePersonal")
	@ResponseBody
	public Object delBasSignaturePersonal(Long id) {
		this.bassignaturepersonalService.delBasSignaturePersonal(id);
		return new JsonMsg();
	}

	/**
	 * 功能描述: 根据accountId和日期获取个人印章信息。
	 * @param [accountId, date]
	 * @return com.garvarel.imp.base.entity.BasSignaturePersonal
	 */
	@RequestMapping("/findByAccountIdAndDate")
	@ResponseBody
	public BasSignaturePersonal findByAccountIdAndDate(Long accountId, Date date) {

		// Both arguments go to the service as received, and handling of a null account or date is
		// left to the service.
		return this.bassignaturepersonalService.findByAccountIdAndDate(accountId, date);
	}
}
