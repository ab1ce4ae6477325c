/*
 * Spring MVC endpoints under /GenFormPanel that page, look up, save and soft-delete form panel
 * records through GenFormPanelService and return the results as response bodies. Save and delete
 * both write through saveGenFormPanel: a save forces IsUse to "Y", while a delete loads the record
 * and writes it back with IsUse "N" instead of removing it. getPanelCombox first loads a panel to
 * learn its form id, then asks the service for the combo data of that form.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenFormPanel;
import com.garvarel.imp.gen.service.GenFormPanelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/GenFormPanel")
public class GenFormPanelController extends BaseController {

	@Autowired
	private GenFormPanelService genformpanelService;

	@RequestMapping(value = "/pageGenFormPanel", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenFormPanel(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		// When the request omits them, search defaults to an empty string, page to 1 and rows to
		// 50.
		return genformpanelService.PageAll(search, page, rows);
	}

	@RequestMapping(value = "/pageGenFormPanelByFormID", method = RequestMethod.POST)
	@ResponseBody
	public Object PageAllByFormID(@RequestParam(value = "formid", defaultValue = "0") String formid,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		// When formid is omitted it arrives as the string "0", not null.
		return genformpanelService.PageAllByFormID(formid, page, rows);
	}

	@RequestMapping("/findGenFormPanel")
	@ResponseBody
	public Object findGenFormPanel(String id) {
		return genformpanelService.findGenFormPanel(id);
	}

	@RequestMapping("/saveGenFormPanel")
	@ResponseBody
	public Object saveGenFormPanel(GenFormPanel entity) {
		JsonMsg msg = new JsonMsg();
		// Any IsUse value bound from the request is overwritten, so saving a panel that was
		// deleted makes it active again.
		entity.setIsUse("Y");
		genformpanelService.saveGenFormPanel(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delGenFormPanel")
	@ResponseBody
	public Object delGenFormPanel(String id) {
		// Deletion is a soft delete: the record is kept and only its IsUse flag changes to "N".
		GenFormPanel entity = genformpanelService.findGenFormPanel(id);
		entity.setIsUse("N");
		genformpanelService.saveGenFormPanel(entity);
		return new JsonMsg();
	}

	@RequestMapping("/getPanelCombox")
	@ResponseBody
	public Object getPanelCombox(String panelId) {
		// The combo is keyed by the panel's form, so the result covers the whole form that the
		// given panel belongs to, not just that panel.
		GenFormPanel entity = genformpanelService.findGenFormPanel(panelId);
		return genformpanelService.getPanelCombox(entity.getFormId());
	}

}
