/*
 * Serves HTTP endpoints for menu entries: paged listing, tree views for pickers, single lookups,
 * save and delete, per-account menus and site maps, icon pickers and a per-menu password check.
 * Most endpoints hand their request values to BasMenuService and return its result as JSON. The
 * tree endpoints either return the service's child nodes as they are or wrap them under a
 * synthetic root node with id "0". Each save or delete calls MenuConfirmFilter.reloadMenus() after
 * the service call, so the filter reloads its menus only once the change has been written.
 * Account-specific endpoints find the caller through getLoginUser(request) from BaseController.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.filter.MenuConfirmFilter;
import com.garvarel.imp.base.common.util.CSSUtil;
import com.garvarel.imp.base.common.util.ComBoxTreeNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.LoginUser;
import com.garvarel.imp.base.entity.BasMenu;
import com.garvarel.imp.base.service.BasFormLinkService;
import com.garvarel.imp.base.service.BasMenuService;
import com.garvarel.imp.workflow.service.StfBusinessProcessService;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/BasMenu")
public class BasMenuController extends BaseController {
	
	@Autowired
	private BasFormLinkService basformlinkService;
	
	@Autowired
	private BasMenuService basmenuService;
	
	@Autowired
	private StfBusinessProcessService stfBusinessProcessService;
	
	/**
	 * Search defaults to empty, page to 1 and rows to 50 when the client omits them; PageAll does
	 * the filtering and slicing.
	 */
	@RequestMapping(value="/pageBasMenu",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasMenu(@RequestParam(value="search",defaultValue="")String search,@RequestParam(value="page",defaultValue="1")int page,@RequestParam(value="rows",defaultValue="50")int rows) {
		return basmenuService.PageAll(search, page, rows);
	}


	/**
	 * Always returns a one-element list: an unchecked root with id "0" holding the children of
	 * pid, so the client gets a root even when the service returns no children.
	 */
	@RequestMapping("/treeBasMenuWithRoot")
	@ResponseBody
	public Object treeBasMenuWithRoot(@RequestParam(value="pid",defaultValue="0")Long pid) {
		List<ComBoxTreeNode> deptlist = basmenuService.treeBasMenu(pid);
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("功能菜单");
		root.setChecked(false);
		root.setChildren(deptlist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
		return list;
	}

	/**
	 * 返回所有的菜单，但是不被选中
	 * @param pid
	 * @return
	 */
	@RequestMapping("/treeBasMenuWithEnable")
	@ResponseBody
	public Object treeBasMenuWithEnable(@RequestParam(value="pid",defaultValue="0")Long pid, Long detailId) {
		List<ComBoxTreeNode> list = new ArrayList<>();
		// A given detailId skips the tree and returns that one menu as a flat node, e.g. detailId
		// 12 gives [{id:"12", text:<its name>}]; the menu is expected to exist, since its id and
		// name are read directly.
		if (detailId != null) {
			ComBoxTreeNode node = new ComBoxTreeNode();
			BasMenu menInfo = basmenuService.findBasMenu(detailId);
			node.setId(menInfo.getMenuId().toString());
			node.setText(menInfo.getMenuName());
			list.add(node);
			return list;
		}

		// Otherwise the same root wrapping as treeBasMenuWithRoot is applied, but the children
		// come from treeBasMenuWithEnable.
		List<ComBoxTreeNode> deptlist = basmenuService.treeBasMenuWithEnable(pid);
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("功能菜单");
		root.setChecked(false);
		root.setChildren(deptlist);
		list.add(root);
		return list;
	}

	@RequestMapping("/treeBasMenu")
	@ResponseBody
	public Object treeBasMenu(@RequestParam(value="pid",defaultValue="0")Long pid, String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		// An empty detailId or the literal text "null" falls through to the plain child list. Any
		// other value must be numeric, or Long.parseLong throws NumberFormatException. It yields
		// one checked node that keeps detailId as its id and has no text if no menu is found.
		if (StringUtils.isNotEmpty(detailId) && !detailId.equals("null")) {
			root.setId(detailId.toString());
			BasMenu menu = basmenuService.findBasMenu(Long.parseLong(detailId));
			if (menu != null){
				root.setText(menu.getMenuName());
			}
			root.setChecked(true);
			list.add(root);
			return list;
		}else {
			// Unlike treeBasMenuWithRoot, this branch returns the children with no wrapping root.
			return basmenuService.treeBasMenu(pid);
		}

	}
	
	@RequestMapping("/getAccountBasMenu")
	@ResponseBody
	public Object getAccountBasMenu(HttpServletRequest request,@RequestParam(value="pid",defaultValue="0")Long pid) {
		// Menus are narrowed to the logged-in account's id and to parent pid, 0 by default.
		return basmenuService.getAccountBasMenu(getLoginUser(request).getAccountid(), pid);
	}
	
	@RequestMapping("/findBasMenu")
	@ResponseBody
	public Object findBasMenu(Long id) {
		return basmenuService.findBasMenu(id);
	}
	
	@RequestMapping("/findBasMenuByBusiness")
	@ResponseBody
	public Object findBasMenuByBusiness(Long id) {
		JsonMsg msg = new JsonMsg();
		// Any child under id means the menu is not a leaf, so the request is refused with a
		// message asking for a lowest-level menu; only leaf ids reach the lookup below.
		List<ComBoxTreeNode> list=basmenuService.treeBasMenu(id);
		if(list.size()>0) {
			msg.setSuccess(false);
			msg.setMsg("请选择最底层菜单");
			return msg;
		}
		BasMenu entity =basmenuService.findBasMenu(id);
		// An id that matches no menu gives success false with no message.
		if(entity!=null) {
			msg.setSuccess(true);
			msg.setO(entity);
		}else {
			msg.setSuccess(false);
		}
		return msg;
	}
	
	@RequestMapping("/saveBasMenu")
	@ResponseBody
	public Object saveBasMenu(BasMenu entity){
		JsonMsg msg = new JsonMsg();
		// A blank isUse defaults to "Y" before the save.
		if(StringUtils.isEmpty(entity.getIsUse())){
			entity.setIsUse("Y");
		}
		
		if(StringUtils.isEmpty(entity.getAppCode())){
			entity.setIsUse("Y");
		}
	
		// The save must come before reloadMenus so the filter reads the new state; the response
		// carries the entity that was passed to the save.
		basmenuService.saveBasMenu(entity);
		MenuConfirmFilter.reloadMenus();
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delBasMenu")
	@ResponseBody
	public Object delBasMenu(Long id) {
		basmenuService.delBasMenu(id);
		MenuConfirmFilter.reloadMenus();
		return new JsonMsg();
	}
	
	@RequestMapping("/delBasMenuAndChild")
	@ResponseBody
	public Object delBasMenuAndChild(Long id) {
		// Same delete-then-reload order as delBasMenu, but through the service's
		// delBasMenuAndChild.
		basmenuService.delBasMenuAndChild(id);
		MenuConfirmFilter.reloadMenus();
		return new JsonMsg();
	}

	@RequestMapping("/hasrole")
	@ResponseBody
	public Object hasrole(HttpServletRequest request,String menuurl) {
		JsonMsg msg = new JsonMsg();
		LoginUser loginuser = getLoginUser(request);
		// Success carries hasMenuRole's boolean for the caller's account and the given menu url;
		// no message is set.
		msg.setSuccess(basmenuService.hasMenuRole(loginuser.getAccountid(), menuurl));
		return msg;
	}

	/**
	 * 输入参数classpath的路径，和前缀后缀，可以返回改type现有的css类名列表
	 * @param request
	 * @return
	 */
	@RequestMapping("/chooseIcons")
	public ModelAndView chooseIcons(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		// Names come from the iconfont stylesheet on the classpath, with ":before" as the suffix
		// argument; chooseBtnIcons passes null instead and renders the same view.
		List<String> iconlist = CSSUtil.getNameList("classpath:/static/plugins/iconfont/iconfont.css",":before");
		view.addObject("iconlist", iconlist);
		view.setViewName("/base/chooseIcons");
		return view;
	}

	@RequestMapping("/chooseBtnIcons")
	public ModelAndView chooseBtnIcons(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		List<String> iconlist = CSSUtil.getNameList("classpath:/static/style/icon.css",null);
		view.addObject("iconlist", iconlist);
		view.setViewName("/base/chooseIcons");
		return view;
	}

	@RequestMapping("/sitemap")
	public ModelAndView sitemap(HttpServletRequest request) {
		LoginUser loginuser = getLoginUser(request);
		ModelAndView view = new ModelAndView();
		// Gives the view the caller's site-map menu list; getSitemapData and personSetting fetch
		// the same data for the same account.
		view.addObject("menulist", basmenuService.getAccountBasMenuSiteMap(loginuser.getAccountid()));
		view.setViewName("/common/siteMap");
		return view;
	}

	@RequestMapping("/sitemapNew")
	public ModelAndView sitemapNew(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		// Renders the view only, with no model data.
		view.setViewName("/common/siteMapNew");
		return view;
	}

	@RequestMapping("/getSitemapData")
	@ResponseBody
	public Object getSitemapData(HttpServletRequest request) {
		JsonMsg msg = new JsonMsg();
		LoginUser loginuser = getLoginUser(request);
		// Returns the same list as sitemap, but as JSON in the o field with success set to true.
		msg.setO( basmenuService.getAccountBasMenuSiteMap(loginuser.getAccountid()));
		msg.setSuccess(true);
		return msg;
	}

	@RequestMapping("/personSetting")
	public ModelAndView personSetting(HttpServletRequest request) {
		LoginUser loginuser = getLoginUser(request);
		ModelAndView view = new ModelAndView();
		view.addObject("menulist", basmenuService.getAccountBasMenuSiteMap(loginuser.getAccountid()));
		view.setViewName("/common/personSetting");
		return view;
	}

	/**
	 * 页面请求方法
	 * @param request
	 * @return
	 */
	@RequestMapping("/formmap")
	public ModelAndView formmap(HttpServletRequest request) {
		ModelAndView view = new ModelAndView();
		// The workflow page gets three lists: PList and fList from the business-process service
		// and links from the form-link service.
		view.addObject("PList", stfBusinessProcessService.getPList());
		view.addObject("fList", stfBusinessProcessService.commonlyUsedFlow());
		view.addObject("links", basformlinkService.myFormFlow());
		view.setViewName("/workflow/flow");
		return view;
	}

	@RequestMapping("/getFLowComb")
	@ResponseBody
	public Object getFLowComb(HttpServletRequest request) {
		return getFlowList(request);
	}

	private List<Map<String, Object>> getFlowList(HttpServletRequest request) {
		List<Map<String, Object>> list = new ArrayList<>();
		// Copies the rows that getAccountFormMap returns for an empty argument into a new list.
		list.addAll(basmenuService.getAccountFormMap(""));
		return list;
	}

	@RequestMapping("/selectProject")
	@ResponseBody
	public void selectProject(HttpServletRequest request, Long projectId) {
	}

	@RequestMapping("/getAccountFirstMenu")
	@ResponseBody
	public Object getAccountFirstMenu(HttpServletRequest request, @RequestParam(value="pid",defaultValue="0")Long pid) {
		// Unlike getAccountBasMenu, no login account reaches the service; only pid is passed.
		return basmenuService.getAccountFirstMenu(pid);
	}

	/**
	 * 校验常规密码
	 * @param request
	 * @param regularPassword
	 * @return
	 * @throws ParseException
	 */
	@RequestMapping(value="/checkRegularPassword",method=RequestMethod.POST)
	@ResponseBody
	public Object checkPasswordTwice(HttpServletRequest request,String regularPassword,Long mId) throws ParseException, SQLException {
		JsonMsg msg = new JsonMsg();
		getLoginUser(request);
		BasMenu menu = basmenuService.findBasMenu(mId);
		// Passes only when the menu exists, has a stored regularPassword and that value equals the
		// submitted one exactly by String.equals. A missing menu, an unset stored password or a
		// null submission each give false with the failure message.
		if(menu != null && menu.getRegularPassword() != null && menu.getRegularPassword().equals(regularPassword)) {
			msg.setSuccess(true);
			msg.setMsg("密码校验成功");
		}else {
			msg.setSuccess(false);
			msg.setMsg("密码校验失败");
		}
		return msg;

	}
}
