/*
 * Turns list data served by this same application into Excel downloads. Each endpoint builds an
 * HTTP URL from the local port and a client-supplied path, and fetches rows as a JSONArray through
 * ExcelUtils.sendHttp. It then builds header metadata and TableData and hands them to
 * JsGridReportBase, which writes the workbook into the response. exportExcel uses flat headers,
 * exportSpanExcel accepts parent headers with child columns, and exportExcelMulti puts several
 * tables into one workbook. requirePath checks every target path, and test writes a fixed easypoi
 * sample.
 */
package com.garvarel.imp.base.controller;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarel.imp.base.common.util.exceltools.ExcelUtils;
import com.garvarel.imp.base.common.util.exceltools.JsGridReportBase;
import com.garvarel.imp.base.common.util.exceltools.TableColumn;
import com.garvarel.imp.base.common.util.exceltools.TableData;
import com.garvarel.imp.base.common.util.exceltools.TableHeaderMetaData;
import com.garvarel.imp.config.SysConfigProperties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/export")
public class ExportController {
	
	@RequestMapping("/exportExcel")
	@ResponseBody
	public void exportExcel(String title, String urlAddress, String heads, String fields, String queryParams,
				HttpServletRequest request, HttpServletResponse response) throws Exception {
			
		// Both heads and fields must be non-empty; otherwise the method returns without writing
		// any content.
		if(!StringUtils.isEmpty(heads) && !StringUtils.isEmpty(fields)) {
			// Both are optional. fieldcombos maps a field to value/text pairs, and expoptions may
			// hold headTitle, showHeadTitle and colWidths. A missing parameter parses to null and
			// is skipped below.
			JSONObject fieldcombos = JSON.parseObject(request.getParameter("fieldcombos"));
			JSONObject expoptions = JSON.parseObject(request.getParameter("expoptions"));
			response.setContentType("application/msexcel;charset=GBK");
			//从表头及字段获取值
			String[] headsData = heads.split(",");
			String[] fieldsData = fields.split(",");
			//获取当前IP
			InetAddress addr = InetAddress.getLocalHost();
			// Rows are fetched over HTTP from this server. It is addressed as localhost when
			// SysConfigProperties.useLocalPath is set, otherwise by the local machine's host
			// address, on the port that received this request.
			String ip=SysConfigProperties.useLocalPath?"localhost":addr.getHostAddress().toString();
			// requirePath only lets a leading-slash path through, so the request stays on this
			// host and port. Example: "/user/list" in local path mode on port 8080 targets
			// localhost, port 8080, path /user/list.
			String realUrl = "http://"+ip+":"+request.getLocalPort()+requirePath(urlAddress);
			JSONArray jsonArray = ExcelUtils.sendHttp(request, response, realUrl, queryParams);
			// Replaces coded values with display text in place. For each field named in
			// fieldcombos, the pair whose value equals the row's value supplies the text. Example:
			// sex "1" with [{value:"1",text:"Male"}] becomes "Male"; values without a match stay
			// unchanged.
			if(fieldcombos != null) {
				jsonArray.forEach(obj ->{
					JSONObject jsonObject = (JSONObject) obj;
					for (String key : fieldcombos.keySet()) {
						if(jsonObject.containsKey(key)) {
							JSONArray combos = fieldcombos.getJSONArray(key);
							combos.forEach(combo->{
								JSONObject comboObject = (JSONObject)combo;
								if(jsonObject.getString(key).equals(comboObject.getString("value"))) {
									jsonObject.put(key, comboObject.getString("text"));
								}
							});
						}
					}
				});
			}
			String headTitle = title;
			Boolean showHeadTitle = true;
			// By default the request title is the heading and the heading is shown; expoptions can
			// override both.
			TableHeaderMetaData headerMetaData = ExcelUtils.createTableHeader(headsData);
			if(expoptions != null) {
				if(expoptions.containsKey("headTitle")) {headTitle=expoptions.getString("headTitle");};
				if(expoptions.containsKey("showHeadTitle")) {showHeadTitle=expoptions.getBoolean("showHeadTitle");};
				// colWidths keys are field names. A key's position in fieldsData selects the
				// header column to resize, and keys not among the fields are ignored. Values must
				// parse as integers.
				JSONObject hws = expoptions.getJSONObject("colWidths");
				if(hws != null) {
					List<String> headers = Arrays.asList(fieldsData);
					hws.forEach((key,value) ->{
						if(headers.indexOf(key)!=-1) {
							((TableColumn) headerMetaData.getColumns().get(headers.indexOf(key))).setWidth(Integer.parseInt(value.toString()));
						}
					});
				}
			}
			TableData td = ExcelUtils.createTableData(jsonArray, headerMetaData, fieldsData);
            JsGridReportBase report = new JsGridReportBase(request, response);
            // The file is named from title, while headTitle and showHeadTitle only control the
            // heading row.
            report.exportToExcel(title, "admin", td, showHeadTitle, headTitle);
		}
	}

	
	@RequestMapping("/exportSpanExcel")
	@ResponseBody
	public void exportSpanExcel(String title, String urlAddress, String heads, String fields, String queryParams,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		if(!StringUtils.isEmpty(heads) && !StringUtils.isEmpty(fields)) {
			JSONObject fieldcombos = JSON.parseObject(request.getParameter("fieldcombos"));
			JSONObject expoptions = JSON.parseObject(request.getParameter("expoptions"));
			response.setContentType("application/msexcel;charset=GBK");
			//从表头及字段获取值
			String[] headsData = heads.split(",");
			// Each head item is "Parent" or "Parent:Child1;Child2". Example:
			// "Name,Address:City;Street" gives headParents ["Name","Address"] and map
			// {Address:["City","Street"]}. Only items with children get a map entry.
			String[] headParents = new String[headsData.length];
			HashMap<String,String[]> map = new HashMap<String, String[]>();
			for(int i=0;i<headsData.length;i++) {
				String[] headParent = headsData[i].split(":");
				headParents[i] = headParent[0];
				if(headParent != null && headParent.length>1) {
					String[] headChild = headParent[1].split(";");
					map.put(headParent[0], headChild);
				};
			}
			String[] fieldsData = fields.split(",");
			//获取当前IP
			InetAddress addr = InetAddress.getLocalHost();
			String ip=SysConfigProperties.useLocalPath?"localhost":addr.getHostAddress().toString();
			String realUrl = "http://"+ip+":"+request.getLocalPort()+requirePath(urlAddress);
			JSONArray jsonArray = ExcelUtils.sendHttp(request, response, realUrl, queryParams);
			String headTitle = title;
			Boolean showHeadTitle = true;
			// Widths are applied before combos here, the reverse of exportExcel. One step touches
			// the header and the other the rows, so the order does not change the output.
			TableHeaderMetaData headerMetaData = ExcelUtils.createTableHeader(headParents, map);
			if(expoptions != null) {
				if(expoptions.containsKey("headTitle")) {headTitle=expoptions.getString("headTitle");};
				if(expoptions.containsKey("showHeadTitle")) {showHeadTitle=expoptions.getBoolean("showHeadTitle");};
				JSONObject hws = expoptions.getJSONObject("colWidths");
				if(hws != null) {
					List<String> headers = Arrays.asList(fieldsData);
					hws.forEach((key,value) ->{
						if(headers.indexOf(key)!=-1) {
							((TableColumn) headerMetaData.getColumns().get(headers.indexOf(key))).setWidth(Integer.parseInt(value.toString()));
						}
					});
				}
			}
			if(fieldcombos != null) {
				jsonArray.forEach(obj ->{
					JSONObject jsonObject = (JSONObject) obj;
					for (String key : fieldcombos.keySet()) {
						if(jsonObject.containsKey(key)) {
							JSONArray combos = fieldcombos.getJSONArray(key);
							combos.forEach(combo->{
								JSONObject comboObject = (JSONObject)combo;
								if(jsonObject.getString(key).equals(comboObject.getString("value"))) {
									jsonObject.put(key, comboObject.getString("text"));
								}
							});
						}
					}
				});
			}
			TableData td = ExcelUtils.createTableData(jsonArray, headerMetaData, fieldsData);
            JsGridReportBase report = new JsGridReportBase(request, response);
            report.exportToExcel(title, "admin", td, showHeadTitle, headTitle);
		}
		
	}

