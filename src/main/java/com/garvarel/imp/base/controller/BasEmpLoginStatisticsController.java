/*
 * Serves login statistics under /basEmpLoginStatistics: paged listing by date range, a lookup
 * filtered by id, keyword and department, saving with audit stamps, deletion, a server-rendered
 * monthly report and two JSON chart feeds. BasEmpLoginStatisticsService runs every query. Save
 * stamps the modifier and time on each call and the creator only for new records, then hands the
 * entity to the service.
 */
package com.garvarel.imp.base.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.PageObject;
import com.garvarel.imp.base.entity.BasEmpLoginStatistics;
import com.garvarel.imp.base.service.BasEmpLoginStatisticsService;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basEmpLoginStatistics")
public class BasEmpLoginStatisticsController extends BaseController {
	@Autowired
	private BasEmpLoginStatisticsService basEmpLoginStatisticsService;

	@PostMapping(value = "/pageAll")
	@ResponseBody
	public PageObject pageAll(
			@RequestParam(value = "page", defaultValue = "1") int page, 
			@RequestParam(value = "rows", defaultValue = "50")int rows,
			String startDate, 
			String endDate, 
			String sort, 
			String order) {
		// page defaults to 1 and rows to 50; the date bounds stay raw strings and are not parsed
		// here.
		return basEmpLoginStatisticsService.pageAll(page, rows, startDate, endDate, sort, order);
	}
	
	@PostMapping(value = "/saveBasEmpLoginStatistics")
	@ResponseBody
	public JsonMsg saveBasEmpLoginStatistics(
			HttpServletRequest request,
			BasEmpLoginStatistics entity) {
		JsonMsg msg=new JsonMsg();
		// Modifier, modify time and isUse Y are set on every save, so saving a record also marks
		// it in use again.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null statisticsId marks a new record, and only then are the creator and creation time
		// set; on updates the creation fields stay as bound from the request. The two new Date()
		// calls are separate, so modify and create times can differ by a millisecond.
		if(entity.getStatisticsId()==null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basEmpLoginStatisticsService.saveBasEmpLoginStatistics(entity);
		
		return msg;
	}
	
	@PostMapping(value = "/findBasEmpLoginStatistics")
	@ResponseBody
	public PageObject findBasEmpLoginStatistics(
			@RequestParam(value = "page", defaultValue = "1") int page, 
			@RequestParam(value = "rows", defaultValue = "50") int rows, 
			Long id,
			String keyword,
			String deptId
			) {
		
		return basEmpLoginStatisticsService.findBasEmpLoginStatistics(page, rows, id, keyword, deptId);
	}

	@PostMapping(value = "/delBasEmpLoginStatistics")
	@ResponseBody
	public JsonMsg delBasEmpLoginStatistics(
			Long id) {
		basEmpLoginStatisticsService.delBasEmpLoginStatistics(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/reportMonthlyStatistics")
	public String reportMonthlyStatistics(Model model) {
		// The service map is exposed to the view as monthlyStatistics. Without @ResponseBody the
		// returned string is resolved as a view name.
		Map<String,Object> monthlyStatistics = basEmpLoginStatisticsService.getMonthlyStatistics();
		model.addAttribute("monthlyStatistics",monthlyStatistics);
		return "/report/reportMonthlyStatistics";
	}
	
	@RequestMapping("/getTop10")
	@ResponseBody
	public Object getTop10(
		) {
		// No HTTP method is restricted here, so both GET and POST reach the chart endpoints, and
		// the service result is serialized as returned.
		return basEmpLoginStatisticsService.getTop10();
	}
	
	@RequestMapping("/getOrgProportion")
	@ResponseBody
	public Object getOrgProportion(
		) {
		return basEmpLoginStatisticsService.getOrgProportion();
	}
	
	
}
