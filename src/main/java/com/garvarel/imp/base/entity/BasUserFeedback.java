/*
 * Maps one piece of user feedback together with its handling. It records who sent the feedback and
 * how to reach them, the browser and access route, and the opinion text. It then records the
 * status, handler, time and result of processing. It is a standalone Serializable entity rather
 * than one that extends the shared base entity. The processing fields are separate columns from
 * the feedback fields, so a row can exist with only the feedback half filled in.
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
 * 用户反馈及处理记录
 */
@Entity
@Table(name = "BAS_USER_FEEDBACK")
public class BasUserFeedback implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_USER_FEEDBACK")
	@TableGenerator(name = "BAS_USER_FEEDBACK", allocationSize = 20)
	@Column(name = "USER_FEEDBACK_ID")
	private Long userFeedbackId; // 主键
	@Column(name = "LOGIN_ACCOUNT_ID")
	private Long loginAccountId; // 反馈人账号
	@Column(name = "TOPIC_NAME")
	private String topicName; // 主题
	@Column(name = "BROWSER_VERSION")
	private String browserVersion; // 浏览器版本
	/**
	 * Not to be confused with contactWay below. This field records the network route as a code,
	 * while contactWay holds the sender's contact details.
	 */
	@Column(name = "CONTACTS_WAY")
	private String contactsWay; // 访问方式 1局域网 2互联网
	/**
	 * The length only shapes the column when the schema is generated from this mapping. It does
	 * not cut or reject longer text at runtime.
	 */
	@Column(name = "FEEDBACK_OPINION", length = 4000)
	private String feedbackOpinion; // 反馈意见
	@Column(name = "CONTACT_WAY")
	private String contactWay; // 联系方式
	/**
	 * Uses the same second-precision pattern for form binding and for JSON output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "FEEDBACK_DATE")
	private Date feedbackDate; // 反馈时间
	/**
	 * A string code, so "1", "2" and "3" are compared as text. The mapping does not restrict the
	 * value to these three.
	 */
	@Column(name = "PROCESS_STATUS")
	private String processStatus; // 处理状态 1未处理 2处理中 3已处理
	/**
	 * The handler's account key, the same kind of Long as loginAccountId.
	 */
	@Column(name = "PROCESS_MAN")
	private Long processMan; // 处理人账号
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "PROCESS_DATE")
	private Date processDate; // 处理时间
	@Column(name = "PROCESS_RESULT", length = 4000)
	private String processResult; // 处理结果
	/**
	 * Free-text state. This mapping sets out no fixed values for it.
	 */
	@Column(name = "VIEW_STATE")
	private String viewState; // 查看状态
	/**
	 * A Y/N text flag in its own column, so marking feedback as invalid leaves the row in place.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N

	public Long getUserFeedbackId() {
		return userFeedbackId;
	}
	public void setUserFeedbackId(Long userFeedbackId) {
		this.userFeedbackId = userFeedbackId;
	}
	public Long getLoginAccountId() {
		return loginAccountId;
	}
	public void setLoginAccountId(Long loginAccountId) {
		this.loginAccountId = loginAccountId;
	}
	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	public String getBrowserVersion() {
		return browserVersion;
	}
	public void setBrowserVersion(String browserVersion) {
		this.browserVersion = browserVersion;
	}
	public String getContactsWay() {
		return contactsWay;
	}
	public void setContactsWay(String contactsWay) {
		this.contactsWay = contactsWay;
	}
	public String getFeedbackOpinion() {
		return feedbackOpinion;
	}
	public void setFeedbackOpinion(String feedbackOpinion) {
		this.feedbackOpinion = feedbackOpinion;
	}
	public String getContactWay() {
		return contactWay;
	}
	public void setContactWay(String contactWay) {
		this.contactWay = contactWay;
	}
	public Date getFeedbackDate() {
		return feedbackDate;
	}
	public void setFeedbackDate(Date feedbackDate) {
		this.feedbackDate = feedbackDate;
	}
	public String getProcessStatus() {
		return processStatus;
	}
	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}
	public Long getProcessMan() {
		return processMan;
	}
	public void setProcessMan(Long processMan) {
		this.processMan = processMan;
	}
	public Date getProcessDate() {
		return processDate;
	}
	public void setProcessDate(Date processDate) {
		this.processDate = processDate;
	}
	public String getProcessResult() {
		return processResult;
	}
	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}
	public String getViewState() {
		return viewState;
	}
	public void setViewState(String viewState) {
		this.viewState = viewState;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
