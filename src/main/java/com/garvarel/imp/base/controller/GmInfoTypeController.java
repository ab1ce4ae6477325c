/*
 * Maintains information types and their manager lists under /GmInfoType, and feeds the type tree
 * and combo widgets. Listing and the combo both pass the logged-in user's account, organisation
 * and department to GmInfoTypeService, so their results can depend on that user. Saving stores the
 * type first and then replaces its whole manager list: all managers for the type id are deleted
 * and one row is inserted per entry in userId. Deleting removes the managers before the type
 * itself.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.dao.GmInfoTypeManagersDao;
import com.garvarel.imp.base.entity.GmInfoType;
import com.garvarel.imp.base.entity.GmInfoTypeManagers;
import com.garvarel.imp.base.service.GmInfoTypeManagersService;
import com.garvarel.imp.base.service.GmInfoTypeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.cxf.common.util.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"/GmInfoType"})
public class GmInfoTypeController extends BaseController {
	@Autowired
	private GmInfoTypeManagersDao gminfoTypeManagersDao;
	@Autowired
	private GmInfoTypeService gminfotypeService;
	@Autowired
	private GmInfoTypeManagersService gminfoTypeManagersService;

	// 查询信息分类所有记录
	@RequestMapping(value = { "/pageGmInfoType" }, method = { RequestMethod.POST })
	@ResponseBody
	public Object pageGmInfoType(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "type", defaultValue = "") String type,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "orgIdVal", defaultValue = "") String orgIdVal,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order,Long orgId) {
		
		// Account, org and dept come from the login user, not from the request. Type and orgIdVal
		// default to "", while orgId, sort and order are null when absent.
		Long accountid=getLoginUser(request).getAccountid();
		Long org = getLoginUser(request).getOrgid();
		Long dept=getLoginUser(request).getDeptid();
		
	    Object obj = gminfotypeService.PageAll(type,accountid,org,dept,search, page, rows, sort, order,orgId,orgIdVal);
		return obj;
	}

	// 根据ID查找信息分类记录
	@RequestMapping(value = { "/findGmInfoType" })
	@ResponseBody
	public Object findGmInfoType(Long id) {
		GmInfoType entity = gminfotypeService.findGmInfoType(id);
		return entity;
	}

	// 保存信息分类数据
	@RequestMapping(value = { "/saveGmInfoType" })
	@ResponseBody
	public Object saveGmInfoType(HttpServletRequest request,
			GmInfoType entity ,String userId_TEXT_, String userId) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());// 修改人ID
		entity.setModifyTime(new Date());// 修改时间
		entity.setIsUse("Y");//是否有效
		if (entity.getTypeId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		// The entity returned by the service replaces the bound one. Its typeId is the key for the
		// manager rows written below.
		entity = gminfotypeService.saveGmInfoType(entity);
		//删除信息分类管理人
	    gminfoTypeManagersService.deleteByTypeId(entity.getTypeId());
		//保存管理人
		if(!StringUtils.isEmpty(userId)){
			// userId is a comma-separated list of userType:userId pairs, so "U:12,D:5" saves two
			// managers, (U, 12) and (D, 5). An entry without a colon or with a non-numeric id
			// throws an exception, and entries before it have already been saved by then.
			String[] user=userId.split(",");
			for (String id : user) {
				GmInfoTypeManagers  info=new GmInfoTypeManagers();
				String[] idArray=id.split(":");
				info.setTypeId(entity.getTypeId());
				info.setUserType(idArray[0]);
				info.setUserId(Long.parseLong(idArray[1]));
				info.setModifyAccount(getLoginUser(request).getAccountid());// 修改人ID
				info.setModifyTime(new Date());// 修改时间
				info.setIsUse("Y");//是否有效
				info.setCreateAccount(getLoginUser(request).getAccountid());
				info.setCreateTime(new Date());
				gminfoTypeManagersService.saveGmInfoTypeManagers(info);
			}
		}
		msg.setO(entity);
		return msg;
	}

	// 删除信息分类数据
	@RequestMapping(value = { "/delGmInfoType" })
	@ResponseBody
	public Object delGmInfoType(Long id) {
		//删除信息分类管理人
		gminfoTypeManagersService.deleteByTypeId(id);
		//删除信息分类
		gminfotypeService.delGmInfoType(id);

		return new JsonMsg();
	}

	@RequestMapping(value = { "/infoTypeTree" })
	@ResponseBody
	public Object infoTypeTree() {
		// Wraps the service tree under one synthetic, unchecked root with id "0" and text "栏目".
		// The client therefore always receives a one-element list.
		List<ComBoxTreeNode> list = new ArrayList<>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		List<ComBoxTreeNode> treelist = gminfotypeService.infoTypeTree();
		root.setId("0");
		root.setText("栏目");
		root.setChecked(false);
		root.setChildren(treelist);
		list.add(root);
		return list;
	}
	
	//信息分类ComboTree
	@RequestMapping(value = { "/getInfoTypeCombo" })
	@ResponseBody
	public List<ComboxNode> getInfoTypeCombo(HttpServletRequest request) {
		
		Long accountid=getLoginUser(request).getAccountid();
		Long org = getLoginUser(request).getOrgid();
		Long dept=getLoginUser(request).getDeptid();
		 
		// The type filter is read straight from the request and is null when the parameter is
		// missing, because no default applies here.
		String infomationType = request.getParameter("type");
		return gminfotypeService.getInfoTypeCombo(accountid,org,dept,infomationType);
	}
}
