/*
 * Maps one row of BAS_PROCESS_FORWARDINGD to a JPA entity that has plain getters and setters and
 * no logic of its own. The @Id sits on a field, so the persistence provider reads and writes the
 * fields directly. The key is assigned from a table-backed generator when the entity is persisted.
 * Related records are referenced only through numeric id columns with no mapped association, so
 * loading a row never pulls in the records it refers to.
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
@Table(name = "BAS_PROCESS_FORWARDINGD")
public class BasProcessForwardingd extends BaseEntity {

    /**
     * Keys come from a generator table, and allocationSize 20 lets the provider reserve twenty
     * values per trip to that table, so ids can skip numbers. Unlike the other entities here, this
     * key is an Integer rather than a Long.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_PROCESS_FORWARDINGD")
    @TableGenerator(name = "BAS_PROCESS_FORWARDINGD",allocationSize = 20)
    @Column(name = "ID")
    private Integer id;

    @Column(name = "FORWARDING_ID")
    private Integer forwardingId;

    @Column(name = "REPLY")
    private String reply;

    @Column(name = "RECEIVE_ID")
    private Long receiveId;

    @Column(name = "MSG_ID")
    private Long msgId;

    @Column(name = "PROCESSINSTID")
    private Long processinstid;

    @Column(name = "IS_READ")
    private String  isRead;

    /**
     * Stored as text, so no date conversion takes place and the string the caller sets is written
     * unchanged.
     */
    @Column(name = "READ_TIME")
    private String readTime;

    public Integer getId() {
        return id;
    }

    public Integer getForwardingId() {
        return forwardingId;
    }

    public String getReply() {
        return reply;
    }


    public Long getReceiveId() {
        return receiveId;
    }

    public Long getMsgId() {
        return msgId;
    }

    public Long getProcessinstid() {
        return processinstid;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setForwardingId(Integer forwardingId) {
        this.forwardingId = forwardingId;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }


    public void setReceiveId(Long receiveId) {
        this.receiveId = receiveId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setProcessinstid(Long processinstid) {
        this.processinstid = processinstid;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
