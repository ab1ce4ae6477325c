/*
 * JPA entity for the STF_PAGE_TEMPLATE table. It holds a page template's name, action, memo and
 * business type link, plus creator and editor audit columns. The mapping annotations sit on the
 * getters, so JPA reads and writes state through these accessors rather than through the fields.
 * StfPageTemplateDao queries it by businessTypeId.
 */
package com.garvarel.imp.workflow.entity;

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

/**
 * 页面模版维护
 *
 */
@Entity
@Table(name = "STF_PAGE_TEMPLATE")
public class StfPageTemplate implements Serializable {

    // Fields

    private static final long serialVersionUID = 1L;
    /**
     * Primary key; it is null on a new object until the table generator assigns a value at
     * persist, and the generator reserves ids in blocks of 20.
     */
    private Long resId;
    private Date resCreateDate;
    private String resCreator;
    private Date resEditDate;
    private String resEditor;
    private Long businessTypeId;
    private String memo;
    private String action;
    private String name;

    // Constructors

    /**
     * default constructor
     */
    public StfPageTemplate() {
    }

    /**
     * minimal constructor
     */
    public StfPageTemplate(Long resId) {
        // Sets only the key and leaves every other property null.
        this.resId = resId;
    }

    /**
     * full constructor
     */
    public StfPageTemplate(Long resId, Date resCreateDate, String resCreator,
                           Date resEditDate, String resEditor, Long businessTypeId,
                           String memo, String action, String name) {
        // The arguments map one to one onto the nine properties, in declaration order.
        this.resId = resId;
        this.resCreateDate = resCreateDate;
        this.resCreator = resCreator;
        this.resEditDate = resEditDate;
        this.resEditor = resEditor;
        this.businessTypeId = businessTypeId;
        this.memo = memo;
        this.action = action;
        this.name = name;
    }

    // Property accessors
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator="STF_PAGE_TEMPLATE")
    @TableGenerator(name="STF_PAGE_TEMPLATE", allocationSize=20)
    @Column(name = "RES_ID", unique = true, nullable = false, precision = 10, scale = 0)
    public Long getResId() {
        return this.resId;
    }

    public void setResId(Long resId) {
        this.resId = resId;
    }

    /**
     * The DATE temporal type stores only the calendar day, so any time of day set here is not kept
     * in the column.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "RES_CREATE_DATE", length = 7)
    public Date getResCreateDate() {
        return this.resCreateDate;
    }

    public void setResCreateDate(Date resCreateDate) {
        this.resCreateDate = resCreateDate;
    }

    @Column(name = "RES_CREATOR", length = 100)
    public String getResCreator() {
        return this.resCreator;
    }

    public void setResCreator(String resCreator) {
        this.resCreator = resCreator;
    }

    /**
     * The edit date is stored day-only, the same as the creation date.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "RES_EDIT_DATE", length = 7)
    public Date getResEditDate() {
        return this.resEditDate;
    }

    public void setResEditDate(Date resEditDate) {
        this.resEditDate = resEditDate;
    }

    @Column(name = "RES_EDITOR", length = 100)
    public String getResEditor() {
        return this.resEditor;
    }

    public void setResEditor(String resEditor) {
        this.resEditor = resEditor;
    }

    /**
     * This is a plain numeric column, not a JPA association, so loading a template never loads its
     * business type.
     */
    @Column(name = "BUSINESS_TYPE_ID", precision = 10, scale = 0)
    public Long getBusinessTypeId() {
        return this.businessTypeId;
    }

    public void setBusinessTypeId(Long businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    @Column(name = "MEMO", length = 100)
    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Stored as text of up to 100 characters, like the other string columns; nothing here checks
     * the length before persist.
     */
    @Column(name = "ACTION", length = 100)
    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Column(name = "NAME", length = 100)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
