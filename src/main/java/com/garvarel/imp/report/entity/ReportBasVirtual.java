/*
 * Carries one custom report with all its parts in a single object for export and import: the
 * fields inherited from ReportBase, plus lists of columns, data sources and charts. It carries no
 * @Entity annotation, so JPA does not store it as such. Each list stays null until it is set, so
 * readers must check for null before iterating.
 */
package com.garvarel.imp.report.entity;

import java.util.List;

/**
 * 自定义报表导出/导入用的整体数据：报表本身的属性加上它的列、数据源和图表。
 */
public class ReportBasVirtual extends ReportBase {

	/** 表格报表的列 */
	private List<ReportBaseColumn> reportBaseColumnList;

	/** 图表报表的数据源 */
	private List<ReportBaseDs> reportBaseDsList;

	/** 图表报表的图表 */
	private List<ReportBaseChart> reportBaseChartList;

	public List<ReportBaseColumn> getReportBaseColumnList() {
		return reportBaseColumnList;
	}

	public void setReportBaseColumnList(List<ReportBaseColumn> reportBaseColumnList) {
		this.reportBaseColumnList = reportBaseColumnList;
	}

	public List<ReportBaseDs> getReportBaseDsList() {
		return reportBaseDsList;
	}

	public void setReportBaseDsList(List<ReportBaseDs> reportBaseDsList) {
		this.reportBaseDsList = reportBaseDsList;
	}

	public List<ReportBaseChart> getReportBaseChartList() {
		return reportBaseChartList;
	}

	public void setReportBaseChartList(List<ReportBaseChart> reportBaseChartList) {
		this.reportBaseChartList = reportBaseChartList;
	}

}
