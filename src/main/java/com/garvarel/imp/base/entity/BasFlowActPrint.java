/*
 * JPA mapping of one row of BAS_FLOW_ACT_PRINT: a print setting tied to a process definition,
 * holding the print title, flow names, a version sign, a business id and a flag for showing empty
 * advice. BasFlowActPrintDao looks rows up by processdefid plus a usage status, and the rest of
 * the class is plain getter and setter pairs over the mapped columns.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name="BAS_FLOW_ACT_PRINT")
public class BasFlowActPrint extends BaseEntity {

    /**
     * Ids come from a JPA table generator named after the table. With allocationSize 20 the
     * provider reserves 20 ids per generator-table update, so ids need not be consecutive.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.TABLE,generator = "BAS_FLOW_ACT_PRINT")
    @TableGenerator(name = "BAS_FLOW_ACT_PRINT", allocationSize = 20)
    @Column(name = "PRINT_ID")
    private Long printId;

    /**
     * 设计流程名称
     */
    @Column(name = "DESIGN_FLOW_NAME")
    private String designFlowName;

    /**
     * 流程标识
     */
    @Column(name = "PROCESSDEFID")
    private Long processdefid;

    /**
     * 流程版本标识
     */
    @Column(name = "VERSION_SIGN")
    private String versionSign;

    /**
     * 业务标识
     */
    @Column(name = "BUSI_ID")
    private Long busiId;

    /**
     * 打印标题
     */
    @Column(name = "PRINT_TITLE")
    private String printTitle;

    /**
     * 流程中文名称
     */
    @Column(name = "PROCESS_CH_NAME")
    private String processChName;

    /**
     * 是否显示空意见
     */
    @Column(name = "IS_SHOW_EMPTY_ADVICE")
    private String isShowEmptyAdvice;

    public Long getPrintId() {
        return printId;
    }

    public String getDesignFlowName() {
        return designFlowName;
    }

    /**
     * Together with the usage status, this value is the key BasFlowActPrintDao uses to pick one
     * print setting, so more than one matching row makes that single-result lookup fail.
     */
    public Long getProcessdefid() {
        return processdefid;
    }

    public String getVersionSign() {
        return versionSign;
    }

    public Long getBusiId() {
        return busiId;
    }

    public String getPrintTitle() {
        return printTitle;
    }

    public String getProcessChName() {
        return processChName;
    }

    /**
     * Kept as a String flag with no check on its value here, so writers must use the same values
     * that readers of this column compare against.
     */
    public String getIsShowEmptyAdvice() {
        return isShowEmptyAdvice;
    }

    public void setPrintId(Long printId) {
        this.printId = printId;
    }

    public void setDesignFlowName(String designFlowName) {
        this.designFlowName = designFlowName;
    }

    public void setProcessdefid(Long processdefid) {
        this.processdefid = processdefid;
    }

    public void setVersionSign(String versionSign) {
        this.versionSign = versionSign;
    }

    public void setBusiId(Long busiId) {
        this.busiId = busiId;
    }

    public void setPrintTitle(String printTitle) {
        this.printTitle = printTitle;
    }

    public void setProcessChName(String processChName) {
        this.processChName = processChName;
    }

    public void setIsShowEmptyAdvice(String isShowEmptyAdvice) {
        this.isShowEmptyAdvice = isShowEmptyAdvice;
    }
}
