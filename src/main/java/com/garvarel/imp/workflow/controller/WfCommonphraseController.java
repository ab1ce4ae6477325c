/*
 * Serves HTTP endpoints for common phrases kept per account, and WfCommonphraseService does all
 * the storage. Paging and the account-or-common list are both scoped by the logged-in account from
 * getLoginUser. A save fills the owner, the audit fields, a default type and a default display
 * number. A separate endpoint rewrites display numbers from an ordered list sent by the page, and
 * getMaxDisplayNo returns the same number that the save uses as its default.
 */
package com.garvarel.imp.workflow.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.WfCommonphrase;
import com.garvarel.imp.workflow.service.WfCommonphraseService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WfCommonphrase")
public class WfCommonphraseController extends BaseController{
	@Autowired
	private WfCommonphraseService wfcommonphraseService;
	/**
	 * 分页查询所有wfCommonphrase
	 * 
	 * @param search 搜索内容
	 * @param page 当前页面
	 * @param rows 页面行数
	 * @return PageObject对象，对象内包含列表值
	 */
	@RequestMapping(value={"/pageWfCommonphrase"}, method=RequestMethod.POST)
	@ResponseBody
	public Object pageWfCommonphrase(HttpServletRequest request, @RequestParam(value="search", defaultValue="") String search,@RequestParam(value="page", defaultValue="1") int page, @RequestParam(value="rows", defaultValue="50") int rows, String sort, String order,String phraseType,String commonPhrase){
		Long accountid   = this.getLoginUser(request).getAccountid();
		// Only the logged-in account's ID is added to the filters; the other values pass through,
		// with page defaulting to 1 and rows to 50.
		return wfcommonphraseService.PageAll(accountid, search, page, rows, sort,order,phraseType,commonPhrase);
	}
	/**
	 * 通过ID查询常用语
	 * 
	 * @param id wfCommonphrase的ID
	 * @return WfCommonphrase实体
	 */
	@RequestMapping(value={"/findWfCommonphrase"})
	@ResponseBody
	public Object findWfCommonphrase(Long id) {
		WfCommonphrase entity = wfcommonphraseService.findWfCommonphrase(id);
		return entity;
	}	
	
	/**
	 * 保存常用语
	 * 
	 * @param entity WfCommonphrase
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/saveWfCommonphrase"})
	@ResponseBody
	public Object saveWfCommonphrase(HttpServletRequest request, WfCommonphrase entity){
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// The owner defaults to the logged-in account only when the request leaves accountId
		// empty, and this must happen before the display number lookup below, which is keyed by
		// accountId.
		if(entity.getAccountId()==null){
			entity.setAccountId(getLoginUser(request).getAccountid());
		}
		entity.setIsUse("Y");
		if(entity.getPhraseId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// A blank or missing phrase type becomes "2".
		if(StringUtils.isBlank(entity.getPhraseType())){
			entity.setPhraseType("2");
		}
		if(entity.getDisplayNo()==null){
			// The value from getMaxDisplayNo is stored as returned; whether it is above the
			// current maximum depends on the service.
			entity.setDisplayNo(wfcommonphraseService.getMaxDisplayNo(entity.getAccountId()));
		}
		wfcommonphraseService.saveWfCommonphrase(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除常用语
	 * @param id wfCommonphrase的ID
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/delWfCommonphrase"})
	@ResponseBody
	public Object delWfCommonphrase(Long id) {
		wfcommonphraseService.delWfCommonphrase(id);
		return new JsonMsg();
	}
	/**
	 * 按当前登录用户查询常用语
	 * @return WfCommonphrase列表
	 */
	@RequestMapping(value={"/findByAccountOrCommon"})
	@ResponseBody
	public List<WfCommonphrase> findByAccountOrCommon(HttpServletRequest request) {
		Long accountid = this.getLoginUser(request).getAccountid();
		return wfcommonphraseService.findByAccountOrCommon(accountid);
	}
	
	/**
	 * 保存用户拖动界面排序后个人常用语的排序号
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/saveWfCommonphraseDisplayNo"})
	@ResponseBody
	public Object saveWfCommonphraseDisplayNo(HttpServletRequest request) {
		
		String data = request.getParameter("data");

		// data is read as a JSON array of objects, each holding a phraseId, and the order of the
		// array is the new display order.
		List listData = JSON.parseArray(data);

		for (int i = 0; i < listData.size(); i++) {
			Map m = (Map) listData.get(i);
			String id = m.get("phraseId").toString();
			WfCommonphrase phrase = wfcommonphraseService.findWfCommonphrase(Long.parseLong(id));
			// Display numbers are the 1-based position in the array: for
			// [{phraseId:7},{phraseId:3}], phrase 7 gets 1 and phrase 3 gets 2. Each phrase is
			// loaded and saved on its own.
			phrase.setDisplayNo((long)(i+1));
			wfcommonphraseService.saveWfCommonphrase(phrase);
		}
		
		return new JsonMsg();
	}
	/**
	 * 获取此用户排序号的最大值
	 * @return JsonMsg
	 */
	@RequestMapping(value={"/getMaxDisplayNo"})
	@ResponseBody
	public Object getMaxDisplayNo(HttpServletRequest request) {
		Long accountid = this.getLoginUser(request).getAccountid();
		// The number is returned in the o field of the JsonMsg.
		Long dispalyNo = wfcommonphraseService.getMaxDisplayNo(accountid);
		JsonMsg msg = new JsonMsg();
		msg.setO(dispalyNo);
		return msg;
	}
}
