/*
 * Holds one row of a received-document register for export with easypoi. Each annotated field
 * becomes a column headed by its @Excel name, and callers fill the row through the setters. Every
 * column sets mergeVertical with width 10 and height 20, so within a column, adjacent rows holding
 * equal values collapse into one merged cell. Only consecutive equal values merge, so callers that
 * want grouped cells must sort the list first, for example by sendUnitText.
 */
package com.garvarel.imp.base.common.util.exceltools.excel;

import cn.afterturn.easypoi.excel.annotation.Excel;

import java.io.Serializable;

public class ExcelEdocEntity implements Serializable {
    /**
     * squence is the only Integer column. Sequence numbers normally differ from row to row, so its
     * cells rarely merge, but two adjacent rows that both hold 3 would share one cell.
     */
    @Excel(name = "序号", mergeVertical = true,width = 10,height = 20)
    private Integer squence;

    @Excel(name = "收文号", mergeVertical = true,width = 10,height = 20)
    private String docMark;

    /**
     * receiptDate is plain text, so the cell shows the string exactly as set, with no date
     * formatting from the annotation.
     */
    @Excel(name = "来文时间", mergeVertical = true, width = 10,height = 20)
    private String receiptDate;

    @Excel(name = "来文单位", mergeVertical = true,width = 10,height = 20)
    private String sendUnitText;

    @Excel(name = "文件标题",mergeVertical = true,width = 10,height = 20)
    private String docSubject;

    @Excel(name = "主要领导批示内容",mergeVertical = true,width = 10,height = 20)
    private String opinion;

    /**
     * responDeptName and the columns after it also merge vertically. Two neighbouring documents
     * with the same responsible department, or the same disTime text, therefore show one merged
     * cell even though they are separate documents.
     */
    @Excel(name = "责任领导或者部门",mergeVertical = true,width = 10,height = 20)
    private String responDeptName;

    @Excel(name = "办理时限",mergeVertical = true,width = 10,height = 20)
    private String disTime;

    @Excel(name = "办理结果",mergeVertical = true,width = 10,height = 20)
    private String disResult;

    @Excel(name = "备注",mergeVertical = true,width = 10,height = 20)
    private String remark;

    public Integer getSquence() {
        return squence;
    }

    public void setSquence(Integer squence) {
        this.squence = squence;
    }

    public String getDocMark() {
        return docMark;
    }

    public void setDocMark(String docMark) {
        this.docMark = docMark;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getSendUnitText() {
        return sendUnitText;
    }

    public void setSendUnitText(String sendUnitText) {
        this.sendUnitText = sendUnitText;
    }

    public String getDocSubject() {
        return docSubject;
    }

    public void setDocSubject(String docSubject) {
        this.docSubject = docSubject;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getResponDeptName() {
        return responDeptName;
    }

    public void setResponDeptName(String responDeptName) {
        this.responDeptName = responDeptName;
    }

    public String getDisTime() {
        return disTime;
    }

    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    public String getDisResult() {
        return disResult;
    }

    public void setDisResult(String disResult) {
        this.disResult = disResult;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
