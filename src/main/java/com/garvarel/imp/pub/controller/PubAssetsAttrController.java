/*
 * POST endpoints under /pubAssetsAttr pass asset attribute operations straight to
 * PubAssetsAttrService. Saving takes a single data string and leaves its parsing to the service.
 * Group accounts are served both as a flat list and under a synthetic root with id "0". The
 * category combo call turns an empty detailId into null before calling the service.
 */
package com.garvarel.imp.pub.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubAssetsAttr;
import com.garvarel.imp.pub.service.PubAssetsAttrService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 说明：资产属性 表 (PUB_ASSETS_ATTR) Controller
 */
@Controller
@RequestMapping("/pubAssetsAttr")
public class PubAssetsAttrController extends BaseController {
	
	@Autowired
	private PubAssetsAttrService pubAssetsAttrService;
	
	@PostMapping("/pageAll")
	@ResponseBody
	public List<Map<String, Object>> pageAll(Long mainId) {
		// Returns the attribute rows for one main record, selected by mainId, as maps.
		return pubAssetsAttrService.pageAll(mainId);
	}
	
	
	@PostMapping(value = "/savePubAssetsAttr")
	@ResponseBody
	public JsonMsg savePubAssetsAttr(String data) {
	    // The raw data string is handed over as is; the reply is an empty JsonMsg.
	    pubAssetsAttrService.savePubAssetsAttr(data);
	    return new JsonMsg();
	}
	
	@PostMapping(value = "/findPubAssetsAttr")
	@ResponseBody
	public PubAssetsAttr findPubAssetsAttr(Long id) {
	    PubAssetsAttr entity = pubAssetsAttrService.findPubAssetsAttr(id);
		return entity;
	}
	
	
	@PostMapping(value = "/delPubAssetsAttr")
	@ResponseBody	
	public JsonMsg delPubAssetsAttr(Long id) {
	    pubAssetsAttrService.delPubAssetsAttr(id);
	    return new JsonMsg();
	}

	@PostMapping(value = "/getGroupAccount")
	@ResponseBody
	public List<ComBoxTreeNode> getGroupAccount() {
		return pubAssetsAttrService.getGroupAccount();
	}
	
	@PostMapping(value = "/getGroupAccountTree")
	@ResponseBody
	public Object getGroupAccountTree(){
		// Uses the same service list as getGroupAccount, nested under an unchecked root node with
		// id "0".
		List<ComBoxTreeNode> treelist = pubAssetsAttrService.getGroupAccount();
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
	
	@PostMapping(value = "/getComboByCategoryId")
	@ResponseBody
	public List<ComboxNode> getComboByCategoryId(Long categoryId, String detailId) {
		// Commons-lang isNotEmpty treats "" like null, so the service receives either a non-empty
		// detailId or null, never "": for example, "" becomes null.
		if(StringUtils.isNotEmpty(detailId)){
			return pubAssetsAttrService.getComboByCategoryId(categoryId, detailId);
		}else {
			return pubAssetsAttrService.getComboByCategoryId(categoryId, null);
		}
	}
	
}
