/*
 * Plain holder, not an entity, that gathers one report with its charts, header rows, frozen header
 * rows and search columns; in the nested lists the outer index is the header row. Getters return
 * the held lists themselves, so callers that change them change the bean.
 */
package com.garvarel.imp.report.entity;

import java.util.ArrayList;
import java.util.List;

public class ReportBean {

	private ReportBase report;
	private List<ReportBaseChart> charts = new ArrayList<ReportBaseChart>();
	private List<List<ReportBaseColumn>> columns = new ArrayList<List<ReportBaseColumn>>();
	private List<List<ReportBaseColumn>> frozenColumns = new ArrayList<List<ReportBaseColumn>>();
	private List<ReportBaseColumn> searchColumns = new ArrayList<ReportBaseColumn>();;

	public ReportBase getReport() {
		return report;
	}

	public void setReport(ReportBase report) {
		this.report = report;
	}

	public List<List<ReportBaseColumn>> getColumns() {
		return columns;
	}

	public void setColumns(List<List<ReportBaseColumn>> columns) {
		this.columns = columns;
	}

	public List<List<ReportBaseColumn>> getFrozenColumns() {
		return frozenColumns;
	}

	public void setFrozenColumns(List<List<ReportBaseColumn>> frozenColumns) {
		this.frozenColumns = frozenColumns;
	}

	public List<ReportBaseColumn> getSearchColumns() {
		return searchColumns;
	}

	public void setSearchColumns(List<ReportBaseColumn> searchColumns) {
		this.searchColumns = searchColumns;
	}

	public List<List<ReportBaseColumn>> addFrozenColumns(List<ReportBaseColumn> list) {
		frozenColumns.add(list);
		return frozenColumns;
	}

	public List<List<ReportBaseColumn>> addColumns(List<ReportBaseColumn> list) {
		columns.add(list);
		return columns;
	}

	public List<ReportBaseColumn> addSearchColumns(ReportBaseColumn column) {
		searchColumns.add(column);
		return searchColumns;
	}

	/**
	 * Creates row i only when it is missing and does not fill earlier rows, so i must be at most
	 * the current row count or List.add throws IndexOutOfBoundsException.
	 */
	public List<ReportBaseColumn> addFrozenColumns(ReportBaseColumn column, int i) {
		if (frozenColumns.size() < i + 1 || null == frozenColumns.get(i)) {
			frozenColumns.add(i, new ArrayList<ReportBaseColumn>());
		}
		frozenColumns.get(i).add(column);
		return frozenColumns.get(i);
	}

	/**
	 * Unlike the frozen variant, earlier missing rows are created first: with no rows and i = 2,
	 * rows 0 and 1 are added empty, then row 2 is created and receives the column.
	 */
	public List<ReportBaseColumn> addColumns(ReportBaseColumn column, int i) {
		if (columns.size() < i + 1 || null == columns.get(i)) {

			// make sure every header row before row i exists
			for (int j = 0; j < i; j++) {
				if (columns.size() < j + 1 || null == columns.get(j))
					columns.add(j, new ArrayList<ReportBaseColumn>());
			}
			columns.add(i, new ArrayList<ReportBaseColumn>());
		}
		columns.get(i).add(column);
		return columns.get(i);
	}

	public List<ReportBaseChart> getCharts() {
		return this.charts;
	}

	public void setCharts(List<ReportBaseChart> charts) {
		this.charts = charts;
	}
}
