/*
 * JPA entity for one row of SYS_EXTERNAL_ACCOUNT_APPLY, an application for an external account.
 * Each row holds the applicant's details, the requested account type and status, an expiry date,
 * audit fields and a link to a workflow process instance. The @Id sits on a getter, so JPA uses
 * property access and reads the column mappings from the getters. The annotations on the fields
 * only control how dates are bound from web forms and written by fastjson.
 * SysExternalAccountApplyService loads and saves rows through SysExternalAccountApplyDao and
 * soft-deletes them by setting isUse to N. Its list query filters rows on processinstid or
 * workflowStatus.
 */
package com.garvarel.imp.sys.entity;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * The persistent class for the SYS_EXTERNAL_ACCOUNT_APPLY database table.
 * 
 */
@Entity
@Table(name = "SYS_EXTERNAL_ACCOUNT_APPLY")
public class SysExternalAccountApply  implements Serializable {

	/**
	 * Primary key; it stays null until the first save, when the table generator assigns a value.
	 */
	private Long externalAccountApplyId;
	private String applyPersonName;
	private Long applyPersonId;
	private Long managerAccountId;
	private Long createAccount;
	/**
	 * Form input is parsed and JSON is written as yyyy-MM-dd, while the column is mapped as
	 * TIMESTAMP. A value bound from a form therefore holds midnight of that day, and any time part
	 * is left out of JSON output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date createTime;
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date modifyTime;
	/**
	 * One-character flag; the delete service sets it to "N" instead of removing the row.
	 */
	private String isUse;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date applyTime;
	private String accountType;
	private String managerType;
	private String applyPersonPhone;
	private String remarks;
	private String openingInstructions;
	/**
	 * Numeric account status; the column allows at most two digits.
	 */
	private Long accountStatus;
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	private Date accountExpiryDate;
	private Long accountBelong;
	/**
	 * Workflow process instance id. On delete, the service uses it to clear pending message items.
	 * The list query matches it against the ids of processes already dealt with.
	 */
	private Long processinstid;
	/**
	 * When no flowDone filter is given, the list query shows only rows whose value is '3'.
	 */
	private String workflowStatus;

	/**
	 * JPA needs a no-argument constructor to build instances from query results.
	 */
	public SysExternalAccountApply() {
	}
	
	/**
	 * Ids come from the table generator named SYS_EXTERNAL_ACCOUNT_APPLY. With allocationSize 20,
	 * the provider reserves ids in blocks of 20, so one generator update covers up to 20 inserts.
	 * Reserved ids that are not used are skipped, so gaps in the sequence are expected.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SYS_EXTERNAL_ACCOUNT_APPLY")
	@TableGenerator(name = "SYS_EXTERNAL_ACCOUNT_APPLY", allocationSize = 20)
	@Column(name="EXTERNAL_ACCOUNT_APPLY_ID", nullable=false, precision=10, scale=0,length=22)
	public Long getExternalAccountApplyId() {
		return externalAccountApplyId;
	}
	public void setExternalAccountApplyId(Long externalAccountApplyId) {
		this.externalAccountApplyId = externalAccountApplyId;
	}

	@Column(name="APPLY_PERSON_NAME", nullable=true, length=200)
	public String getApplyPersonName() {
		return applyPersonName;
	}
	public void setApplyPersonName(String applyPersonName) {
		this.applyPersonName = applyPersonName;
	}
	
	@Column(name="APPLY_PERSON_ID", nullable=true, precision=10, scale=0,length=22)
	public Long getApplyPersonId() {
		return applyPersonId;
	}
	public void setApplyPersonId(Long applyPersonId) {
		this.applyPersonId = applyPersonId;
	}
	
	@Column(name="MANAGER_ACCOUNT_ID", nullable=true, precision=10, scale=0,length=22)
	public Long getManagerAccountId() {
		return managerAccountId;
	}
	public void setManagerAccountId(Long managerAccountId) {
		this.managerAccountId = managerAccountId;
	}
	
	@Column(name="CREATE_ACCOUNT", nullable=true, precision=10, scale=0,length=22)
	public Long getCreateAccount() {
		return createAccount;
	}
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	
	/**
	 * TIMESTAMP stores both date and time, unlike the yyyy-MM-dd format used for binding and JSON.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="CREATE_TIME", nullable=true, length=7)
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	@Column(name="MODIFY_ACCOUNT", nullable=true, precision=10, scale=0,length=22)
	public Long getModifyAccount() {
		return modifyAccount;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="MODIFY_TIME", nullable=true, length=7)
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Column(name="IS_USE", nullable=true, length=1)
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="APPLY_TIME", nullable=true, length=7)
	public Date getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}
	
	@Column(name="ACCOUNT_TYPE", nullable=true, length=32)
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	
	@Column(name="MANAGER_TYPE", nullable=true, length=32)
	public String getManagerType() {
		return managerType;
	}
	public void setManagerType(String managerType) {
		this.managerType = managerType;
	}
	
	@Column(name="APPLY_PERSON_PHONE", nullable=true, length=32)
	public String getApplyPersonPhone() {
		return applyPersonPhone;
	}
	public void setApplyPersonPhone(String applyPersonPhone) {
		this.applyPersonPhone = applyPersonPhone;
	}
	
	@Column(name="REMARKS", nullable=true, length=400)
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	/**
	 * Free text of up to 4000 characters, ten times the length allowed for remarks.
	 */
	@Column(name="OPENING_INSTRUCTIONS", nullable=true, length=4000)
	public String getOpeningInstructions() {
		return openingInstructions;
	}
	public void setOpeningInstructions(String openingInstructions) {
		this.openingInstructions = openingInstructions;
	}
	
	@Column(name="ACCOUNT_STATUS", nullable=true, precision=2, scale=0,length=22)
	public Long getAccountStatus() {
		return accountStatus;
	}
	public void setAccountStatus(Long accountStatus) {
		this.accountStatus = accountStatus;
	}
	
	/**
	 * Stored as TIMESTAMP like the other dates; a value bound from a form lands on midnight of the
	 * given day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="ACCOUNT_EXPIRY_DATE", nullable=true, length=7)
	public Date getAccountExpiryDate() {
		return accountExpiryDate;
	}
	public void setAccountExpiryDate(Date accountExpiryDate) {
		this.accountExpiryDate = accountExpiryDate;
	}
	
	@Column(name="ACCOUNT_BELONG", nullable=true, precision=10, scale=0,length=22)
	public Long getAccountBelong() {
		return accountBelong;
	}
	public void setAccountBelong(Long accountBelong) {
		this.accountBelong = accountBelong;
	}
	
	@Column(name="PROCESSINSTID", nullable=true, precision=10, scale=0,length=22)
	public Long getProcessinstid() {
		return processinstid;
	}
	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}
	
	@Column(name="WORKFLOW_STATUS", nullable=true, length=32)
	public String getWorkflowStatus() {
		return workflowStatus;
	}
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	

}
