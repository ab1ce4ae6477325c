/*
 * Manages report definitions under /ReportBase: paging and querying them, rendering a report page,
 * saving, deleting, copying, and exporting or importing them as files, with the main work in
 * ReportBaseService. Saving refuses any SQL script that MODIFYING_SQL flags or that
 * SysUtils.isQuerySql rejects, before any audit field is touched. Report type "2" selects a
 * different view both when editing and when rendering. Rendering also fills dictionary maps from
 * CommonService and copies the request parameters into the model.
 */
package com.garvarel.imp.report.controller;

import com.garvarel.imp.base.common.util.JsonMsg;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.controller.BaseController;
import com.garvarel.imp.base.service.CommonService;
import com.garvarel.imp.report.entity.ReportBase;
import com.garvarel.imp.report.entity.ReportBean;
import com.garvarel.imp.report.service.ReportBaseService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
@RequestMapping("/ReportBase")
public class ReportBaseController extends BaseController {

	/**
	 * Matches a data-changing SQL keyword in any case when it is followed by whitespace or the
	 * start of a block comment. find() searches the whole script, so "DELETE FROM t" matches on
	 * "DELETE " while "SELECT * FROM t" does not.
	 */
	private static final Pattern MODIFYING_SQL = Pattern.compile(
			"(delete|update|truncate|drop|create|alter|insert)(\\s|/\\*)", Pattern.CASE_INSENSITIVE);

	@Autowired
	private ReportBaseService reportbaseService;
	@Autowired
    private CommonService commonService;

	@RequestMapping(value = "/pageReportBase", method = RequestMethod.POST)
	@ResponseBody
	public Object pageReportBase(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		return reportbaseService.PageAll(search, page, rows, sort, order);
	}

	/**
	 * Passes the login user and the raw request to the service along with the paging values, which
	 * default to page 1 of 50 rows.
	 */
	@RequestMapping(value = "/queryReport", method = RequestMethod.POST)
	@ResponseBody
	public Object queryReport(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order,Long id) {
		return reportbaseService.queryReport(search, page, rows, sort, order,id,getLoginUser(request),request);
	}

	@RequestMapping("/findReportBase")
	@ResponseBody
	public Object findReportBase(Long id) {
		ReportBase entity = reportbaseService.findReportBase(id);
		return entity;
	}
	
	@RequestMapping("/genReport")
	public Object genReport(String reportCode,Model model, HttpServletRequest request,HttpServletResponse response,
	        @RequestParam(value = "showTitle",defaultValue="true") Boolean showTitle) 
            throws IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException {
	    ReportBean entity = reportbaseService.genReport(reportCode, getLoginUser(request),request);
        // A search column gets a dictionary map only if its dictionary code is non-blank and its
        // type is tags, radio or radiogroup; every other column is left as the service built it.
        entity.getSearchColumns().stream().forEach(sm -> {
            if(StringUtils.isNotBlank(sm.getDicCode())){
                if("tags".equals(sm.getColumnType()) || "radio".equals(sm.getColumnType()) || "radiogroup".equals(sm.getColumnType())){
                    sm.setDicMap(commonService.getDicMap(sm.getDicCode()));
                }
            }
        });
		model.addAttribute("bean",entity);
		model.addAttribute("loginuser", getLoginUser(request));
		
	    // Copies each request parameter into the params map. The first value containing " or ", "
	    // and ", "--" or a single quote stops the loop and returns a failed JsonMsg with status
	    // 403 instead of a view name.
	    Enumeration<String> enu = request.getParameterNames();
	    Map<String,String> maps = new HashMap<String,String>();
	    while (enu.hasMoreElements()) {
	        String paraName = enu.nextElement();
	        String parameter = request.getParameter(paraName);
	        if(parameter.contains(" or ") || parameter.contains(" and ") || parameter.contains("--") || parameter.contains("\'")){
	            JsonMsg msg = new JsonMsg();
                msg.setSuccess(false);
                msg.setMsg("参数包含非法字符");
	            response.setStatus(403);
                return msg;
	        }
	        maps.put(paraName, parameter);
	    }
	    model.addAttribute("params",maps);
	    model.addAttribute("showTitle", showTitle);
	    // Any other report type, including null, falls through to the table view.
	    if("2".equals(entity.getReport().getReportType())){//动态图表
	        return "/report/reportChart";
	    }
		return "/report/report";
	}
	
