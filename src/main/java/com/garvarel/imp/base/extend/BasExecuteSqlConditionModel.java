/*
 * Describes one predicate for the WHERE clause of a generated query. In "tableRelationship" mode
 * getConditionSql builds an equality join from two table and column pairs. In any other mode it
 * returns the stored conditionSql text unchanged.
 */
package com.garvarel.imp.base.extend;

import java.io.Serializable;

public class BasExecuteSqlConditionModel implements Serializable{
    private static final long serialVersionUID = 1L;

    //condition id
    private Long conditionId;


    // 表和表的关系
    private String rTable1;

    private String rTable2;

    private String rColumn1;

    private String rColumn2;

    private String modelType;


    private String conditionSql;

    public Long getConditionId() {
        return conditionId;
    }

    public void setConditionId(Long conditionId) {
        this.conditionId = conditionId;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getrTable1() {
        return rTable1;
    }

    public void setrTable1(String rTable1) {
        this.rTable1 = rTable1;
    }

    public String getrTable2() {
        return rTable2;
    }

    public void setrTable2(String rTable2) {
        this.rTable2 = rTable2;
    }

    public String getrColumn1() {
        return rColumn1;
    }

    public void setrColumn1(String rColumn1) {
        this.rColumn1 = rColumn1;
    }

    public String getrColumn2() {
        return rColumn2;
    }

    public void setrColumn2(String rColumn2) {
        this.rColumn2 = rColumn2;
    }

    public String getConditionSql() {
        // For example, rTable1 "a", rColumn1 "id", rTable2 "b" and rColumn2 "a_id" give " a.id =
        // b.a_id ". Unlike the column model, these names are not backtick-quoted.
        if("tableRelationship".equals(modelType)){
            return " "+rTable1+"."+rColumn1+" = "+rTable2+"."+rColumn2+" ";
        }
        // Here the text is returned as stored and may be null.
        return conditionSql;
    }

    public void setConditionSql(String conditionSql) {
        this.conditionSql = conditionSql;
    }
}
