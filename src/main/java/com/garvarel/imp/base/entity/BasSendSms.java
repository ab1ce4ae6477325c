/*
 * Maps a row of BAS_SEND_SMS, the log of one SMS send: the text, recipient names and numbers,
 * extra numbers entered by hand, sender account, time, outcome and the form it came from. It
 * neither extends BaseEntity nor implements Serializable, so only the fields declared here are
 * mapped, and instances cannot go through Java serialization.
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

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 短信发送记录
 * receiverNumber 与 extReceiverNumber 为逗号分隔的手机号；resultCode 为发送结果 true/false
 */
@Entity
@Table(name="BAS_SEND_SMS")
public class BasSendSms {
	/**
	 * The table generator reserves 20 ids per allocation, so log ids rise with gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SEND_SMS")
	@TableGenerator(name = "BAS_SEND_SMS", allocationSize = 20)
	@Column(name="SMS_ID")
	private Long smsId;
	@Column(name="SMS_CONTENT")
	private String smsContent; // 短信内容
	/**
	 * Names only; the numbers are in the next two columns, and no accessor links an entry here to
	 * a particular number there.
	 */
	@Column(name="RECEIVER")
	private String receiver; // 接收人(名称)
	/**
	 * This column and extReceiverNumber both hold numbers joined by commas, such as a,b; together
	 * they make the full recipient list, and a number present in both is not removed here.
	 */
	@Column(name="RECEIVER_NUMBER")
	private String receiverNumber; // 接收人手机号
	@Column(name="EXT_RECEIVER_NUMBER")
	private String extReceiverNumber; // 额外输入的手机号
	@Column(name="SENDER")
	private Long sender; // 发送人账号
	/**
	 * One text pattern for Spring binding and fastjson output, so the time round-trips at second
	 * precision.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="SENDERTIME")
	private Date sendertime; // 发送时间
	/**
	 * Holds the text true or false, not a Boolean, so a success check compares strings, for
	 * example "true".equals(resultCode), which also treats null as not sent.
	 */
	@Column(name="RESULT_CODE")
	private String resultCode;
	/**
	 * Free text kept with resultCode to hold the outcome detail.
	 */
	@Column(name="RESULT_MSG")
	private String resultMsg;
	/**
	 * An empty or null value marks a direct send, so any lookup of the source form must handle
	 * that case before using the code.
	 */
	@Column(name="FORM_CODE")
	private String formCode; // 来源表单编码，为空表示直接发送
	/**
	 * Y/N string with no default, null until set, so filters must handle null.
	 */
	@Column(name="IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getSmsId() {
		return smsId;
	}

	public void setSmsId(Long smsId) {
		this.smsId = smsId;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverNumber() {
		return receiverNumber;
	}

	public void setReceiverNumber(String receiverNumber) {
		this.receiverNumber = receiverNumber;
	}

	public String getExtReceiverNumber() {
		return extReceiverNumber;
	}

	public void setExtReceiverNumber(String extReceiverNumber) {
		this.extReceiverNumber = extReceiverNumber;
	}

	public Long getSender() {
		return sender;
	}

	public void setSender(Long sender) {
		this.sender = sender;
	}

	public Date getSendertime() {
		return sendertime;
	}

	public void setSendertime(Date sendertime) {
		this.sendertime = sendertime;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
