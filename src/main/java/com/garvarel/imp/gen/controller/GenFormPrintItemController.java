/*
 * Spring MVC endpoints under /GenFormPrintItem for print template items: paging, lookup, save and
 * delete through GenFormPrintItemService. editGenFormPrintItem renders the /gen/GenFormPrintItem
 * view with the item rows found for a foreign id. Save stamps the modify account and time from the
 * logged-in user on every call, and sets the create fields only when the item id is null.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.exception.GEPSBisException;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenFormPrintItem;
import com.garvarel.imp.gen.service.GenFormPrintItemService;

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
@RequestMapping("/GenFormPrintItem")
public class GenFormPrintItemController extends BaseController {

	@Autowired
	private GenFormPrintItemService genFormPrintItemService;

	@RequestMapping(value = "/pageGenFormPrintItem", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenFormPrintItem(HttpServletRequest request, Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// flowDone is optional and reaches the service as null when absent; the request argument
		// is not read.
		return genFormPrintItemService.PageAll(flowDone, search, page, rows, sort, order);
	}

	@RequestMapping("/findGenFormPrintItem")
	@ResponseBody
	public Object findGenFormPrintItem(Long id) {
		GenFormPrintItem entity = genFormPrintItemService.findGenFormPrintItem(id);
		return entity;
	}

	@RequestMapping("/saveGenFormPrintItem")
	@ResponseBody
	public Object saveGenFormPrintItem(HttpServletRequest request, GenFormPrintItem entity) throws GEPSBisException {
		JsonMsg msg = new JsonMsg();
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			// Every save marks the item active, whatever IsUse value was submitted.
			entity.setIsUse("Y");
			// A null PrintItemId identifies an insert; on update the create account and time are
			// left as bound from the request.
			if (entity.getPrintItemId() == null)
			{
				entity.setCreateAccount(getLoginUser(request).getAccountid());
				entity.setCreateTime(new Date());
			}
			genFormPrintItemService.saveGenFormPrintItem(entity);
			msg.setO(entity);
			return msg;
	}

	@RequestMapping("/delGenFormPrintItem")
	@ResponseBody
	public Object delGenFormPrintItem(Long id) {
		genFormPrintItemService.delGenFormPrintItem(id);
		return new JsonMsg();
	}

	@RequestMapping("/editGenFormPrintItem")
	public Object editGenFormPrintItem(Model model, Long id) {
		// A missing id, a null result and an empty list all end the same way: the attribute is set
		// to null, so the view gets no rows.
		if (id != null) {
			List<Map<String, Object>> list = genFormPrintItemService.findByForeignId(id);
			if (list != null && list.size() > 0) {
				model.addAttribute("GenFormPrintItemdataList", list);
			} else {
				model.addAttribute("GenFormPrintItemdataList", null);
			}
		} else {
			model.addAttribute("GenFormPrintItemdataList", null);
		}
		// Without @ResponseBody, this string is resolved as a view name rather than written as the
		// response body.
		return "/gen/GenFormPrintItem";
	}

}
