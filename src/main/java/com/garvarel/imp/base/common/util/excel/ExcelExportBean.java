/*
 * Holds the settings and data for one spreadsheet export: titles, file and sheet names, default
 * cell sizes, merge and freeze options, column definitions and the row data. The class has no
 * logic beyond two getters that pass a default name to StringUtil.getDefaultValue: 未命名 for the
 * file and 列表 for the sheet. Every other getter returns the stored field unchanged, including
 * null.
 */
package com.garvarel.imp.base.common.util.excel;

import com.garvarel.imp.util.StringUtil;

import java.util.List;
import java.util.Map;

public class ExcelExportBean{
	private String title;//标题名称
	private String fileName;//sheet + 文件名称；
	private String sheetName;//仅表示sheet的名称；
	/**
	 * Both int sizes stay 0 until set; nothing in this bean substitutes
	 * ExcelExportConstants.DEFAULT_WIDTH for them.
	 */
	private int defaultWith;
	private int defaultHeight;
	
	private String mergeCols;//需合并的列；如：0,1,2,4
	private List<ExcelExportMutlCol> mutlCols;//导出的多列配置
	
	private String freezeCols;//冻结列，在此列之前的列都将被冻结；
	/**
	 * false by default, so the header is not marked frozen unless a caller sets it.
	 */
	private boolean freezeColHeader;//是否冻结表头
	
	private String leftTitle;
	private String rightTitle;
	private String mergeType;
	
	private String subsidiaryName; //分公司名称
	
	/**
	 * dataList and cols have no access modifier, so classes in this package can read or replace
	 * them directly as well as through the accessors.
	 */
	List<Map<String, Object>> dataList;
	List<ExcelExportCol> cols;
	
	/**
	 * Integer-keyed groups of multi-column settings, stored separately from the flat mutlCols
	 * list; the bean does not keep the two consistent.
	 */
	private Map<Integer, List<ExcelExportMutlCol>> mutlColMap;
	
	public ExcelExportBean(){
	
	}
	
	public String getFileName() {
		return StringUtil.getDefaultValue(fileName, "未命名");
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getSheetName() {
		return StringUtil.getDefaultValue(sheetName, "列表");
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getDefaultWith() {
		return defaultWith;
	}
	public void setDefaultWith(int defaultWith) {
		this.defaultWith = defaultWith;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public void setDefaultHeight(int defaultHeight) {
		this.defaultHeight = defaultHeight;
	}

	public List<ExcelExportMutlCol> getMutlCols() {
		return mutlCols;
	}

	public void setMutlCols(List<ExcelExportMutlCol> mutlCols) {
		this.mutlCols = mutlCols;
	}

	public String getMergeCols() {
		return mergeCols;
	}

	public void setMergeCols(String mergeCols) {
		this.mergeCols = mergeCols;
	}

	public String getFreezeCols() {
		return freezeCols;
	}

	public void setFreezeCols(String freezeCols) {
		this.freezeCols = freezeCols;
	}

	public boolean isFreezeColHeader() {
		return freezeColHeader;
	}

	public void setFreezeColHeader(boolean freezeColHeader) {
		this.freezeColHeader = freezeColHeader;
	}

	public List<Map<String, Object>> getDataList() {
		return dataList;
	}

	public void setDataList(List<Map<String, Object>> dataList) {
		this.dataList = dataList;
	}

	public List<ExcelExportCol> getCols() {
		return cols;
	}

	public void setCols(List<ExcelExportCol> cols) {
		this.cols = cols;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(String leftTitle) {
		this.leftTitle = leftTitle;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public String getMergeType() {
		return mergeType;
	}

	public void setMergeType(String mergeType) {
		this.mergeType = mergeType;
	}

	public String getSubsidiaryName() {
		return subsidiaryName;
	}

	public void setSubsidiaryName(String subsidiaryName) {
		this.subsidiaryName = subsidiaryName;
	}

	public Map<Integer, List<ExcelExportMutlCol>> getMutlColMap() {
		return mutlColMap;
	}

	public void setMutlColMap(Map<Integer, List<ExcelExportMutlCol>> mutlColMap) {
		this.mutlColMap = mutlColMap;
	}

}
