/*
 * Serves BasQuerySettingd records under /basQuerySettingd with page, save, find and delete
 * endpoints, plus three lookups keyed by a data-permission code that return raw maps or
 * ComBoxTreeNode trees from BasQuerySettingdService. Saving stamps audit fields from the logged-in
 * user. It refuses an insert when the service reports that an equal data permission already
 * exists. Every other endpoint only forwards its parameters and returns the service result as
 * JSON.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasQuerySettingd;
import com.garvarel.imp.base.service.BasQuerySettingdService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basQuerySettingd")
public class BasQuerySettingdController extends BaseController{

	@Autowired
	private BasQuerySettingdService basQuerySettingdService;

	@PostMapping(value = "/pageAll")
	@ResponseBody
	public PageObject pageAll(
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "99999") int rows,
			String sort, 
			String order,
			String typeId,
			String dataPerm){
		// typeId and dataPerm go to the service as filters exactly as received, and may be null
		// when the client omits them.
		return basQuerySettingdService.pageAll(page, rows, sort, order, typeId, dataPerm);
	}

	@PostMapping(value = "/saveBasQuerySettingd")
	@ResponseBody
	public JsonMsg saveBasQuerySettingd(HttpServletRequest request,BasQuerySettingd entity){
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// The duplicate check runs only for inserts (id is null), so an update never gets this
		// rejection.
		if(entity.getId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
			// 新增时数据权限不能重复
			if(basQuerySettingdService.findBasQuerySettingdByEntity(entity)) {
				// Returning here skips saveBasQuerySettingd, so the client gets success false with
				// the message and nothing is written, even though the audit fields were already
				// set on the entity.
				msg.setSuccess(false);
				msg.setMsg("请勿重复添加相同数据权限");
				return msg;
			}
		}
		// Reached for every update and for inserts that passed the duplicate check.
		basQuerySettingdService.saveBasQuerySettingd(entity);
		return msg;
	}

	@PostMapping(value = "/findBasQuerySettingd")
	@ResponseBody
	public BasQuerySettingd findBasQuerySettingd(Long id){
		BasQuerySettingd entity = basQuerySettingdService.findBasQuerySettingd(id);
		return entity;
	}

	@PostMapping(value = "/delBasQuerySettingd")
	@ResponseBody
	public JsonMsg delBasQuerySettingd(Long id){
		basQuerySettingdService.delBasQuerySettingd(id);
		return new JsonMsg();
	}

	@PostMapping(value = "/listDataPerm")
	@ResponseBody
	public List<Map<String,Object>> listDataPerm(String code){
		return basQuerySettingdService.listDataPerm(code);
	}
	
	@PostMapping("/getOrgByDataperm")
	@ResponseBody
	public List<ComBoxTreeNode> getOrgByDataperm(String code) {
		return basQuerySettingdService.getOrgByDataperm(code);
	}
	
	@PostMapping("/getDeptByDataperm")
	@ResponseBody
	public List<ComBoxTreeNode> getDeptByDataperm(String code,Long orgId){
			// Unlike getOrgByDataperm, this also passes orgId so the service can narrow the
			// departments to one organization.
			return basQuerySettingdService.getDeptByDataperm(code,orgId);
	}
	
}
