/*
 * Maps one bank account of an organisation to the BAS_BANK_ACCOUNT table through JPA, with its key
 * drawn from a table-based generator. Stored columns link the account to its organisation, bank,
 * accounting subject and city by numeric or string ids. Four transient fields carry display names.
 * They are not saved, and they stay null after a load until set through their setters. Dates bind
 * from request parameters and serialize to JSON as day-only text.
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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 单位银行账户
 */
@Entity
@Table(name = "BAS_BANK_ACCOUNT")
public class BasBankAccount extends BaseEntity {

	/**
	 * Ids come from a generator table in blocks of 20 held in memory, so saved ids need not be
	 * consecutive, and a restart can skip the unused rest of a block.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_BANK_ACCOUNT")
	@TableGenerator(name = "BAS_BANK_ACCOUNT", allocationSize = 20)
	@Column(name = "BANK_ACCOUNT_ID")
	private Long bankAccountId; // 主键
	@Column(name = "ORG_ID")
	private Long orgId; // 所属单位
	@Column(name = "BANK_ID")
	private Long bankId; // 开户银行(BAS_BANK)
	@Column(name = "BANK_ACCOUNT_NO")
	private String bankAccountNo; // 开户行编码,保存时取银行编码
	@Column(name = "ACCOUNT_NO")
	private String accountNo; // 银行账号
	@Column(name = "ACCOUNT_NAME")
	private String accountName; // 账户名称
	@Column(name = "ACCOUNT_TYPE")
	private String accountType; // 账户类型
	@Column(name = "ACCOUNT_USE")
	private String accountUse; // 账户用途(字典ACCOUNT_USE)
	/**
	 * Spring binds request text in the yyyy-MM-dd pattern, and fastjson writes the value back in
	 * the same pattern, so any time of day held in the Date is dropped from JSON output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "ACCOUNT_DATE")
	private Date accountDate; // 开户日期
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 会计科目(BAS_ACCOUNT)
	@Column(name = "CITY")
	private String city; // 开户城市(PUB_AREA主键)
	/**
	 * Stored as free text; the entity does not restrict it to Y or N.
	 */
	@Column(name = "IS_ENABLE")
	private String isEnable; // 是否启用 Y/N
	/**
	 * bankName and bankId_TEXT_ are separate transient fields that both carry a bank name; neither
	 * is written to the table or filled by this class.
	 */
	@Transient
	private String bankName; // 开户银行名称
	@Transient
	private String accountId_TEXT_; // 会计科目名称
	@Transient
	private String bankId_TEXT_; // 开户银行名称
	@Transient
	private String city_TEXT_; // 开户城市全称

	public Long getBankAccountId() {
		return bankAccountId;
	}
	public void setBankAccountId(Long bankAccountId) {
		this.bankAccountId = bankAccountId;
	}
	public Long getOrgId() {
		return orgId;
	}
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public Long getBankId() {
		return bankId;
	}
	public void setBankId(Long bankId) {
		this.bankId = bankId;
	}
	public String getBankAccountNo() {
		return bankAccountNo;
	}
	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}
	public String getAccountNo() {
		return accountNo;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getAccountUse() {
		return accountUse;
	}
	public void setAccountUse(String accountUse) {
		this.accountUse = accountUse;
	}
	public Date getAccountDate() {
		return accountDate;
	}
	public void setAccountDate(Date accountDate) {
		this.accountDate = accountDate;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getAccountId_TEXT_() {
		return accountId_TEXT_;
	}
	public void setAccountId_TEXT_(String accountId_TEXT_) {
		this.accountId_TEXT_ = accountId_TEXT_;
	}
	public String getBankId_TEXT_() {
		return bankId_TEXT_;
	}
	public void setBankId_TEXT_(String bankId_TEXT_) {
		this.bankId_TEXT_ = bankId_TEXT_;
	}
	public String getCity_TEXT_() {
		return city_TEXT_;
	}
	public void setCity_TEXT_(String city_TEXT_) {
		this.city_TEXT_ = city_TEXT_;
	}
}
