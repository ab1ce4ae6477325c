/*
 * Maps one member row of a confirmer group in WF_CONFIRM_PERSONS_DETIL, using field access. Each
 * row records a single Long user id, its type and its owning group through CONFIRM_ID, plus audit
 * columns whose accessors override BaseEntity. The group link is a plain column, not a JPA
 * relation. Loading a row therefore never loads its group, and deleting a group does not cascade
 * to these rows.
 */
package com.garvarel.imp.workflow.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.entity.BaseEntity;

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
 * Identifiers are drawn from a table generator that reserves blocks of 20, so CONFIRM_DETIL_ID
 * values can have gaps.
 */
@Entity
@Table(name = "WF_CONFIRM_PERSONS_DETIL")
public class WfConfirmPersonsDetil extends BaseEntity {

	/** 主键ID **/
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_CONFIRM_PERSONS")
	@TableGenerator(name = "WF_CONFIRM_PERSONS_DETIL", allocationSize = 20)
	@Column(name = "CONFIRM_DETIL_ID")
	private Long confirmDetilId;// 主键ID
	/**
	 * Holds the CONFIRM_ID of the owning WfConfirmPersons row by value, and the same id may appear
	 * on many detail rows.
	 */
	@Column(name = "CONFIRM_ID")
	private Long confirmId;
	/** 类型  CE代表是确认人,T代表是组 **/
	@Column(name = "USER_TYPE")
	private String userType;// 类型  CE代表是确认人,T代表是组
	/** 用户ID **/
	@Column(name = "USER_ID")
	private Long userId;// 用户ID
	/** 创建人 **/
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;// 创建人
	/** 创建时间 **/
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATE_TIME")
	private Date createTime;// 创建时间
	/** 修改人 **/
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;// 修改人
	/** 修改时间 **/
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;// 修改时间
	/** 是否有效 **/
	@Column(name = "IS_USE")
	private String isUse;// 是否有效


	/**
	 * 主键ID的获取
	 * 
	 * @return
	 */
	public Long getConfirmDetilId() {
		return confirmDetilId;
	}

	public Long getConfirmId() {
		return confirmId;
	}

	/**
	 * 类型  CE代表是确认人,T代表是组的获取
	 * 
	 * @return
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * 用户ID的获取
	 * 
	 * @return
	 */
	public Long getUserId() {
		// Each row holds exactly one Long user id, whereas WfConfirmPersons carries its
		// multi-select confirmers only as a transient String.
		return userId;
	}

	/**
	 * 创建人的获取
	 * 
	 * @return
	 */
	@Override
	public Long getCreateAccount() {
		return createAccount;
	}

	/**
	 * 创建时间的获取
	 * 
	 * @return
	 */
	@Override
	public Date getCreateTime() {
		// The column is stored as a timestamp, but JSON and form binding use yyyy-MM-dd, so a time
		// of 14:30 is dropped from the serialized text.
		return createTime;
	}

	/**
	 * 修改人的获取
	 * 
	 * @return
	 */
	@Override
	public Long getModifyAccount() {
		return modifyAccount;
	}

	/**
	 * 修改时间的获取
	 * 
	 * @return
	 */
	@Override
	public Date getModifyTime() {
		// Modification time follows the same rule as creation time: it is stored with its time of
		// day, and JSON or form text drops it.
		return modifyTime;
	}

	/**
	 * 是否有效的获取
	 * 
	 * @return
	 */
	@Override
	public String getIsUse() {
		return isUse;
	}


	/**
	 * 主键ID的设置
	 */
	public void setConfirmDetilId(Long confirmDetilId) {
		this.confirmDetilId = confirmDetilId;
	}

	public void setConfirmId(Long confirmId) {
		this.confirmId = confirmId;
	}

	/**
	 * 类型  CE代表是确认人,T代表是组的设置
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * 用户ID的设置
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * 创建人的设置
	 */
	@Override
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}

	/**
	 * 创建时间的设置
	 */
	@Override
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 修改人的设置
	 */
	@Override
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

	/**
	 * 修改时间的设置
	 */
	@Override
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * 是否有效的设置
	 */
	@Override
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

}
