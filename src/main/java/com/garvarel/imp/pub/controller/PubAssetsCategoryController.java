/*
 * Serves the asset category screens: paged listing, lookup, save, delete, and tree data for
 * combo-box pickers. Every endpoint hands its work to PubAssetsCategoryService. The three tree
 * endpoints share one pattern. When a selected id (detailId) is supplied, they build a checked
 * ComBoxTreeNode for it. Otherwise they return the service's tree for pid, bizType and isCard,
 * with pid defaulting to 0. Saving fills in the attribute list and the modify stamps on the bound
 * entity before passing it to the service.
 */
package com.garvarel.imp.pub.controller;

import com.alibaba.fastjson.JSON;
import com.gexin.rp.sdk.base.uitls.StringUtils;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.pub.entity.PubAssetsAttr;
import com.garvarel.imp.pub.entity.PubAssetsCategory;
import com.garvarel.imp.pub.service.PubAssetsCategoryService;
import com.garvarel.imp.util.StringUtil;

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
@RequestMapping("/PubAssetsCategory")
public class PubAssetsCategoryController extends BaseController {

	@Autowired
	private PubAssetsCategoryService pubAssetsCategoryService;

	/**
	 * 分页查询
	 * 
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pagePubAssetsCategory")
	@ResponseBody
	public Object pagePubAssetsCategory(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {

		// The request parameters default to an empty search, page 1 and 50 rows, so a bare request
		// still returns the first page.
		return pubAssetsCategoryService.PageAll(search, page, rows);

	}

	/**
	 * 根据主键ID查询对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/findPubAssetsCategory")
	@ResponseBody
	public Object findPubAssetsCategory(Long id) {
        return pubAssetsCategoryService.findPubAssetsCategory(id);
	}

	/**
	 * 保存对象
	 * 
	 * @param entity
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/savePubAssetsCategory")
	@ResponseBody
	public Object savePubAssetsCategory(PubAssetsCategory entity, HttpServletRequest request) {
		JsonMsg msg = new JsonMsg();

		// Attributes arrive as a JSON array in the separate attrsStr parameter and are parsed into
		// PubAssetsAttr objects. If the text is blank, the attrs bound onto the entity are left as
		// they are; malformed JSON makes the fastjson parse throw.
		String attrs = request.getParameter("attrsStr");
		// 属性
		if (StringUtils.isNotBlank(attrs)) {
			entity.setAttrs(JSON.parseArray(attrs, PubAssetsAttr.class));
		}

		// Only the modify account and time are stamped here. isUse is forced to "Y" on every save,
		// whether the record is new or being edited.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		pubAssetsCategoryService.savePubAssetsCategory(entity);

		// The response carries the same entity object that was passed to the service.
		msg.setO(entity);

		return msg;

	}

	/**
	 * 根据主键ID删除对象
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/delPubAssetsCategory")
	@ResponseBody
	public Object delPubAssetsCategory(Long id) {
		pubAssetsCategoryService.delPubAssetsCategory(id);
		return new JsonMsg();
	}

	/**
	 * 树状下拉框的数据=带根节点
	 * 
	 * @param isCard
	 * @return
	 */
	@RequestMapping(value = "/treePubAssetsCategoryWithRoot")
	@ResponseBody
	public Object treePubAssetsCategoryWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid,
			String detailId, String bizType, String isCard) {

		// The service tree is always fetched, even when detailId is present, because that branch
		// also returns it.
		List<ComBoxTreeNode> treelist = pubAssetsCategoryService.treePubAssetsCategory(pid, bizType, isCard);
		ComBoxTreeNode root = new ComBoxTreeNode();
		// The literal text "null" counts as no selection. Any other non-numeric detailId makes
		// Long.parseLong throw NumberFormatException.
		if (StringUtils.isNotBlank(detailId) && !"null".equals(detailId)) {
			String name = pubAssetsCategoryService.getCategoryTextById(Long.parseLong(detailId));
			root.setId(detailId.toString());
			root.setText(name);
			root.setChecked(true);

			// The checked node is appended to the flat service list rather than placed above it.
			// For example, with three service nodes and detailId "12", the response holds four
			// nodes, and the last one has id "12" and is checked.
			treelist.add(root);
			return treelist;
		} else {
			// Without a selection, the whole service tree is wrapped under one unchecked synthetic
			// node with id "0" and the text 根节点. The result is a one-element list.
			root.setId("0");
			root.setText("根节点");
			root.setChecked(false);
			root.setChildren(treelist);
			List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
			list.add(root);
			return list;
		}

	}

	// 分类树下拉单选
	@RequestMapping(value = "/treePubAssetsCategory")
	@ResponseBody
	public Object treePubAssetsCategory(@RequestParam(value = "pid", defaultValue = "0") Long pid, Long detailId,
			String bizType, String isCard) {

		// Single-select tree. With a detailId the response is only the checked node built from it;
		// otherwise it is the service tree for pid, bizType and isCard.
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		if (detailId != null) {
			// detailId is bound as a Long here, so a non-null value alone picks this branch, and
			// the node's text comes from the loaded entity's categoryName.
			com.garvarel.imp.pub.entity.PubAssetsCategory category = pubAssetsCategoryService
					.findPubAssetsCategory(detailId);
			root.setId(detailId.toString());
			root.setText(category.getCategoryName());
			root.setChecked(true);
			list.add(root);
			return list;
		}
		return pubAssetsCategoryService.treePubAssetsCategory(pid, bizType, isCard);

	}

	/**
	 * 删除子孙节点
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "/delPubAssetsCategoryAndChild")
	@ResponseBody
	public Object delPubAssetsCategoryAndChild(Long id) {
		pubAssetsCategoryService.delPubAssetsCategoryAndChild(id);
		return new JsonMsg();
	}

	// 分类树下拉多选
	@RequestMapping(value = "/treePubAssetsCategoryMul")
	@ResponseBody
	public Object treePubAssetsCategoryMul(@RequestParam(value = "pid", defaultValue = "0") Long pid, String detailId,
			String bizType, String isCard) {

		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		// The whole detailId string goes to findPubAssetsCategoryByIds, and the same whole string
		// becomes the id of a single checked node. Several selected ids therefore travel as one
		// node with one combined name.
		if (StringUtil.isNotEmpty(detailId)) {
			String categoryName = pubAssetsCategoryService.findPubAssetsCategoryByIds(detailId);
			root.setId(detailId.toString());
			root.setText(categoryName);
			root.setChecked(true);
			list.add(root);
			return list;
		} else {
			// An empty or absent detailId falls back to the plain service tree, with no synthetic
			// root.
			return pubAssetsCategoryService.treePubAssetsCategory(pid, bizType, isCard);
		}

	}

}
