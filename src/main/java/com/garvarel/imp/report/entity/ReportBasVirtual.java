package com.garvarel.imp.report.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 自定义报表导出/导入用的整体数据：报表本身的属性加上它的列、数据源和图表。
 */
public class ReportBasVirtual implements Serializable {

	/** 主键 */
	private Long id;

	/** 报表编码，打开报表时按编码查找 */
	private String reportCode;

	/** 报表名称 */
	private String reportName;

	/** 报表类型：1表格 2图表 */
	private String reportType;

	/** 表格报表的查询sql，可含 :列编码 参数和 FreeMarker 表达式 */
	private String sqlScript;

	/** 表格选项，FreeMarker 模板 */
	private String dataOptions;

	/** 报表页面脚本，FreeMarker 模板 */
	private String reportScript;

	/** 是否有效 Y/N */
	private String isUse;

	/** 创建人 */
	private Long createBy;

	/** 创建时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date createTime;

	/** 修改人 */
	private Long modifyAccount;

	/** 修改时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;

	/** 表格报表的列 */
	private List<ReportBaseColumn> reportBaseColumnList;

	/** 图表报表的数据源 */
	private List<ReportBaseDs> reportBaseDsList;

	/** 图表报表的图表 */
	private List<ReportBaseChart> reportBaseChartList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getSqlScript() {
		return sqlScript;
	}

	public void setSqlScript(String sqlScript) {
		this.sqlScript = sqlScript;
	}

	public String getDataOptions() {
		return dataOptions;
	}

	public void setDataOptions(String dataOptions) {
		this.dataOptions = dataOptions;
	}

	public String getReportScript() {
		return reportScript;
	}

	public void setReportScript(String reportScript) {
		this.reportScript = reportScript;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public Long getCreateBy() {
		return createBy;
	}

	public void setCreateBy(Long createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getModifyAccount() {
		return modifyAccount;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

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
