/*
 * Serves the funding-source hierarchy under /BasFundSource: paging, lookup, save, a delete that
 * marks the record unused, a service-driven delete by id, tree and combo data for pickers, an
 * allotment tree per organisation, and a monthly query and count. treeBasFundSourceWithRoot and
 * treeBasFundSourceWithRootPart wrap the service nodes under one synthetic root with id 0.
 * treeBasFundSource returns either a single checked node for a given detail record or the service
 * tree unwrapped.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.entity.BasFundSource;
import com.garvarel.imp.base.service.BasFundSourceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasFundSource")
public class BasFundSourceController extends BaseController {

	@Autowired
	private BasFundSourceService basfundsourceService;

	@RequestMapping("/pageBasFundSource")
	@ResponseBody
	public Object pageBasFundSource(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		// Only search, page and rows reach the service; unlike the other grids, no sort or order
		// is accepted.
		return basfundsourceService.PageAll(search, page, rows);
	}

	@RequestMapping("/findBasFundSource")
	@ResponseBody
	public Object findBasFundSource(Long id) {

		return basfundsourceService.findBasFundSource(id);
	}

	@RequestMapping("/saveBasFundSource")
	@ResponseBody
	public Object saveBasFundSource(HttpServletRequest request, BasFundSource entity) {
		// The login user is fetched once and reused for the modifier field.
		LoginUser user = getLoginUser(request);
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(user.getAccountid());
		entity.setModifyTime(new Date());
		// Only modify fields and isUse are stamped here; the creation fields stay as bound from
		// the request, whether inserting or updating.
		entity.setIsUse("Y");
		basfundsourceService.saveBasFundSource(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasFundSource")
	@ResponseBody
	public Object delBasFundSource(Long id, Long userId) {

		// Deletion loads the record, sets isUse to N and saves it again, so the row stays stored
		// and can still be found by id. The modifier comes from SysUtils, not from the request.
		BasFundSource entity = basfundsourceService.findBasFundSource(id);
		entity.setIsUse("N");
		entity.setModifyAccount(SysUtils.getLoginAccountId());
		entity.setModifyTime(new Date());

		basfundsourceService.saveBasFundSource(entity);
		return new JsonMsg();
	}

	@RequestMapping("/treeBasFundSourceWithRoot")
	@ResponseBody
	public Object treeBasFundSourceWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid, String isRepay) {

		// Only pid and isRepay shape this tree; pids is passed as null and systemType as an empty
		// string.
		List<ComBoxTreeNode> treelist = basfundsourceService.treeBasFundSource(pid, isRepay, null, "");

		// A synthetic unchecked root with id 0 holds the service nodes as children. The client
		// receives a one-element list, so the whole tree hangs under one selectable top node.
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);

		return list;
	}

	// 完全匹配的资金渠道的树形
	@RequestMapping("/treeBasFundSourceWithRootPart")
	@ResponseBody
	public Object treeBasFundSourceWithRootPart(@RequestParam(value = "pid", defaultValue = "0") Long pid, String pids) {

		// The nodes are selected by pids alone, then wrapped under the same synthetic root as the
		// tree above.
		List<ComBoxTreeNode> treelist = basfundsourceService.treeBasFundSourcePart(pids);

		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);

		return list;
	}

	@RequestMapping("/treeBasFundSource")
	@ResponseBody
	public Object treeBasFundSource(@RequestParam(value = "pid", defaultValue = "0") Long pid, String isRepay, String pids, Long detailId,
			String systemType) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		// When detailId is given, the tree is skipped and only that record comes back as one
		// checked node. For example, detailId 15 yields a single node with id "15", the record's
		// fundSource as its text, and checked true.
		if (detailId != null) {
			BasFundSource fundSource = basfundsourceService.findBasFundSource(detailId);

			root.setId(detailId.toString());
			root.setText(fundSource.getFundSource());
			root.setChecked(true);
			list.add(root);

			return list;

		}
		// Without detailId, the service tree is returned as is, with no synthetic root around it.
		return basfundsourceService.treeBasFundSource(pid, isRepay, pids, systemType);
	}

	@RequestMapping("/getBasFundSourceComb")
	@ResponseBody
	public Object getBasFundSourceComb(String isRepay, String fundSourceType, String isdetail) {

		return basfundsourceService.getBasFundSourceComb(isRepay, fundSourceType, isdetail);
	}

	@RequestMapping("/delBasFundSourceAndChild")
	@ResponseBody
	public Object delBasFundSourceAndChild(Long id) {
		// The removal work is left entirely to the service, and a default JsonMsg is returned
		// afterwards.
		basfundsourceService.delBasFundSourceAndChild(id);
		return new JsonMsg();
	}

	/**
	 * @Description:资金渠道授权树
	 * @param orgid
	 * @return
	 */
	@RequestMapping("/treeBasFundSourceAllot")
	@ResponseBody
	public Object treeBasFundSourceAllot(@RequestParam(value = "orgid", defaultValue = "0") Long orgid) {

		// orgid defaults to 0 when the request omits it.
		return basfundsourceService.treeBasFundSourceAllot(orgid);
	}

	/**
	 * 资金渠道按月授权查询
	 * 
	 * @param request
	 * @param search
	 * @param page
	 * @param rows
	 * @param orgId
	 * @param month
	 * @return
	 */
	@RequestMapping(value = "/queryFundSourceMonth", method = RequestMethod.POST)
	@ResponseBody
	public Object queryFundSourceMonth(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, Long orgId,
			String month) {

		// The query and the count take the same arguments in the same order, so one request shape
		// serves both the grid rows and its totals.
		return basfundsourceService.queryFundSourceMonth(orgId, month, search, page, rows);
	}

	@RequestMapping(value = "/countFundSourceMonth", method = RequestMethod.POST)
	@ResponseBody
	public Object countFundSourceMonth(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, Long orgId,
			String month) {

		return basfundsourceService.countFundSourceMonth(orgId, month, search, page, rows);
	}

}
