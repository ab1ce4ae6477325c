/*
 * Describes one column of a generated SELECT list, either a plain table column or a computed SQL
 * expression with an alias. modelType chooses how getColumnSql renders the fragment, and
 * getColumnFieldName supplies the property name, falling back to a name derived from columnName.
 */
package com.garvarel.imp.base.extend;

import cn.hutool.core.util.StrUtil;

import java.io.Serializable;

public class BasExecuteSqlColumnModel implements Serializable{
    private static final long serialVersionUID = 1L;

    //column id
    private Long columnId;

    //table id
    private Long tableId;

    //table name
    private String tableName;

    private String columnName;

    private String columnFieldName;

    private String columnCat;

    private String columnSql;

    private String modelType;

    public Long getColumnId() {
        return columnId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnFieldName() {
        // A null or empty field name falls back to Hutool's camel-case form of columnName, so
        // "MODEL_ID12" yields "modelId12".
        if(columnFieldName==null || "".equals(columnFieldName)){
            return StrUtil.toCamelCase(columnName);
        }
        return columnFieldName;
    }

    public void setColumnFieldName(String columnFieldName) {
        this.columnFieldName = columnFieldName;
    }

    public String getColumnCat() {
        return columnCat;
    }

    public void setColumnCat(String columnCat) {
        this.columnCat = columnCat;
    }

    public String getColumnSql() {
        // In "dataColumn" mode the column is qualified by its table and backtick-quoted, so
        // tableName "t_user" and columnName "name" give " t_user.`name` ". The surrounding spaces
        // let the caller concatenate fragments directly.
        if("dataColumn".equals(modelType)){
            return " "+tableName+".`"+columnName+"` ";
        }
        // Any other mode treats columnSql as an expression aliased by columnName, so "count(*)"
        // with "cnt" gives " count(*) AS cnt ".
        return " "+columnSql+" AS "+columnName+" ";
    }

    public void setColumnSql(String columnSql) {
        this.columnSql = columnSql;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    /**
     * Prints the camel-case name that getColumnFieldName would derive for a sample column.
     */
    public static void main(String[] args){
        System.out.println(StrUtil.toCamelCase("MODEL_ID12"));
    }
}
