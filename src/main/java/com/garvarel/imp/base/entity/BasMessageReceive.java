/*
 * Maps a row of BAS_MESSAGE_RECEIVE, which ties one recipient account to one BAS_MESSAGE and
 * records that recipient's read and handled state with their times. A message sent to three
 * accounts has three rows with the same msgId, so flags change per recipient without touching the
 * message row.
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

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 消息接收人，一个接收账号一行
 */
@Entity
@Table(name="BAS_MESSAGE_RECEIVE")
public class BasMessageReceive implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The table generator reserves ids 20 at a time, so ids of rows created together need not be
	 * consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE_RECEIVE")
	@TableGenerator(name = "BAS_MESSAGE_RECEIVE", allocationSize = 20)
	@Column(name="RECIVE_ID")
	private Long reciveId;
	/**
	 * A plain key rather than a JPA association, so loading this row never loads the message;
	 * callers look the message up by this id.
	 */
	@Column(name="MSG_ID")
	private Long msgId; // BAS_MESSAGE.MSG_ID
	@Column(name="ACCOUNT_ID")
	private Long accountId; // 接收人账号
	/**
	 * isDeal with dealTime, and isRead with readTime, are separate columns, and no accessor keeps
	 * a flag and its time in step, so code that sets one must also set the other.
	 */
	@Column(name="IS_DEAL")
	private String isDeal; // 是否已处理 Y/N
	@Column(name="IS_READ")
	private String isRead; // 是否已读 Y/N
	/**
	 * Both times use one text pattern for Spring binding and fastjson, so they round-trip at
	 * second precision.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="READ_TIME")
	private Date readTime;
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="DEAL_TIME")
	private Date dealTime;

	public Long getReciveId() {
		return reciveId;
	}

	public void setReciveId(Long reciveId) {
		this.reciveId = reciveId;
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public String getIsDeal() {
		return isDeal;
	}

	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public Date getReadTime() {
		return readTime;
	}

	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}

	public Date getDealTime() {
		return dealTime;
	}

	public void setDealTime(Date dealTime) {
		this.dealTime = dealTime;
	}
}
