/*
 * Holds a header and the data rows in the order added. Each row's values are positioned to match
 * the header's leaf columns, and getRows returns the live list.
 */
package com.garvarel.imp.base.common.util.exceltools;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出的表格：表头及按末级列顺序排列的数据行
 */
public class TableData {

	private final TableHeaderMetaData header;
	private final List<Object[]> rows = new ArrayList<Object[]>();

	public TableData(TableHeaderMetaData header) {
		this.header = header;
	}

	public TableHeaderMetaData getHeader() {
		return header;
	}

	public List<Object[]> getRows() {
		return rows;
	}

	public void addRow(Object[] row) {
		rows.add(row);
	}
}
