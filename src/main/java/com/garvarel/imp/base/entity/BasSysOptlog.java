/*
 * Maps one audit entry for a user action: what was done, by which account, from which address,
 * which method ran, the outcome and a detail text. Like the login log, it is a standalone
 * Serializable entity with only the fields shown. Its time converts between text and Date using a
 * second-precision pattern, shared by Spring binding and fastjson output.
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
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 系统操作日志
 */
@Entity
@Table(name = "BAS_SYS_OPTLOG")
public class BasSysOptlog implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYS_OPTLOG")
	@TableGenerator(name = "BAS_SYS_OPTLOG", allocationSize = 20)
	@Column(name = "LOG_ID")
	private Long logId; // 主键
	@Column(name = "OPERATE_NAME")
	private String operateName; // 操作说明
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "OPERATE_TIME")
	private Date operateTime; // 操作时间
	/**
	 * Held as text, whereas the other tables in this package refer to accounts by Long keys.
	 */
	@Column(name = "OPERATE_ACCOUNT")
	private String operateAccount; // 操作人
	@Column(name = "OPERATE_IP")
	private String operateIp; // 操作ip
	@Column(name = "OPERATE_METHOD")
	private String operateMethod; // 调用方法
	/**
	 * Free text, so the outcome values are whatever the writer of the log chooses.
	 */
	@Column(name = "OPERATE_RESULT")
	private String operateResult; // 操作结果
	/**
	 * Marked as a large object so that long parameter dumps or exception traces are not limited to
	 * an ordinary column length. The provider maps it to a CLOB-style column.
	 */
	@Lob
	@Column(name = "OPERATE_DETAIL")
	private String operateDetail; // 操作详情(参数/异常)

	public Long getLogId() {
		return logId;
	}
	public void setLogId(Long logId) {
		this.logId = logId;
	}
	public String getOperateName() {
		return operateName;
	}
	public void setOperateName(String operateName) {
		this.operateName = operateName;
	}
	public Date getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
	public String getOperateAccount() {
		return operateAccount;
	}
	public void setOperateAccount(String operateAccount) {
		this.operateAccount = operateAccount;
	}
	public String getOperateIp() {
		return operateIp;
	}
	public void setOperateIp(String operateIp) {
		this.operateIp = operateIp;
	}
	public String getOperateMethod() {
		return operateMethod;
	}
	public void setOperateMethod(String operateMethod) {
		this.operateMethod = operateMethod;
	}
	public String getOperateResult() {
		return operateResult;
	}
	public void setOperateResult(String operateResult) {
		this.operateResult = operateResult;
	}
	public String getOperateDetail() {
		return operateDetail;
	}
	public void setOperateDetail(String operateDetail) {
		this.operateDetail = operateDetail;
	}
}
