/*
 * JPA mapping of the engine's process definition table. The id has no generator, so an entity must
 * already carry processDefId before it is stored; loading and merging existing rows therefore work
 * directly. The whole definition XML sits in a @Lob column next to its code, name, state and
 * version. The create and update times use one pattern for both request binding and JSON output.
 */
package com.garvarel.imp.workflow.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 流程定义表，由工作流引擎写入；主键由引擎生成(PrimaryKeyUtil "BusinessUsiFlow")，
 * 此处只读取和修改已有行。CURRENTSTATE：0 未发布，3 已发布，其他为修改中。
 * 属性名与引擎的 ProcessDefine 一致。
 */
@Entity
@Table(name = "WF_PROCESSDEFINE")
public class WfProcessdefine implements Serializable {

	/** 流程定义ID */
	@Id
	@Column(name = "PROCESSDEFID")
	private Long processDefId;

	/** 流程编码 */
	@Column(name = "PROCESSDEFNAME")
	private String processDefName;

	/** 流程中文名 */
	@Column(name = "PROCESSCHNAME")
	private String processCHName;

	/** 流程说明 */
	@Column(name = "DESCRIPTION")
	private String description;

	/** 当前状态 */
	@Column(name = "CURRENTSTATE")
	private Integer currentState;

	/** 版本标志 */
	@Column(name = "VERSIONSIGN")
	private String versionSign;

	/** 周期 */
	@Column(name = "LIMITTIME")
	private Long limitTime;

	/** 流程定义内容(XML) */
	@Lob
	@Column(name = "PROCESSDEFCONTENT")
	private String processDefContent;

	/** 创建时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATETIME")
	private Date createTime;

	/** 创建人 */
	@Column(name = "CREATOR")
	private String creator;

	/** 更新时间 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "UPDATETIME")
	private Date updateTime;

	/** 更新人 */
	@Column(name = "UPDATOR")
	private String updator;

	public Long getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(Long processDefId) {
		this.processDefId = processDefId;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public void setProcessDefName(String processDefName) {
		this.processDefName = processDefName;
	}

	/**
	 * By JavaBean naming, getProcessCHName gives the property "processCHName", so JSON and bean
	 * copies keep the capital CH.
	 */
	public String getProcessCHName() {
		return processCHName;
	}

	public void setProcessCHName(String processCHName) {
		this.processCHName = processCHName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The state is an Integer, so an unset value is null, which is different from 0.
	 */
	public Integer getCurrentState() {
		return currentState;
	}

	public void setCurrentState(Integer currentState) {
		this.currentState = currentState;
	}

	public String getVersionSign() {
		return versionSign;
	}

	public void setVersionSign(String versionSign) {
		this.versionSign = versionSign;
	}

	public Long getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Long limitTime) {
		this.limitTime = limitTime;
	}

	/**
	 * The definition holds the full XML, for example a <ProcessDefine> with <Activitys> and
	 * <Transitions> as the test in this document inserts.
	 */
	public String getProcessDefContent() {
		return processDefContent;
	}

	public void setProcessDefContent(String processDefContent) {
		this.processDefContent = processDefContent;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The creator and updater are stored as strings (the test inserts 'admin'), not as account
	 * ids.
	 */
	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdator() {
		return updator;
	}

	public void setUpdator(String updator) {
		this.updator = updator;
	}

}
