/*
 * JPA entity for PUB_CONTACT_ACCOUNT, a payee account of a contact unit. It is a separate table
 * from PubContactOrgAccount, and PubContactOrg's transient account list holds PubContactOrgAccount
 * rows, not rows of this type.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 往来单位收款账户。
 */
@Entity
@Table(name = "PUB_CONTACT_ACCOUNT")
public class PubContactAccount extends BaseEntity {

	/** 账户ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ACCOUNT")
	@TableGenerator(name = "PUB_CONTACT_ACCOUNT", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 所属单位(PUB_CONTACT_ORG) */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 户名 */
	@Column(name = "ACCOUNT_NAME")
	private String accountName;

	/** 开户行 */
	@Column(name = "BANK_NAME")
	private String bankName;

	/** 银行账号 */
	@Column(name = "BANK_ACCOUNT")
	private String bankAccount;

	/** 备注 */
	@Column(name = "MEMO")
	private String memo;

	/**
	 * The id comes from a table generator in blocks of 20, so values can skip.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * contactOrgId is a bare Long column, not a mapped relation, and it is the only link to the
	 * unit.
	 */
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	/**
	 * bankAccount is a String, so leading zeros are kept as given.
	 */
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
