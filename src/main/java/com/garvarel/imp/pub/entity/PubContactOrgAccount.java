/*
 * JPA entity for PUB_CONTACT_ORG_ACCOUNT, one bank account of a contact unit, with its status and
 * Y/N flags. It carries a transient list of PubOrgConAccountRelation rows submitted with the
 * account, and JPA neither loads nor saves that list. The account belongs to a unit only through
 * contactOrgId, and PubContactOrg's own transient account list holds rows of this type.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 往来单位银行账户。STATUS：0 无效，1 有效，2 随单位新增；IS_DEFAULT_ACCOUNT 标记单位的默认账户。
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_ACCOUNT")
public class PubContactOrgAccount extends BaseEntity {

	/** 账户ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_ACCOUNT")
	@TableGenerator(name = "PUB_CONTACT_ORG_ACCOUNT", allocationSize = 20)
	@Column(name = "ORG_ACCOUNT_ID")
	private Long orgAccountId;

	/** 所属单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 外部系统账户联合键 */
	@Column(name = "ORG_ACCOUNT_ID_ZC")
	private String orgAccountIdZc;

	/** 收款户名 */
	@Column(name = "PAYEE_NAME")
	private String payeeName;

	/** 银行 */
	@Column(name = "BANK_TYPE")
	private String bankType;

	/** 开户行名称 */
	@Column(name = "ORG_OPEN_BANK")
	private String orgOpenBank;

	/** 联行号 */
	@Column(name = "ORG_UNIONPAY_NO")
	private String orgUnionpayNo;

	/** 账户类型 */
	@Column(name = "ACCOUNT_TYPE")
	private String accountType;

	/** 银行账号 */
	@Column(name = "ORG_BANK_ACCOUNT")
	private String orgBankAccount;

	/** 备注 */
	@Column(name = "MEMO")
	private String memo;

	/** 账户状态 */
	@Column(name = "STATUS")
	private String status;

	/** 是否默认账户 Y/N */
	@Column(name = "IS_DEFAULT_ACCOUNT")
	private String isDefaultAccount;

	/** 是否销户 Y/N */
	@Column(name = "IS_CANCELLATION_ACCOUNT")
	private String isCancellationAccount;

	/** 是否适用全部合同 Y/N */
	@Column(name = "IS_ALL_CON")
	private String isAllCon;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	/** 随账户一起提交保存的合同关联 */
	@Transient
	private List<PubOrgConAccountRelation> dataList;

	/**
	 * orgAccountId comes from a table generator in blocks of 20, so ids can skip and are null
	 * until first save.
	 */
	public Long getOrgAccountId() {
		return orgAccountId;
	}

	public void setOrgAccountId(Long orgAccountId) {
		this.orgAccountId = orgAccountId;
	}

	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	/**
	 * orgAccountIdZc is a String key from the outside system, kept apart from the Long id.
	 */
	public String getOrgAccountIdZc() {
		return orgAccountIdZc;
	}

	public void setOrgAccountIdZc(String orgAccountIdZc) {
		this.orgAccountIdZc = orgAccountIdZc;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getOrgOpenBank() {
		return orgOpenBank;
	}

	public void setOrgOpenBank(String orgOpenBank) {
		this.orgOpenBank = orgOpenBank;
	}

	public String getOrgUnionpayNo() {
		return orgUnionpayNo;
	}

	public void setOrgUnionpayNo(String orgUnionpayNo) {
		this.orgUnionpayNo = orgUnionpayNo;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getOrgBankAccount() {
		return orgBankAccount;
	}

	/**
	 * The account number is a String, so leading zeros and separators are kept exactly as given.
	 */
	public void setOrgBankAccount(String orgBankAccount) {
		this.orgBankAccount = orgBankAccount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * status holds the text 0, 1 or 2, not a number, so compare it as a string.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsDefaultAccount() {
		return isDefaultAccount;
	}

	/**
	 * Nothing here keeps a single default per unit: setting Y on one account does not clear the
	 * flag on the unit's other accounts.
	 */
	public void setIsDefaultAccount(String isDefaultAccount) {
		this.isDefaultAccount = isDefaultAccount;
	}

	public String getIsCancellationAccount() {
		return isCancellationAccount;
	}

	/**
	 * isCancellationAccount and isAllCon are Y/N text flags kept apart from status; no setter
	 * changes another field.
	 */
	public void setIsCancellationAccount(String isCancellationAccount) {
		this.isCancellationAccount = isCancellationAccount;
	}

	public String getIsAllCon() {
		return isAllCon;
	}

	public void setIsAllCon(String isAllCon) {
		this.isAllCon = isAllCon;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	/**
	 * workflowStatus and processinstid are independent Longs that stay null until set.
	 */
	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public List<PubOrgConAccountRelation> getDataList() {
		return dataList;
	}

	/**
	 * dataList is transient: it is null after a load and is not stored when the account is saved,
	 * so the relation rows need their own save.
	 */
	public void setDataList(List<PubOrgConAccountRelation> dataList) {
		this.dataList = dataList;
	}

}
