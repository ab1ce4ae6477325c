/*
 * Immutable header cell for a multi-level Excel export: a title and the zero-based first and last
 * columns it spans, all fixed at construction.
 */
package com.garvarel.imp.base.common.util.excel;

/**
 * Excel导出的多级表头单元格：标题跨越 firstCol 到 lastCol 列（从0开始）
 */
public class ExcelExportMutlCol {

	private final String colTitle;
	private final int firstCol;
	private final int lastCol;

	public ExcelExportMutlCol(String colTitle, int firstCol, int lastCol) {
		this.colTitle = colTitle;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
	}

	public String getColTitle() {
		return colTitle;
	}

	public int getFirstCol() {
		return firstCol;
	}

	public int getLastCol() {
		return lastCol;
	}
}
