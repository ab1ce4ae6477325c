/*
 * Spring MVC endpoints under /GenPanelGroup for groups that collect a panel's items: paging groups
 * by panel, lookup with the owning panel's title filled in, save together with its item list,
 * delete, a group combo for a panel, and item listings for editing a group. Item membership is
 * handled entirely by GenPanelGroupService. saveGenPanelGroup receives the raw groupItems request
 * parameter alongside the group, pageGourpItem and searchItemList list items for a group or panel,
 * and removeItemId takes a string of item ids.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.util.ComboxNode;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenFormPanel;
import com.garvarel.imp.gen.entity.GenPanelGroup;
import com.garvarel.imp.gen.service.GenFormPanelService;
import com.garvarel.imp.gen.service.GenPanelGroupService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/GenPanelGroup")
public class GenPanelGroupController extends BaseController {

	@Autowired
	private GenPanelGroupService genPanelGroupService;

	@Autowired
	private GenFormPanelService genFormPanelService;

	@RequestMapping(value = "/pageGenPanelGroup", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenPanelGroup(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
			@RequestParam(value = "panelId", defaultValue = "") String panelId, String sort, String order) {
		// The service takes panelId first, then search, which differs from the order in this
		// method's signature.
		return genPanelGroupService.PageAll(panelId,search, page, rows, sort, order);
	}

	@RequestMapping("/findGenPanelGroup")
	@ResponseBody
	public Object findGenPanelGroup(String id) {
		GenPanelGroup entity = genPanelGroupService.findGenPanelGroup(id);
		// On each lookup the title is copied from the owning GenFormPanel; a group without a panel
		// id is returned with the title left unset.
		if (entity.getPanelId() != null) {
			GenFormPanel panel = genFormPanelService.findGenFormPanel(entity.getPanelId());
			entity.setPanelTitle(panel.getPanelTitle());
		}
		return entity;
	}

	@RequestMapping("/saveGenPanelGroup")
	@ResponseBody
	public Object saveGenPanelGroup(HttpServletRequest request, GenPanelGroup entity) {
		JsonMsg msg = new JsonMsg();
		// groupItems is read as a raw string rather than bound to the entity, and the service
		// receives it next to the group.
		String groupItems= request.getParameter("groupItems");
		// Every save marks the group active, whatever IsUse value was submitted.
		entity.setIsUse("Y");
		genPanelGroupService.saveGenPanelGroup(entity,groupItems);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delGenPanelGroup")
	@ResponseBody
	public Object delGenPanelGroup(String id) {
		genPanelGroupService.delGenPanelGroup(id);
		return new JsonMsg();
	}

	@RequestMapping("/getGroupCombo")
	@ResponseBody
	public List<ComboxNode> getGroupCombo(String panelId) {
		return genPanelGroupService.getGroupCombo(panelId);
	}

	@RequestMapping(value = "/pageGourpItem", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGourpItem(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "groupId", defaultValue = "") String groupId,
			@RequestParam(value = "panelId", defaultValue = "") String panelId
	) {
		// groupId and panelId default to empty strings rather than null when omitted.
		return genPanelGroupService.pageGourpItem(groupId,panelId,search);
	}

	@RequestMapping(value = "/searchItemList", method = RequestMethod.POST)
	@ResponseBody
	public Object searchItemList(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "panelId", defaultValue = "") String panelId,
			String filterGroup, String fiterItems
	) {
		// The arguments reach the service in the order panelId, fiterItems, filterGroup, search,
		// so the two filter values swap places relative to the method signature.
		return genPanelGroupService.searchItemList(panelId,fiterItems,filterGroup,search);
	}

	@RequestMapping("/removeItemId")
	@ResponseBody
	public Object removeItemId(String itemIds) {
		// When StrKit.notNull rejects itemIds, a failed JsonMsg asking the user to select data
		// first is returned, and the service is never called.
		if(!StrKit.notNull(itemIds)) {
			return new JsonMsg(false,"请先选择数据");
		}
		genPanelGroupService.removeItemId(itemIds);
		return new JsonMsg();

	}


}
