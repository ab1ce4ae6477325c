/*
 * Maps GM_INFO_PRAISE, a single table that holds both the likes and the favourites an account
 * gives an info item. Rows are told apart by praiseType, and isPraise marks whether the action is
 * currently on. The account's org and dept are copied onto the row next to the account id, and
 * every link is a plain Long id.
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
 * 信息点赞/收藏
 * praiseType：1点赞 2收藏；isPraise 为 Y 表示已点赞(已收藏)
 */
@Entity
@Table(name="GM_INFO_PRAISE")
public class GmInfoPraise extends BaseEntity {
	/**
	 * Keys come from the GM_INFO_PRAISE table generator, reserved 20 at a time.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GM_INFO_PRAISE")
	@TableGenerator(name = "GM_INFO_PRAISE", allocationSize = 20)
	@Column(name="PRAISE_ID")
	private Long praiseId;
	@Column(name="INFO_ID")
	private Long infoId; // GM_INFO_CONTENT.INFO_ID
	@Column(name="ACCOUNT_ID")
	private Long accountId;
	@Column(name="ORG_ID")
	private Long orgId;
	@Column(name="DEPT_ID")
	private Long deptId;
	/**
	 * Stored as a string code, so queries must compare it as text. A lookup that leaves it out
	 * mixes likes with favourites.
	 */
	@Column(name="PRAISE_TYPE")
	private String praiseType;
	@Column(name="IS_PRAISE")
	private String isPraise;

	public Long getPraiseId() {
		return praiseId;
	}

	public void setPraiseId(Long praiseId) {
		this.praiseId = praiseId;
	}

	public Long getInfoId() {
		return infoId;
	}

	public void setInfoId(Long infoId) {
		this.infoId = infoId;
	}

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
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

	public String getPraiseType() {
		return praiseType;
	}

	public void setPraiseType(String praiseType) {
		this.praiseType = praiseType;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
}
