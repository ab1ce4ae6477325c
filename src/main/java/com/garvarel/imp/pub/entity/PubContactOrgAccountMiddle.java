/*
 * JPA entity mapping one row of PUB_CONTACT_ORG_ACCOUNT_MIDDLE, an account record holding payee
 * and bank details tied to orgAccountIdZc and contactOrgIdZc. Every field is a plain column
 * reached through a getter and setter, with no checks. The in-use flag that
 * PubContactOrgAccountMiddleDao filters on is not declared here, so it comes from BaseEntity.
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
 * 机构账号关联表<br>
 */
@Entity
@Table(name = "PUB_CONTACT_ORG_ACCOUNT_MIDDLE")
public class PubContactOrgAccountMiddle extends BaseEntity {

    /**
     * Ids come from a JPA table generator named PUB_CONTACT_ORG_ACCOUNT_MIDDLE; allocationSize 20
     * lets the provider reserve 20 ids per visit to that table, so stored ids can have gaps, for
     * example after a restart.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG_ACCOUNT_MIDDLE")
    @TableGenerator(name = "PUB_CONTACT_ORG_ACCOUNT_MIDDLE", allocationSize = 20)
    @Column(name = "ID")
    private Long id;                        //ID

    /**
     * PubContactOrgAccountMiddleDao looks rows up by this value together with isUse, so that
     * lookup only stays free of exceptions while at most one in-use row carries each value.
     */
    @Column(name = "ORG_ACCOUNT_ID_ZC")
    private String orgAccountIdZc;          //机构账号组学联合键

    /**
     * Same column name CONTACT_ORG_ID_ZC as PubContactOrgMiddle.contactOrgIdZc.
     */
    @Column(name = "CONTACT_ORG_ID_ZC")
    private String contactOrgIdZc;          //机构组件联合键

    @Column(name = "PAYEE_NAME")
    private String payeeName;               //收款人名称

    @Column(name = "BANK_TYPE")
    private String bankType;                //银行联行行号

    @Column(name = "ORG_OPEN_BANK")
    private String orgOpenBank;             //银行

    @Column(name = "ORG_UNIONPAY_NO")
    private String orgUnionpayNo;           //银联号

    /**
     * Stored as a two-character code string such as "01", so compare it with equals, not as a
     * number.
     */
    @Column(name = "ACCOUNT_TYPE")
    private String accountType;             //账号表类型 01.个人大额  02.个人小额 03.机构

    @Column(name = "ORG_BANK_ACCOUNT")
    private String orgBankAccount;          //机构网点开户行

    @Column(name = "MEMO")
    private String memo;                    //描述




    public Long getId() {
        return id;
    }

    public String getOrgAccountIdZc() {
        return orgAccountIdZc;
    }

    public String getContactOrgIdZc() {
        return contactOrgIdZc;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getOrgOpenBank() {
        return orgOpenBank;
    }

    public String getOrgUnionpayNo() {
        return orgUnionpayNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getOrgBankAccount() {
        return orgBankAccount;
    }

    public String getMemo() {
        return memo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrgAccountIdZc(String orgAccountIdZc) {
        this.orgAccountIdZc = orgAccountIdZc;
    }

    public void setContactOrgIdZc(String contactOrgIdZc) {
        this.contactOrgIdZc = contactOrgIdZc;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setOrgOpenBank(String orgOpenBank) {
        this.orgOpenBank = orgOpenBank;
    }

    public void setOrgUnionpayNo(String orgUnionpayNo) {
        this.orgUnionpayNo = orgUnionpayNo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setOrgBankAccount(String orgBankAccount) {
        this.orgBankAccount = orgBankAccount;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
