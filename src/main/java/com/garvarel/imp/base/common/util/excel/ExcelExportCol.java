/*
 * Describes one export column by name, header title, width and a numeric data-type code. The
 * overloaded constructors fill the fields in that order, so any field not passed stays 0 or null.
 */
package com.garvarel.imp.base.common.util.excel;

/**
 * Excel导出列；
 * 
 */

public class ExcelExportCol {

	private String colName;
	private String colTitle;
	private int colWidth;
	private int dataType;
	
	public ExcelExportCol(){
		
	}
	
	public ExcelExportCol(String colName, String colTitle){
		this.colName = colName;
		this.colTitle = colTitle;
	}
	
	public ExcelExportCol(String colName, String colTitle, int colWidth){
		this.colName = colName;
		this.colTitle = colTitle;
		this.colWidth = colWidth;
	}
	
	public ExcelExportCol(String colName, String colTitle, int colWidth, int dataType){
		this.colName = colName;
		this.colTitle = colTitle;
		this.colWidth = colWidth;
		this.dataType = dataType;
	}

	public String getColName() {
		return colName;
	}
	public void setColName(String colName) {
		this.colName = colName;
	}
	public String getColTitle() {
		return colTitle;
	}
	public void setColTitle(String colTitle) {
		this.colTitle = colTitle;
	}
	public int getColWidth() {
		return colWidth;
	}
	public void setColWidth(int colWidth) {
		this.colWidth = colWidth;
	}
	// 未设置类型时默认为 1
	public int getDataType() {
		// Because an unset int is 0, a column built without dataType reports 1, a code not defined
		// in ExcelExportConstants, and setDataType(0) cannot be told apart from never setting it.
		return dataType == 0 ? 1 : dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	
}
