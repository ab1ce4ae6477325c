/*
 * Maps a row of BAS_MESSAGE, one message or to-do item with its title, target address, type,
 * sender, send time, workflow ids and state. It also carries several @Transient display fields
 * that are never written to the table. compareTo lets a list of messages be sorted directly with
 * Collections.sort or List.sort. Recipients are kept in BAS_MESSAGE_RECEIVE rows that refer back
 * through MSG_ID.
 */
package com.garvarel.imp.base.entity;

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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 消息/待办主表
 * 自然排序为发送时间倒序（最新在前），无发送时间的排在最后。
 */
@Entity
@Table(name="BAS_MESSAGE")
public class BasMessage implements Serializable, Comparable<BasMessage> {
	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 per allocation, so message ids rise but are
	 * not consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE")
	@TableGenerator(name = "BAS_MESSAGE", allocationSize = 20)
	@Column(name="MSG_ID")
	private Long msgId;
	@Column(name="MSG_TITLE")
	private String msgTitle; // 标题
	@Column(name="MSG_URL")
	private String msgUrl; // 处理地址
	@Column(name="MSG_TYPE")
	private Long msgType; // 消息类型(字典MSG_TYPE)
	@Column(name="BUSI_TYPE")
	private String busiType; // 业务分类(字典BUSINESS_TYPE)
	@Column(name="SENDER")
	private Long sender; // 发送人账号
	/**
	 * The same pattern governs Spring request binding and fastjson output, so a time written out
	 * as JSON parses back to the same second; milliseconds do not survive the text form.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="SENDTIME")
	private Date sendtime;
	@Column(name="IS_PUBLIC")
	private String isPublic;
	/**
	 * State is held in this code rather than by deleting the row, so a handled or withdrawn
	 * message stays in the table and listings must filter on it.
	 */
	@Column(name="IS_USE")
	private String isUse; // Y有效 N已处理 D撤回
	@Column(name="WORKITEMID")
	private Long workitemid;
	@Column(name="PROCESSINSTID")
	private Long processinstid;
	@Column(name="FORM_CODE")
	private String formCode;
	/**
	 * Text, while the other keys in this class are Long, so matching it against a numeric business
	 * id needs a conversion.
	 */
	@Column(name="BUSI_MAIN_ID")
	private String busiMainId; // 业务主键
	/**
	 * Boxed Long with no range check; null and values outside the listed levels are accepted as
	 * they are.
	 */
	@Column(name="MSG_LEVEL")
	private Long msgLevel; // 紧急程度 0普通 1加急 2特急
	@Column(name="MSG_PARAMS")
	private String msgParams;
	@Column(name="FOLLOW_TYPE")
	private String followType;
	@Column(name="ROLL_TYPE")
	private String rollType; // 撤回方式 B撤回 C撤销

	/** 接收人账号(未读消息推送时填写) */
	@Transient
	private Long reciveId;
	/** 处理时间文本(已办列表) */
	@Transient
	private String dealtime;
	/** 当前环节名称(已办列表) */
	@Transient
	private String workitemname;
	/** 友好显示的发送时间 */
	@Transient
	private String prettysendtime;
	/**
	 * Transient fields are neither loaded from nor saved to BAS_MESSAGE; after each load they are
	 * null until code sets them.
	 */
	@Transient
	private String msgTypeText;
	/** 接收记录的已读标志、接收人名称(消息列表) */
	@Transient
	private String isRead;
	@Transient
	private String isReadText;
	@Transient
	private String accountName;

	/**
	 * Nulls are handled before any date comparison, so sorting never fails on a missing sendtime;
	 * the argument itself must not be null, or o.sendtime throws NullPointerException.
	 */
	@Override
	public int compareTo(BasMessage o) {
		// Both null gives 0, and only this one null gives 1, which places this message after any
		// dated one.
		if (sendtime == null) {
			return o.sendtime == null ? 0 : 1;
		}
		// This one dated and the other not gives -1, keeping dated messages ahead.
		if (o.sendtime == null) {
			return -1;
		}
		// The operands are swapped to get newest first: with this at 10:00 and o at 09:00,
		// o.sendtime.compareTo(sendtime) is negative, so this sorts before o. Equal times give 0,
		// and a stable sort such as List.sort keeps the input order of such ties.
		return o.sendtime.compareTo(sendtime);
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public Long getMsgType() {
		return msgType;
	}

	public void setMsgType(Long msgType) {
		this.msgType = msgType;
	}

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

	public Long getSender() {
		return sender;
	}

	public void setSender(Long sender) {
		this.sender = sender;
	}

	public Date getSendtime() {
		return sendtime;
	}

	public void setSendtime(Date sendtime) {
		this.sendtime = sendtime;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public Long getWorkitemid() {
		return workitemid;
	}

	public void setWorkitemid(Long workitemid) {
		this.workitemid = workitemid;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public String getBusiMainId() {
		return busiMainId;
	}

	public void setBusiMainId(String busiMainId) {
		this.busiMainId = busiMainId;
	}

	public Long getMsgLevel() {
		return msgLevel;
	}

	public void setMsgLevel(Long msgLevel) {
		this.msgLevel = msgLevel;
	}

	public String getMsgParams() {
		return msgParams;
	}

	public void setMsgParams(String msgParams) {
		this.msgParams = msgParams;
	}

	public String getFollowType() {
		return followType;
	}

	public void setFollowType(String followType) {
		this.followType = followType;
	}

	public String getRollType() {
		return rollType;
	}

	public void setRollType(String rollType) {
		this.rollType = rollType;
	}

	public Long getReciveId() {
		return reciveId;
	}

	public void setReciveId(Long reciveId) {
		this.reciveId = reciveId;
	}

	public String getDealtime() {
		return dealtime;
	}

	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}

	public String getWorkitemname() {
		return workitemname;
	}

	public void setWorkitemname(String workitemname) {
		this.workitemname = workitemname;
	}

	public String getPrettysendtime() {
		return prettysendtime;
	}

	public void setPrettysendtime(String prettysendtime) {
		this.prettysendtime = prettysendtime;
	}

	public String getMsgTypeText() {
		return msgTypeText;
	}

	public void setMsgTypeText(String msgTypeText) {
		this.msgTypeText = msgTypeText;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getIsReadText() {
		return isReadText;
	}

	public void setIsReadText(String isReadText) {
		this.isReadText = isReadText;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
