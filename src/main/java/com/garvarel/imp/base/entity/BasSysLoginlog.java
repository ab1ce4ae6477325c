/*
 * Maps one row per login session, recording who logged in, from where and how, along with the
 * login and logout times. It implements Serializable directly instead of extending the shared base
 * entity, so it has only the fields declared here. A new row has a null logoutTime, which stays
 * null until the end of the session is written.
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
 * 系统登录日志，登录时新增，会话结束时填写登出时间
 */
@Entity
@Table(name="BAS_SYS_LOGINLOG")
public class BasSysLoginlog implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYS_LOGINLOG")
	@TableGenerator(name = "BAS_SYS_LOGINLOG", allocationSize = 20)
	@Column(name="LOG_ID")
	private Long logId;
	/**
	 * Plain text, so a session identifier of any format fits. This column ties the row to the
	 * session whose end later fills the logout time.
	 */
	@Column(name="SESSION_ID")
	private String sessionId;
	@Column(name="ACCOUNT_ID")
	private Long accountId;
	@Column(name="EMP_ID")
	private Long empId;
	/**
	 * The Spring pattern controls how request parameters bind into this field, and the fastjson
	 * pattern controls JSON output. Both use second precision, so milliseconds are dropped when a
	 * value passes through either path.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="LOGIN_TIME")
	private Date loginTime;
	/**
	 * Null while the session is still open, so a query for active sessions can test this column
	 * for null.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name="LOGOUT_TIME")
	private Date logoutTime;
	@Column(name="LOGIN_TYPE")
	private String loginType; // 登录方式
	@Column(name="LOGIN_IP")
	private String loginIp;

	public Long getLogId() {
		return logId;
	}

	public void setLogId(Long logId) {
		this.logId = logId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public Long getEmpId() {
		return empId;
	}

	public void setEmpId(Long empId) {
		this.empId = empId;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public Date getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(Date logoutTime) {
		this.logoutTime = logoutTime;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}
}
