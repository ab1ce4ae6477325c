/*
 * Spring MVC controller under /GenActFile that exposes paging, lookup, save, list save, delete and
 * status change for GenActFile records. Each handler forwards to GenActFileService. The
 * single-entity save paths stamp audit fields from the logged-in user taken from the request
 * before saving. Responses are serialized by @ResponseBody, either the raw service result or a
 * JsonMsg wrapper.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenActFile;
import com.garvarel.imp.gen.service.GenActFileService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/GenActFile")
public class GenActFileController extends BaseController {

	/**
	 * All persistence and query logic lives in this injected service; the controller only prepares
	 * fields and shapes the response.
	 */
	@Autowired
	private GenActFileService genactfileService;
	
	/**
	 * 分页查询
	 * 
	 * @param request
	 * @param id
	 * @param actId
	 * @return
	 */
	@RequestMapping(value="/pageGenActFile",method=RequestMethod.POST)
	@ResponseBody
	public Object pageGenActFile(HttpServletRequest request,String id,String actId) {
		// Accepts POST only. The caller's account id comes from the session user, not from a
		// request parameter.
		Long accountId=this.getLoginUser(request).getAccountid();
		return genactfileService.PageAll(accountId,id,actId);
	}

	/***
	 * 查询单个GenActFile实体
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/findGenActFile")
	@ResponseBody
	public Object findGenActFile(String id) {
		GenActFile entity = genactfileService.findGenActFile(id);
		return entity;
	}

	/**
	 * 保存GenActFile实体
	 * 
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveGenActFile")
	@ResponseBody
	public Object saveGenActFile(HttpServletRequest request,GenActFile entity) {
		JsonMsg msg = new JsonMsg();
		// The modify fields and isUse="Y" are overwritten on every save. The create fields are
		// filled only when id is null. An existing record therefore keeps whatever createAccount
		// and createTime were bound from the request, unlike changeStatusFile, which reloads them
		// from storage.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");//有效的
		// 新建
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// 保存
		genactfileService.saveGenActFile(entity);
		// The response carries the entity instance that was handed to the service.
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 保存GenActFile实体列表
	 * 
	 * @param request
	 * @param data
	 * @param settingId
	 * @param actId
	 * @return
	 */
	@RequestMapping("/saveGenActFileList")
	@ResponseBody
	public Object saveGenActFileList(HttpServletRequest request,String data,String settingId,String actId) {
		JsonMsg msg = new JsonMsg();
		// The raw data string goes to the service unchanged. No audit stamping or locking happens
		// here, and the success message is set only if the service returns without throwing.
		genactfileService.saveGenActFileList(data,settingId,actId);
		msg.setMsg("保存成功");
		return msg;
	}

	@RequestMapping("/delGenActFile")
	@ResponseBody
	public Object delGenActFile(String id) {
		genactfileService.delGenActFile(id);
		return new JsonMsg();
	}
	
	/**
	 * 改变启用状态
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/changeStatusFile")
	@ResponseBody
	public Object changeStatusFile(HttpServletRequest request,GenActFile entity) {
		//修改状态
		if(entity.getId()!=null){
			// An existing record is reloaded so that its stored creator, creation time and org are
			// kept and request values for them are ignored. If the service returns null for this
			// id, the getter calls that follow throw NullPointerException.
			GenActFile model=genactfileService.findGenActFile(entity.getId());
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			entity.setCreateAccount(model.getCreateAccount());
			entity.setCreateTime(model.getCreateTime());
			entity.setOrgId(model.getOrgId());
		}else{
			//新建
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
			// A new record takes its org, creator and times from the logged-in user. Both branches
			// force isUse to "Y".
			entity.setOrgId(getLoginUser(request).getOrgid());
		}
		// 保存
		genactfileService.saveGenActFile(entity);
		return new JsonMsg();
	}

}
