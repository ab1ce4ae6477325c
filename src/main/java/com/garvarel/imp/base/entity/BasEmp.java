/*
 * Maps an employee login account to a row of BAS_EMP, covering identity and login name, three
 * password digests, status flags, organisational links, a bound mobile device and lockout
 * counters. Fastjson skips the digest fields when writing JSON. The date fields use one
 * second-precision pattern for both form binding and JSON. Three transient fields carry display
 * names that are never saved. The class itself holds only state.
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
 * 员工(登录用户)
 * The password digests are kept out of JSON output.
 */
@Entity
@Table(name = "BAS_EMP")
public class BasEmp implements Serializable {

	/**
	 * Needed because the class implements Serializable directly rather than extending BaseEntity.
	 * Changing the value breaks deserialising instances written with the old one.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that hands out 20 values per fetch, so consecutive employees
	 * need not get consecutive ids.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMP")
	@TableGenerator(name = "BAS_EMP", allocationSize = 20)
	@Column(name = "EMP_ID")
	private Long empId; // 员工主键
	@Column(name = "EMP_CODE")
	private String empCode; // 员工编号
	@Column(name = "EMP_NAME")
	private String empName; // 员工姓名
	@Column(name = "LOGIN_NAME")
	private String loginName; // 登录名
	/**
	 * serialize = false only affects fastjson output. The digest is still loaded from and written
	 * to the LOGIN_PASSWORD column, and other JSON serializers do not read this annotation.
	 */
	@JSONField(serialize = false)
	@Column(name = "LOGIN_PASSWORD")
	private String loginPassword; // 登录密码(摘要)
	@JSONField(serialize = false)
	@Column(name = "LOGIN_PASSWORD_TWICE")
	private String loginPasswordTwice; // 二次密码(摘要)
	/**
	 * The trade password digest is likewise left out of fastjson output while remaining a
	 * persisted column.
	 */
	@JSONField(serialize = false)
	@Column(name = "TRADE_PASS_WORD")
	private String tradePassWord; // 交易密码(摘要)
	/**
	 * The pattern is given twice so that Spring request binding and fastjson output agree; a
	 * submitted value in a different layout fails to bind.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "PW_UPDATE_TIME")
	private Date pwUpdateTime; // 密码修改时间
	@Column(name = "STATUS")
	private String status; // 状态 01/02启用 03注销
	/**
	 * isUse is a Y/N flag stored apart from status, so the two can be changed independently of
	 * each other.
	 */
	@Column(name = "IS_USE")
	private String isUse; // 是否有效 Y/N
	@Column(name = "DISPLAY_NO")
	private Long displayNo; // 排序号
	/**
	 * orgId and deptId place an internal employee, while contactOrgId and hrEmpId are kept as
	 * further links. All four are bare ids with no JPA relation, so nothing here loads or checks
	 * the rows they refer to.
	 */
	@Column(name = "ORG_ID")
	private Long orgId; // 所属组织机构
	@Column(name = "DEPT_ID")
	private Long deptId; // 所属部门
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId; // 所属往来单位(外部人员)
	@Column(name = "HR_EMP_ID")
	private Long hrEmpId; // 人事档案员工
	@Column(name = "WORKSTATION")
	private String workstation; // 岗位
	@Column(name = "MOBILEPHONE")
	private String mobilephone; // 手机号
	@Column(name = "IS_VISUAL")
	private String isVisual; // 是否可见
	@Column(name = "IS_APP")
	private String isApp; // 是否有手机端权限 Y/N
	/**
	 * imei and deviceMode hold a single bound device per employee, so binding another phone
	 * overwrites both values.
	 */
	@Column(name = "IMEI")
	private String imei; // 绑定的手机串号
	@Column(name = "DEVICE_MODE")
	private String deviceMode; // 绑定的手机型号
	@Column(name = "CA_ID")
	private String caId; // 证书唯一号
	/**
	 * lockCount and lockTime are plain stored values. Nothing in this class increments the count,
	 * resets it or compares the time against a lock period.
	 */
	@Column(name = "LOCK_COUNT")
	private Long lockCount; // 连续登录失败次数
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "LOCK_TIME")
	private Date lockTime; // 锁定时间
	@Transient
	private String orgId_TEXT_; // 组织机构名称
	@Transient
	private String deptId_TEXT_; // 部门名称
	@Transient
	private String contactOrgId_TEXT_; // 往来单位名称

	public Long getEmpId() {
		return empId;
	}
	public void setEmpId(Long empId) {
		this.empId = empId;
	}
	public String getEmpCode() {
		return empCode;
	}
	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}
	public String getLoginPasswordTwice() {
		return loginPasswordTwice;
	}
	public void setLoginPasswordTwice(String loginPasswordTwice) {
		this.loginPasswordTwice = loginPasswordTwice;
	}
	public String getTradePassWord() {
		return tradePassWord;
	}
	public void setTradePassWord(String tradePassWord) {
		this.tradePassWord = tradePassWord;
	}
	public Date getPwUpdateTime() {
		return pwUpdateTime;
	}
	public void setPwUpdateTime(Date pwUpdateTime) {
		this.pwUpdateTime = pwUpdateTime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getDeptId() {
		return deptId;
	}
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	public Long getContactOrgId() {
		return contactOrgId;
	}
	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}
	public Long getHrEmpId() {
		return hrEmpId;
	}
	public void setHrEmpId(Long hrEmpId) {
		this.hrEmpId = hrEmpId;
	}
	public String getWorkstation() {
		return workstation;
	}
	public void setWorkstation(String workstation) {
		this.workstation = workstation;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public String getIsVisual() {
		return isVisual;
	}
	public void setIsVisual(String isVisual) {
		this.isVisual = isVisual;
	}
	public String getIsApp() {
		return isApp;
	}
	public void setIsApp(String isApp) {
		this.isApp = isApp;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getDeviceMode() {
		return deviceMode;
	}
	public void setDeviceMode(String deviceMode) {
		this.deviceMode = deviceMode;
	}
	public String getCaId() {
		return caId;
	}
	public void setCaId(String caId) {
		this.caId = caId;
	}
	public Long getLockCount() {
		return lockCount;
	}
	public void setLockCount(Long lockCount) {
		this.lockCount = lockCount;
	}
	public Date getLockTime() {
		return lockTime;
	}
	public void setLockTime(Date lockTime) {
		this.lockTime = lockTime;
	}
	public String getOrgId_TEXT_() {
		return orgId_TEXT_;
	}
	public void setOrgId_TEXT_(String orgId_TEXT_) {
		this.orgId_TEXT_ = orgId_TEXT_;
	}
	public String getDeptId_TEXT_() {
		return deptId_TEXT_;
	}
	public void setDeptId_TEXT_(String deptId_TEXT_) {
		this.deptId_TEXT_ = deptId_TEXT_;
	}
	public String getContactOrgId_TEXT_() {
		return contactOrgId_TEXT_;
	}
	public void setContactOrgId_TEXT_(String contactOrgId_TEXT_) {
		this.contactOrgId_TEXT_ = contactOrgId_TEXT_;
	}
}
