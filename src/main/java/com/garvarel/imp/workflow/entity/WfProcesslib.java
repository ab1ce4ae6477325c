/*
 * Maps one process model record in WF_PROCESSLIB, with resource id, create and edit dates and
 * users, a business id and the model's name, description and memo. The @Id on getResId selects
 * property access, so JPA reads and writes every column through the annotated getters and their
 * paired setters. No generator is declared, so the id has to be set before the entity is
 * persisted, for example through one of the constructors.
 */
package com.garvarel.imp.workflow.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "WF_PROCESSLIB")
public class WfProcesslib implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable across compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private Long resId;
    private Date resCreateDate;
    private String resCreator;
    private Date resEditDate;
    private String resEditor;
    private Long busiid;
    private String modelName;
    private String modelDesp;
    private String modelMemo;

    /**
     * JPA needs the no-argument constructor to create instances when it loads rows.
     */
    public WfProcesslib() {
    }

    /**
     * Builds an instance that carries only its key and leaves every other property null.
     */
    public WfProcesslib(Long resId) {
        this.resId = resId;
    }

    public WfProcesslib(Long resId, Date resCreateDate, String resCreator, Date resEditDate, String resEditor, Long busiid, String modelName, String modelDesp, String modelMemo) {
        this.resId = resId;
        this.resCreateDate = resCreateDate;
        this.resCreator = resCreator;
        this.resEditDate = resEditDate;
        this.resEditor = resEditor;
        this.busiid = busiid;
        this.modelName = modelName;
        this.modelDesp = modelDesp;
        this.modelMemo = modelMemo;
    }
    
    /**
     * The key is unique, non-nullable and at most ten digits, and it must come from the caller
     * because nothing generates it.
     */
    @Id
    @Column(name = "RES_ID", unique = true, nullable = false, precision = 10, scale = 0)
	public Long getResId() {
		return resId;
	}
    
    public void setResId(Long resId) {
		this.resId = resId;
	}
    
    /**
     * TemporalType.DATE keeps only the calendar day, so a time of 14:30 set here is not stored and
     * comes back as midnight after a reload.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "RES_CREATE_DATE", length = 7)
	public Date getResCreateDate() {
		return resCreateDate;
	}
    
    public void setResCreateDate(Date resCreateDate) {
		this.resCreateDate = resCreateDate;
	}
    
    @Column(name = "RES_CREATOR", length = 100)
	public String getResCreator() {
		return resCreator;
	}
    
    public void setResCreator(String resCreator) {
		this.resCreator = resCreator;
	}

    @Temporal(TemporalType.DATE)
    @Column(name = "RES_EDIT_DATE", length = 7)
	public Date getResEditDate() {
		return resEditDate;
	}
    
    public void setResEditDate(Date resEditDate) {
		this.resEditDate = resEditDate;
	}
    
    @Column(name = "RES_EDITOR", length = 100)
	public String getResEditor() {
		return resEditor;
	}

    public void setResEditor(String resEditor) {
		this.resEditor = resEditor;
	}
    
    @Column(name = "BUSIID", precision = 10, scale = 0)
	public Long getBusiid() {
		return busiid;
	}
    
    public void setBusiid(Long busiid) {
		this.busiid = busiid;
	}

    @Column(name = "MODEL_NAME", length = 100)
	public String getModelName() {
		return modelName;
	}
    
    public void setModelName(String modelName) {
		this.modelName = modelName;
	}
    
    @Column(name = "MODEL_DESP", length = 100)
	public String getModelDesp() {
		return modelDesp;
	}
    
    public void setModelDesp(String modelDesp) {
		this.modelDesp = modelDesp;
	}
    
    /**
     * The memo allows up to 4000 characters, while name and description are declared at 100.
     */
    @Column(name = "MODEL_MEMO", length = 4000)
	public String getModelMemo() {
		return modelMemo;
	}
    
    public void setModelMemo(String modelMemo) {
		this.modelMemo = modelMemo;
	}

}
