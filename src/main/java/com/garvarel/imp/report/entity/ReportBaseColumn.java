/*
 * JPA entity for table REPORT_BASE_COLUMN, one row per column definition of a report, holding
 * numeric width, colspan, rowspan, row number and order values, search settings and six
 * single-character flags. As in the chart entity, the mapping annotations sit on the getters, so
 * access is by property; only dicMap and parentFields, whose getters are marked @Transient, stay
 * out of the table. ReportBaseColumnDao looks these rows up by reportId, columnCode and isUse and
 * can sort them by orderBy, and ReportBean holds them in header-row, frozen-row and search lists.
 */
package com.garvarel.imp.report.entity;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 数据粒度明细表头定义
 */
@Entity
@Table(name = "REPORT_BASE_COLUMN")
public class ReportBaseColumn implements Serializable {
	private Long id;
	/**
	 * Plain id of the owning report; every finder in ReportBaseColumnDao filters on it.
	 */
	private Long reportId;
	private String columnName;
	/**
	 * Matched exactly by the column DAO together with reportId and isUse; the single-result finder
	 * expects at most one active row per report and code, and fails when it finds several.
	 */
	private String columnCode;
	private String columnType;
	private Long columnWidth;
	/**
	 * Spans and row number are Longs on columns declared with precision 2; JPA applies precision
	 * only to decimal columns, so it sets no two-digit limit here.
	 */
	private Long columnColspan;
	private Long columnRowspan;
	private Long rowNum;
	private String columnAlign;
	/**
	 * With searchOptions, this is the widest column here at 2048 characters; formatter allows 512.
	 */
	private String stylerFunction;
	/**
	 * Sort key for findByReportIdAndIsUseOrderByOrderBy; rows with equal values come back in no
	 * guaranteed order.
	 */
	private Long orderBy;
	private String isSearch;
	private String dicCode;
	/**
	 * Stored in a 32-character column, as narrow as dicCode.
	 */
	private String dataUrl;
	private String searchOptions;
	private String isFrozen;
	/**
	 * Only rows whose flag equals the argument come back from the two finders that take isUse;
	 * findByReportIdAndColumnCode ignores it and may return several rows for one code.
	 */
	private String isUse;
	/**
	 * isSum, isHidden and isMeger, like isSearch, isFrozen and isUse, each map to a length-1
	 * column, so each holds a single character.
	 */
	private String isSum;
	private String isHidden;
	private String formatter;
	private String isMeger;
	/**
	 * Stored in PARENT_FIELD, while the plural parentFields below has no column and exists only in
	 * memory.
	 */
	private String parentField;
	private String parentFields;
	/**
	 * Not stored: it stays null until set, and an instance freshly loaded from the table has it
	 * null.
	 */
	private Map<String, String> dicMap;

	/**
	 * Uses its own generator name, REPORT_BASE_COLUMN, and reserves ids in blocks of 20, as the
	 * chart entity does.
	 */
	@Id
	@GeneratedValue(generator = "REPORT_BASE_COLUMN", strategy = GenerationType.TABLE)
	@TableGenerator(name = "REPORT_BASE_COLUMN", allocationSize = 20)
	@Column(name = "ID", unique = false, nullable = false, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Transient
	public Map<String, String> getDicMap() {
		return dicMap;
	}

	public void setDicMap(Map<String, String> dicMap) {
		this.dicMap = dicMap;
	}

	@Column(name = "REPORT_ID", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getReportId() {
		return reportId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	@Column(name = "COLUMN_NAME", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 100)
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Column(name = "COLUMN_CODE", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 100)
	public String getColumnCode() {
		return columnCode;
	}

	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	@Column(name = "COLUMN_TYPE", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 10)
	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	@Column(name = "COLUMN_WIDTH", unique = false, nullable = true, insertable = true, updatable = true, precision = 10, scale = 0, columnDefinition = "", length = 22)
	public Long getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Long columnWidth) {
		this.columnWidth = columnWidth;
	}

	@Column(name = "COLUMN_COLSPAN", unique = false, nullable = true, insertable = true, updatable = true, precision = 2, scale = 0, columnDefinition = "", length = 22)
	public Long getColumnColspan() {
		return columnColspan;
	}

	public void setColumnColspan(Long columnColspan) {
		this.columnColspan = columnColspan;
	}

	@Column(name = "COLUMN_ROWSPAN", unique = false, nullable = true, insertable = true, updatable = true, precision = 2, scale = 0, columnDefinition = "", length = 22)
	public Long getColumnRowspan() {
		return columnRowspan;
	}

	public void setColumnRowspan(Long columnRowspan) {
		this.columnRowspan = columnRowspan;
	}

	@Column(name = "COLUMN_ALIGN", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 10)
	public String getColumnAlign() {
		return columnAlign;
	}

	public void setColumnAlign(String columnAlign) {
		this.columnAlign = columnAlign;
	}

	@Column(name = "STYLER_FUNCTION", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 2048)
	public String getStylerFunction() {
		return stylerFunction;
	}

	public void setStylerFunction(String stylerFunction) {
		this.stylerFunction = stylerFunction;
	}

	@Column(name = "FORMATTER", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 512)
	public String getFormatter() {
		return formatter;
	}

	public void setFormatter(String formatter) {
		this.formatter = formatter;
	}

	@Column(name = "ORDER_BY", unique = false, nullable = true, insertable = true, updatable = true, precision = 2, scale = 0, columnDefinition = "", length = 22)
	public Long getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Long orderBy) {
		this.orderBy = orderBy;
	}

	@Column(name = "IS_SEARCH", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(String isSearch) {
		this.isSearch = isSearch;
	}

	@Column(name = "DIC_CODE", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getDicCode() {
		return dicCode;
	}

	public void setDicCode(String dicCode) {
		this.dicCode = dicCode;
	}

	@Column(name = "DATA_URL", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 32)
	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	@Column(name = "SEARCH_OPTIONS", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 2048)
	public String getSearchOptions() {
		return searchOptions;
	}

	public void setSearchOptions(String searchOptions) {
		this.searchOptions = searchOptions;
	}

	@Column(name = "IS_FROZEN", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(String isFrozen) {
		this.isFrozen = isFrozen;
	}

	@Column(name = "IS_USE", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "ROW_NUM", unique = false, nullable = true, insertable = true, updatable = true, precision = 2, scale = 0, columnDefinition = "", length = 22)
	public Long getRowNum() {
		return rowNum;
	}

	public void setRowNum(Long rowNum) {
		this.rowNum = rowNum;
	}

	@Column(name = "IS_HIDDEN", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	@Column(name = "IS_MEGER", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsMeger() {
		return isMeger;
	}

	public void setIsMeger(String isMeger) {
		this.isMeger = isMeger;
	}

	@Column(name = "PARENT_FIELD", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 100)
	public String getParentField() {
		return parentField;
	}

	public void setParentField(String parentField) {
		this.parentField = parentField;
	}

	@Transient
	public String getParentFields() {
		return parentFields;
	}

	public void setParentFields(String parentFields) {
		this.parentFields = parentFields;
	}

	@Column(name = "IS_SUM", unique = false, nullable = true, insertable = true, updatable = true, precision = 0, scale = 0, columnDefinition = "", length = 1)
	public String getIsSum() {
		return isSum;
	}

	/**
	 * The parameter name differs from the property, but property access relies only on the
	 * getIsSum/setIsSum pair.
	 */
	public void setIsSum(String issum) {
		this.isSum = issum;
	}
}
