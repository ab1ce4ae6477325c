/*
 * Maps one row of BAS_TEMPLATE to a JPA entity with a name, code, enable flag and FILE_ID.
 * BasTemplateDs rows point back to it through their own TEMPLATE_ID column, but neither side maps
 * an association. Deleting a template therefore leaves its data-source rows in place unless the
 * database or calling code removes them.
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
@Table(name = "BAS_TEMPLATE")
public class BasTemplate extends BaseEntity {

    /**
     * The key column is TEMPLATE_ID rather than ID. It is still filled from a generator table that
     * hands out twenty values per allocation.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_TEMPLATE")
    @TableGenerator(name = "BAS_TEMPLATE",allocationSize = 20)
    @Column(name = "TEMPLATE_ID")
    private Long templateId;

    @Column(name = "TEMPLATE_NAME")
    private String templateName;

    @Column(name = "TEMPLATE_CODE")
    private String templateCode;

    @Column(name = "ENABLE")
    private String enable;

    /**
     * A bare Long id, so the file it names is not loaded together with the template.
     */
    @Column(name = "FILE_ID")
    private Long fileId;

    public Long getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getEnable() {
        return enable;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }
}
