/*
 * Holds one organization's name with its share as display text, plus a separate BigDecimal copy of
 * that share; the getters and setters only store and return these three fields.
 */
package com.garvarel.imp.base.entity;

import java.math.BigDecimal;

/**
 * 机构类别占比 实体类
 * */
public class OrgProportion {

    // 机构名称
    private String orgName;

    // 机构占比
    private String orgProportion;

    // 机构占比排序用
    private BigDecimal orgProportionSort;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgProportion() {
        return orgProportion;
    }

    public void setOrgProportion(String orgProportion) {
        this.orgProportion = orgProportion;
    }

    /**
     * The numeric share exists so that records can be ordered by value, which the text form cannot
     * do reliably.
     */
    public BigDecimal getOrgProportionSort() {
        return orgProportionSort;
    }

    public void setOrgProportionSort(BigDecimal orgProportionSort) {
        this.orgProportionSort = orgProportionSort;
    }
}
