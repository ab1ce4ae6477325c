/*
 * Supplies the audit columns shared by entities that extend it: a validity flag, creator and
 * modifier account ids, and creation and modification times. As a mapped superclass it has no
 * table of its own, so each subclass stores these fields in its own table. Both times are
 * formatted date-only for binding and JSON.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 实体公共字段
 */
@MappedSuperclass
public class BaseEntity {

	
	/**
	 * 是否有效
	 */
	@Column(name="IS_USE")
	private String isUse;
	
	/**
	 * 创建者
	 */
	@Column(name="CREATE_ACCOUNT")
	private Long createAccount;
	
	/**
	 * 创建时间
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name="CREATE_TIME")
	private Date createTime;

	/**
	 * 最近修改者
	 */
	@Column(name="MODIFY_ACCOUNT")
	private Long modifyAccount;

	/**
	 * 最近修改时间
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name="MODIFY_TIME")
	private Date modifyTime;

	public String getIsUse() {
		return isUse;
	}

	public Long getCreateAccount() {
		return createAccount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Long getModifyAccount() {
		return modifyAccount;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
}
