/*
 * Keeps the first-row headers and, alongside them, a flat list of leaf columns. addHeader copies a
 * parent's children at the time of the call, so children added to it afterwards appear under
 * getHeaders but not in getColumns.
 */
package com.garvarel.imp.base.common.util.exceltools;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头：第一行表头（可带一级子列）及与数据字段一一对应的末级列
 */
public class TableHeaderMetaData {

	private final List<TableColumn> headers = new ArrayList<TableColumn>();
	private final List<TableColumn> columns = new ArrayList<TableColumn>();

	public void addHeader(TableColumn header) {
		headers.add(header);
		if (header.isComplex()) {
			columns.addAll(header.getChildren());
		} else {
			columns.add(header);
		}
	}

	/** 第一行表头 */
	public List<TableColumn> getHeaders() {
		return headers;
	}

	/** 末级列，顺序与导出字段一致 */
	public List<TableColumn> getColumns() {
		return columns;
	}

	/** 表头行数：有子列时为2 */
	public int getRowCount() {
		for (TableColumn header : headers) {
			if (header.isComplex()) {
				return 2;
			}
		}
		return 1;
	}
}
