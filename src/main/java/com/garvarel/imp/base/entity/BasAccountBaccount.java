/*
 * Holds one link row from a bank account to an account subject, tagged with the subject type. Both
 * ids are plain Long columns rather than JPA relationships, so saving or loading this entity
 * neither fetches nor checks the referenced bank account or subject rows. The hand-written
 * accessors only read or write the matching field.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 银行账户对应会计科目：每个银行账户按科目类型(资产/负债)各对应一个科目
 */
@Entity
@Table(name = "BAS_ACCOUNT_BACCOUNT")
public class BasAccountBaccount extends BaseEntity {

	/**
	 * Ids come from this entity's own table generator in blocks of 20, so they are unique but may
	 * have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ACCOUNT_BACCOUNT")
	@TableGenerator(name = "BAS_ACCOUNT_BACCOUNT", allocationSize = 20)
	@Column(name = "ACCOUNT_BACCOUNT_ID")
	private Long accountBaccountId; // 主键
	@Column(name = "BANK_ACCOUNT_ID")
	private Long bankAccountId; // 银行账户(BAS_BANK_ACCOUNT)
	@Column(name = "ACCOUNT_ID")
	private Long accountId; // 会计科目(BAS_ACCOUNT)
	@Column(name = "PK_SUBJTYPE")
	private String pkSubjtype; // 科目类型(B_FM_ACCOUNT_TYPE)
	@Column(name = "REMARK")
	private String remark; // 备注

	public Long getAccountBaccountId() {
		return accountBaccountId;
	}
	public void setAccountBaccountId(Long accountBaccountId) {
		this.accountBaccountId = accountBaccountId;
	}
	public Long getBankAccountId() {
		return bankAccountId;
	}
	public void setBankAccountId(Long bankAccountId) {
		this.bankAccountId = bankAccountId;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}
	public String getPkSubjtype() {
		return pkSubjtype;
	}
	public void setPkSubjtype(String pkSubjtype) {
		this.pkSubjtype = pkSubjtype;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
