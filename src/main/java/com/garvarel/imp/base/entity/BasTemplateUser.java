/*
 * Grants one account the right to use one signing template. Each template-and-account pair is its
 * own row with a generated key.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

/**
 * 签署模板用户配置：模板(BAS_TEMPLATE)可由哪些账号使用
 */
@Entity
@Table(name = "BAS_TEMPLATE_USER")
public class BasTemplateUser extends BaseEntity {

    /**
     * Surrogate key from the table generator, allocated 20 at a time. The meaning of a row lies in
     * the pair of templateId and accountId.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_TEMPLATE_USER")
    @TableGenerator(name = "BAS_TEMPLATE_USER",allocationSize = 20)
    @Column(name = "ID")
    private Long id;

    /**
     * Refers to the template by its key. No JPA relationship is declared, so the link holds by
     * value only.
     */
    @Column(name = "TEMPLATE_ID")
    private Long templateId;

    @Column(name = "ACCOUNT_ID")
    private Long accountId;

    public Long getId() {
        return id;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }
}
