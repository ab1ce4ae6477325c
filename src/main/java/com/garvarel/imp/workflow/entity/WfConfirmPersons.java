/*
 * Maps one row of WF_CONFIRM_PERSONS, a named group of confirmers with its confirmation way,
 * enable flag, organisation, audit columns and a flow list, onto a JPA entity that uses field
 * access. Persisted columns are read and written straight through the annotated fields. UserId,
 * UserId_TEXT_ and flowList_TEXT_ are transient and exist only in memory, so whatever code loads
 * or binds the entity has to fill them. The audit getters and setters override BaseEntity methods,
 * so code that works against the base type reads and writes this class's own audit columns.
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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * CONFIRM_ID values come from the table generator WF_CONFIRM_PERSONS, which reserves ids in blocks
 * of 20, so stored ids need not be consecutive and can jump by up to 20 between restarts.
 */
@Entity
@Table(name = "WF_CONFIRM_PERSONS")
public class WfConfirmPersons extends BaseEntity {

	/** 主键ID **/
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_CONFIRM_PERSONS")
	@TableGenerator(name = "WF_CONFIRM_PERSONS", allocationSize = 20)
	@Column(name = "CONFIRM_ID")
	private Long confirmId;// 主键ID
	/**
	 * Group name and remark declare no column length, so schema generation would give them the JPA
	 * default of 255 characters.
	 */
	@Column(name = "GROUP_NAME")
	private String groupName;
	/** 确认方式 **/
	@Column(name = "AFFIRM_WAY")
	private String affirmWay;// 确认方式
	@Column(name = "REMARK")
	private String remark;
	/** 是否有效 **/
	@Column(name = "IS_ENABLE")
	private String isEnable;// 是否有效
	/** 组织机构ID **/
	@Column(name = "ORG_ID")
	private Long orgId;// 组织机构ID
	/** 确认人-多选 **/
	@Transient
	private String UserId;// 确认人-多选
	/** 确认人-多选 的显示数据字典**/
	@Transient
	private String UserId_TEXT_;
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
	/** 流程列表 **/
	@Column(name = "FLOW_LIST")
	private String flowList;// 流程列表
	/** 流程列表 的显示数据字典**/
	@Transient
	private String flowList_TEXT_;

	/**
	 * 主键ID的获取
	 * 
	 * @return
	 */
	public Long getConfirmId() {
		return confirmId;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * 确认方式的获取
	 * 
	 * @return
	 */
	public String getAffirmWay() {
		return affirmWay;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * 是否有效的获取
	 * 
	 * @return
	 */
	public String getIsEnable() {
		return isEnable;
	}

	/**
	 * 组织机构ID的获取
	 * 
	 * @return
	 */
	public Long getOrgId() {
		return orgId;
	}

	/**
	 * 确认人-多选的获取
	 * 
	 * @return
	 */
	public String getUserId() {
		// UserId is transient, so it is null on every freshly loaded entity until a caller sets
		// it.
		return UserId;
	}

	/**
	 * 确认人-多选的显示数据字典的获取
	 * 
	 * @return
	 */
	public String getUserId_TEXT_() {
		// The display text for the selected confirmers is also transient and has to be set
		// separately from UserId.
		return UserId_TEXT_;
	}

	/**
	 * 创建人的获取
	 * 
	 * @return
	 */
	@Override
	public Long getCreateAccount() {
		// The override returns this class's own CREATE_ACCOUNT field, so base-type callers see the
		// mapped column value.
		return createAccount;
	}

	/**
	 * 创建时间的获取
	 * 
	 * @return
	 */
	@Override
	public Date getCreateTime() {
		// The column holds a full timestamp, but fastjson output and Spring form binding use
		// yyyy-MM-dd. A value at 14:30 is therefore serialized without its time, and bound input
		// arrives as midnight.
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
	 * 流程列表的获取
	 * 
	 * @return
	 */
	public String getFlowList() {
		// FLOW_LIST is persisted as one string, while its display text in flowList_TEXT_ is
		// transient and is not restored by loading.
		return flowList;
	}

	/**
	 * 流程列表的显示数据字典的获取
	 * 
	 * @return
	 */
	public String getFlowList_TEXT_() {
		return flowList_TEXT_;
	}

	/**
	 * 主键ID的设置
	 */
	public void setConfirmId(Long confirmId) {
		this.confirmId = confirmId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 确认方式的设置
	 */
	public void setAffirmWay(String affirmWay) {
		this.affirmWay = affirmWay;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 是否有效的设置
	 */
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * 组织机构ID的设置
	 */
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	/**
	 * 确认人-多选的设置
	 */
	public void setUserId(String UserId) {
		// Setting the transient selection changes nothing in the database, because saving this
		// entity alone stores no value for UserId.
		this.UserId = UserId;
	}

	/**
	 * 确认人-多选的显示数据字典的设置
	 */
	public void setUserId_TEXT_(String UserId_TEXT_) {
		this.UserId_TEXT_ = UserId_TEXT_;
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

	/**
	 * 流程列表的设置
	 */
	public void setFlowList(String flowList) {
		this.flowList = flowList;
	}

	/**
	 * 流程列表的显示数据字典的设置
	 */
	public void setFlowList_TEXT_(String flowList_TEXT_) {
		this.flowList_TEXT_ = flowList_TEXT_;
	}
}
