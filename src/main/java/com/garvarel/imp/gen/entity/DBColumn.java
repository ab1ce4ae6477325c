package com.garvarel.imp.gen.entity;

/**
 * One column of a table read from INFORMATION_SCHEMA, with the settings the code generator adds
 * (title, dictionary, grid and query options). Lengths, precision and scale are kept as text.
 */
public class DBColumn {

	private String fieldDbName;// 数据库列名

	private String fieldName;// 属性名

	private String fieldType;// java类型

	private String fieldTitle;// 列说明

	private String fieldDic;// 字典编码

	private String dataLength;

	private String precision;

	private String scale;

	private String nullable;// Y/N

	/**
	 * 1 hides the column in the generated grid; 0 (the default) shows it.
	 */
	private int gridColHidden = 0;

	private String queryCondition;// 查询条件类型,0为模糊查询

	public String getFieldDbName() {
		return fieldDbName;
	}

	public void setFieldDbName(String fieldDbName) {
		this.fieldDbName = fieldDbName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldTitle() {
		return fieldTitle;
	}

	public void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}

	public String getFieldDic() {
		return fieldDic;
	}

	public void setFieldDic(String fieldDic) {
		this.fieldDic = fieldDic;
	}

	public String getDataLength() {
		return dataLength;
	}

	public void setDataLength(String dataLength) {
		this.dataLength = dataLength;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getNullable() {
		return nullable;
	}

	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

	public int getGridColHidden() {
		return gridColHidden;
	}

	public void setGridColHidden(int gridColHidden) {
		this.gridColHidden = gridColHidden;
	}

	public String getQueryCondition() {
		return queryCondition;
	}

	public void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
	}
}
