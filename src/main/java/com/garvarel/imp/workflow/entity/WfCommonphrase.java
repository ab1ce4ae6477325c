/*
 * JPA entity for one approval phrase: its text, whether it is shared or personal, its owning
 * account and a sort number. Shared columns come from BaseEntity. The class has no behaviour
 * beyond its getters and setters.
 */
package com.garvarel.imp.workflow.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 审批常用语：PHRASE_TYPE 1 为公共常用语，2 为个人常用语(属于 ACCOUNT_ID)；DISPLAY_NO 为个人排序号。
 */
@Entity
@Table(name = "WF_COMMONPHRASE")
public class WfCommonphrase extends BaseEntity {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_COMMONPHRASE")
	@TableGenerator(name = "WF_COMMONPHRASE", allocationSize = 20)
	@Column(name = "PHRASE_ID")
	private Long phraseId;

	/** 常用语内容 */
	@Column(name = "COMMON_PHRASE")
	private String commonPhrase;

	/** 类型：1公共 2个人 */
	@Column(name = "PHRASE_TYPE")
	private String phraseType;

	/** 所属账号 */
	@Column(name = "ACCOUNT_ID")
	private Long accountId;

	/** 排序号 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	public Long getPhraseId() {
		return phraseId;
	}

	public void setPhraseId(Long phraseId) {
		this.phraseId = phraseId;
	}

	public String getCommonPhrase() {
		return commonPhrase;
	}

	public void setCommonPhrase(String commonPhrase) {
		this.commonPhrase = commonPhrase;
	}

	/**
	 * The type is the string "1" or "2", not a number.
	 */
	public String getPhraseType() {
		return phraseType;
	}

	public void setPhraseType(String phraseType) {
		this.phraseType = phraseType;
	}

	/**
	 * The owning account only matters for type "2" rows, which are the personal phrases.
	 */
	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	/**
	 * The sort number is a Long, so it may be null when no order was given.
	 */
	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
}
