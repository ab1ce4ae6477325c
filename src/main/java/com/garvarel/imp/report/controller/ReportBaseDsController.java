/*
 * Manages a report's data-source records under /ReportBaseDs: a tree listing per report, plus
 * fetch, save and delete, all through ReportBaseDsService. Saving applies the same SQL screen as
 * report saving, then sets creation fields for new records and modification fields on every save.
 */
package com.garvarel.imp.report.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.report.entity.ReportBaseDs;
import com.garvarel.imp.report.service.ReportBaseDsService;

import java.util.Date;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ReportBaseDs")
public class ReportBaseDsController extends BaseController {

	private static final Pattern MODIFYING_SQL = Pattern.compile(
			"(delete|update|truncate|drop|create|alter|insert)(\\s|/\\*)", Pattern.CASE_INSENSITIVE);

	@Autowired
	private ReportBaseDsService reportbasedsService;

	@RequestMapping(value = "/treeReportBaseDs", method = RequestMethod.POST)
	@ResponseBody
	public Object treeReportBaseDs(Long reportId) {
		return reportbasedsService.treeReportBaseDs(reportId);
	}

	@RequestMapping("/findReportBaseDs")
	@ResponseBody
	public Object findReportBaseDs(Long id) {
		ReportBaseDs entity = reportbasedsService.findReportBaseDs(id);
		return entity;
	}

	@RequestMapping("/saveReportBaseDs")
	@ResponseBody
	public Object saveReportBaseDs(HttpServletRequest request, ReportBaseDs entity,HttpServletResponse response) {
		JsonMsg msg = new JsonMsg();
		String sql = entity.getSqlScript();
		// A script flagged by the pattern or rejected by SysUtils.isQuerySql ends the request with
		// 403, and nothing is saved.
		if(MODIFYING_SQL.matcher(sql).find() || !SysUtils.isQuerySql(sql)){
            msg.setSuccess(false);
            msg.setMsg("sql包含非法字符");
            response.setStatus(403);
            return msg;
        }
		// Creation fields are set only when id is null. The modifier, modify time and isUse "Y"
		// are set on every save, and the stored entity is returned in the message's O field.
		if(entity.getId()==null){
			entity.setCreateBy(getLoginUser(request).getAccountid());
			entity.setCreateTime( new Date() );
		}
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime( new Date() );
		entity.setIsUse( "Y" );
		reportbasedsService.saveReportBaseDs(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delReportBaseDs")
	@ResponseBody
	public Object delReportBaseDs(Long id) {
		reportbasedsService.delReportBaseDs(id);
		return new JsonMsg();
	}

}
