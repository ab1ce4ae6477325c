/*
 * Maps one entry of a print layout to GEN_FORM_PRINT_ITEM. Each entry is tied to its GenFormPrint
 * by a required printId value rather than a JPA association, so the code that saves the item keeps
 * that link. An entry names a form field, a display name, type and content, an opinion node, its
 * column and label numbers and a location string, plus audit columns. Mapping uses property
 * access, starting from the id on getPrintItemId.
 */
package com.garvarel.imp.gen.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "GEN_FORM_PRINT_ITEM")
public class GenFormPrintItem implements Serializable {
    private Long printItemId;
    private Long printId;
    private String printItemField;
    private String printItemName;
    private String printItemType;
    private String printItemContent;
    private String itemOpinionNode;
    private Long itemColumnNumbers;
    private Long itemLabelNumbers;
    private String printItemLoaction;
    private Long createAccount;
    /**
     * Bound from requests and written by fastjson as yyyy-MM-dd, so only the day survives these
     * paths.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date createTime;
    private Long modifyAccount;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    private Date modifyTime;
    private String isUse;

    /**
     * Ids come from a generator table in blocks of 20 per visit, so item ids are unique but may
     * leave gaps.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_FORM_PRINT_ITEM")
    @TableGenerator(name = "GEN_FORM_PRINT_ITEM", allocationSize = 20)
    @Column(name = "PRINT_ITEM_ID", nullable = false, scale = 0, precision = 10, length = 2000)
    public Long getPrintItemId() {
        return printItemId;
    }

    public void setPrintItemId(Long printItemId) {
        this.printItemId = printItemId;
    }

    /**
     * The column is NOT NULL and holds a GenFormPrint id. It must be set before saving, and
     * nothing in this mapping checks that the print exists.
     */
    @Column(name = "PRINT_ID", nullable = false, scale = 0, precision = 10, length = 2000)
    public Long getPrintId() {
        return printId;
    }

    public void setPrintId(Long printId) {
        this.printId = printId;
    }

    @Column(name = "PRINT_ITEM_NAME", nullable = true, length = 256)
    public String getPrintItemName() {
        return printItemName;
    }

    public void setPrintItemName(String printItemName) {
        this.printItemName = printItemName;
    }

    @Column(name = "PRINT_ITEM_TYPE", nullable = true, length = 128)
    public String getPrintItemType() {
        return printItemType;
    }

    public void setPrintItemType(String printItemType) {
        this.printItemType = printItemType;
    }

    @Column(name = "PRINT_ITEM_CONTENT", nullable = true, length = 4000)
    public String getPrintItemContent() {
        return printItemContent;
    }

    public void setPrintItemContent(String printItemContent) {
        this.printItemContent = printItemContent;
    }

    @Column(name = "ITEM_OPINION_NODE", nullable = true, length = 256)
    public String getItemOpinionNode() {
        return itemOpinionNode;
    }

    public void setItemOpinionNode(String itemOpinionNode) {
        this.itemOpinionNode = itemOpinionNode;
    }

    /**
     * Whole numbers only (scale 0) of up to 10 digits. The column and label numbers are kept
     * separately for each entry.
     */
    @Column(name = "ITEM_COLUMN_NUMBERS", nullable = true, scale = 0, precision = 10, length = 2000)
    public Long getItemColumnNumbers() {
        return itemColumnNumbers;
    }

    public void setItemColumnNumbers(Long itemColumnNumbers) {
        this.itemColumnNumbers = itemColumnNumbers;
    }

    @Column(name = "ITEM_LABEL_NUMBERS", nullable = true, scale = 0, precision = 10, length = 2000)
    public Long getItemLabelNumbers() {
        return itemLabelNumbers;
    }

    public void setItemLabelNumbers(Long itemLabelNumbers) {
        this.itemLabelNumbers = itemLabelNumbers;
    }

    /**
     * The property and the column both use the spelling Loaction, so queries by property name and
     * JSON keys must use it as written.
     */
    @Column(name = "PRINT_ITEM_LOACTION", nullable = true, length = 128)
    public String getPrintItemLoaction() {
        return printItemLoaction;
    }

    public void setPrintItemLoaction(String printItemLoaction) {
        this.printItemLoaction = printItemLoaction;
    }

    @Column(name = "CREATE_ACCOUNT", nullable = true, scale = 0, precision = 10, length = 2000)
    public Long getCreateAccount() {
        return createAccount;
    }

    public void setCreateAccount(Long createAccount) {
        this.createAccount = createAccount;
    }

    /**
     * The column keeps a full timestamp, but a value bound through the yyyy-MM-dd pattern carries
     * midnight as its time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATE_TIME", nullable = true, length = 2000)
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Like createAccount, no code in this class sets this value; callers fill it on each change.
     */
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
     * Getter position does not matter. Under property access the provider maps every non-transient
     * getter and setter pair, so this column is mapped like the others.
     */
    @Column(name = "PRINT_ITEM_FIELD", nullable = true, length = 256)
    public String getPrintItemField() {
        return printItemField;
    }

    public void setPrintItemField(String printItemField) {
        this.printItemField = printItemField;
    }
}
