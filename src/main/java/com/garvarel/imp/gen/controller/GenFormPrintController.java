/*
 * Spring MVC endpoints under /GenFormPrint for print templates: paging, lookup, save, delete, and
 * rendering a print page. getPrintPage resolves the form by its code and takes the first active
 * ("Y") print template for that code. If the form has a load-data URL, it fetches the record's
 * data from that URL as a string, then lets GenFormPrintService.buildFormPrint turn the string and
 * the template into rows of print items for the /gen/GenFormCommonPrint view. Save stamps the
 * modify account and time from the logged-in user, and sets the create fields only for new
 * entities.
 */
package com.garvarel.imp.gen.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.StrKit;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.gen.dao.GenFormPrintDao;
import com.garvarel.imp.gen.entity.GenForm;
import com.garvarel.imp.gen.entity.GenFormPrint;
import com.garvarel.imp.gen.entity.GenFormPrintItem;
import com.garvarel.imp.gen.service.GenFormPrintService;
import com.garvarel.imp.gen.service.GenFormService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/GenFormPrint")
public class GenFormPrintController extends BaseController {

	@Autowired
	private GenFormPrintService genFormPrintService;

	@Autowired
	private GenFormPrintDao genFormPrintDao;

	@Autowired
	private GenFormService genformService;

	@RequestMapping(value = "/pageGenFormPrint", method = RequestMethod.POST)
	@ResponseBody
	public Object pageGenFormPrint(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String startDate, String endDate,
			String applyPerson, String applyDept, String sort, String order) {
		// The request argument is not read; search, date range, applicant, department, paging and
		// sort values go to the service unchanged.
		return genFormPrintService.PageAll(search, startDate, endDate, applyPerson, applyDept, page, rows, sort, order);
	}

	@RequestMapping("/findGenFormPrint")
	@ResponseBody
	public Object findGenFormPrint(Long id) {
		GenFormPrint entity = genFormPrintService.findGenFormPrint(id);
		return entity;
	}

	@RequestMapping("/getPrintPage")
	@ResponseBody
	public ModelAndView getPrintPage(HttpServletRequest request, HttpServletResponse response, String id, String orgId, String formCode) throws Exception {
		@SuppressWarnings("rawtypes")
		List dataForm1 = new ArrayList<>();
		Map<String, Object> data = new HashMap<String, Object>();
		Map<String, Object> formItems = new HashMap<String, Object>();
		// entityStr stays empty when the form has no load-data URL, so buildFormPrint then
		// receives "" as its data.
		String entityStr = "";
		GenFormPrint genFormPrint = new GenFormPrint();
		List<List<GenFormPrintItem>> dataList = new ArrayList<List<GenFormPrintItem>>();
		ModelAndView view = new ModelAndView();
		GenForm form = null;
		view.setViewName("/gen/GenFormCommonPrint");
		form = genformService.findGenFormByCode(formCode);
		// An unknown form code returns null instead of the view that was just named.
		if (form == null) {
			return null;
		}
		// Only active templates are considered, and when several match, only the first in the
		// returned list is used.
		List<GenFormPrint> genFormPrintList = genFormPrintDao.findByPrintFormCodeAndIsUse(formCode, "Y");
		if (genFormPrintList != null && genFormPrintList.size() > 0) {
			genFormPrint = genFormPrintList.get(0);
			if (StrKit.notBlank(form.getLoaddataUrl())) {
				// The record id is appended as a query parameter: for a URL "/x/find" and id "42",
				// the request goes to "/x/find?id=42", and a null id appends the text "null".
				// sendHttp is handed the current request and response, and its result is turned
				// into a string with toString.
				entityStr = SysUtils.sendHttp(request, response, form.getLoaddataUrl()+ "?id=" + id).toString();
			}
			// The result is a list of rows, each row being a list of GenFormPrintItem.
			dataList = genFormPrintService.buildFormPrint(entityStr, genFormPrint);
			// The page template reads both the built rows and the template itself from the single
			// "data" model attribute.
			data.put("dataList", dataList);
			data.put("genFormPrint", genFormPrint);
			view.addObject("data", data);
		} else {
			// A form with no active print template also returns null.
			return null;
		}
		return view;
	}

	@SuppressWarnings("unused")
	@RequestMapping("/saveGenFormPrint")
	@ResponseBody
	public Object saveGenFormPrint(HttpServletRequest request, GenFormPrint entity) {
		JsonMsg msg = new JsonMsg();
		// The modify stamp is set on every save, for inserts and updates alike.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null print id marks a new record, so the create account and time are set only then; on
		// update this method leaves them as bound from the request.
		if (entity.getPrintId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		} 
		genFormPrintService.saveGenFormPrint(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delGenFormPrint")
	@ResponseBody
	public Object delGenFormPrint(Long id) {
		genFormPrintService.delGenFormPrint(id);
		return new JsonMsg();
	}

}
