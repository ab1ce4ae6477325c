/*
 * Defines the JPA entity for a contact-organisation type row in PUB_CONTACT_ORG_TYPE. A row
 * carries a code, a name, an abbreviation, a parent id, a display order and several one-character
 * flags. Unlike the field-annotated entities, its mapping annotations sit on the getters, so JPA
 * reaches state through getter and setter pairs. The non-persistent pCode property is read by the
 * @Code prefix expression on the code column, which lets a caller supply a parent code when a
 * child code is produced.
 */
package com.garvarel.imp.pub.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.garvarel.imp.base.common.spring.entity.Code;

import java.io.Serializable;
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

@Entity
@Table(name="PUB_CONTACT_ORG_TYPE")
public class PubContactOrgType implements Serializable {

	private Long contactOrgTypeId;
	private String contactOrgTypeCode;
	private String contactOrgTypeName; 
	private String contactOrgTypeAbbr;
	private Long contactOrgTypePid;
	private String orgType;
	private Long displayNo;
	private Long modifyAccount;

	/**
	 * The format annotations are on the field, while the temporal mapping is on getModifyTime.
	 * Binding and JSON output use yyyy-MM-dd, so the time part is dropped from text even though a
	 * timestamp is stored.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format="yyyy-MM-dd")
	private Date modifyTime;
	private String isUse;
	private String type;
	private String isInnerOrg;
	private String pCode;
	
    
    /**
     * The id comes from the table generator PUB_CONTACT_ORG_TYPE in blocks of 20, and the column
     * is declared not nullable.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.TABLE,generator="PUB_CONTACT_ORG_TYPE")
	@TableGenerator(name="PUB_CONTACT_ORG_TYPE",allocationSize=20)
	@Column(name="CONTACT_ORG_TYPE_ID" ,nullable=false,precision=10,scale=0,length=22)
	public Long getContactOrgTypeId() {
		return contactOrgTypeId;
	}
	public void setContactOrgTypeId(Long contactOrgTypeId) {
		this.contactOrgTypeId = contactOrgTypeId;
	}

    
    /**
     * The prefix expression refers to pCode and falls back to an empty string when pCode is
     * absent. The serial length is 2, so a code built from it would be the parent code followed by
     * a two-place serial.
     */
    @Code(prefix="${pCode!''}", serialLength=2)
    @Column(name="CONTACT_ORG_TYPE_CODE" ,nullable=true,precision=10,scale=0,length=22)
	public String getContactOrgTypeCode() {
		return contactOrgTypeCode;
	}
	public void setContactOrgTypeCode(String contactOrgTypeCode) {
		this.contactOrgTypeCode = contactOrgTypeCode;
	}

    
    @Column(name="CONTACT_ORG_TYPE_NAME" ,nullable=true,length=200)
	public String getContactOrgTypeName() {
		return contactOrgTypeName;
	}
	public void setContactOrgTypeName(String contactOrgTypeName) {
		this.contactOrgTypeName = contactOrgTypeName;
	}

    
    @Column(name="CONTACT_ORG_TYPE_ABBR" ,nullable=true,length=50)
	public String getContactOrgTypeAbbr() {
		return contactOrgTypeAbbr;
	}
	
	public void setContactOrgTypeAbbr(String contactOrgTypeAbbr) {
		this.contactOrgTypeAbbr = contactOrgTypeAbbr;
	}

    
    @Column(name="CONTACT_ORG_TYPE_PID" ,nullable=true,precision=10,scale=0,length=22)
	public Long getContactOrgTypePid() {
		return contactOrgTypePid;
	}
	public void setContactOrgTypePid(Long contactOrgTypePid) {
		this.contactOrgTypePid = contactOrgTypePid;
	}

    
    @Column(name="ORG_TYPE" ,nullable=true,length=30)
	public String getOrgType() {
		return orgType;
	}
	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

    
    @Column(name="DISPLAY_NO" ,nullable=true,precision=10,scale=0,length=22)
	public Long getDisplayNo() {
		return displayNo;
	}
	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}

    
    @Column(name="MODIFY_ACCOUNT" ,nullable=true,precision=10,scale=0,length=22)
	public Long getModifyAccount() {
		return modifyAccount;
	}
	public void setModifyAccount(Long modifyAccount) {
		this.modifyAccount = modifyAccount;
	}

    /**
     * Stored as a timestamp, although the column is declared with length 7.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="MODIFY_TIME" ,nullable=true,length=7)
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

    
    @Column(name="IS_USE" ,nullable=true,length=1)
	public String getIsUse() {
		return isUse;
	}
	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

    
    /**
     * TYPE, IS_USE and IS_INNER_ORG are declared one character wide, so longer flag values will
     * not fit the column.
     */
    @Column(name="TYPE" ,nullable=true,length=1)
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

    
    @Column(name="IS_INNER_ORG" ,nullable=true,length=1)
	public String getIsInnerOrg() {
		return isInnerOrg;
	}
	
	public void setIsInnerOrg(String isInnerOrg) {
		this.isInnerOrg = isInnerOrg;
	}
	
	@Transient
	public String getpCode() {
		return pCode;
	}
	
	public void setpCode(String pCode) {
		this.pCode = pCode;
	}
}
