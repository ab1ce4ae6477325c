/*
 * Endpoints under /basModelManage that serve the model tree to combo-tree widgets, handle CRUD for
 * BasModelManage, look up themes and data catalogs, and page roles. Tree endpoints get child nodes
 * from treeBasModelManageWithRoot, passing null as its second argument for the plain tree and
 * "workspace" for the workspace variant. They may wrap those nodes in a root node built here. Role
 * paging goes to BasRolesService, except the "person" role type, which is answered with a fixed
 * one-row page.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasModelManage;
import com.garvarel.imp.base.extend.BasExecuteSqlModel;
import com.garvarel.imp.base.service.BasModelManageService;
import com.garvarel.imp.base.service.BasRolesService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basModelManage")
public class BasModelManageController extends BaseController{
	@Autowired
	private BasModelManageService basModelManageService;
	
	@Autowired
	private BasRolesService basRolesService;

	@RequestMapping("/treeBasModelManageWithRoot")
	@ResponseBody
	public Object treeBasModelManageWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		List<ComBoxTreeNode> treelist = this.basModelManageService.treeBasModelManageWithRoot(pid,null);
		//增加根节点
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		root.setIconCls("iconfont icon-datasource");
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
	    return list;	    
	}

 	@PostMapping("/saveBasModelManage")
	@ResponseBody
	public JsonMsg saveBasModelManage(HttpServletRequest request,BasModelManage entity) {
		JsonMsg msg=new JsonMsg();
		// isUse is forced to "Y" on every save; this controller sets no audit accounts or times
		// for this entity.
		entity.setIsUse("Y");
		this.basModelManageService.saveBasModelManage(entity);
		msg.setO(entity);
    	return msg;
	}
	
	@RequestMapping("/findBasModelManage")
	@ResponseBody
	public BasModelManage findBasModelManage(Long id) {
		BasModelManage entity = this.basModelManageService.findBasModelManage(id);
		return entity;
	}
	
 	@PostMapping("/delBasModelManage")
	@ResponseBody
	public JsonMsg delBasModelManage(Long id) {
		this.basModelManageService.delBasModelManage(id);
		return new JsonMsg();
	}
	
 	@RequestMapping("/getDataColumns")
 	@ResponseBody
 	public Object getDataColumns(Long modelPid, String search) {
 		return basModelManageService.getDataColumns(search, modelPid);
 	}

	@RequestMapping("/treeBasModelManageWithNameSpace")
	@ResponseBody
	public Object treeBasModelManageWithNameSpace(@RequestParam(value = "pid", defaultValue = "0") Long pid,
			Long detailId, String showRoot, String themeCode) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		// detailId wins over every other parameter, and the node it yields carries only an id and
		// a name, with no children or icon.
		if (detailId != null) {
			BasModelManage modelManage = basModelManageService.findBasModelManage(detailId);
			ComBoxTreeNode node = new ComBoxTreeNode();
			node.setId(modelManage.getModelId().toString());
			node.setText(modelManage.getModelName());
			node.setId(modelManage.getModelId().toString());
			list.add(node);
			return list;
		}
		if (StringUtils.isNotBlank(themeCode)) {
			BasModelManage model = basModelManageService.getModelByCode(themeCode);
			// In this branch the incoming pid is replaced by the theme model's id, and the root
			// takes that model's id and name instead of "0".
			pid = model.getModelId();
			List<ComBoxTreeNode> treelist = basModelManageService.treeBasModelManageWithRoot(pid,"workspace");
			ComBoxTreeNode root = new ComBoxTreeNode();
			root.setId(model.getModelId().toString());
			root.setText(model.getModelName());
			root.setChecked(false);
			root.setChildren(treelist);
			root.setIconCls("iconfont icon-datasource");
			list.add(root);
			return list;
		} else {
			List<ComBoxTreeNode> treelist = basModelManageService.treeBasModelManageWithRoot(pid,"workspace");
			// Any showRoot value other than exactly "Y", including null, returns the service list
			// without a root.
			if ("Y".equals(showRoot)) {
				//增加根节点
				ComBoxTreeNode root = new ComBoxTreeNode();
				root.setId("0");
				root.setText("根节点");
				root.setChecked(false);
				root.setChildren(treelist);
				root.setIconCls("iconfont icon-datasource");
				list.add(root);
				return list;
			}
			return treelist;			
		}
	}

	
	@RequestMapping("/findThemeListByWorkspace")
	@ResponseBody
	public Object findThemeListByWorkspace(Long modelId) {
		return basModelManageService.findThemeListByWorkspace(modelId);
	}
	
	@RequestMapping("/findThemeListByWorkspaceNew")
	@ResponseBody
	public Object findThemeListByWorkspaceNew(Long modelId) {
		return basModelManageService.findThemeListByWorkspaceNew(modelId);
	}
	
	@RequestMapping("/findModelManageSqlInfo")
	@ResponseBody
	public Object findModelManageSqlInfo(Long themeId) {
		
		// themeId is passed to the service as its string form, and only the first element of the
		// returned list is sent back. A null themeId or a null list yields a JsonMsg with success
		// false.
		if(themeId != null) {
			List<BasExecuteSqlModel> list =  basModelManageService.findThemeSqlInfoList(themeId.toString());
			if(list != null) {
				return new JsonMsg(true, "", list.get(0));
			}
		}
		return new JsonMsg(false, "未获取到业务主题主键ID");
	}
	
	@RequestMapping("/findDataCatListByThemeId")
	@ResponseBody
	public Object findDataCatListByThemeId(Long themeId) {
		// A null themeId gets an empty list instead of a service call, so a missing id still
		// yields a JSON array.
		if(themeId != null) {
			return basModelManageService.findDataCatListByThemeId(themeId);
		}else {
			return Collections.emptyList();
		}
	}
	
	
	@RequestMapping(value = "/pageBasRoles", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasRoles(@RequestParam(value = "roleType", defaultValue = "") String roleType,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page,
    		@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// For roleType "person" the service is skipped. A one-row page with total 1 is returned,
		// holding an empty ROLE_ID and the ROLE_NAME "数据对应人员"; orgid, search and paging are
		// ignored.
		if("person".equals(roleType)) {
			List<Map<String, Object>> list = new ArrayList<>();
			Map<String, Object> entity = new HashMap<>();
			entity.put("ROLE_ID", "");
			entity.put("ROLE_NAME", "数据对应人员");
			list.add(entity);
			return new PageObject<Map<String, Object>>(list, 1L);
		}
		return basRolesService.PageAll(roleType,orgid,search,page,rows);
    }
	  
}