	@RequestMapping("/exportExcelMulti")
	@ResponseBody
	public void exportExcelMulti(String bigTitle,String titles,String urlAddressArray, String headsArray, String fieldsArray, String queryParamsArray,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		// One table is built per comma-separated address. Table i takes the i-th segment of heads,
		// fields and query parameters after splitting on "]". The -1 limit keeps trailing empty
		// segments, so positions stay aligned. Example: headsArray "A,B]C:D;E" gives "A,B" to
		// table 0 and "C:D;E" to table 1. Each array needs as many segments as there are
		// addresses, or indexing throws.
		String[] urlAddressArrayData = urlAddressArray.split(",");
		List<TableData> tdList = new ArrayList<TableData>();
		for(int i=0;i<urlAddressArrayData.length;i++) {
			String heads = headsArray.split("]", -1)[i];
			String fields = fieldsArray.split("]", -1)[i];
			String queryParams = queryParamsArray.split("]", -1)[i];
			// Tables with empty heads or fields are skipped, so tdList can be shorter than the
			// address list. This endpoint applies no combos and no expoptions.
			if(!StringUtils.isEmpty(heads) && !StringUtils.isEmpty(fields)) {
				response.setContentType("application/msexcel;charset=GBK");
				//从表头及字段获取值
				String[] headsData = heads.split(",");
				String[] headParents = new String[headsData.length];
				HashMap<String,String[]> map = new HashMap<String, String[]>();
				for(int n=0;n<headsData.length;n++) {
					String[] headParent = headsData[n].split(":");
					headParents[n] = headParent[0];
					if(headParent != null && headParent.length>1) {
						String[] headChild = headParent[1].split(";");
						map.put(headParent[0], headChild);
					};
				}
				String[] fieldsData = fields.split(",");
				//获取当前IP
				InetAddress addr = InetAddress.getLocalHost();
				String ip=SysConfigProperties.useLocalPath?"localhost":addr.getHostAddress().toString();
				String realUrl = "http://"+ip+":"+request.getLocalPort()+requirePath(urlAddressArrayData[i]);
				JSONArray jsonArray = ExcelUtils.sendHttp(request, response, realUrl, queryParams);
				TableData td = ExcelUtils.createTableData(jsonArray, ExcelUtils.createTableHeader(headParents, map), fieldsData);
				tdList.add(td);
			}
		}
        JsGridReportBase report = new JsGridReportBase(request, response);
        report.exportToExcelMulti(bigTitle, titles, "admin", tdList);
	}

