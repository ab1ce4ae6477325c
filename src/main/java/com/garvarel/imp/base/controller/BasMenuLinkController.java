/*
 * Manages menu link records: paged listing, lookup, save, delete, reordering and the views that
 * show them. Saves stamp audit fields from the logged-in account before BasMenuLinkService
 * persists the entity. The service's boolean result decides whether a duplicate-name message is
 * sent back. Order is held in displayNo, which myBiz, saveBasMenuLinkDisplayNo and getMaxDisplayNo
 * read or write.
 */
package com.garvarel.imp.base.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.entity.BasMenuLink;
import com.garvarel.imp.base.service.BasMenuLinkService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasMenuLink")
public class BasMenuLinkController extends BaseController {

	@Autowired
	private BasMenuLinkService basmenulinkService;

	@RequestMapping(value="/pageBasMenuLink",method= RequestMethod.POST)
	@ResponseBody
	public  Object pageBasMenuLink(HttpServletRequest request, @RequestParam(value="search",defaultValue="")String search, @RequestParam(value="page",defaultValue="1")int page, @RequestParam(value="rows",defaultValue="50")int rows, String sort, String order) {
		// sort and order go to the service unchanged and may be null when the client omits them.
		return basmenulinkService.PageAll(search, page, rows, sort, order);
	}

	@RequestMapping("/findBasMenuLink")
	@ResponseBody
	public Object findBasMenuLink(Long id) {
		BasMenuLink entity = basmenulinkService.findBasMenuLink(id);
		return entity;
	}

	@RequestMapping("/myBiz")
	public Object  myBiz(Model model) {
		// Takes at most 20 unfiltered rows from page 1, then adds an unsaved placeholder at the
		// end. Its displayNo equals the row count, e.g. 5 rows give the placeholder displayNo 5.
		List<BasMenuLink> entity = basmenulinkService.PageAll(null, 1, 20, null, null).getRows();
		BasMenuLink lastData = new BasMenuLink();
		lastData.setIsUse("Y");
		lastData.setEnable("Y");
		lastData.setMenuName("新增常用");
		lastData.setMenuIco("icon-pluscircle");
		lastData.setDisplayNo(Long.parseLong(String.valueOf(entity.size())));
		entity.add(lastData);
		model.addAttribute("links",entity);
		return "/space/model/myBiz";
	}

	@RequestMapping("/saveBasMenuLink")
	@ResponseBody
	public Object saveBasMenuLink(HttpServletRequest request,BasMenuLink entity) {
		JsonMsg msg = new JsonMsg();

		// Modify fields are stamped on every save; create fields only when id is null, i.e. for a
		// new row.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if(entity.getId()==null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		boolean flag = basmenulinkService.saveBasMenuLink(entity);
		// false from the service is reported as a duplicate name; the entity is returned in both
		// cases.
		if(flag==false){
			msg.setSuccess(false);
			msg.setMsg("名称重复！请重新输入！");
		}
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasMenuLink")
	@ResponseBody
	public Object delBasMenuLink(Long id) {
		basmenulinkService.delBasMenuLink(id);
		return new JsonMsg();
	}

	@RequestMapping("/delBasMenuLinkByMenuId")
	@ResponseBody
	public Object delBasMenuLinkByMenuId(String menuId) {
		// Unlike delBasMenuLink, the key here is the menuId, passed as a String.
		basmenulinkService.delBasMenuLinkByMenuId(menuId);
		return new JsonMsg();
	}

	//我的菜单
	@RequestMapping("/myMenuFunction")
	public Object myMenuFunction(Model model){
		// Renders the same view as myMenuFunctionAndDefault; only the service method that fills
		// links differs.
		model.addAttribute("links",basmenulinkService.myMenuFunction());
		return "/space/model/myMenuFunction";
	}

	//我的菜单
	@RequestMapping("/myMenuFunctionAndDefault")
	public Object myMenuFunctionAndDefault(Model model){
		model.addAttribute("links",basmenulinkService.myMenuFunctionAndDefault());
		return "/space/model/myMenuFunction";
	}

	//保存排序的序号
	@RequestMapping("/saveBasMenuLinkDisplayNo")
	@ResponseBody
	public Object saveBasMenuLinkDisplayNo(HttpServletRequest request) {
		// data is a JSON array of objects in the new order. Each object must carry the id of an
		// existing link, or the lookup or parse below fails.
		String data = request.getParameter("data");
		List listData = JSON.parseArray(data);
		for(int i=0;i<listData.size();i++){
			Map m = (Map)listData.get(i);
			String id = m.get("id").toString();
			BasMenuLink link = basmenulinkService.findBasMenuLink(Long.parseLong(id));
			// The array position becomes displayNo starting at 1, e.g. [{id:7},{id:3}] gives link
			// 7 displayNo 1 and link 3 displayNo 2; each link is saved one at a time.
			link.setDisplayNo((long)(i+1));
			basmenulinkService.saveBasMenuLink(link);
		}

		return new JsonMsg();
	}

	@RequestMapping("/getMaxDisplayNo")
	@ResponseBody
	public Object getMaxDisplayNo(HttpServletRequest request) {
		Long accountid = getLoginUser(request).getAccountid();
		// The highest displayNo for the caller's account is returned in the o field.
		Long dispalyNo = basmenulinkService.getMaxDisplayNo(accountid);
		JsonMsg msg = new JsonMsg();
		msg.setO(dispalyNo);
		return msg;
	}
}
