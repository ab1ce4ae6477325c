/*
 * Exposes HTTP endpoints under /ReportBaseColumn that list, fetch, save and delete report column
 * records through ReportBaseColumnService, returning entities or JsonMsg results as JSON.
 */
package com.garvarel.imp.report.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.report.entity.ReportBaseColumn;
import com.garvarel.imp.report.service.ReportBaseColumnService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ReportBaseColumn")
public class ReportBaseColumnController extends BaseController{
	
	@Autowired
	private ReportBaseColumnService reportbasecolumnService;
	
	/**
	 * Unlike the chart listing, this one does no paging. The service gets only the search text,
	 * which defaults to empty, and the id, and its whole result is returned.
	 */
	@RequestMapping(value = "/pageReportBaseColumn", method = RequestMethod.POST)
	@ResponseBody
	public Object pageReportBaseColumn(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,Long id) {
		return reportbasecolumnService.queryAll( search,id );
	}
	
	@RequestMapping("/findReportBaseColumn")
	@ResponseBody
	public Object findReportBaseColumn(Long id) {
		ReportBaseColumn entity = reportbasecolumnService.findReportBaseColumn(id);
		return entity;
	}
	
	/**
	 * Only isUse is set before saving, always to "Y"; columns get no account or time stamps. The
	 * saved entity goes back in the message's O field.
	 */
	@RequestMapping("/saveReportBaseColumn")
	@ResponseBody
	public Object saveReportBaseColumn(HttpServletRequest request, ReportBaseColumn entity) {
		JsonMsg msg = new JsonMsg();
		entity.setIsUse( "Y" );
		reportbasecolumnService.saveReportBaseColumn(entity);
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delReportBaseColumn")
	@ResponseBody
	public Object delReportBaseColumn(Long id){
		reportbasecolumnService.delReportBaseColumn(id);
		return new JsonMsg();
	}

}
