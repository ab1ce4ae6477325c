/*
 * Spring MVC endpoints for BasInterfaceType records, which the service arranges as a tree under a
 * parent id. Paging, lookup, save and two kinds of delete go to BasInterfaceTypeService.
 * delBasInterfaceType only marks the record not in use by reloading and resaving it, while
 * delBasInterfaceTypeAndChild hands the id to the service to remove the record and its children.
 * The tree endpoints return ComBoxTreeNode lists, either as the service builds them or wrapped
 * under an added root node with id "0".
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasInterfaceType;
import com.garvarel.imp.base.service.BasInterfaceTypeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasInterfaceType")
public class BasInterfaceTypeController extends BaseController {

	@Autowired
	private BasInterfaceTypeService basInterfaceTypeService;

	@RequestMapping("/pageBasInterfaceType")
	@ResponseBody
	public Object pageBasInterfaceType(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Only search and paging reach the service; this endpoint takes no sort or order.
		return basInterfaceTypeService.PageAll(search, page, rows);
	}

	@RequestMapping("/findBasInterfaceType")
	@ResponseBody
	public Object findBasInterfaceType(Long id) {
		return basInterfaceTypeService.findBasInterfaceType(id);
	}

	@RequestMapping("/saveBasInterfaceType")
	@ResponseBody
	public Object saveBasInterfaceType(BasInterfaceType entity, HttpServletRequest request) {

		JsonMsg msg = new JsonMsg();
		// Create fields are never set here, whether the record is new or not; the modify fields
		// are stamped and isUse is forced to "Y", so saving a soft-deleted record puts it back in
		// use.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basInterfaceTypeService.saveBasInterfaceType(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasInterfaceType")
	@ResponseBody
	public Object delBasInterfaceType(Long id) {
		// Soft delete: the row stays, marked not in use.
		BasInterfaceType entity = basInterfaceTypeService.findBasInterfaceType(id);
		// The change goes through the normal saveBasInterfaceType path, and the modify fields are
		// not restamped.
		entity.setIsUse("N");
		basInterfaceTypeService.saveBasInterfaceType(entity);
		return new JsonMsg();
	}

	@RequestMapping("/treeBasInterfaceTypeWithRoot")
	@ResponseBody
	public Object treeBasInterfaceTypeWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid, Long detailId) {
		List<ComBoxTreeNode> treelist = basInterfaceTypeService.treeBasInterfaceType(pid);
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		// The service's nodes become the root's children, and the root is wrapped in a one-element
		// list because the tree widget expects a list.
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}

	@RequestMapping("/treeBasInterfaceType")
	@ResponseBody
	public Object treeBasInterfaceType(@RequestParam(value = "pid", defaultValue = "0") Long pid, Long detailId) {
		List<ComBoxTreeNode> result = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		// Without a root, the nodes the service builds for pid are returned as the top level.
		return basInterfaceTypeService.treeBasInterfaceType(pid);
	}

	@RequestMapping("/delBasInterfaceTypeAndChild")
	@ResponseBody
	public Object delBasInterfaceTypeAndChild(Long id) {
		// Which child records are removed, and how, is decided inside the service.
		basInterfaceTypeService.delBasInterfaceTypeAndChild(id);
		return new JsonMsg();
	}

	
	
}