	/**
	 * 校验地址为本应用内以"/"开头的路径
	 */
	private static String requirePath(String urlAddress) {
		// A null address or one without a leading slash throws IllegalArgumentException, which the
		// global Exception handler turns into the generic error message.
		if (urlAddress == null || !urlAddress.startsWith("/")) {
			throw new IllegalArgumentException("urlAddress must be a path starting with '/'");
		}
		return urlAddress;
	}

	
	/**
	 * excel demo
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/test")
	public void test(HttpServletRequest request,HttpServletResponse response) throws IOException{
		// Two columns are mapped by key; the ten rows hold names "10" to "19" and sex values "20"
		// to "29".
		List<ExcelExportEntity> entity = new ArrayList<ExcelExportEntity>();
		entity.add(new ExcelExportEntity("姓名", "name"));
		entity.add(new ExcelExportEntity("性别", "sex"));
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		for(int i=0;i<10;i++) {
			Map<String,String> datamap = new HashMap<String, String>(); 
			datamap.put("name", "1"+i);
			datamap.put("sex", "2"+i);
			list.add(datamap);
		}
		
		Workbook workbook = ExcelExportUtil.exportExcel(  
				new ExportParams("测试", "测试"), entity, list);  
		String sFileName = "文件名.xls";
		try {
			// The filename is URL-encoded as UTF-8 for the header; UTF-8 is always supported, so
			// the ignored exception cannot occur here.
			response.setHeader("Content-Disposition",  
			            "attachment;filename="+URLEncoder.encode(sFileName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		response.setHeader("Connection", "close");  
		response.setHeader("Content-Type", "application/vnd.ms-excel"); 
		// The workbook is written straight to the response output stream, which is not closed
		// here.
		workbook.write(response.getOutputStream());  
	}
}
