/*
 * JPA entity for DOC_FILE_LOG that records one download or preview of a stored file version. It
 * keys to that version by versionId and carries the operator account, the client IP and the time.
 * It is a plain accessor bean with no logic of its own.
 */
package com.garvarel.imp.doc.entity;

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
 * 资料操作日志(DOC_FILE_LOG)：某个版本(DOC_FILE_VERSION)被谁、从哪个IP、做了什么操作(下载/预览)
 */
@Table(name="DOC_FILE_LOG")
@Entity
public class DocFileLog implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Ids come from a table-backed generator named DOC_FILE_LOG with allocationSize 20, so the
	 * provider reserves 20 values at a time; ids rise but can skip, and a restart may jump past
	 * the unused rest of a block.
	 */
	@Id
	@Column(name = "LOG_ID", nullable = false, precision = 10, scale = 0, length = 22)
	@GeneratedValue(strategy= GenerationType.TABLE,generator = "DOC_FILE_LOG")
	@TableGenerator(name = "DOC_FILE_LOG",allocationSize=20)
	private Long logId; // 主键
	@Column(name = "VERSION_ID")
	private Long versionId; // 资料版本ID(DOC_FILE_VERSION)
	@Column(name = "OPERATION_TYPE")
	private String operationType; // 操作类型：文件下载、文件预览
	@Column(name = "IP")
	private String ip; // 操作IP
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount; // 操作人
	/**
	 * The same pattern is given to Spring request binding and to fastjson output, so the time
	 * travels as second-precision text in one format both ways.
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JSONField(format="yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime; // 操作时间
	public Long getLogId() {
		return logId;
	}
	public void setLogId(Long logId) {
		this.logId = logId;
	}
	public Long getVersionId() {
		return versionId;
	}
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public Long getCreateAccount() {
		return createAccount;
	}
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
