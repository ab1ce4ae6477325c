/*
 * Maps one row of REPORT_BASE, a user-defined report: its code, name and type, the templates that
 * build its query, table options and page script, and audit fields. Unlike the pub entities it
 * does not extend BaseEntity and declares its own creator and modifier fields, which nothing here
 * fills, so callers must set them. The three script fields are @Lob columns so they can hold long
 * text. Ids come from a table generator in blocks of 20.
 */
package com.garvarel.imp.report.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 自定义报表。表格报表的列在 REPORT_BASE_COLUMN，图表报表的数据源和图表在
 * REPORT_BASE_DS、REPORT_BASE_CHART，均以 REPORT_ID 关联。
 */
@Entity
@Table(name = "REPORT_BASE")
public class ReportBase implements Serializable {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "REPORT_BASE")
	@TableGenerator(name = "REPORT_BASE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 报表编码，打开报表时按编码查找 */
	@Column(name = "REPORT_CODE")
	private String reportCode;

	/** 报表名称 */
	@Column(name = "REPORT_NAME")
	private String reportName;

	/** 报表类型：1表格 2图表 */
	@Column(name = "REPORT_TYPE")
	private String reportType;

	/** 表格报表的查询sql，可含 :列编码 参数和 FreeMarker 表达式 */
	@Lob
	@Column(name = "SQL_SCRIPT")
	private String sqlScript;

	/** 表格选项，FreeMarker 模板 */
	@Lob
	@Column(name = "DATA_OPTIONS")
	private String dataOptions;

	/** 报表页面脚本，FreeMarker 模板 */
	@Lob
	@Column(name = "REPORT_SCRIPT")
	private String reportScript;

	/** 是否有效 Y/N */
	@Column(name = "IS_USE")
	private String isUse;

	/** 创建人 */
	@Column(name = "CREATE_BY")
	private Long createBy;

	/** 创建时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	/** 修改人 */
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	/** 修改时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

	/**
	 * Column, data source and chart rows point at this id through REPORT_ID, so changing it after
	 * those rows exist leaves them without a report.
	 */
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

	/**
	 * The type is a string, so comparisons must use string values; it decides which of the child
	 * tables the report draws on.
	 */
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

	/**
	 * Form binding and fastjson output both use yyyy-MM-dd, so a value that goes out as JSON and
	 * comes back through a form loses its time of day.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * modifyAccount holds an account id, like createBy; both are numbers, not names.
	 */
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

}
