/*
 * Spring MVC endpoints under /GenPanelFile for the file entries attached to a form panel: paging
 * (all, or by panel id), lookup, single and batch save, delete, and reordering. Unlike the panel
 * and item controllers, saves here leave IsUse untouched, and deletion is left entirely to the
 * service's delGenPanelFile. savePanelFileDisplayNo turns the client's ordered list into display
 * numbers that start at 1.
 */
package com.garvarel.imp.gen.controller;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.entity.GenPanelFile;
import com.garvarel.imp.gen.service.GenPanelFileService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/GenPanelFile")
public class GenPanelFileController extends BaseController {

	@Autowired
	private GenPanelFileService genpanelfileService;

	@RequestMapping(value = "/pageGenPanelFile", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenPanelFile(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		return genpanelfileService.PageAll(search, page, rows);
	}

	@RequestMapping(value = "/pageGenPanelFileByPanelID", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenPanelFileByPanelID(@RequestParam(value = "panelid", defaultValue = "0") String panelid,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {

		// When panelid is omitted it arrives as the string "0".
		return genpanelfileService.PageAllByPanelID(panelid, page, rows);
	}

	@RequestMapping("/findGenPanelFile")
	@ResponseBody
	public Object findGenPanelFile(String id) {
		return genpanelfileService.findGenPanelFile(id);
	}

	@RequestMapping("/saveGenPanelFile")
	@ResponseBody
	public Object saveGenPanelFile(GenPanelFile entity) {
		JsonMsg msg = new JsonMsg();
		genpanelfileService.saveGenPanelFile(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/saveGenPanelFiles")
	@ResponseBody
	public Object saveGenPanelFiles(String panelid, String filetypeids) {
		JsonMsg msg = new JsonMsg();
		// The batch form takes a panel id and a filetypeids string whose format the service
		// parses; only an empty success message is returned, with no entity.
		genpanelfileService.saveGenPanelFiles(panelid, filetypeids);
		return msg;
	}

	@RequestMapping("/delGenPanelFile")
	@ResponseBody
	public Object delGenPanelFile(String id) {
		genpanelfileService.delGenPanelFile(id);
		return new JsonMsg();
	}

	@RequestMapping("/savePanelFileDisplayNo")
	@ResponseBody
	public Object savePanelFileDisplayNo(HttpServletRequest request) {
		// The "data" parameter must be a JSON array of objects, each carrying PANEL_FILE_ID; the
		// array order becomes the new display order.
		String data = request.getParameter("data");
		@SuppressWarnings({ "unchecked", "rawtypes" })
		List listData = JSON.parseArray(data);
		// Position i becomes display number i+1: with three elements, the third file gets 3. Each
		// file is loaded and saved separately.
		for (int i = 0; i < listData.size(); i++) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			Map m = (Map) listData.get(i);
			// An element without a PANEL_FILE_ID key makes toString throw a NullPointerException,
			// which stops the loop at that element.
			String id = m.get("PANEL_FILE_ID").toString();
			GenPanelFile item = genpanelfileService.findGenPanelFile(id);
			item.setDisplayNo((long) (i + 1));
			genpanelfileService.saveGenPanelFile(item);
		}
		return new JsonMsg();
	}
}
