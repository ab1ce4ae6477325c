/*
 * Assembles a complete SELECT statement from the column, table and condition lists, unless
 * finalSql has already been set. Each column and condition renders its own fragment through its
 * getter, and getFinalSql joins these fragments in order.
 */
package com.garvarel.imp.base.extend;

import java.io.Serializable;
import java.util.List;

public class BasExecuteSqlModel implements Serializable{
    private static final long serialVersionUID = 1L;
    private Long themeId;

    private String finalSql;

    private List<String> tableNames;

    private List<BasExecuteSqlColumnModel> columnList;

    private List<BasExecuteSqlConditionModel> conditionList;


    public Long getThemeId() {
        return themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public String getFinalSql() {
        // The statement is built only when finalSql is null or empty. The result is not stored, so
        // each call builds it again, and columnList, tableNames and conditionList must all be set.
        if(finalSql==null || "".equals(finalSql)){
            StringBuffer sql = new StringBuffer("SELECT ");
            for(int i=0;i<columnList.size();i++){
                // Only the first column is written without a leading comma.
                if(i==0){
                    sql.append(columnList.get(i).getColumnSql());
                }else{
                    sql.append(","+columnList.get(i).getColumnSql());
                }
            }
            sql.append(" FROM ");
            // Tables are listed with commas, so the join comes only from the conditions. For
            // example, "a" and "b" give " a , b ".
            for(int i=0;i<tableNames.size();i++){
                if(i==0){
                    sql.append(" "+tableNames.get(i)+" ");
                }else{
                    sql.append(", "+tableNames.get(i)+" ");
                }
            }
            // "1=1" lets every condition be prefixed with AND in the same way, and it keeps the
            // statement valid when conditionList is empty.
            sql.append(" where 1=1 ");
            for(int i=0;i<conditionList.size();i++){
                sql.append("AND "+conditionList.get(i).getConditionSql()+" ");
            }
            return sql.toString();
        }
        return finalSql;
    }

    public void setFinalSql(String finalSql) {
        this.finalSql = finalSql;
    }

    public List<BasExecuteSqlColumnModel> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<BasExecuteSqlColumnModel> columnList) {
        this.columnList = columnList;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    public void setTableNames(List<String> tableNames) {
        this.tableNames = tableNames;
    }

    public List<BasExecuteSqlConditionModel> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<BasExecuteSqlConditionModel> conditionList) {
        this.conditionList = conditionList;
    }
}
