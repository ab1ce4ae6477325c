/*
 * JPA entity for PUB_CONTACT_ORG, a contact unit or an individual. Besides its mapped columns it
 * carries four transient fields that JPA never loads or saves: display texts for the type id and
 * the area id, and lists of PubContactOrgAccount and PubContact rows submitted with the unit.
 * Those child rows link back only through their own contactOrgId, so code that saves a unit
 * together with its lists has to copy the unit's id into each child.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * 往来单位（客商）。TYPE 为单位/个人类别，CONTACT_ORG_ID_ZC 为外部系统同步来的联合键。
 */
@Entity
@Table(name = "PUB_CONTACT_ORG")
public class PubContactOrg extends BaseEntity {

	/** 单位ID */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG")
	@TableGenerator(name = "PUB_CONTACT_ORG", allocationSize = 20)
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;

	/** 外部系统单位联合键 */
	@Column(name = "CONTACT_ORG_ID_ZC")
	private String contactOrgIdZc;

	/** 单位类型(PUB_CONTACT_ORG_TYPE) */
	@Column(name = "CONTACT_ORG_TYPE_ID")
	private Long contactOrgTypeId;

	/** 单位性质 */
	@Column(name = "CONTACT_ORG_NATURE")
	private String contactOrgNature;

	/** 单位名称/姓名 */
	@Column(name = "CONTACT_ORG_NAME")
	private String contactOrgName;

	/** 证件类型 */
	@Column(name = "CONTACT_CERT_TYPE")
	private String contactCertType;

	/** 统一社会信用代码/身份证号 */
	@Column(name = "CONTACT_ORG_CODE")
	private String contactOrgCode;

	/** 身份证号 */
	@Column(name = "ID_CARD")
	private String idCard;

	/** 类别：1单位 2个人 */
	@Column(name = "TYPE")
	private String type;

	/** 联系类型 */
	@Column(name = "CONTACT_TYPE")
	private String contactType;

	/** 对应的内部机构 */
	@Column(name = "INNER_ORG_ID")
	private Long innerOrgId;

	/** 所在区域(PUB_AREA) */
	@Column(name = "AREA_ID")
	private Long areaId;

	/** 名称拼音首字母 */
	@Column(name = "TO_NAME_PINYIN")
	private String toNamePinyin;

	/** 流程实例ID */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;

	/** 流程状态 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	/** 单位类型名称，仅用于展示 */
	@Transient
	private String contactOrgTypeId_TEXT_;

	/** 区域全称，仅用于展示 */
	@Transient
	private String areaId_TEXT_;

	/** 随单位一起提交保存的银行账户 */
	@Transient
	private List<PubContactOrgAccount> dataPCOAList;

	/** 随单位一起提交保存的联系人 */
	@Transient
	private List<PubContact> dataContactList;

	/**
	 * contactOrgId comes from a table generator in blocks of 20, so it is null on a new object
	 * until first save, and values can skip.
	 */
	public Long getContactOrgId() {
		return contactOrgId;
	}

	public void setContactOrgId(Long contactOrgId) {
		this.contactOrgId = contactOrgId;
	}

	public String getContactOrgIdZc() {
		return contactOrgIdZc;
	}

	/**
	 * contactOrgIdZc is a String key from the outside system, separate from the Long id; neither
	 * is derived from the other here.
	 */
	public void setContactOrgIdZc(String contactOrgIdZc) {
		this.contactOrgIdZc = contactOrgIdZc;
	}

	public Long getContactOrgTypeId() {
		return contactOrgTypeId;
	}

	public void setContactOrgTypeId(Long contactOrgTypeId) {
		this.contactOrgTypeId = contactOrgTypeId;
	}

	public String getContactOrgNature() {
		return contactOrgNature;
	}

	public void setContactOrgNature(String contactOrgNature) {
		this.contactOrgNature = contactOrgNature;
	}

	public String getContactOrgName() {
		return contactOrgName;
	}

	public void setContactOrgName(String contactOrgName) {
		this.contactOrgName = contactOrgName;
	}

	public String getContactCertType() {
		return contactCertType;
	}

	public void setContactCertType(String contactCertType) {
		this.contactCertType = contactCertType;
	}

	public String getContactOrgCode() {
		return contactOrgCode;
	}

	/**
	 * contactOrgCode may hold an ID number for a person, while idCard is a separate column;
	 * neither setter copies one value into the other.
	 */
	public void setContactOrgCode(String contactOrgCode) {
		this.contactOrgCode = contactOrgCode;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getType() {
		return type;
	}

	/**
	 * type holds the text 1 or 2, not a number, so compare it as a string.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getContactType() {
		return contactType;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public Long getInnerOrgId() {
		return innerOrgId;
	}

	public void setInnerOrgId(Long innerOrgId) {
		this.innerOrgId = innerOrgId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public String getToNamePinyin() {
		return toNamePinyin;
	}

	/**
	 * The pinyin initials are stored as given; setting contactOrgName does not update them.
	 */
	public void setToNamePinyin(String toNamePinyin) {
		this.toNamePinyin = toNamePinyin;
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

	/**
	 * The accessor names keep the _TEXT_ suffix so that the bean property matches the field name.
	 * These display texts are transient and are null after a load until they are filled.
	 */
	public String getContactOrgTypeId_TEXT_() {
		return contactOrgTypeId_TEXT_;
	}

	public void setContactOrgTypeId_TEXT_(String contactOrgTypeId_TEXT_) {
		this.contactOrgTypeId_TEXT_ = contactOrgTypeId_TEXT_;
	}

	public String getAreaId_TEXT_() {
		return areaId_TEXT_;
	}

	public void setAreaId_TEXT_(String areaId_TEXT_) {
		this.areaId_TEXT_ = areaId_TEXT_;
	}

	public List<PubContactOrgAccount> getDataPCOAList() {
		return dataPCOAList;
	}

	/**
	 * dataPCOAList holds PubContactOrgAccount rows, not PubContactAccount rows. It is transient
	 * and stays null unless the caller sets it.
	 */
	public void setDataPCOAList(List<PubContactOrgAccount> dataPCOAList) {
		this.dataPCOAList = dataPCOAList;
	}

	public List<PubContact> getDataContactList() {
		return dataContactList;
	}

	/**
	 * dataContactList is transient too, so saving the unit stores none of its contacts.
	 */
	public void setDataContactList(List<PubContact> dataContactList) {
		this.dataContactList = dataContactList;
	}

}
