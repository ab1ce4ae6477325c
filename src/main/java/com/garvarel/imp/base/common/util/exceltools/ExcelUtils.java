/*
 * Fetches list data for an export and turns it into table objects. sendHttp posts to a list URL
 * with the caller's cookie and extracts the row array. createTableHeader builds a one- or two-row
 * TableHeaderMetaData. createTableData copies each JSON row's values, in field order, into a
 * TableData. The fields array must line up with the header's leaf columns, because
 * JsGridReportBase writes each row's values by position under those columns.
 */
package com.garvarel.imp.base.common.util.exceltools;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 列表导出：取列表数据、组装表头和表格数据
 */
public class ExcelUtils {

	/** 一次导出的最多行数（xls 每页上限 65536 行） */
	public static final int MAX_EXPORT_ROWS = 65000;

	/**
	 * 以当前登录身份（带上请求的 cookie）post 请求列表地址，返回数据行。
	 * queryParams 为 json 对象串或 a=1&b=2 形式；未指定 page/rows 时取第一页的全部数据。
	 * 返回 json 数组，或带 rows/data 数组的对象（PageObject、LayuiPageObject）
	 */
	public static JSONArray sendHttp(HttpServletRequest request, HttpServletResponse response, String url,
			String queryParams) throws UnsupportedEncodingException {
		// Page and rows given in the query win; otherwise the request asks for page 1 with up to
		// MAX_EXPORT_ROWS rows. For example, a query with rows=10 exports only 10 rows.
		Map<String, Object> params = parseParams(queryParams);
		params.putIfAbsent("page", 1);
		params.putIfAbsent("rows", MAX_EXPORT_ROWS);
		HttpRequest post = HttpRequest.post(url).form(params).timeout(120000);
		// Forwarding the Cookie header makes the list URL see the same login as the export
		// request; without a Cookie header the post goes out with none.
		if (request.getHeader("Cookie") != null) {
			post.header("Cookie", request.getHeader("Cookie"));
		}
		String body;
		try (HttpResponse res = post.execute()) {
			body = res.body().trim();
		}
		// A plain array is returned as is. An object must carry a rows or data array, checked in
		// that order. Anything else, including an empty body, ends in the IllegalStateException.
		if (body.startsWith("[")) {
			return JSON.parseArray(body);
		}
		if (body.startsWith("{")) {
			JSONObject obj = JSON.parseObject(body);
			if (obj.get("rows") instanceof JSONArray) {
				return obj.getJSONArray("rows");
			}
			if (obj.get("data") instanceof JSONArray) {
				return obj.getJSONArray("data");
			}
		}
		throw new IllegalStateException("导出数据地址未返回列表数据：" + url);
	}

	private static Map<String, Object> parseParams(String queryParams) throws UnsupportedEncodingException {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		if (StringUtils.isBlank(queryParams)) {
			return params;
		}
		String query = queryParams.trim();
		// A JSON-object query is copied key by key. Otherwise each a=1 pair is URL-decoded. Pairs
		// with no '=' or with an empty key (idx 0) are skipped, and a later duplicate key replaces
		// the earlier one.
		if (query.startsWith("{")) {
			params.putAll(JSON.parseObject(query));
			return params;
		}
		for (String pair : query.split("&")) {
			int idx = pair.indexOf('=');
			if (idx > 0) {
				params.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
			}
		}
		return params;
	}

	/**
	 * 单行表头
	 */
	public static TableHeaderMetaData createTableHeader(String[] heads) {
		TableHeaderMetaData header = new TableHeaderMetaData();
		for (String head : heads) {
			header.addHeader(new TableColumn(head));
		}
		return header;
	}

	/**
	 * 两行表头：children 中有子列的上级表头横向合并，其余表头纵向合并
	 */
	public static TableHeaderMetaData createTableHeader(String[] parents, Map<String, String[]> children) {
		TableHeaderMetaData header = new TableHeaderMetaData();
		for (String parent : parents) {
			TableColumn column = new TableColumn(parent);
			String[] childHeads = children.get(parent);
			if (childHeads != null) {
				for (String child : childHeads) {
					column.getChildren().add(new TableColumn(child));
				}
			}
			header.addHeader(column);
		}
		return header;
	}

	/**
	 * 按字段顺序取出每行的值
	 */
	public static TableData createTableData(JSONArray rows, TableHeaderMetaData header, String[] fields) {
		TableData data = new TableData(header);
		for (int i = 0; i < rows.size(); i++) {
			JSONObject row = rows.getJSONObject(i);
			Object[] values = new Object[fields.length];
			for (int j = 0; j < fields.length; j++) {
				// A null row gives an all-null value array, and a field missing from a row gives
				// null in that position.
				values[j] = row == null ? null : row.get(fields[j]);
			}
			data.addRow(values);
		}
		return data;
	}
}
