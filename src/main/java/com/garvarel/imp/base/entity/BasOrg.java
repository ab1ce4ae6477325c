/*
 * Maps one row of BAS_ORG to a JPA entity that holds an organization record: descriptive text
 * fields, numeric keys that point at other rows, and audit stamps and accounts. All state lives in
 * private fields reached through plain getters and setters that do no checking. equals, hashCode
 * and toString each read every field through its getter, so all three results change whenever any
 * field changes. establishDate, modifyTime and createTime are parsed in the yyyy-MM-dd pattern by
 * Spring binding and written in it by fastjson. No method needs another to be called first.
 */
package com.garvarel.imp.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Implements Serializable so instances can travel through Java serialization. The serialVersionUID
 * of 1L must stay fixed, or copies that were already serialized stop deserializing.
 */
@Table(name="BAS_ORG")
@Entity
public class BasOrg implements Serializable{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The provider assigns the key from a generator table when a new row is persisted. With
	 * allocationSize=20 it reserves ids in blocks of 20, so keys are unique but can skip values:
	 * ids left unused in a reserved block are never handed out. Precision 10 and scale 0 take
	 * effect only when the schema is generated.
	 */
	@Id
	@Column(name = "ORG_ID", nullable = false, precision = 10, scale = 0, length = 22)
	@GeneratedValue(strategy= GenerationType.TABLE,generator = "BAS_ORG")
    @TableGenerator(name = "BAS_ORG",allocationSize=20)
	private Long orgId; // 主键
	@Column(name = "BELONG_DEPT")
	private Long belongDept; // 企业A2.1行政部门主键
	@Column(name = "ABBR")
	private String abbr; // 企业A1企业简称
	@Column(name = "ADDR")
	private String addr; // 企业A1企业地址
	/**
	 * Spring binds year-month-day text into this Date, and fastjson writes it back in the same
	 * form. Any time of day is therefore lost on both paths.
	 */
	@DateTimeFormat (pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "ESTABLISH_DATE")
	private Date establishDate; // 企业A1企业成立日期
	@Column(name = "LEGAL_PERSON")
	private String legalPerson; // 企业A1企业法人
	@Column(name = "ORG_CODE")
	private String orgCode; // 企业A1企业编码
	@Column(name = "ORG_NAME")
	private String orgName; // 企业A1企业名称
	@Column(name = "PORG_ID")
	private Long porgId; // 企业A2.1上级部门主键
	@Column(name = "PROP")
	private String prop; // 企业A1经济属性
	/**
	 * Because this is a Double, equals uses Double.equals on it: 0.0 and -0.0 count as different,
	 * and NaN counts as equal to NaN.
	 */
	@Column(name = "REG_CAPITAL")
	private Double regCapital; //企业A1注册资金(保存 数字)
	@Column(name = "RETRIEVE_CODE")
	private String retrieveCode; // 企业A2.1助记码
	@Column(name = "SORT")
	private Long sort; // 企业A2.1序列号
	@Column(name = "STATUS")
	private String status; //企业 状态
	@Column(name = "TAX_REG_NO")
	private String taxRegNo; // 企业A1纳税人识别号
	@Column(name = "NATURE")
	private String nature; // 企业A1企业性质
	@Column(name = "WEBSITE")
	private String website; // 企业A1企业网址
	@Column(name = "TAXPAYER_TYPE")
	private String taxpayerType; // 企业A1纳税人类型
	@Column(name = "TYPE")
	private Long type; // 企业A2.1类型
	@Column(name = "PHOTO_VERSION_ID")
	private Long photoVersionId; // 企业A1 LOGO
	@Column(name = "TO_FINANCE_CODE")
	private String toFinanceCode; // 企业A1会计目录方案
	@Column(name = "MAIN_INDUSTRY")
	private String mainIndustry; // 企业A1主营行业
	/**
	 * This audit stamp and createTime use the same day-only pattern as establishDate, so their
	 * JSON output shows no time of day.
	 */
	@DateTimeFormat (pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "modify_Time")
	private Date modifyTime;
	@DateTimeFormat (pattern="yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	@Column(name = "CREATE_TIME")
	private Date createTime;
	/**
	 * No code in this class fills modifyAccount or createAccount automatically. Callers must set
	 * them along with the matching time fields.
	 */
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	@Column(name = "IS_USE")
	private String isUse;// 是否启用
	@Column(name = "IS_ESCROW")
	private String isEscrow;// 是否托管
	@Column(name = "COMPANY_ID")
	private Long companyId;
	@Column(name = "CARRY_OUT_DATE")
	private Date carryOutDate;
	/**
	 * Getters return the stored references directly. A caller that mutates a returned Date also
	 * changes this entity, and with it equals and hashCode.
	 */
	public Long getOrgId() {
		return orgId;
	}
	public Long getBelongDept() {
		return belongDept;
	}
	public String getAbbr() {
		return abbr;
	}
	public String getAddr() {
		return addr;
	}
	public Date getEstablishDate() {
		return establishDate;
	}
	public String getLegalPerson() {
		return legalPerson;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public String getOrgName() {
		return orgName;
	}
	public Long getPorgId() {
		return porgId;
	}
	public String getProp() {
		return prop;
	}
	public Double getRegCapital() {
		return regCapital;
	}
	public String getRetrieveCode() {
		return retrieveCode;
	}
	public Long getSort() {
		return sort;
	}
	public String getStatus() {
		return status;
	}
	public String getTaxRegNo() {
		return taxRegNo;
	}
	public String getNature() {
		return nature;
	}
	public String getWebsite() {
		return website;
	}
	public String getTaxpayerType() {
		return taxpayerType;
	}
	public Long getType() {
		return type;
	}
	public Long getPhotoVersionId() {
		return photoVersionId;
	}
	public String getToFinanceCode() {
		return toFinanceCode;
	}
	public String getMainIndustry() {
		return mainIndustry;
	}
	public Date getModifyTime() {
		return modifyTime;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public Long getModifyAccount() {
		return modifyAccount;
	}
	public Long getCreateAccount() {
		return createAccount;
	}
	public String getIsUse() {
		return isUse;
	}
	public String getIsEscrow() {
		return isEscrow;
	}
	public Long getCompanyId() {
		return companyId;
	}
	public Date getCarryOutDate() {
		return carryOutDate;
	}
	/**
	 * Setters store the argument as given, with no null or range checks. Changing orgId or any
	 * other field changes the equality and hash of an object that already sits in a hash-based
	 * collection.
	 */
	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
	public void setBelongDept(Long belongDept) {
		this.belongDept = belongDept;
	}
	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public void setEstablishDate(Date establishDate) {
		this.establishDate = establishDate;
	}
	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setPorgId(Long porgId) {
		this.porgId = porgId;
	}
	public void setProp(String prop) {
		this.prop = prop;
	}
	public void setRegCapital(Double regCapital) {
		this.regCapital = regCapital;
	}
	public void setRetrieveCode(String retrieveCode) {
		this.retrieveCode = retrieveCode;
	}
	public void setSort(Long sort) {
		this.sort = sort;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTaxRegNo(String taxRegNo) {
		this.taxRegNo = taxRegNo;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setTaxpayerType(String taxpayerType) {
		this.taxpayerType = taxpayerType;
	}
	public void setType(Long type) {
		this.type = type;
	}
	public void setPhotoVersionId(Long photoVersionId) {
		this.photoVersionId = photoVersionId;
	}
	public void setToFinanceCode(String toFinanceCode) {
		this.toFinanceCode = toFinanceCode;
	}
	public void setMainIndustry(String mainIndustry) {
		this.mainIndustry = mainIndustry;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}
	public void setCreateAccount(Long createAccount) {
		this.createAccount = createAccount;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
	public void setIsEscrow(String isEscrow) {
		this.isEscrow = isEscrow;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public void setCarryOutDate(Date carryOutDate) {
		this.carryOutDate = carryOutDate;
	}
	@Override
	public boolean equals(Object o) {
		// Comparing an object with itself returns true without running the 30 field comparisons.
		if (o == this)
			return true;
		// instanceof also rejects null, so equals(null) returns false instead of throwing.
		if (!(o instanceof BasOrg))
			return false;
		BasOrg other = (BasOrg) o;
		// Asks the other object whether it accepts this one. A subclass that overrides canEqual to
		// require its own type makes the comparison fail in both directions, which keeps equals
		// symmetric.
		if (!other.canEqual(this))
			return false;
		// Each pair of lines reads both values through getters and returns false at the first
		// mismatch. The ternary lets null equal only null, so no null value is ever dereferenced.
		Object this$orgId = getOrgId(), other$orgId = other.getOrgId();
		if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId))
			return false;
		Object this$belongDept = getBelongDept(), other$belongDept = other.getBelongDept();
		if (this$belongDept == null ? other$belongDept != null : !this$belongDept.equals(other$belongDept))
			return false;
		Object this$abbr = getAbbr(), other$abbr = other.getAbbr();
		if (this$abbr == null ? other$abbr != null : !this$abbr.equals(other$abbr))
			return false;
		Object this$addr = getAddr(), other$addr = other.getAddr();
		if (this$addr == null ? other$addr != null : !this$addr.equals(other$addr))
			return false;
		Object this$establishDate = getEstablishDate(), other$establishDate = other.getEstablishDate();
		if (this$establishDate == null ? other$establishDate != null : !this$establishDate.equals(other$establishDate))
			return false;
		Object this$legalPerson = getLegalPerson(), other$legalPerson = other.getLegalPerson();
		if (this$legalPerson == null ? other$legalPerson != null : !this$legalPerson.equals(other$legalPerson))
			return false;
		Object this$orgCode = getOrgCode(), other$orgCode = other.getOrgCode();
		if (this$orgCode == null ? other$orgCode != null : !this$orgCode.equals(other$orgCode))
			return false;
		Object this$orgName = getOrgName(), other$orgName = other.getOrgName();
		if (this$orgName == null ? other$orgName != null : !this$orgName.equals(other$orgName))
			return false;
		Object this$porgId = getPorgId(), other$porgId = other.getPorgId();
		if (this$porgId == null ? other$porgId != null : !this$porgId.equals(other$porgId))
			return false;
		Object this$prop = getProp(), other$prop = other.getProp();
		if (this$prop == null ? other$prop != null : !this$prop.equals(other$prop))
			return false;
		Object this$regCapital = getRegCapital(), other$regCapital = other.getRegCapital();
		if (this$regCapital == null ? other$regCapital != null : !this$regCapital.equals(other$regCapital))
			return false;
		Object this$retrieveCode = getRetrieveCode(), other$retrieveCode = other.getRetrieveCode();
		if (this$retrieveCode == null ? other$retrieveCode != null : !this$retrieveCode.equals(other$retrieveCode))
			return false;
		Object this$sort = getSort(), other$sort = other.getSort();
		if (this$sort == null ? other$sort != null : !this$sort.equals(other$sort))
			return false;
		Object this$status = getStatus(), other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status))
			return false;
		Object this$taxRegNo = getTaxRegNo(), other$taxRegNo = other.getTaxRegNo();
		if (this$taxRegNo == null ? other$taxRegNo != null : !this$taxRegNo.equals(other$taxRegNo))
			return false;
		Object this$nature = getNature(), other$nature = other.getNature();
		if (this$nature == null ? other$nature != null : !this$nature.equals(other$nature))
			return false;
		Object this$website = getWebsite(), other$website = other.getWebsite();
		if (this$website == null ? other$website != null : !this$website.equals(other$website))
			return false;
		Object this$taxpayerType = getTaxpayerType(), other$taxpayerType = other.getTaxpayerType();
		if (this$taxpayerType == null ? other$taxpayerType != null : !this$taxpayerType.equals(other$taxpayerType))
			return false;
		Object this$type = getType(), other$type = other.getType();
		if (this$type == null ? other$type != null : !this$type.equals(other$type))
			return false;
		Object this$photoVersionId = getPhotoVersionId(), other$photoVersionId = other.getPhotoVersionId();
		if (this$photoVersionId == null ? other$photoVersionId != null
				: !this$photoVersionId.equals(other$photoVersionId))
			return false;
		Object this$toFinanceCode = getToFinanceCode(), other$toFinanceCode = other.getToFinanceCode();
		if (this$toFinanceCode == null ? other$toFinanceCode != null : !this$toFinanceCode.equals(other$toFinanceCode))
			return false;
		Object this$mainIndustry = getMainIndustry(), other$mainIndustry = other.getMainIndustry();
		if (this$mainIndustry == null ? other$mainIndustry != null : !this$mainIndustry.equals(other$mainIndustry))
			return false;
		Object this$modifyTime = getModifyTime(), other$modifyTime = other.getModifyTime();
		// Date.equals compares millisecond instants, so two stamps on the same day but at
		// different times are unequal, even though their JSON output looks the same.
		if (this$modifyTime == null ? other$modifyTime != null : !this$modifyTime.equals(other$modifyTime))
			return false;
		Object this$createTime = getCreateTime(), other$createTime = other.getCreateTime();
		if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
			return false;
		Object this$modifyAccount = getModifyAccount(), other$modifyAccount = other.getModifyAccount();
		if (this$modifyAccount == null ? other$modifyAccount != null : !this$modifyAccount.equals(other$modifyAccount))
			return false;
		Object this$createAccount = getCreateAccount(), other$createAccount = other.getCreateAccount();
		if (this$createAccount == null ? other$createAccount != null : !this$createAccount.equals(other$createAccount))
			return false;
		Object this$isUse = getIsUse(), other$isUse = other.getIsUse();
		if (this$isUse == null ? other$isUse != null : !this$isUse.equals(other$isUse))
			return false;
		Object this$isEscrow = getIsEscrow(), other$isEscrow = other.getIsEscrow();
		if (this$isEscrow == null ? other$isEscrow != null : !this$isEscrow.equals(other$isEscrow))
			return false;
		Object this$companyId = getCompanyId(), other$companyId = other.getCompanyId();
		if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId))
			return false;
		Object this$carryOutDate = getCarryOutDate(), other$carryOutDate = other.getCarryOutDate();
		if (this$carryOutDate == null ? other$carryOutDate != null : !this$carryOutDate.equals(other$carryOutDate))
			return false;
		return true;
	}
	/**
	 * equals calls this hook on the other object. It returns true for any BasOrg, including
	 * subclasses that do not override it.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof BasOrg;
	}
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $orgId = getOrgId();
		result = result * 59 + ($orgId == null ? 43 : $orgId.hashCode());
		Object $belongDept = getBelongDept();
		result = result * 59 + ($belongDept == null ? 43 : $belongDept.hashCode());
		Object $abbr = getAbbr();
		result = result * 59 + ($abbr == null ? 43 : $abbr.hashCode());
		Object $addr = getAddr();
		result = result * 59 + ($addr == null ? 43 : $addr.hashCode());
		Object $establishDate = getEstablishDate();
		result = result * 59 + ($establishDate == null ? 43 : $establishDate.hashCode());
		Object $legalPerson = getLegalPerson();
		result = result * 59 + ($legalPerson == null ? 43 : $legalPerson.hashCode());
		Object $orgCode = getOrgCode();
		result = result * 59 + ($orgCode == null ? 43 : $orgCode.hashCode());
		Object $orgName = getOrgName();
		result = result * 59 + ($orgName == null ? 43 : $orgName.hashCode());
		Object $porgId = getPorgId();
		result = result * 59 + ($porgId == null ? 43 : $porgId.hashCode());
		Object $prop = getProp();
		result = result * 59 + ($prop == null ? 43 : $prop.hashCode());
		Object $regCapital = getRegCapital();
		result = result * 59 + ($regCapital == null ? 43 : $regCapital.hashCode());
		Object $retrieveCode = getRetrieveCode();
		result = result * 59 + ($retrieveCode == null ? 43 : $retrieveCode.hashCode());
		Object $sort = getSort();
		result = result * 59 + ($sort == null ? 43 : $sort.hashCode());
		Object $status = getStatus();
		result = result * 59 + ($status == null ? 43 : $status.hashCode());
		Object $taxRegNo = getTaxRegNo();
		result = result * 59 + ($taxRegNo == null ? 43 : $taxRegNo.hashCode());
		Object $nature = getNature();
		result = result * 59 + ($nature == null ? 43 : $nature.hashCode());
		Object $website = getWebsite();
		result = result * 59 + ($website == null ? 43 : $website.hashCode());
		Object $taxpayerType = getTaxpayerType();
		result = result * 59 + ($taxpayerType == null ? 43 : $taxpayerType.hashCode());
		Object $type = getType();
		result = result * 59 + ($type == null ? 43 : $type.hashCode());
		Object $photoVersionId = getPhotoVersionId();
		result = result * 59 + ($photoVersionId == null ? 43 : $photoVersionId.hashCode());
		Object $toFinanceCode = getToFinanceCode();
		result = result * 59 + ($toFinanceCode == null ? 43 : $toFinanceCode.hashCode());
		Object $mainIndustry = getMainIndustry();
		result = result * 59 + ($mainIndustry == null ? 43 : $mainIndustry.hashCode());
		Object $modifyTime = getModifyTime();
		result = result * 59 + ($modifyTime == null ? 43 : $modifyTime.hashCode());
		Object $createTime = getCreateTime();
		result = result * 59 + ($createTime == null ? 43 : $createTime.hashCode());
		Object $modifyAccount = getModifyAccount();
		result = result * 59 + ($modifyAccount == null ? 43 : $modifyAccount.hashCode());
		Object $createAccount = getCreateAccount();
		result = result * 59 + ($createAccount == null ? 43 : $createAccount.hashCode());
		Object $isUse = getIsUse();
		result = result * 59 + ($isUse == null ? 43 : $isUse.hashCode());
		Object $isEscrow = getIsEscrow();
		result = result * 59 + ($isEscrow == null ? 43 : $isEscrow.hashCode());
		Object $companyId = getCompanyId();
		result = result * 59 + ($companyId == null ? 43 : $companyId.hashCode());
		Object $carryOutDate = getCarryOutDate();
		result = result * 59 + ($carryOutDate == null ? 43 : $carryOutDate.hashCode());
		return result;
	}
	@Override
	public String toString() {
		// Concatenates every getter. Null prints as "null", and Dates print through Date.toString
		// rather than the yyyy-MM-dd pattern.
		return "BasOrg(orgId=" + getOrgId() + ", belongDept=" + getBelongDept() + ", abbr=" + getAbbr() + ", addr="
				+ getAddr() + ", establishDate=" + getEstablishDate() + ", legalPerson=" + getLegalPerson()
				+ ", orgCode=" + getOrgCode() + ", orgName=" + getOrgName() + ", porgId=" + getPorgId() + ", prop="
				+ getProp() + ", regCapital=" + getRegCapital() + ", retrieveCode=" + getRetrieveCode() + ", sort="
				+ getSort() + ", status=" + getStatus() + ", taxRegNo=" + getTaxRegNo() + ", nature=" + getNature()
				+ ", website=" + getWebsite() + ", taxpayerType=" + getTaxpayerType() + ", type=" + getType()
				+ ", photoVersionId=" + getPhotoVersionId() + ", toFinanceCode=" + getToFinanceCode()
				+ ", mainIndustry=" + getMainIndustry() + ", modifyTime=" + getModifyTime() + ", createTime="
				+ getCreateTime() + ", modifyAccount=" + getModifyAccount() + ", createAccount=" + getCreateAccount()
				+ ", isUse=" + getIsUse() + ", isEscrow=" + getIsEscrow() + ", companyId=" + getCompanyId()
				+ ", carryOutDate=" + getCarryOutDate() + ")";
	}
	
	
}
