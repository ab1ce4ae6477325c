/*
 * JPA mapping of BAS_FLOW_PRINT: a per-flow print setting with flow number, name, form code,
 * enable flag, process id and up to five step slots. getActs collapses the filled slots into one
 * comma-separated string, skipping blanks while keeping slot order. Detail rows are not mapped as
 * a relation; detailList is a transient holder that stays empty until a caller fills it.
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
import javax.persistence.Transient;

@Entity
@Table(name="BAS_FLOW_PRINT")
public class BasFlowPrint extends BaseEntity {
    /**
     * Table-generated id drawn 20 at a time from the BAS_FLOW_PRINT generator, so ids may skip
     * values.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.TABLE,generator = "BAS_FLOW_PRINT")
    @TableGenerator(name = "BAS_FLOW_PRINT", allocationSize = 20)
    @Column(name = "PRINT_ID")
    private Long printId;

    /**
     * 流程编号
     */
    @Column(name = "FLOW_NO")
    private String flowNo;

    /**
     * 流程名称
     */
    @Column(name = "FLOW_NAME")
    private String flowName;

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
     * 流程标识
     */
    @Column(name = "PROCESSDEFID")
    private Long processdefid;

    /**
     * 是否启用
     */
    @Column(name = "IS_ENABLE")
    private String isEnable;

    /**
     * 表单编号
     */
    @Column(name = "FORM_CODE")
    private String formCode;

    /**
     * Transient, so JPA neither stores nor loads it, and it stays null until setDetailList is
     * called.
     */
    @Transient
    private List<BasFlowPrintDetail> detailList;

    /**
     * 将非空的执行环节按顺序以逗号拼接
     */
    public String getActs(){
        // Slots are checked in fixed order from first to fifth and blanks are dropped. For
        // example, first A, second empty, third C and the rest null yields A,C. Entries are added
        // as they are, without trimming or removing duplicates.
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
        // With no filled slot the list is empty, and String.join then returns an empty string, not
        // null.
        return String.join(",", acts);
    }

    public Long getPrintId() {
        return printId;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public String getFlowName() {
        return flowName;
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

    public Long getProcessdefid() {
        return processdefid;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public String getFormCode() {
        return formCode;
    }

    /**
     * Returns whatever list was last set, or null on a freshly loaded entity, so readers must
     * handle null.
     */
    public List<BasFlowPrintDetail> getDetailList() {
        return detailList;
    }

    public void setPrintId(Long printId) {
        this.printId = printId;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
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

    public void setProcessdefid(Long processdefid) {
        this.processdefid = processdefid;
    }

    /**
     * isEnable is a free String, and nothing here checks its value.
     */
    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setDetailList(List<BasFlowPrintDetail> detailList) {
        this.detailList = detailList;
    }
}
