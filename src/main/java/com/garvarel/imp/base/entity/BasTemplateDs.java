/*
 * Maps one row of BAS_TEMPLATE_DS, a named data source with an SQL script and a type attached to a
 * template, to a JPA entity. Field access applies, and the key comes from a table-backed generator
 * that reserves twenty values at a time. The template link is a plain Long in TEMPLATE_ID, so a
 * template's rows are found by querying that value.
 */
package com.garvarel.imp.base.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

@Entity
@Table(name = "BAS_TEMPLATE_DS")
public class BasTemplateDs extends BaseEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_TEMPLATE_DS")
    @TableGenerator(name = "BAS_TEMPLATE_DS",allocationSize = 20)
    @Column(name = "ID")
    private Long id;

    @Column(name = "TEMPLATE_ID")
    private Long templateId;

    @Column(name = "DS_NAME")
    private String dsName;

    /**
     * No length is given, so a schema generated from this mapping uses the JPA default String
     * length of 255. Longer scripts need the database column defined wider.
     */
    @Column(name = "SQL_SCRIPT")
    private String sqlScript;

    @Column(name = "DS_TYPE")
    private String dsType;


    public Long getId() {
        return id;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public String getDsName() {
        return dsName;
    }

    public String getSqlScript() {
        return sqlScript;
    }

    public String getDsType() {
        return dsType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public void setSqlScript(String sqlScript) {
        this.sqlScript = sqlScript;
    }

    public void setDsType(String dsType) {
        this.dsType = dsType;
    }
}
