/*
 * Maps one row of BAS_PROCESS_FORWARDING to a JPA entity. Its stored columns hold a form code and
 * record key, sender and receiver identifiers, a message key, a process instance key, status,
 * title, remark and send time. Three @Transient fields carry display values that are neither
 * stored nor loaded, so the code that reads rows must fill them before handing the object on.
 * Accessors are plain field reads and writes with no validation.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

@Entity
@Table(name = "BAS_PROCESS_FORWARDING")
public class BasProcessForwarding extends BaseEntity {
    /**
     * The provider assigns this Integer key from a generator table. allocationSize=20 reserves
     * blocks of 20 ids, so values are unique but may skip numbers.
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_PROCESS_FORWARDING")
    @TableGenerator(name = "BAS_PROCESS_FORWARDING", allocationSize = 20)
    private Integer id;
    /**
     * 表单编码
     */
    @Column(name = "FORM_CODE")
    private String formCode;
    /**
     * 表单id
     */
    @Column(name = "BUSI_MAIN_ID")
    private String busiMainId;
    /**
     * 发送人id
     */
    @Column(name = "SENDER")
    private Long sender;
    /**
     * 发送人
     */
    @Transient
    private String senderName;
    /**
     * 是否已读
     */
    @Transient
    private String isRead;
    /**
     * 发送时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JSONField(format = "yyyy-MM-dd")
    @Column(name = "SENDTIME")
    private Date sendtime;
    /**
     * 发送时间
     */
    @Transient
    private String sendTimeText;
    /**
     * 备注
     */
    @Column(name = "REMARK")
    private String remark;
    /**
     * 接收人id
     */
    @Column(name = "RECEIVE_IDS")
    private String receiveIds;
    /**
     * 消息id
     */
    @Column(name = "MSG_ID")
    private Long msgId;
    /**
     * 流程实例id
     */
    @Column(name = "PROCESSINSTID")
    private Long processinstid;
    /**
     * 流程状态
     */
    @Column(name = "STATUS")
    private String status;
    /**
     * 标题
     */
    @Column(name = "TITLE")
    private String title;

    public Integer getId() {
        return id;
    }

    public String getFormCode() {
        return formCode;
    }

    public String getBusiMainId() {
        return busiMainId;
    }

    public Long getSender() {
        return sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * sendtime is persisted as a full TIMESTAMP, but fastjson writes it and Spring binds it as
     * yyyy-MM-dd. JSON output therefore shows only the day, and bound form input carries no time
     * of day.
     */
    public Date getSendtime() {
        return sendtime;
    }

    public String getSendTimeText() {
        return sendTimeText;
    }

    public String getRemark() {
        return remark;
    }

    public String getReceiveIds() {
        return receiveIds;
    }

    public Long getMsgId() {
        return msgId;
    }

    public Long getProcessinstid() {
        return processinstid;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setBusiMainId(String busiMainId) {
        this.busiMainId = busiMainId;
    }

    public void setSender(Long sender) {
        this.sender = sender;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setSendtime(Date sendtime) {
        this.sendtime = sendtime;
    }

    public void setSendTimeText(String sendTimeText) {
        this.sendTimeText = sendTimeText;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Receivers are stored as one string in RECEIVE_IDS, and no format is enforced here.
     */
    public void setReceiveIds(String receiveIds) {
        this.receiveIds = receiveIds;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setProcessinstid(Long processinstid) {
        this.processinstid = processinstid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
