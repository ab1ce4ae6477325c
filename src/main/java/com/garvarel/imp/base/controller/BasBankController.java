/*
 * Serves /BasBank requests for a bank hierarchy. The service handles paging, saves and deletes,
 * and these endpoints add a duplicate check and soft delete on top. The three tree endpoints share
 * one rule: a detailId that is non-empty and not the literal "null" short-circuits to a single
 * checked node for that bank, so a combobox can show its current value without loading the tree. A
 * name search is backed by an optional organisation web service that may be absent.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasBank;
import com.garvarel.imp.base.service.BasBankService;
import com.garvarel.imp.webservice.IQianZhanOrgService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasBank")
public class BasBankController extends BaseController {
	@Autowired
	private BasBankService basBankService;
	/**
	 * With required=false the context starts even when no IQianZhanOrgService bean exists. The
	 * field is then null, and getOrgInfoByName checks for that.
	 */
	@Autowired(required=false)  //注入的bean即接口
	private IQianZhanOrgService qianZhanOrgService;
	@RequestMapping(value="/pageBasBank")
	@ResponseBody
	public Object pageBasBank(@RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		return basBankService.PageAll(search, page, rows, sort, order);
	}

	@RequestMapping("/findBasBank")
	@ResponseBody
	public Object findBasBank(Long id) {
		return basBankService.findBasBank(id);
	}

	@RequestMapping("/saveBasBank")
	@ResponseBody
	public Object saveBasBank(HttpServletRequest request, BasBank entity) {
		entity.setIsUse("Y");
		// Saving proceeds only when checkRepeat succeeds. Otherwise its message goes back
		// unchanged and nothing is stored.
		JsonMsg msg = basBankService.checkRepeat(entity);
		if (msg.isSuccess()) {
			basBankService.saveBasBank(entity);
			msg.setO(entity);
		}
		return msg;
	}

	@RequestMapping("/delBasBank")
	@ResponseBody
	public Object delBasBank(Long id) {
		// Deleting keeps the row: the bank is reloaded, its use flag is set to "N" and it is saved
		// again. Rows below it are not touched here, unlike delBasBankAndChild.
		BasBank entity = basBankService.findBasBank(id);
		entity.setIsUse("N");
		basBankService.saveBasBank(entity);
		return new JsonMsg();
	}

	@RequestMapping("/treeBasBankWithRoot")
	@ResponseBody
	public Object treeBasBankWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid,String detailId,String bankType) {
		List<ComBoxTreeNode> treelist = basBankService.treeBasBank(pid,bankType,null);
		ComBoxTreeNode root = new ComBoxTreeNode();
		// The string "null" counts as no selection, the same as an empty value. Any other detailId
		// must parse as a long or the call fails.
		if(StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			List<ComBoxTreeNode> list =	new ArrayList<ComBoxTreeNode>();			
			root.setId(detailId.toString());
			BasBank entity = basBankService.findBasBank(Long.parseLong(detailId));
			root.setText(entity.getBankName());
			root.setChecked(true);
			list.add(root);
			return list;
		}			
		// With no selection, the bank tree filtered by bankType sits under an unchecked root with
		// id "0" and a fixed label.
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list =	new ArrayList<ComBoxTreeNode>();	
		list.add(root);		
		return list;
	}

	@RequestMapping("/treeBasBank")
	@ResponseBody
	public Object treeBasBank(@RequestParam(value = "pid", defaultValue = "0") Long pid,String bankType,String detailId) {
		List<ComBoxTreeNode> list =	new ArrayList<ComBoxTreeNode>();	
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {	
			ComBoxTreeNode root=new ComBoxTreeNode();
			BasBank b=basBankService.findBasBank(Long.parseLong(detailId));
			root.setId(b.getBankId()+"");
			root.setText(b.getBankName());
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// Unlike treeBasBankWithRoot, this returns the service's node list as is, with no added
		// root.
		return basBankService.treeBasBank(pid,bankType,null);
	}
	
	@RequestMapping("/treeBasBankWithDataType")
	@ResponseBody
	public Object treeBasBankWithDataType(@RequestParam(value = "pid", defaultValue = "0") Long pid,String dataType,String detailId) {
		List<ComBoxTreeNode> list =	new ArrayList<ComBoxTreeNode>();	
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {	
			ComBoxTreeNode root=new ComBoxTreeNode();
			BasBank b=basBankService.findBasBank(Long.parseLong(detailId));
			root.setId(b.getBankId()+"");
			root.setText(b.getBankName());
			root.setChecked(true);
			list.add(root);
			return list;
		}
		// This matches treeBasBank except that dataType is passed as the filter, in the service's
		// third argument, instead of bankType.
		return basBankService.treeBasBank(pid,null,dataType);
	}

	@RequestMapping("/delBasBankAndChild")
	@ResponseBody
	public Object delBasBankAndChild(Long id) {
		basBankService.delBasBankAndChild(id);
		return new JsonMsg();
	}
	//根据机构名称模糊查询机构信息
	@RequestMapping("/getOrgInfoByName")
	@ResponseBody
	public Object getOrgInfoByName(HttpServletRequest request,String name) {
		
		// Without an organisation service bean the endpoint still reports success, with a null
		// payload.
		if(qianZhanOrgService == null) {
			return new JsonMsg(true,"数据查询成功",null);
		}
		String msg = qianZhanOrgService.listOrgInfoByName(name);
		// The service returns a JSON string. If it parses to null, the reply is the same empty
		// success; otherwise its "result" array becomes the payload.
		JSONObject obj = JSON.parseObject(msg);
		if(obj == null) {
			return new JsonMsg(true,"数据查询成功",null);
		}else {
			return new JsonMsg(true,"数据查询成功",obj.getJSONArray("result"));
		}
	}

}
