/*
 * Serves HTTP endpoints for reviewer groups (WfConfirmPersons) and their member rows
 * (WfConfirmPersonsDetil). A save writes the group first and then replaces all its member rows:
 * the existing rows for the group's confirmId are deleted, and new ones are built from the
 * comma-separated userId string. A delete removes the group and then its member rows by the same
 * ID. Paging, lookup and the affirm-way query pass straight to WfConfirmPersonsService.
 */
package com.garvarel.imp.workflow.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.workflow.entity.WfConfirmPersons;
import com.garvarel.imp.workflow.entity.WfConfirmPersonsDetil;
import com.garvarel.imp.workflow.service.WfConfirmPersonsDetilService;
import com.garvarel.imp.workflow.service.WfConfirmPersonsService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description 审核人Controller
 */
@Controller
@RequestMapping("/wfConfirmPersons")
public class WfConfirmPersonsController extends BaseController {
	@Autowired
	private WfConfirmPersonsService wfConfirmPersonsService;
	@Autowired
	private WfConfirmPersonsDetilService wfConfirmPersonsDetilService;

	/**
	 * 分页查询所有wfConfirmPersons
	 * 
	 * @param groupName  分组名称
	 * @param affirmWay 审核方式
	 * @param page 当前页面
	 * @param rows 页面行数
	 * @return PageObject对象，对象内包含列表值
	 */
	@PostMapping(value = { "/pageAll" })
	@ResponseBody
	public PageObject pageAll(String groupName, String affirmWay, int page, int rows, String sort, String order) {
		// page and rows have no defaults and bind to int, so Spring rejects a request that omits
		// either one.
		return wfConfirmPersonsService.pageAll(groupName, affirmWay, page, rows, sort, order);
	}

	/**
	 * 保存审核人群组及其审核人详情
	 * 
	 * @param entity WfConfirmPersons
	 * @return JsonMsg
	 */
	@PostMapping(value = { "/saveWfConfirmPersons" })
	@ResponseBody
	public JsonMsg saveWfConfirmPersons(HttpServletRequest request, WfConfirmPersons entity) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getConfirmId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// 保存组织机构ID
		entity.setOrgId(getLoginUser(request).getOrgid());
		wfConfirmPersonsService.saveWfConfirmPersons(entity);
		// 保存审核人详情
		// 先删除
		wfConfirmPersonsDetilService.deleteByConfirmId(entity.getConfirmId());
		// An empty userId, or one that is only ":", leaves the group with no members after the
		// delete above.
		if (StringUtils.isNotBlank(entity.getUserId()) && !":".equals(entity.getUserId())) {
			// 再保存，每项格式为 用户类型:用户ID，以逗号分隔
			for (String id : entity.getUserId().split(",")) {
				// Example: "1:15,2:8" gives two rows, user type "1" with user 15 and user type "2"
				// with user 8. An item with no colon is skipped, parts after a second colon are
				// ignored, and a non-numeric ID makes Long.parseLong throw NumberFormatException.
				String[] idArray = id.split(":");
				if (idArray.length < 2) {
					continue;
				}
				WfConfirmPersonsDetil wfConfirmPersonsDetil = new WfConfirmPersonsDetil();
				wfConfirmPersonsDetil.setConfirmId(entity.getConfirmId());
				wfConfirmPersonsDetil.setUserType(idArray[0]);
				wfConfirmPersonsDetil.setUserId(Long.parseLong(idArray[1]));
				wfConfirmPersonsDetil.setModifyAccount(getLoginUser(request).getAccountid());
				wfConfirmPersonsDetil.setModifyTime(new Date());
				wfConfirmPersonsDetil.setIsUse("Y");
				if (wfConfirmPersonsDetil.getConfirmDetilId() == null) {
					wfConfirmPersonsDetil.setCreateAccount(getLoginUser(request).getAccountid());
					wfConfirmPersonsDetil.setCreateTime(new Date());
				}
				wfConfirmPersonsDetilService.saveWfConfirmPersonsDetil(wfConfirmPersonsDetil);
			}
		}
		msg.setO(entity);
		return msg;
	}

	/**
	 * 通过ID查询审核人群组
	 * 
	 * @param id wfConfirmPersons的ID
	 * @return WfConfirmPersons实体
	 */
	@PostMapping(value = { "/findWfConfirmPersons" })
	@ResponseBody
	public WfConfirmPersons findWfConfirmPersons(Long id) {
		WfConfirmPersons entity = wfConfirmPersonsService.findWfConfirmPersons(id);
		return entity;
	}

	/**
	 * 删除审核人群组及其审核人详情
	 * 
	 * @param id wfConfirmPersons的ID
	 * @return JsonMsg
	 */
	@PostMapping(value = { "/delWfConfirmPersons" })
	@ResponseBody
	public JsonMsg delWfConfirmPersons(Long id) {
		// The group is deleted before its member rows, both by the same ID.
		wfConfirmPersonsService.delWfConfirmPersons(id);
		wfConfirmPersonsDetilService.deleteByConfirmId(id);
		return new JsonMsg();
	}
	
	/**
	 * 根据accountId和业务流程ID查找审核方式
	 * 
	 * @param accountId 账号ID
	 * @param businessProcessId 业务流程ID
	 */
	@PostMapping(value = { "/findAffirmWayByAccountId" })
	@ResponseBody
	public Object findAffirmWayByAccountId(Long accountId,Long businessProcessId) {
		// Both IDs go to the service unchanged, and either may be null if the request omits it.
		return wfConfirmPersonsService.findAffirmWayByAccountId(accountId,businessProcessId);
	}

}
