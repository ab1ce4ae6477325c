/*
 * JPA mapping of BAS_FLOW_PRINT_DETAIL: one conditional variant of a flow print setting, holding
 * an expression text and its own five step slots, and linked to its parent through PRINT_ID.
 * getActs builds the comma-joined list of filled slots the same way as BasFlowPrint.getActs.
 * Nothing in this class evaluates the expression.
 */
package com.garvarel.imp.base.entity;

import com.garvarel.imp.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name="BAS_FLOW_PRINT_DETAIL")
public class BasFlowPrintDetail extends BaseEntity {

    /**
     * Table-generated id taken 20 at a time from the BAS_FLOW_PRINT_DETAIL generator, so ids can
     * have gaps.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.TABLE,generator = "BAS_FLOW_PRINT_DETAIL")
    @TableGenerator(name = "BAS_FLOW_PRINT_DETAIL", allocationSize = 20)
    @Column(name = "DETAIL_ID")
    private Long detailId;

    /**
     *主表主键
     */
    @Column(name = "PRINT_ID")
    private Long printId;

    /**
     * 判断表达式
     */
    @Column(name = "EXP")
    private String exp;

    /**
     * 第一执行环节
     */
    @Column(name = "FIRST_ACT")
    private String firstAct;

    /**
     * 第二执行环节
     */
    @Column(name = "SECOND_ACT")
    private String secondAct;

    /**
     * 第三执行环节
     */
    @Column(name = "THIRD_ACT")
    private String thirdAct;

    /**
     * 第四执行环节
     */
    @Column(name = "FOURTH_ACT")
    private String fourthAct;

    /**
     * 第五执行环节
     */
    @Column(name = "FIFTH_ACT")
    private String fifthAct;

    /**
     * 将非空的执行环节按顺序以逗号拼接
     */
    public String getActs(){
        // Blank slots are skipped and order is kept. First X, second null, third Y, fourth empty
        // and fifth Z gives X,Y,Z, while no filled slot gives an empty string.
        List<String> acts = new ArrayList<>();
        if (!StringUtil.isEmpty(getFirstAct())) {
            acts.add(getFirstAct());
        }
        if (!StringUtil.isEmpty(getSecondAct())) {
            acts.add(getSecondAct());
        }
        if (!StringUtil.isEmpty(getThirdAct())) {
            acts.add(getThirdAct());
        }
        if (!StringUtil.isEmpty(getFourthAct())) {
            acts.add(getFourthAct());
        }
        if (!StringUtil.isEmpty(getFifthAct())) {
            acts.add(getFifthAct());
        }
        return String.join(",", acts);
    }

    public Long getDetailId() {
        return detailId;
    }

    /**
     * Holds the parent key as a plain number with no mapped association, so JPA does not check it
     * against BAS_FLOW_PRINT.
     */
    public Long getPrintId() {
        return printId;
    }

    public String getExp() {
        return exp;
    }

    public String getFirstAct() {
        return firstAct;
    }

    public String getSecondAct() {
        return secondAct;
    }

    public String getThirdAct() {
        return thirdAct;
    }

    public String getFourthAct() {
        return fourthAct;
    }

    public String getFifthAct() {
        return fifthAct;
    }

    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    public void setPrintId(Long printId) {
        this.printId = printId;
    }

    /**
     * The expression is stored verbatim, and this class never parses or checks it.
     */
    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setFirstAct(String firstAct) {
        this.firstAct = firstAct;
    }

    public void setSecondAct(String secondAct) {
        this.secondAct = secondAct;
    }

    public void setThirdAct(String thirdAct) {
        this.thirdAct = thirdAct;
    }

    public void setFourthAct(String fourthAct) {
        this.fourthAct = fourthAct;
    }

    public void setFifthAct(String fifthAct) {
        this.fifthAct = fifthAct;
    }
}
