/*
 * JPA entity mapping one row of PUB_CONTACT_ORG_MIDDLE, which describes an organisation by name,
 * nature, type and certificate, plus a component type and a match state. PubContactOrgMiddleDao
 * fetches a row by contactOrgIdZc together with the in-use flag inherited from BaseEntity. All
 * fields are plain columns with getters and setters and no checks.
 */
package com.garvarel.imp.pub.entity;

import com.garvarel.imp.base.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 机构关联表<br>
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_MIDDLE")
public class PubContactOrgMiddle extends BaseEntity {

    /**
     * Ids are drawn from the PUB_CONTACT_ORG_MIDDLE table generator in blocks of 20, so
     * consecutive inserts need not get consecutive ids.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_MIDDLE")
    @TableGenerator(name = "PUB_CONTACT_ORG_MIDDLE", allocationSize = 20)
    @Column(name = "ID")
    private Long id;                        //联系机构主键ID


    /**
     * Lookup key for PubContactOrgMiddleDao together with isUse; PubContactOrgAccountMiddle maps a
     * column of the same name.
     */
    @Column(name = "CONTACT_ORG_ID_ZC")
    private String contactOrgIdZc;          //机构组合联合键

    /**
     * Held as a Long id, while the other descriptive fields are strings.
     */
    @Column(name = "CONTACT_ORG_TYPE_ID")
    private Long contactOrgTypeId;          //机构类型

    @Column(name = "CONTACT_ORG_NATURE")
    private String contactOrgNature;        //机构性质

    @Column(name = "CONTACT_ORG_NAME")
    private String contactOrgName;          //机构名称

    /**
     * Read together with contactOrgCode, which holds the certificate number.
     */
    @Column(name = "CONTACT_CERT_TYPE")
    private String contactCertType;         //机构证件类型

    @Column(name = "CONTACT_ORG_CODE")
    private String contactOrgCode;          //机构证件号码


    @Column(name = "TYPE")
    private String type;                    //组件类型

    @Column(name = "MATCH_STATE")
    private String matchState;              //匹配状态




    public Long getId() {
        return id;
    }

    public String getContactOrgIdZc() {
        return contactOrgIdZc;
    }

    public Long getContactOrgTypeId() {
        return contactOrgTypeId;
    }

    public String getContactOrgNature() {
        return contactOrgNature;
    }

    public String getContactOrgName() {
        return contactOrgName;
    }

    public String getContactCertType() {
        return contactCertType;
    }

    public String getContactOrgCode() {
        return contactOrgCode;
    }

    public String getType() {
        return type;
    }

    public String getMatchState() {
        return matchState;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContactOrgIdZc(String contactOrgIdZc) {
        this.contactOrgIdZc = contactOrgIdZc;
    }

    public void setContactOrgTypeId(Long contactOrgTypeId) {
        this.contactOrgTypeId = contactOrgTypeId;
    }

    public void setContactOrgNature(String contactOrgNature) {
        this.contactOrgNature = contactOrgNature;
    }

    public void setContactOrgName(String contactOrgName) {
        this.contactOrgName = contactOrgName;
    }

    public void setContactCertType(String contactCertType) {
        this.contactCertType = contactCertType;
    }

    public void setContactOrgCode(String contactOrgCode) {
        this.contactOrgCode = contactOrgCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }
}
