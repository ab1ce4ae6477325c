/*
 * JPA entity that registers a workflow under a business category. It is a plain property holder
 * with no behaviour of its own. Ids come from a table generator that reserves 20 values per
 * allocation, so inserted ids need not be consecutive. businessTypeName is transient: it is never
 * read from or written to the table, and a caller must set it for display.
 */
package com.garvarel.imp.workflow.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 业务流程：流程在业务类别(STF_BUSINESS_TYPE)下的登记信息。DESIGN_NAME 为流程编码
 * (=WF_PROCESSDEFINE.PROCESSDEFNAME，形如 flow.12)，FLOW_NAME 为流程中文名。
 */
@Entity
@Table(name = "STF_BUSINESS_PROCESS")
public class StfBusinessProcess implements Serializable {

	/** 主键 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "STF_BUSINESS_PROCESS")
	@TableGenerator(name = "STF_BUSINESS_PROCESS", allocationSize = 20)
	@Column(name = "RES_ID")
	private Long id;

	/** 流程名称 */
	@Column(name = "FLOW_NAME")
	private String text;

	/** 流程编码 */
	@Column(name = "DESIGN_NAME")
	private String designName;

	/** 流程类型：flow 主流程，subflow 子流程，feiflow 自由流程 */
	@Column(name = "TYPE")
	private String type;

	/** 业务类别(STF_BUSINESS_TYPE.RES_ID) */
	@Column(name = "BUSINESS_TYPE_ID")
	private Long businessTypeId;

	/** 排序 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	/** 备注 */
	@Column(name = "MEMO")
	private String memo;

	/** 共享方式：1全部共享 2局部共享 3隐藏(不共享) */
	@Column(name = "SHARE_TYPE")
	private String shareType;

	/** 授权机构ID，逗号分隔 */
	@Column(name = "APPLY_ORGS")
	private String applyOrgs;

	/** 创建人账号ID */
	@Column(name = "RES_CREATOR")
	private String resCreator;

	/** 业务类别名称，仅用于展示 */
	@Transient
	private String businessTypeName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * The property is called text but holds FLOW_NAME. Getter-based conversion such as
	 * ReflectUtil.beanToMap therefore exposes the flow name under the key "text".
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDesignName() {
		return designName;
	}

	public void setDesignName(String designName) {
		this.designName = designName;
	}

	/**
	 * The setter accepts any string. The values listed on the field are not enforced here, and the
	 * test in this document stores 'appJobsTest'.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getBusinessTypeId() {
		return businessTypeId;
	}

	public void setBusinessTypeId(Long businessTypeId) {
		this.businessTypeId = businessTypeId;
	}

	public Long getDisplayNo() {
		return displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getShareType() {
		return shareType;
	}

	/**
	 * The share type is a string code, so compare it with "1", "2" or "3" as text, not as numbers.
	 */
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getApplyOrgs() {
		return applyOrgs;
	}

	/**
	 * The organization ids are one comma-separated string. Splitting it and matching ids is left
	 * to callers.
	 */
	public void setApplyOrgs(String applyOrgs) {
		this.applyOrgs = applyOrgs;
	}

	public String getResCreator() {
		return resCreator;
	}

	public void setResCreator(String resCreator) {
		this.resCreator = resCreator;
	}

	/**
	 * The field is not persisted, so it stays null on loaded entities until a caller fills it.
	 */
	public String getBusinessTypeName() {
		return businessTypeName;
	}

	public void setBusinessTypeName(String businessTypeName) {
		this.businessTypeName = businessTypeName;
	}

}
