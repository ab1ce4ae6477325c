/*
 * Maps one call to an external interface to a row of BAS_INTERFACE_LOG. Each row copies the
 * interface code and name, the raw request and response text, the calling account and department,
 * and the call time. Because the name is stored as its own column, a log row keeps the name as it
 * was when written. The class implements Serializable directly and does not extend BaseEntity.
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
 * 第三方接口调用日志，一次调用一行
 */
@Entity
@Table(name = "BAS_INTERFACE_LOG")
public class BasInterfaceLog implements Serializable {

	/**
	 * Changing this value breaks deserialisation of instances written with the old one.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per fetch, so ids have gaps and do
	 * not prove call order; callTime does.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_INTERFACE_LOG")
	@TableGenerator(name = "BAS_INTERFACE_LOG", allocationSize = 20)
	@Column(name = "ID")
	private Long id; // 主键
	@Column(name = "INTERFACE_CODE")
	private String interfaceCode; // 接口编码(BAS_INTERFACE_INFO)
	@Column(name = "INTERFACE_NAME")
	private String interfaceName; // 接口名称
	@Lob
	@Column(name = "REQUEST_PARAMS")
	private String requestParams; // 请求参数
	@Lob
	@Column(name = "RESPONSE_RESULT")
	private String responseResult; // 返回结果
	/**
	 * applyPerson and applyDept are bare ids with no mapped relation, so loading a log row does
	 * not load the account or department.
	 */
	@Column(name = "APPLY_PERSON")
	private Long applyPerson; // 调用人账号
	@Column(name = "APPLY_DEPT")
	private Long applyDept; // 调用人部门
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CALL_TIME")
	private Date callTime; // 调用时间

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getInterfaceCode() {
		return interfaceCode;
	}
	public void setInterfaceCode(String interfaceCode) {
		this.interfaceCode = interfaceCode;
	}
	public String getInterfaceName() {
		return interfaceName;
	}
	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}
	public String getRequestParams() {
		return requestParams;
	}
	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}
	public String getResponseResult() {
		return responseResult;
	}
	public void setResponseResult(String responseResult) {
		this.responseResult = responseResult;
	}
	public Long getApplyPerson() {
		return applyPerson;
	}
	public void setApplyPerson(Long applyPerson) {
		this.applyPerson = applyPerson;
	}
	public Long getApplyDept() {
		return applyDept;
	}
	public void setApplyDept(Long applyDept) {
		this.applyDept = applyDept;
	}
	public Date getCallTime() {
		return callTime;
	}
	public void setCallTime(Date callTime) {
		this.callTime = callTime;
	}
}
