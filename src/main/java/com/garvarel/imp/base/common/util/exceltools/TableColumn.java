/*
 * Header column with a display title, an optional pixel width and child columns. Having any child
 * makes it a merged parent whose children are the leaf columns. getChildren returns the live,
 * mutable list.
 */
package com.garvarel.imp.base.common.util.exceltools;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头列；有子列时为合并的上级表头
 */
public class TableColumn {

	private final String display;// 列标题
	private int width;// 列宽（像素），0 时按标题长度计算
	private final List<TableColumn> children = new ArrayList<TableColumn>();

	public TableColumn(String display) {
		this.display = display;
	}

	public String getDisplay() {
		return display;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public List<TableColumn> getChildren() {
		return children;
	}

	public boolean isComplex() {
		return !children.isEmpty();
	}
}
