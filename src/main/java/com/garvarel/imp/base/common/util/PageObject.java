/*
 * Page result in the easyui datagrid layout. NativeSqlHelper.pager fills total, currpage and
 * pageNumber, and fills rows only when the requested page has data; footer stays null unless set.
 */
package com.garvarel.imp.base.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果（easyui datagrid 格式：total、rows，可选 footer 合计行）
 */
public class PageObject<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 总记录数 */
	private long total;
	/** 当前页数据 */
	private List<T> rows = new ArrayList<T>();
	/** 合计行 */
	private List<?> footer;
	/** 总页数 */
	private int pageNumber;
	/** 当前页（从1开始） */
	private int currpage;

	public PageObject() {
	}

	/**
	 * Leaves pageNumber and currpage at 0; only rows and total are set.
	 */
	public PageObject(List<T> rows, long total) {
		this.rows = rows;
		this.total = total;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<T> getRows() {
		return rows;
	}

	/**
	 * Passing null replaces the initial empty list.
	 */
	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public List<?> getFooter() {
		return footer;
	}

	public void setFooter(List<?> footer) {
		this.footer = footer;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getCurrpage() {
		return currpage;
	}

	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
}
