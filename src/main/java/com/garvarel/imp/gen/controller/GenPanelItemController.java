/*
 * Spring MVC endpoints under /GenPanelItem for the field items of form panels: paging (all, by
 * form code, or by panel and optional group), lookup, save, copy, soft delete, flag toggles,
 * reordering, generation from a table, and two views (/gen/PanelItem and /gen/PanelFile) that
 * receive the panel id. A save forces IsUse to "Y", and a delete reloads the item and saves it
 * with IsUse "N" and a fresh modify time, so removed items stay stored. changeHidden flips one of
 * three 0/1 flags, chosen by type. savePanelItemDisplayNo renumbers items from 1 in the order the
 * client sends them.
 */
package com.garvarel.imp.gen.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenPanelItem;
import com.garvarel.imp.gen.service.GenPanelItemService;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/GenPanelItem")
public class GenPanelItemController extends BaseController {

	@Autowired
	private GenPanelItemService genpanelitemService;

	@RequestMapping(value = "/pageGenPanelItem", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenPanelItem(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		return genpanelitemService.PageAll(search, page, rows);
	}

	@RequestMapping(value = "/pageGenPanelItemWithFormCode", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenPanelItemWithFormCode(HttpServletRequest request,
											   @RequestParam(value = "search", defaultValue = "") String search,
											   @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
											   String sort, String order,String formCode) {

		// formCode, sort and order are optional and reach the service as null when absent; the
		// request argument is not read.
		return genpanelitemService.pageGenPanelItemWithFormCode(search, page, rows,sort,order,formCode);
	}


	@RequestMapping(value = "/pageGenPanelItemByPanelID", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenPanelItemByPanelID(@RequestParam(value = "panelid", defaultValue = "0") String panelid,String groupId) {

		// Unlike the other paging endpoints, this one takes no page or rows, and groupId may be
		// null.
		return genpanelitemService.PageAllByPanelID(panelid,groupId);
	}

	@RequestMapping("/findGenPanelItem")
	@ResponseBody
	public Object findGenPanelItem(String id) {
		return genpanelitemService.findGenPanelItem(id);
	}

	@RequestMapping("/saveGenPanelItem")
	@ResponseBody
	public Object saveGenPanelItem(GenPanelItem entity) {
		JsonMsg msg = new JsonMsg();
		entity.setIsUse("Y");
		genpanelitemService.saveGenPanelItem(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/copyGenPanelItem")
	@ResponseBody
	public Object copyGenPanelItem(String panelId, String copyFields) throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
		// The copyFields string is passed on as is, and the reflection exceptions the service
		// declares propagate out of this handler.
		genpanelitemService.copyGenPanelItem(panelId, copyFields);
		return new JsonMsg();
	}

	@RequestMapping("/delGenPanelItem")
	@ResponseBody
	public Object delGenPanelItem(String id) {
		GenPanelItem entity = genpanelitemService.findGenPanelItem(id);
		// This is a soft delete; the modify time is set here, while a plain save through
		// saveGenPanelItem does not set it in this controller.
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		genpanelitemService.saveGenPanelItem(entity);
		return new JsonMsg();
	}

	@RequestMapping("/changeTitle")
	@ResponseBody
	public Object changeTitle(String id) {
		genpanelitemService.changeTitle(id);
		return new JsonMsg();
	}

	@RequestMapping("/changeHidden")
	@ResponseBody
	public Object changeHidden(String id,String type) {
		GenPanelItem entity = genpanelitemService.findGenPanelItem(id);
		// Type "1" toggles Hidden, "2" toggles Required and "3" toggles AppShow. Each toggle sets
		// 1 only when the current value equals 0 and sets 0 otherwise, so 0 becomes 1, 1 becomes
		// 0, and null also becomes 0.
		if("1".equals(type))
			entity.setHidden(new Long(0).equals(entity.getHidden())?1l:0);
		else if ("2".equals(type))
			entity.setRequired(new Long(0).equals(entity.getRequired())?1l:0);
		else if("3".equals(type)) {
			entity.setAppShow(new Long(0).equals(entity.getAppShow())?1l:0);}
		// The item is saved even when type matches none of the three cases, in which case it is
		// written back unchanged.
		genpanelitemService.saveGenPanelItem(entity);
		return new JsonMsg();
	}


	@RequestMapping("/PanelItem")
	public ModelAndView panelItem(@RequestParam(value = "panelid", defaultValue = "0") String panelid) {
		// The view gets only the panel id, under the model attribute "panelid" (default "0").
		ModelAndView view = new ModelAndView();
		view.setViewName("/gen/PanelItem");
		view.addObject("panelid",panelid);
		return view;
	}

	@RequestMapping("/PanelFile")
	public ModelAndView panelFile(@RequestParam(value = "panelid", defaultValue = "0") String panelid) {
		ModelAndView view = new ModelAndView();
		view.setViewName("/gen/PanelFile");
		view.addObject("panelid",panelid);
		return view;
	}

	@RequestMapping("/savePanelItemDisplayNo")
	@ResponseBody
	public Object savePanelItemDisplayNo(HttpServletRequest request){
		// The "data" parameter must be a JSON array of objects carrying ITEM_ID;
		// [{ITEM_ID:a},{ITEM_ID:b}] gives a display number 1 and b display number 2.
		String data = request.getParameter("data");
		@SuppressWarnings({ "unchecked", "rawtypes" })
		List listData = JSON.parseArray(data);
		for (int i = 0; i < listData.size(); i++) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Map m = (Map)listData.get(i);
			String id = m.get("ITEM_ID").toString();
			GenPanelItem item = genpanelitemService.findGenPanelItem(id);
			item.setDisplayNo((long)(i+1));
			genpanelitemService.saveGenPanelItem(item);
		}
		return new JsonMsg();
	}


	@RequestMapping("/genbyTable")
	@ResponseBody
	public Object genbyTable(String tablename,String panelid){
		// Once the service call returns without throwing, a fixed success message is sent back.
		genpanelitemService.genbyTable(tablename, panelid);
		return new JsonMsg(true,"操纵成功");
	}
}
