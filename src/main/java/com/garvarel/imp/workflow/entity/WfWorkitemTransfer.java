/*
 * Holds one row of WF_WORKITEM_TRANSFER as a JPA entity: a from/to pair of work item ids and of
 * person ids, plus form code, process instance id, business id and remark. None of these links is
 * declared as a JPA relationship, so loading a row loads only these values and callers must look
 * up the referenced rows themselves.
 */
package com.garvarel.imp.workflow.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 工作项转办实体类
 */
@Entity
@Table(name = "WF_WORKITEM_TRANSFER")
public class WfWorkitemTransfer extends BaseEntity {

    /**
     * The key comes from a table-based generator that reserves 20 values per trip to its table, so
     * ids stay unique but can skip numbers when a reserved block is not used up, for instance
     * after a restart.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_WORKITEM_TRANSFER")
    @TableGenerator(name = "WF_WORKITEM_TRANSFER", allocationSize = 20)
    @Column(name = "WORKITEM_TRANSFER_ID")
    private Long workitemTransferId;

    /**
     * From and to ids are independent plain columns; nothing here requires both to be set or to
     * differ, so a row with only one side filled is accepted.
     */
    @Column(name = "FROM_WORKITEMID")
    private Long fromWorkitemid;

    @Column(name = "TO_WORKITEMID")
    private Long toWorkitemid;

    @Column(name = "FROM_PERSON")
    private Long fromPerson;

    @Column(name = "TO_PERSON")
    private Long toPerson;

    @Column(name = "FORM_CODE")
    private String formCode;

    @Column(name = "PROCESSINSTID")
    private Long processinstid;

    @Column(name = "REMARK")
    private String remark;

    /**
     * Unlike the other identifiers this one is a String, so it is stored and compared as text.
     */
    @Column(name = "BUSI_MAIN_ID")
    private String busiMainId;

    public Long getWorkitemTransferId() {
        return workitemTransferId;
    }

    public Long getFromWorkitemid() {
        return fromWorkitemid;
    }

    public Long getToWorkitemid() {
        return toWorkitemid;
    }

    public Long getFromPerson() {
        return fromPerson;
    }

    public Long getToPerson() {
        return toPerson;
    }

    public String getFormCode() {
        return formCode;
    }

    public Long getProcessinstid() {
        return processinstid;
    }

    public String getRemark() {
        return remark;
    }

    public String getBusiMainId() {
        return busiMainId;
    }

    public void setWorkitemTransferId(Long workitemTransferId) {
        this.workitemTransferId = workitemTransferId;
    }

    public void setFromWorkitemid(Long fromWorkitemid) {
        this.fromWorkitemid = fromWorkitemid;
    }

    public void setToWorkitemid(Long toWorkitemid) {
        this.toWorkitemid = toWorkitemid;
    }

    public void setFromPerson(Long fromPerson) {
        this.fromPerson = fromPerson;
    }

    public void setToPerson(Long toPerson) {
        this.toPerson = toPerson;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setProcessinstid(Long processinstid) {
        this.processinstid = processinstid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBusiMainId(String busiMainId) {
        this.busiMainId = busiMainId;
    }
}
