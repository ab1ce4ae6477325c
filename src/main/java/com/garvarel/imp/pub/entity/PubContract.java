/*
 * Maps one row of the PUB_CONTRACT ledger: contract code, name, category, amount, signing date,
 * counterpart organisations, and the approval process fields. Every field except otherCompanysText
 * is a column. That one is transient, so JPA never saves or reads it, and it stays null unless a
 * query fills it in from otherCompanys. The accessors add no checks, so the comma-separated id
 * list is kept as one raw string, and splitting or validating it is left to callers. Ids come from
 * a table generator in blocks of 20.
 */
package com.garvarel.imp.pub.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.entity.BaseEntity;

import java.math.BigDecimal;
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
 * 合同台账。OTHER_COMPANYS 存对方单位ID（逗号分隔，PUB_CONTACT_ORG）。
 */
@Entity
@Table(name = "PUB_CONTRACT")
public class PubContract extends BaseEntity {

	/** 合同ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTRACT")
	@TableGenerator(name = "PUB_CONTRACT", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	/** 合同编号 */
	@Column(name = "CON_CODE")
	private String conCode;

	/** 合同名称 */
	@Column(name = "CON_NAME")
	private String conName;

	/** 合同类别 */
	@Column(name = "TYPE")
	private String type;

	/** 对方单位ID */
	@Column(name = "OTHER_COMPANYS")
	private String otherCompanys;

	/** 合同金额 */
	@Column(name = "CON_AMOUNT")
	private BigDecimal conAmount;

	/** 签订日期 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Temporal(TemporalType.DATE)
	@Column(name = "SIGN_DATE")
	private Date signDate;

	/** 是否补录 Y/N */
	@Column(name = "IS_ADD")
	private String isAdd;

	/** 备注 */
	@Column(name = "MEMO")
	private String memo;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	/** 对方单位名称，查询时由 OTHER_COMPANYS 翻译 */
	@Transient
	private String otherCompanysText;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getConCode() {
		return conCode;
	}

	public void setConCode(String conCode) {
		this.conCode = conCode;
	}

	public String getConName() {
		return conName;
	}

	public void setConName(String conName) {
		this.conName = conName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOtherCompanys() {
		return otherCompanys;
	}

	/**
	 * Takes the whole id list as one string, e.g. "12,35" for two organisations; adding or
	 * removing an organisation means editing this string, and otherCompanysText is not updated
	 * along with it.
	 */
	public void setOtherCompanys(String otherCompanys) {
		this.otherCompanys = otherCompanys;
	}

	/**
	 * The amount is a BigDecimal so money keeps its exact value; no scale or sign is imposed here.
	 */
	public BigDecimal getConAmount() {
		return conAmount;
	}

	public void setConAmount(BigDecimal conAmount) {
		this.conAmount = conAmount;
	}

	/**
	 * signDate is mapped with TemporalType.DATE, so JPA treats it as a day without a time of day;
	 * form binding and fastjson output both use the yyyy-MM-dd pattern to match.
	 */
	public Date getSignDate() {
		return signDate;
	}

	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Long getProcessinstid() {
		return processinstid;
	}

	public void setProcessinstid(Long processinstid) {
		this.processinstid = processinstid;
	}

	public Long getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(Long workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getOtherCompanysText() {
		return otherCompanysText;
	}

	public void setOtherCompanysText(String otherCompanysText) {
		this.otherCompanysText = otherCompanysText;
	}

}
