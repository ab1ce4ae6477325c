/*
 * JPA entity for table REPORT_BASE_CHART that holds one chart's settings for a report, tied to
 * other rows only by the plain id values reportId and dsId, with no mapped associations. The
 * mapping annotations sit on the getters, so the provider uses property access: it reads and
 * writes state through the getter/setter pairs, and every getter not marked @Transient maps to a
 * column. The data and series lists are never stored and exist only on the in-memory object, set
 * through their setters. The dates bind from and serialize to a day-only pattern, while their
 * columns store full timestamps.
 */
package com.garvarel.imp.report.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "REPORT_BASE_CHART")
public class ReportBaseChart implements Serializable {
	private Long id;
	/**
	 * Plain id of the owning report with no mapped relation; ReportBaseChartDao selects charts by
	 * it together with isUse.
	 */
	private Long reportId;
	/**
	 * Also a plain id with no mapped relation, so JPA neither loads nor checks the row it refers
	 * to.
	 */
	private Long dsId;
	private String chartType;
	/**
	 * Like is3d, showLegend, showLabel and isUse, this flag maps to a length-1 column, so it holds
	 * a single character.
	 */
	private String isStack;
	private String is3d;
	private String classField;
	private String nameField;
	private String valueField;
	private String chartTile;
	private String showLegend;
	private String legendAlign;
	private String showLabel;
	private String labelFormatter;
	private String labelAlign;
	/**
	 * Maps to a 4000-character column, far wider than the 32- or 64-character text settings beside
	 * it.
	 */
	private String chartOptions;
	/**
	 * The DAO matches this flag exactly, so a chart is only returned when its value equals the
	 * argument passed.
	 */
	private String isUse;
	private Long createBy;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date createTime;
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;
	/**
	 * Held only in memory, as a list of maps whose key and value types are unchecked.
	 */
	private List<Map<?, ?>> data;
	private List<String> series;
	private String orderByCol;

	@Id
	@GeneratedValue(generator = "REPORT_BASE_CHART", strategy = GenerationType.TABLE)
	@TableGenerator(name = "REPORT_BASE_CHART", allocationSize = 20)
	@Column(name = "ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "REPORT_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getReportId() {
		return reportId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	@Column(name = "DS_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getDsId() {
		return dsId;
	}

	public void setDsId(Long dsId) {
		this.dsId = dsId;
	}

	@Column(name = "CHART_TYPE", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	@Column(name = "IS_STACK", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsStack() {
		return isStack;
	}

	public void setIsStack(String isStack) {
		this.isStack = isStack;
	}

	@Column(name = "IS_3D", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIs3d() {
		return is3d;
	}

	public void setIs3d(String is3d) {
		this.is3d = is3d;
	}

	@Column(name = "CLASS_FIELD", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getClassField() {
		return classField;
	}

	public void setClassField(String classField) {
		this.classField = classField;
	}

	@Column(name = "NAME_FIELD", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getNameField() {
		return nameField;
	}

	public void setNameField(String nameField) {
		this.nameField = nameField;
	}

	@Column(name = "VALUE_FIELD", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getValueField() {
		return valueField;
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
	}

	@Column(name = "CHART_TILE", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 64)
	public String getChartTile() {
		return chartTile;
	}

	public void setChartTile(String chartTile) {
		this.chartTile = chartTile;
	}

	@Column(name = "SHOW_LEGEND", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getShowLegend() {
		return showLegend;
	}

	public void setShowLegend(String showLegend) {
		this.showLegend = showLegend;
	}

	@Column(name = "LEGEND_ALIGN", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getLegendAlign() {
		return legendAlign;
	}

	public void setLegendAlign(String legendAlign) {
		this.legendAlign = legendAlign;
	}

	@Column(name = "SHOW_LABEL", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getShowLabel() {
		return showLabel;
	}

	public void setShowLabel(String showLabel) {
		this.showLabel = showLabel;
	}

	@Column(name = "LABEL_FORMATTER", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getLabelFormatter() {
		return labelFormatter;
	}

	public void setLabelFormatter(String labelFormatter) {
		this.labelFormatter = labelFormatter;
	}

	@Column(name = "LABEL_ALIGN", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getLabelAlign() {
		return labelAlign;
	}

	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	@Column(name = "CHART_OPTIONS", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 4000)
	public String getChartOptions() {
		return chartOptions;
	}

	public void setChartOptions(String chartOptions) {
		this.chartOptions = chartOptions;
	}

	@Column(name = "IS_USE", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "CREATE_BY", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getCreateBy() {
		return createBy;
	}

	public void setCreateBy(Long createBy) {
		this.createBy = createBy;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATE_TIME", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 7)
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Column(name = "MODIFY_ACCOUNT", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getModifyAccount() {
		return modifyAccount;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 7)
	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Transient
	public List<Map<?, ?>> getData() {
		return data;
	}

	public void setData(List<Map<?, ?>> data) {
		this.data = data;
	}

	/**
	 * Kept out of the table the same way as data.
	 */
	@Transient
	public List<String> getSeries() {
		return series;
	}

	public void setSeries(List<String> series) {
		this.series = series;
	}

	/**
	 * Declared before its getter, which does not matter, since the mapping is read from the
	 * annotated getter.
	 */
	public void setOrderByCol(String orderByCol) {
		this.orderByCol = orderByCol;
	}

	@Column(name = "ORDER_BY_COL", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getOrderByCol() {
		return orderByCol;
	}

}
