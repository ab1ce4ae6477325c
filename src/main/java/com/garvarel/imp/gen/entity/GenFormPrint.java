/*
 * Maps a print layout to GEN_FORM_PRINT, holding a title, form and flow codes, column and label
 * numbers, an optional QR code setting and audit columns. Its GenFormPrintItem rows are not mapped
 * as an association; they point back through their own printId, and the transient list here only
 * carries them once other code has loaded them. JPA reads the columns through the getters because
 * the id mapping is on getPrintId. The date format annotations sit on the fields, where Spring
 * binding and fastjson read them.
 */
package com.garvarel.imp.gen.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "GEN_FORM_PRINT")
public class GenFormPrint implements Serializable {
    private Long printId;
    private String printTitle;
    private String printFormCode;
    private String printFlowCode;
    private Long printColumnNumbers;
    private Long printLabelPercent;
    private String isPrintQr;
    private String printQrContent;
    private Long belongToOrg;
    private List<GenFormPrintItem> GenFormPrintItemdataList;
    /**
     * Spring binds request text in yyyy-MM-dd form, and fastjson writes the date in that same
     * form. Time of day is dropped on both paths even though the column is a TIMESTAMP, so a bound
     * value arrives as midnight of that day.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date printStartTime;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date printEndTime;
    private Long createAccount;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date createTime;
    private Long modifyAccount;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date modifyTime;
    private String isUse;


    /**
     * The TABLE strategy takes ids from a generator table. With allocationSize 20 the provider
     * reserves a block of 20 values per visit, so ids are unique but need not be consecutive and
     * can jump ahead after a restart.
     */
    @Id

    @GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_FORM_PRINT")
    @TableGenerator(name = "GEN_FORM_PRINT", allocationSize = 20)
    @Column(name = "PRINT_ID", nullable = false, scale = 0, precision = 10, length = 2000)
    public Long getPrintId() {
        return printId;
    }

    public void setPrintId(Long printId) {
        this.printId = printId;
    }

    @Column(name = "PRINT_TITLE", nullable = true, length = 256)
    public String getPrintTitle() {
        return printTitle;
    }

    public void setPrintTitle(String printTitle) {
        this.printTitle = printTitle;
    }

    @Column(name = "PRINT_FORM_CODE", nullable = true, length = 128)
    public String getPrintFormCode() {
        return printFormCode;
    }

    public void setPrintFormCode(String printFormCode) {
        this.printFormCode = printFormCode;
    }

    @Column(name = "PRINT_FLOW_CODE", nullable = true, length = 128)
    public String getPrintFlowCode() {
        return printFlowCode;
    }

    public void setPrintFlowCode(String printFlowCode) {
        this.printFlowCode = printFlowCode;
    }

    @Column(name = "PRINT_COLUMN_NUMBERS", nullable = true, scale = 0, precision = 32, length = 2000)
    public Long getPrintColumnNumbers() {
        return printColumnNumbers;
    }

    public void setPrintColumnNumbers(Long printColumnNumbers) {
        this.printColumnNumbers = printColumnNumbers;
    }

    @Column(name = "PRINT_LABEL_PERCENT", nullable = true, scale = 0, precision = 32, length = 2000)
    public Long getPrintLabelPercent() {
        return printLabelPercent;
    }

    public void setPrintLabelPercent(Long printLabelPercent) {
        this.printLabelPercent = printLabelPercent;
    }

    /**
     * One-character flag, stored beside printQrContent, which holds up to 4000 characters.
     */
    @Column(name = "IS_PRINT_QR", nullable = true, length = 1)
    public String getIsPrintQr() {
        return isPrintQr;
    }

    public void setIsPrintQr(String isPrintQr) {
        this.isPrintQr = isPrintQr;
    }

    @Column(name = "PRINT_QR_CONTENT", nullable = true, length = 4000)
    public String getPrintQrContent() {
        return printQrContent;
    }

    public void setPrintQrContent(String printQrContent) {
        this.printQrContent = printQrContent;
    }

    @Column(name = "BELONG_TO_ORG", nullable = true, scale = 0, precision = 10, length = 2000)
    public Long getBelongToOrg() {
        return belongToOrg;
    }

    public void setBelongToOrg(Long belongToOrg) {
        this.belongToOrg = belongToOrg;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "PRINT_START_TIME", nullable = true, length = 2000)
    public Date getPrintStartTime() {
        return printStartTime;
    }

    public void setPrintStartTime(Date printStartTime) {
        this.printStartTime = printStartTime;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "PRINT_END_TIME", nullable = true, length = 2000)
    public Date getPrintEndTime() {
        return printEndTime;
    }

    public void setPrintEndTime(Date printEndTime) {
        this.printEndTime = printEndTime;
    }

    /**
     * No callback in this class fills the audit columns. Callers set createAccount, createTime,
     * modifyAccount and modifyTime themselves.
     */
    @Column(name = "CREATE_ACCOUNT", nullable = true, scale = 0, precision = 10, length = 2000)
    public Long getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(Long createAccount) {
        this.createAccount = createAccount;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_TIME", nullable = true, length = 2000)
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Column(name = "MODIFY_ACCOUNT", nullable = true, scale = 0, precision = 10, length = 2000)
    public Long getModifyAccount() {
        return modifyAccount;
    }

    public void setModifyAccount(Long modifyAccount) {
        this.modifyAccount = modifyAccount;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "MODIFY_TIME", nullable = true, length = 2000)
    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Column(name = "IS_USE", nullable = true, length = 1)
    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    /**
     * Transient, so saving a GenFormPrint never writes its items, and loading one leaves this list
     * null. Each GenFormPrintItem is saved on its own with printId set to this print's id, which
     * exists only once this entity has been persisted.
     */
    @Transient
    public List<GenFormPrintItem> getGenFormPrintItemdataList() {
        return GenFormPrintItemdataList;
    }

    public void setGenFormPrintItemdataList(List<GenFormPrintItem> genFormPrintItemdataList) {
        GenFormPrintItemdataList = genFormPrintItemdataList;
    }
}
