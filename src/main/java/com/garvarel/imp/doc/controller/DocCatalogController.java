/*
 * Serves the document catalog endpoints under /DocCatalog, passing each request to
 * DocCatalogService and returning its result as the response body. Both save handlers set isUse to
 * "Y". The single-record delete reuses the same save path with isUse "N", so that handler flags a
 * record instead of removing it. The tree endpoints either return the service's node list
 * unchanged or wrap it under one synthetic node with id "0", the same value as the default pid.
 */
package com.garvarel.imp.doc.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.doc.entity.DocCatalog;
import com.garvarel.imp.doc.service.DocCatalogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocCatalog")
public class DocCatalogController extends BaseController{

	/**
	 * Shared by every handler; the controller keeps no state of its own.
	 */
	@Autowired
	private DocCatalogService doccatalogService;

	/**
	 * 分页列表(含检索)数据
	 */
	@RequestMapping("/pageDocCatalog")
	@ResponseBody
	public Object pageDocCatalog(@RequestParam(value = "search", defaultValue = "") String search,
								   @RequestParam(value = "page", defaultValue = "1") int page,
								   @RequestParam(value = "rows", defaultValue = "50") int rows)
	{
		// With no parameters this asks for page 1 with 50 rows and an empty search string.
		return doccatalogService.PageAll(search, page, rows);
	}

	/**
	 * 保存前查询
	 */
	@RequestMapping("/findDocCatalog")
	@ResponseBody
	public Object findDocCatalog(String id)
	{
		return  doccatalogService.findDocCatalog(id);
	}
	/**
	 * 保存
	 */
	@RequestMapping("/saveDocCatalog")
	@ResponseBody
	public Object saveDocCatalog(DocCatalog entity)
	{
		JsonMsg msg = new JsonMsg();
		// Set before saving, so any save through this endpoint marks the record in use again, even
		// one flagged "N" earlier.
		entity.setIsUse("Y");
		doccatalogService.saveDocCatalog(entity);
		msg.setO(entity);
		return  msg;
	}
	/**
	 * 标准目录保存
	 */
	@RequestMapping("/saveStanderDocCatalog")
	@ResponseBody
	public Object saveStanderDocCatalog(DocCatalog entity)
	{
		JsonMsg msg = new JsonMsg();
		entity.setIsUse("Y");
		// Catalog type "1" is forced here, while saveDocCatalog leaves the type as submitted.
		entity.setCatalogType("1");
		// A blank id from the form becomes null, so an empty string is never handed to the service
		// as a catalog id.
		if(StringUtils.isBlank(entity.getCatalogId())){
			entity.setCatalogId(null);
		}
		doccatalogService.saveDocCatalog(entity);
		msg.setO(entity);
		return  msg;
	}
	/**
	 * 逻辑删除
	 */
	@RequestMapping("/delDocCatalog")
	@ResponseBody
	public Object delDocCatalog(String id)
	{
		// Loads the current record and writes it back with isUse "N"; this handler changes only
		// the loaded entity.
		DocCatalog entity =doccatalogService.findDocCatalog(id);
		entity.setIsUse("N");
		doccatalogService.saveDocCatalog(entity);
		return  new JsonMsg();
	}

	/**
	 * 目录树（带根节点）
	 */
	@RequestMapping("/treeDocCatalogWithRoot")
	@ResponseBody
	public Object treeDocCatalogWithRoot(@RequestParam(value="pid",defaultValue="0") String pid)
	{
		List<ComBoxTreeNode> treelist = doccatalogService.treeDocCatalog(pid);
		// Wraps the service nodes in one root so the client always gets a single-element list, for
		// example [root(id "0", unchecked, children = treelist)].
		ComBoxTreeNode root= new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
	
	
	/**
	 * 标准目录树（带根节点）
	 */
	@RequestMapping("/treeStanderDocCatalogWithRoot")
	@ResponseBody
	public Object treeStanderDocCatalogWithRoot(@RequestParam(value="pid",defaultValue="0") String pid, 
			@RequestParam(value="sysType",defaultValue="") String sysType)
	{
		List<ComBoxTreeNode> treelist = doccatalogService.treeStanderDocCatalog(pid,sysType);
		ComBoxTreeNode root= new ComBoxTreeNode();
		root.setId("0");
		root.setText("标准目录");
		// Unlike the plain catalog tree, this root starts checked and is labeled as the standard
		// catalog.
		root.setChecked(true);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
	/**
	 * 标准目录树；传入detailId时只返回该目录节点
	 */
	@RequestMapping("/treeStanderDocCatalog")
	@ResponseBody
	public Object treeStanderDocCatalog(@RequestParam(value="pid",defaultValue="0") String pid, 
			@RequestParam(value="sysType",defaultValue="") String sysType,String detailId)
	{
		// A non-empty detailId short-circuits the tree: pid and sysType are ignored and the list
		// holds only that catalog's id and name, with no children.
		if(StringUtils.isNotEmpty(detailId)){
			DocCatalog d =  doccatalogService.findDocCatalog(detailId);
			ComBoxTreeNode node = new ComBoxTreeNode();
			node.setId(d.getCatalogId().toString());
			node.setText(d.getCatalogName());
			List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
			list.add(node);
			return list;
		}else{
			return doccatalogService.treeStanderDocCatalog(pid,sysType);
		}
	}
	
	/**
	 * 目录树
	 */
	@RequestMapping("/treeDocCatalog")
	@ResponseBody
	public Object treeDocCatalog(@RequestParam(value="pid",defaultValue="0") String pid)
	{
		return doccatalogService.treeDocCatalog(pid);
	}

	/**
	 * Removal of the catalog together with its children is done wholly by the service; the
	 * response is an empty JsonMsg.
	 */
	@RequestMapping("/delDocCatalogAndChild")
	@ResponseBody
	public Object delDocCatalogAndChild(String id)
	{
		doccatalogService.delDocCatalogAndChild(id);
		return new JsonMsg();
	}
	/**
	 * Builds the same checked root as the standard tree, but its children come from the service's
	 * project catalog tree for pid.
	 */
	@RequestMapping("/treeProjectCatalogWithRoot")
	@ResponseBody
	public Object treeProjectCatalogWithRoot(@RequestParam(value="pid",defaultValue="0") String pid)
	{
		List<ComBoxTreeNode> treelist = doccatalogService.treeProjectCatalogWithRoot(pid);
		ComBoxTreeNode root= new ComBoxTreeNode();
		root.setId("0");
		root.setText("标准目录");
		root.setChecked(true);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
		return list;
	}
}
