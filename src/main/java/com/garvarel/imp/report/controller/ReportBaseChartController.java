/*
 * Exposes HTTP endpoints under /ReportBaseChart that page, fetch, save and delete the chart
 * records attached to a report, handing each call to ReportBaseChartService. Saving stamps the
 * logged-in account, the current time and an in-use flag before the service persists the entity,
 * and every write answers with a JsonMsg.
 */
package com.garvarel.imp.report.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.report.entity.ReportBaseChart;
import com.garvarel.imp.report.service.ReportBaseChartService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ReportBaseChart")
public class ReportBaseChartController extends BaseController{
	
	@Autowired
	private ReportBaseChartService reportbasechartService;
	
	/**
	 * Accepts POST only; an omitted search, page or rows defaults to empty, 1 and 50. Results are
	 * limited to the given reportId before the service applies sort and order.
	 */
	@RequestMapping(value = "/pageReportBaseChart", method = RequestMethod.POST)
	@ResponseBody
	public Object pageReportBaseChart(HttpServletRequest request,
			Long reportId,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		return reportbasechartService.PageAll(reportId,search, page, rows, sort, order);
	}
	
	@RequestMapping("/findReportBaseChart")
	@ResponseBody
	public Object findReportBaseChart(Long id) {
		ReportBaseChart entity = reportbasechartService.findReportBaseChart(id);
		return entity;
	}
	
	/**
	 * Every save overwrites the modify account and time and forces isUse to "Y", so a client
	 * cannot submit the entity as not in use. The saved entity is returned in the message's O
	 * field.
	 */
	@RequestMapping("/saveReportBaseChart")
	@ResponseBody
	public Object saveReportBaseChart(HttpServletRequest request,ReportBaseChart entity) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime( new Date() );
        entity.setIsUse( "Y" );
		reportbasechartService.saveReportBaseChart(entity);
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delReportBaseChart")
	@ResponseBody
	public Object delReportBaseChart(Long id){
		reportbasechartService.delReportBaseChart(id);
		return new JsonMsg();
	}

}