	@RequestMapping("/saveReportBase")
	@ResponseBody
	public Object saveReportBase(HttpServletRequest request, ReportBase entity,String rows,HttpServletResponse response) {
		JsonMsg msg = new JsonMsg();
		String sql = entity.getSqlScript();
		// The script must pass both checks. A keyword match or a false isQuerySql stops the save
		// with 403 before any field is set.
		if(MODIFYING_SQL.matcher(sql).find() || !SysUtils.isQuerySql(sql)){
            msg.setSuccess(false);
            msg.setMsg("sql包含非法字符");
            response.setStatus(403);
            return msg;
        }
		// A null id marks a new report, so the creator and creation time are set only then. The
		// modifier, modify time and isUse "Y" are overwritten on every save, and rows goes to the
		// service unchanged.
		if(entity.getId()==null){
			entity.setCreateBy(getLoginUser(request).getAccountid());
			entity.setCreateTime( new Date() );
		}
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime( new Date() );
		entity.setIsUse( "Y" );
		reportbaseService.saveReportBase(entity,rows);
		return msg;
	}

	@RequestMapping("/delReportBase")
	@ResponseBody
	public Object delReportBase(Long id) {
		reportbaseService.delReportBase(id);
		return new JsonMsg();
	}
	
	@RequestMapping("/copyReportBase")
    @ResponseBody
    public Object copyReportBase(Long id) throws IllegalAccessException, InvocationTargetException {
        reportbaseService.copyReportBase(id);
        return new JsonMsg();
    }
	
	/**
	 * 编辑报表
	 * @param id
	 * @return
	 */
	@RequestMapping("/editReportBase")
	public Object editReportBase(Long id,Model model) {
		ReportBase entity = reportbaseService.findReportBase(id);
		model.addAttribute("report", entity);
		// Uses the same type test as genReport, so a type "2" report opens a different editor
		// view; a null reportType goes to the template view.
		if("2".equals(entity.getReportType())){//动态图表
            return "/report/ReportBaseDs";
        }else{
            return "/report/ReportBaseTemp";
        }
		
	}
	
	/**
	 * 查询所有报表
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageReportBas", method = RequestMethod.POST)
	@ResponseBody
	public Object pageReportBas(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, 
			@RequestParam(value = "rows", defaultValue = "50") int rows,boolean isContainUrl,boolean isContainColum) {
		return reportbaseService.pageReportBas( search, page, rows);
	}
	
	/**
	 * 导出报表及子表
	 * @param ids
	 * @param response
	 */
	@RequestMapping(value="/exportReportBasXml")
	 public void exportReportBasXml(String ids,HttpServletResponse response){
		  // The service writes the export directly to the response, so this method returns nothing
		  // itself.
		  reportbaseService.exportReportBasXml(ids,response);
	 }
	
	/**
	 * 导入报表及子表
	 * @param multiRequest
	 * @return
	 * @throws Throwable
	 */
	@RequestMapping("/importReportBas")
	@ResponseBody
	public Object importReportBas(MultipartHttpServletRequest multiRequest) throws Throwable {
		// Each uploaded file is decoded as UTF-8 into a single string and passed to
		// importReportBas.
		Iterator<String> iter = multiRequest.getFileNames();
		JsonMsg msg = new JsonMsg();
		while (iter.hasNext()) {
			MultipartFile file = multiRequest.getFile(iter.next());
			try (InputStream inputStream = file.getInputStream();) {
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				int ch = 0;
				StringBuffer stringBuffer = new StringBuffer();
				while ((ch = reader.read()) != -1) {
					stringBuffer.append((char) ch);
				}
				reader.close();
				String jsonString = stringBuffer.toString();
				JsonMsg result = reportbaseService.importReportBas(jsonString);
				// Once msg holds a failed result, later results no longer replace it, so the first
				// failure is the one reported. A file that throws replaces msg with a generic
				// failure whatever came before.
				if (msg.isSuccess()) {
					msg = result;
				}
			} catch (Exception ex) {
				msg = new JsonMsg(false, "文件导入失败");
			}
		}

		return msg;

	}

}
